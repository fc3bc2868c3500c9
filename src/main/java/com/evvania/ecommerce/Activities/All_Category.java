/*
 * Shows the stored category list as a three-column grid inside the shared drawer layout. onCreate
 * fills the ViewStub with the recycler layout, decodes the CATEGORY string through
 * stringToCategoryModel and passes the list to setupCategory. setupCategory builds the adapter
 * with the full-width brand row layout. Back always returns to Home with a fade.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.view.ViewStub;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.ecommerce.Adapters.CategoryAdapter;
import com.evvania.ecommerce.Models.CategoryModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class All_Category extends MainActivity {
    List<CategoryModel> Updated_Category = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        putShared(BACK_SUBCAT, "CATEGORY");
        // The recycler exists only after the stub is inflated, so setupCategory must run after
        // these three lines.
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_all_recycler);
        viewStub.inflate();
        setup_sidemenu("All Categories");
        Updated_Category = stringToCategoryModel(getShared(CATEGORY));
        setupCategory(Updated_Category);

    }

    void setupCategory(List<CategoryModel> My_Category) {
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // Nested scrolling is turned off for this grid, while the other lists in these screens
        // leave it on.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        CategoryAdapter adapter = new CategoryAdapter(My_Category, this, R.layout.row_brands_full);
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        startActivityFade(Home.class);
    }
}
