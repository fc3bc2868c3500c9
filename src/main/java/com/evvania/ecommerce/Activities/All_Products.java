/*
 * Shows a searchable, sortable product list whose source and back target depend on stored
 * navigation values. onCreate picks the back screen from BACK_PRODUCTS. It then loads products
 * from VIEWING_PRODUCTS if that is set, otherwise all PRODUCTS, or, when VIEWING_CB_ID is set,
 * only products whose brand equals that id. All_Products is the working list: sort choices reorder
 * it in place. fill_List filters it by the search text into a fresh list for setupProducts, which
 * rebuilds the adapter each time.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.ecommerce.Adapters.ProductAdapter;
import com.evvania.ecommerce.Models.ProductsModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class All_Products extends MainActivity {
    /**
     * Screen opened by the back button, set once in onCreate to All_SubCategory, All_Brands or
     * Home.
     */
    Class backclass;
    List<ProductsModel> All_Products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        putShared(BACK_PRODUCT_INFO, "Products");
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_all_products);
        viewStub.inflate();

        // Only the exact strings "SUBCATEGORY" and "BRAND" are recognised; any other value,
        // including empty, falls through to Home.
        if (getShared(BACK_PRODUCTS).equals("SUBCATEGORY")) {
            setup_sidemenu(getShared(HEADING_PRODUCT));
            backclass = All_SubCategory.class;
        } else if (getShared(BACK_PRODUCTS).equals("BRAND")) {
            backclass = All_Brands.class;
        } else {
            setup_sidemenu(getShared(HEADING_PRODUCT));
            backclass = Home.class;
        }
        // VIEWING_PRODUCTS takes precedence over VIEWING_CB_ID, so the brand filter runs only when
        // the first is empty and the second is not.
        if (!getShared(VIEWING_PRODUCTS).equals("")) {
            All_Products = stringToProductsModel(getShared(VIEWING_PRODUCTS));
        } else if (getShared(VIEWING_CB_ID).equals("")) {
            All_Products = stringToProductsModel(getShared(PRODUCTS));
        } else {
            setup_sidemenu(getShared(HEADING_PRODUCT) + " Products");
            List<ProductsModel> Updated_Products = stringToProductsModel(getShared(PRODUCTS));
            for (int i = 0; i < Updated_Products.size(); i++) {
                if (Updated_Products.get(i).getBrand().equals(getShared(VIEWING_CB_ID))) {
                    All_Products.add(Updated_Products.get(i));
                }
            }
        }
        // With no products, the search and sort listeners are never attached, which leaves only
        // the nothing-found panel.
        if (All_Products.size() == 0) {
            findViewById(R.id.nothingfound).setVisibility(View.VISIBLE);
        } else {
            // In fill_List, "ALL" is a sentinel that skips the text match and keeps every product.
            fill_List("ALL");
            edt(R.id.top_txt2).addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // If filtering throws, the list falls back to the unfiltered view.
                    try {
                        fill_List(s.toString());
                    } catch (Exception e) {
                        fill_List("ALL");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s,
                                              int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });
            // The filter button only shows a toast, so sorting is the only reordering available.
            findViewById(R.id.filter).setOnClickListener((view) -> sendToast("Coming Soon"));
            findViewById(R.id.sort).setOnClickListener((view) -> {
                PopupMenu popup = new PopupMenu(getApplicationContext(), findViewById(R.id.sort));
                popup.getMenuInflater().inflate(R.menu.menu_items, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    // Each choice sorts All_Products itself and then re-applies the current search
                    // text, so the new order persists through later typing until another sort is
                    // chosen.
                    switch (item.getItemId()) {
                        case R.id.pricehigh:
                            All_Products.sort(new ProductsPriceHigh());
                            fill_List(edt(R.id.top_txt2).getText().toString());
                            return true;
                        case R.id.pricelow:
                            All_Products.sort(new ProductsPriceLow());
                            fill_List(edt(R.id.top_txt2).getText().toString());
                            return true;
                        case R.id.ratings:
                            All_Products.sort(new ProductsRatings());
                            fill_List(edt(R.id.top_txt2).getText().toString());
                            return true;
                        case R.id.newwest:
                            All_Products.sort(new ProductsDateNew());
                            fill_List(edt(R.id.top_txt2).getText().toString());
                            return true;
                        case R.id.oldest:
                            All_Products.sort(new ProductsDateOld());
                            fill_List(edt(R.id.top_txt2).getText().toString());
                            return true;
                        case R.id.relevance:
                            All_Products.sort(new ProductsRelevance());
                            fill_List(edt(R.id.top_txt2).getText().toString());
                            return true;
                        default:
                            return true;
                    }

                });
                popup.show();
            });
        }
    }

    /**
     * Matches case-insensitively on name or brand name, so typing "sho" keeps "Running Shoes". An
     * empty box matches everything because every string contains "". The exact text "ALL" also
     * keeps everything, but "all" is treated as a normal search.
     */
    void fill_List(String Search) {
        List<ProductsModel> updatedProducts = new ArrayList<>();
        for (int i = 0; i < All_Products.size(); i++) {
            if (Search.equals("ALL") || All_Products.get(i).getName().toLowerCase().contains(Search.toLowerCase())
                    || All_Products.get(i).getBrandname().toLowerCase().contains(Search.toLowerCase())) {
                updatedProducts.add(All_Products.get(i));
            }
        }
        setupProducts(updatedProducts);
    }

    /**
     * Creates a new adapter and layout manager on every call; this is how each keystroke or sort
     * refreshes the list.
     */
    void setupProducts(List<ProductsModel> My_Products) {
        RecyclerView recyclerView = findViewById(R.id.recycler);
        ProductAdapter adapter = new ProductAdapter(My_Products, this, R.layout.row_products_full);
        RecyclerView.LayoutManager verticalLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        startActivityFade(backclass);
    }
}
