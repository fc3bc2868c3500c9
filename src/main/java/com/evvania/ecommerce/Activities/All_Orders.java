/*
 * Lists only the stored orders whose information field equals "Order", in a vertical recycler of
 * order rows. onCreate decodes the ORDERS string and filters it into My_Orders. It then either
 * shows the empty-cart panel or calls setupOrders. Unlike the favorites screen, no adapter is
 * attached when nothing matches. Back returns to Home.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evvania.ecommerce.Adapters.OrdersAdapter;
import com.evvania.ecommerce.Models.OrdersModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class All_Orders extends MainActivity {
    /**
     * Orders holds every decoded entry, and My_Orders holds the filtered subset. My_Orders is only
     * appended to, so it starts empty for each new activity instance.
     */
    List<OrdersModel> Orders = new ArrayList<>();
    List<OrdersModel> My_Orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_all_recycler);
        viewStub.inflate();
        setup_sidemenu("My Orders");

        Orders = stringToOrdersModel(getShared(ORDERS));
        for (int i = 0; i < Orders.size(); i++) {
            // The match is exact and case-sensitive, so "order" or "Order " would be left out.
            if (Orders.get(i).getInformation().equals("Order")) {
                My_Orders.add(Orders.get(i));
            }
        }
        if (My_Orders.size() == 0) {
            findViewById(R.id.nothingfound).setVisibility(View.VISIBLE);
            ((LottieAnimationView) findViewById(R.id.anim)).setAnimation(R.raw.emptycart);
            tv(R.id.heading).setText("No Orders Placed");
            tv(R.id.subheading).setText("You can track and manage your orders here..");
        } else {
            setupOrders(My_Orders);
        }
    }

    /**
     * The parameter shadows the field of the same name, and the list passed in is the one the
     * adapter receives.
     */
    void setupOrders(List<OrdersModel> My_Orders) {
        RecyclerView recyclerView = findViewById(R.id.recycler);
        OrdersAdapter adapter = new OrdersAdapter(My_Orders, this, R.layout.row_orders);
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
