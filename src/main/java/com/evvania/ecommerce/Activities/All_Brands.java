/*
 * Shows the brand list cached in shared storage under BRAND as a four-column grid, using full-size
 * brand rows. It also records "BRAND" under BACK_PRODUCTS and sends the back button to Home.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.ecommerce.Adapters.BrandAdapter;
import com.evvania.ecommerce.Models.BrandsModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class All_Brands extends MainActivity {

    List<BrandsModel> Updated_Brands = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        // Written before the layout is built; it marks brands as the screen that was last opened
        // for BACK_PRODUCTS.
        putShared(BACK_PRODUCTS,"BRAND");
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_all_recycler);
        viewStub.inflate();
        setup_sidemenu("All Brands");
        // Kept in a field, so the parsed list stays available after setup.
        Updated_Brands = stringToBrandsModel(getShared(BRAND));
        setupBrands(Updated_Brands);

    }


    void setupBrands(List<BrandsModel> model) {
        final RecyclerView rv = findViewById(R.id.recycler);
        // Nested scrolling is turned off for the grid.
        ViewCompat.setNestedScrollingEnabled(rv, false);
        BrandAdapter adapter = new BrandAdapter(model,All_Brands.this, R.layout.row_brands_full);
        // Four columns: for example, 10 brands fill two full rows and a third row with two items.
        final GridLayoutManager gridlayoutmanager = new GridLayoutManager(getApplicationContext(), 4);
        rv.setLayoutManager(gridlayoutmanager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        startActivityFade(Home.class);
    }
}
