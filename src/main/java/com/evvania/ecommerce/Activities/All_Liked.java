/*
 * Builds the favorites screen by keeping only the stored products that Get_Like reports as liked,
 * and lists them vertically. Before the layout is set up, it records "Liked" under
 * BACK_PRODUCT_INFO. An empty result reveals the nothing-found panel with the empty-liked
 * animation and texts. setupProducts still runs in that case, so the recycler gets an adapter with
 * zero rows.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evvania.ecommerce.Adapters.ProductAdapter;
import com.evvania.ecommerce.Models.ProductsModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class All_Liked extends MainActivity {
    List<ProductsModel> Updated_Products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        putShared(BACK_PRODUCT_INFO, "Liked");
        // Views such as nothingfound, anim and heading come from the inflated stub, so they can be
        // looked up only after inflate.
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_all_recycler);
        viewStub.inflate();
        setup_sidemenu("My Favorites");
        Updated_Products = stringToProductsModel(getShared(PRODUCTS));
        List<ProductsModel> My_Liked = new ArrayList<>();
        // Store order is kept: with products A, B and C where only C is liked, My_Liked is [C].
        for (int i = 0; i < Updated_Products.size(); i++) {
            if (Get_Like(Updated_Products.get(i).getId())) {
                My_Liked.add(Updated_Products.get(i));
            }
        }

        if (My_Liked.size() == 0) {
            findViewById(R.id.nothingfound).setVisibility(View.VISIBLE);
            ((LottieAnimationView) findViewById(R.id.anim)).setAnimation(R.raw.emptyliked);
            tv(R.id.heading).setText("No Items In Favorites");
            tv(R.id.subheading).setText("Saved items will be shown here.");
        }
        setupProducts(My_Liked);
    }

    /**
     * Uses a vertical LinearLayoutManager and the full-width product row, and passes the given
     * list straight to the adapter constructor.
     */
    void setupProducts(List<ProductsModel> My_Liked) {
        RecyclerView recyclerView = findViewById(R.id.recycler);
        ProductAdapter adapter = new ProductAdapter(My_Liked, this, R.layout.row_products_full);
        RecyclerView.LayoutManager verticalLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        startActivityFade(Home.class);
    }
}
