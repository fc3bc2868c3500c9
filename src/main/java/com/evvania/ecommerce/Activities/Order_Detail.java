/*
 * Shows one order chosen on another screen: a five-step status timeline and the ordered products
 * with their prices. The order and the product catalog are both read as JSON from shared
 * preferences. The order's product ids are matched against the catalog to get the product names,
 * and back always returns to the order list.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvania.ecommerce.Models.OrdersModel;
import com.evvania.ecommerce.Models.ProductsModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class Order_Detail extends MainActivity
{
    /**
     * Timeline widgets: five time labels, five step radios and four connector lines between the
     * steps.
     */
    TextView[] times;
    RadioButton[] radios;
    View[] views;

    OrdersModel     Order           = new OrdersModel();
    /**
     * Catalog ids and names are kept as parallel lists, so an id's index in all_products_id gives
     * its name at the same index in all_products_names.
     */
    List<ProductsModel> Updated_Products= new ArrayList<>();
    List<String>    all_products_id = new ArrayList<>();
    List<String>    all_products_names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_order_detail);
        viewStub.inflate();

        setup_sidemenu("Order Detail");

        times = new TextView[5];
        times[0] = findViewById(R.id.time1);
        times[1] = findViewById(R.id.time2);
        times[2] = findViewById(R.id.time3);
        times[3] = findViewById(R.id.time4);
        times[4] = findViewById(R.id.time5);

        radios = new RadioButton[5];
        radios[0] = findViewById(R.id.rad1);
        radios[1] = findViewById(R.id.rad2);
        radios[2] = findViewById(R.id.rad3);
        radios[3] = findViewById(R.id.rad4);
        radios[4] = findViewById(R.id.rad5);

        views = new View[4];
        views[0] = findViewById(R.id.line1);
        views[1] = findViewById(R.id.line2);
        views[2] = findViewById(R.id.line3);
        views[3] = findViewById(R.id.line4);

        Order = stringToOrder(getShared(VIEWING_PRODUCT));
        // Only the first step gets a time, which is the order's added date.
        times[0].setText(indate(Order.getAdded()));
        // Each status fills the timeline further. N marks step 3 as cancelled; C marks step 3; P
        // marks steps 3 and 4; D marks steps 3 to 5. Every marked step except the cancelled one
        // also turns the connector before it green. Any other status leaves the timeline as laid
        // out.
        if(Order.getOrstatus().equals("N"))
        {
            radios[2].setChecked(true);
            radios[2].setText("Order Cancelled");
            tv(R.id.cancelled).setText("Your order is cancelled.");
        } else if(Order.getOrstatus().equals("C"))
        {
            radios[2].setChecked(true);
            views[1].setBackgroundColor(getResources().getColor(R.color.green_500));

        } else if(Order.getOrstatus().equals("P"))
        {
            radios[2].setChecked(true);
            views[1].setBackgroundColor(getResources().getColor(R.color.green_500));

            radios[3].setChecked(true);
            views[2].setBackgroundColor(getResources().getColor(R.color.green_500));

        } else if(Order.getOrstatus().equals("D"))
        {
            radios[2].setChecked(true);
            views[1].setBackgroundColor(getResources().getColor(R.color.green_500));

            radios[3].setChecked(true);
            views[2].setBackgroundColor(getResources().getColor(R.color.green_500));

            radios[4].setChecked(true);
            views[3].setBackgroundColor(getResources().getColor(R.color.green_500));
        }

        Updated_Products = stringToProductsModel(getShared(PRODUCTS));
        for (int index=0;index<Updated_Products.size();index++)
        {
            all_products_id.add(""+Updated_Products.get(index).getId());
            all_products_names.add(Updated_Products.get(index).getName());
        }
        String finalproduct = "";
        // Product ids and prices are ';'-separated lists matched by position. For example, with
        // ids "12;40" and prices "299;150", if only 12 is in the catalog, one line with its name
        // and a green ₹299 is added and 40 is skipped.
        String[]ids = Order.getUpiid().split(";");
        String[]price = Order.getUpiapp().split(";");
        for (int index=0;index<ids.length;index++)
        {
            // indexOf returns the first match, so a repeated catalog id always uses the name of
            // its first entry.
            int pos = all_products_id.indexOf(ids[index]);
            log(""+ids[index]);
            if(pos>=0)
            {
                // Each product line begins with <br>, so the rendered text starts with a line
                // break.
                finalproduct = finalproduct+"<br>"+all_products_names.get(pos)+" - <font color=#008000>₹"+price[index]+"</font>";
            }
        }
        tv(R.id.products).setText(Html.fromHtml(finalproduct));
    }

    @Override
    public void onBackPressed()
    {
        startActivityFade(All_Orders.class);
    }
}
