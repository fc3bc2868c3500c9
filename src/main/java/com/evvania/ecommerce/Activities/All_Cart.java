/*
 * Shows the cart, built from the cached product list by keeping products whose cart count from
 * Get_Cart is above zero and whose status is "Y". The list is built once in onCreate. onResume
 * starts a one-second loop that recomputes the total from current cart counts while the window has
 * focus. Checkout opens only when My_Cart is non-empty.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.ecommerce.Adapters.ProductAdapter;
import com.evvania.ecommerce.Models.ProductsModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class All_Cart extends MainActivity {

    List<ProductsModel> Updated_Products = new ArrayList<>();
    List<ProductsModel> Cart_Products = new ArrayList<>();
    /**
     * Scratch values shared by the total loop; price is reset on every tick.
     */
    int qty,price;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        // Marks the cart as the screen last opened for BACK_PRODUCT_INFO.
        putShared(BACK_PRODUCT_INFO, "Cart");
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_all_cart);
        viewStub.inflate();
        setup_sidemenu("Cart");
        Updated_Products = stringToProductsModel(getShared(PRODUCTS));
        for (int i = 0; i < Updated_Products.size(); i++) {
            // Both conditions must hold, so a product still counted in the cart but with any
            // status other than "Y" is not shown.
            if (Get_Cart(Updated_Products.get(i).getId()) > 0 && Updated_Products.get(i).getStatus().equals("Y")) {
                Cart_Products.add(Updated_Products.get(i));
            }
        }
        // With nothing to show, the placeholder view is made visible; the empty adapter is still
        // attached below.
        if (Cart_Products.size()==0) {
            findViewById(R.id.nothingfound).setVisibility(View.VISIBLE);
        }
        setupProducts(Cart_Products);

        findViewById(R.id.checkout).setOnClickListener(v->{
            // The guard checks My_Cart rather than the displayed list.
            if (My_Cart.size()>0) {
                startActivityFade(Checkout.class);
            }
        });

    }


    void setupProducts(List<ProductsModel> model) {
        final RecyclerView rv = findViewById(R.id.recycler);
        ProductAdapter adapter = new ProductAdapter(model,All_Cart.this, R.layout.row_products_full);
        final LinearLayoutManager verticallayoutmanager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(verticallayoutmanager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final Handler totalhandler = new Handler();
        // The first run comes after 500 ms; each later run comes one second after the previous
        // one.
        totalhandler.postDelayed(new Runnable() {
            @Override
            public void run() {if (hasWindowFocus()) {
                totalhandler.postDelayed(this, 1000);price = 0;
                for (int i = 0; i < Cart_Products.size(); i++) {
                    qty = Get_Cart(Cart_Products.get(i).getId());
                    if (qty > 0){
                        // Price times count, summed over the cart items. For example, an item at
                        // 100 with count 2 and one at 50 with count 1 give 250, shown as ₹250.
                        price = price + (Cart_Products.get(i).getPrice() * qty);
                    }
                }
                tv(R.id.totalprice).setText("₹" + price);
            } else {totalhandler.removeCallbacks(this);}}}, 500);
    }


    @Override
    public void onBackPressed() {
        startActivityFade(Home.class);
    }
}
