/*
 * Lists orders in RecyclerView rows, each showing the id, a product count, the payment method, a
 * coloured status, the added date formatted by MainActivity.indatetime and the price in rupees.
 * Tapping a row serialises the whole OrdersModel to JSON with the shared Gson instance, stores it
 * under VIEWING_PRODUCT and opens Order_Detail.
 */
package com.evvania.ecommerce.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.ecommerce.Activities.MainActivity;
import com.evvania.ecommerce.Activities.Order_Detail;
import com.evvania.ecommerce.Models.OrdersModel;
import com.evvania.ecommerce.R;

import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.MyViewHolder> {

    List<OrdersModel> data_array;
    Context context;
    int layout;

    public OrdersAdapter(List<OrdersModel> data_array, Context context, int layout) {
        this.data_array = data_array;
        this.context = context;
        this.layout = layout;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Status text comes from ord_status and its colour from ord_color, whose value is placed right
     * after '#' in a font tag rendered by Html.fromHtml.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The product count is the number of ';'-separated parts of getUpiid: "a;b;c" gives 3,
        // "a;b;" gives 2 because split drops trailing empty strings, and an empty string still
        // counts 1.
        OrdersModel item = data_array.get(position);
        ((TextView) holder.itemView.findViewById(R.id.orderid)).setText("Order ID : #" + item.getId());
        ((TextView) holder.itemView.findViewById(R.id.products)).setText("Total Products : " + item.getUpiid().split(";").length);
        ((TextView) holder.itemView.findViewById(R.id.method)).setText(item.getMethod());
        ((TextView) holder.itemView.findViewById(R.id.status)).setText(Html.fromHtml("<font color=#" + MainActivity.ord_color(item.getOrstatus()) + ">" + MainActivity.ord_status(item.getOrstatus())));
        ((TextView) holder.itemView.findViewById(R.id.date)).setText(MainActivity.indatetime(item.getAdded()));
        ((TextView) holder.itemView.findViewById(R.id.price)).setText("₹" + item.getPrice());

        // The order is stored as JSON before Order_Detail starts, under the same key
        // ProductAdapter uses for a product.
        holder.itemView.findViewById(R.id.layout).setOnClickListener(v -> {
            MainActivity.putShared(MainActivity.VIEWING_PRODUCT, MainActivity.gson.toJson(item));
            MainActivity.startActivityFade(context, Order_Detail.class);
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data_array.size();
    }

    /**
     * Position as view type keeps each row's holder tied to its own position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
