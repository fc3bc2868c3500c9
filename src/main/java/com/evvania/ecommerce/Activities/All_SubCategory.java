/*
 * Builds a browse screen for one category. It reads the serialized subcategory and product lists
 * from shared values and keeps the subcategories whose category equals VIEWING_CB_ID. It then
 * groups the products under those subcategories as HomeProductsModel sections. attach_products
 * inflates a header and a horizontal RecyclerView for each section into the ntcontainer layout.
 * Each section's view-all button passes its heading and product list to All_Products through
 * shared values. The section list and all_subcategory_ids are filled together, so a given index
 * refers to the same subcategory in both.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.ecommerce.Adapters.ProductAdapter;
import com.evvania.ecommerce.Models.HomeProductsModel;
import com.evvania.ecommerce.Models.ProductsModel;
import com.evvania.ecommerce.Models.SubCategoryModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class All_SubCategory extends MainActivity {
    List<SubCategoryModel> Updated_SubCategory = new ArrayList<>();
    List<ProductsModel> Updated_Products = new ArrayList<>();
    List<HomeProductsModel> Home_Products = new ArrayList<>();
    /**
     * Runs parallel to Home_Products: position n holds the id of the subcategory whose section is
     * Home_Products.get(n).
     */
    List<String> all_subcategory_ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        putShared(BACK_PRODUCT_INFO, "SubCategory");
        putShared(BACK_PRODUCTS, "SUBCATEGORY");

        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_all_inflator);
        viewStub.inflate();

        setup_sidemenu(getShared(HEADING_SUBCAT));
        Updated_SubCategory = stringToSubCategoryModel(getShared(SUBCATEGORY));
        Updated_Products = stringToProductsModel(getShared(PRODUCTS));

        //Sub Categories to Products
        for (int i = 0; i < Updated_SubCategory.size(); i++) {
            if (Updated_SubCategory.get(i).getCategory().equals(getShared(VIEWING_CB_ID))) {
                all_subcategory_ids.add(Updated_SubCategory.get(i).getId());
                HomeProductsModel homeProductsModel = new HomeProductsModel();
                homeProductsModel.setHeading(Updated_SubCategory.get(i).getName());
                homeProductsModel.setProducts(new ArrayList<>());
                Home_Products.add(homeProductsModel);
            }
        }

        for (int m = 0; m < Updated_Products.size(); m++) {
            // Matches each product to a section by subcategory id. With sections s1 and s2, a
            // product in s2 gets index 1 and lands in the second section. A product from another
            // category gets -1 and is skipped. A duplicated id resolves to its first section.
            int index = all_subcategory_ids.indexOf(Updated_Products.get(m).getSubcategory());
            if (index >= 0) {
                Home_Products.get(index).getProducts().add(Updated_Products.get(m));
            }
        }

        attach_products(Home_Products);
    }

    void attach_products(List<HomeProductsModel> homeProductsModels) {
        View v;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LinearLayout ll = findViewById(R.id.ntcontainer);
        ll.removeAllViews();
        for (int i = 0; i < homeProductsModels.size(); i++) {
            try {
                v = layoutInflater.inflate(R.layout.include_home_products, null);
                ((TextView) v.findViewById(R.id.header)).setText(homeProductsModels.get(i).getHeading());
                setupProducts(v.findViewById(R.id.recycler), homeProductsModels.get(i).getProducts());
                // The lambda needs an effectively final copy of the loop index so that, when
                // clicked later, it picks its own section.
                final int finalI = i;
                v.findViewById(R.id.viewall).setOnClickListener(view -> {
                    putShared(HEADING_PRODUCT, homeProductsModels.get(finalI).getHeading());
                    putShared(VIEWING_PRODUCTS, gson.toJson(homeProductsModels.get(finalI).getProducts()));
                    startActivityFade(All_Products.class);
                });

                // An empty section still shows its header, but without a view-all button.
                if (homeProductsModels.get(i).getProducts().size() == 0) {
                    v.findViewById(R.id.viewall).setVisibility(View.GONE);
                }

                ll.addView(v);
            } catch (Exception e) {
            }
        }
    }

    void setupProducts(RecyclerView recyclerView, List<ProductsModel> products) {
        // Disabling nested scrolling leaves vertical scrolling to the enclosing layout while this
        // row scrolls sideways.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        ProductAdapter adapter = new ProductAdapter(products, this, R.layout.row_products_half);
        RecyclerView.LayoutManager layoutManagerHorizontal = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);


        recyclerView.setLayoutManager(layoutManagerHorizontal);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back goes to All_Category only when BACK_SUBCAT holds exactly CATEGORY; any other value
        // goes to Home.
        startActivityFade(getShared(BACK_SUBCAT).equals("CATEGORY") ? All_Category.class : Home.class);
    }
}
