/*
 * Binds products into RecyclerView rows from a caller-chosen layout, showing brand, name,
 * struck-through MRP, price, a computed discount, rating and an id-based image. Likes and cart
 * quantities are held by static MainActivity helpers: each button calls one of them and passes the
 * returned state to load_like or load_cart. Those two methods then redraw the heart icon or swap
 * the add button for the quantity controls. The status field decides whether the add button works
 * or shows "Coming Soon" or "Out of Stock". A tap elsewhere on the row stores the product as JSON
 * and opens Product_Detail.
 */
package com.evvania.ecommerce.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvania.ecommerce.Activities.MainActivity;
import com.evvania.ecommerce.Activities.Product_Detail;
import com.evvania.ecommerce.Models.ProductsModel;
import com.evvania.ecommerce.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

    List<ProductsModel> data_array;
    Context context;
    int layout;

    public ProductAdapter(List<ProductsModel> data_array, Context context, int layout) {
        this.data_array = data_array;
        this.context = context;
        this.layout = layout;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Discount is the gap between MRP and price as a percentage of MRP: MRP 500 and price 400
        // give (100 * 100) / 500 = 20, shown as "20% Off".
        ProductsModel item = data_array.get(position);

        ((TextView) holder.itemView.findViewById(R.id.discount)).setText(((item.getMrp() - item.getPrice()) * 100 / item.getMrp()) + "% Off");
        ((TextView) holder.itemView.findViewById(R.id.brand)).setText(item.getBrandname());
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(item.getName());
        TextView mrp = holder.itemView.findViewById(R.id.mrp);
        mrp.setText("₹" + item.getMrp());
        // Replaces the paint flags with strike-through so the MRP reads as the crossed-out
        // original price.
        mrp.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) holder.itemView.findViewById(R.id.price)).setText("₹" + item.getPrice());
        final ImageView img = holder.itemView.findViewById(R.id.img);

        Glide.with(context)
                .load(MainActivity.getShared(MainActivity.DOMAIN) + "/assets/products/" + item.getId() + ".png")
                .error(R.drawable.ic_launcher)
                .placeholder(R.drawable.ic_launcher)
                .centerCrop()
                .into(img);

        ImageView like = holder.itemView.findViewById(R.id.like);
        TextView add = holder.itemView.findViewById(R.id.add);
        TextView inc = holder.itemView.findViewById(R.id.inc);
        TextView dec = holder.itemView.findViewById(R.id.dec);

        // Reviews are compared as the string "0"; with none, the star block is made INVISIBLE so
        // it still holds its space.
        if (!item.getReviews().equals("0")) {
            ((TextView) holder.itemView.findViewById(R.id.reviews)).setText("(" + item.getReviews() + ")");
            ((TextView) holder.itemView.findViewById(R.id.stars)).setText(item.getStars() + "");
        } else {
            holder.itemView.findViewById(R.id.starll).setVisibility(View.INVISIBLE);
        }

        // The click uses the flag Manage_Like returns and the bind uses Get_Like, so the icon is
        // redrawn from the returned flag after each toggle and on each bind.
        like.setOnClickListener(v -> load_like(MainActivity.Manage_Like(item.getId()), like));
        load_like(MainActivity.Get_Like(item.getId()), like);

        // inc and dec are wired whatever the status; load_cart decides whether their container is
        // shown.
        inc.setOnClickListener(v -> load_cart(MainActivity.Increase_Cart(item.getId()), holder));
        dec.setOnClickListener(v -> load_cart(MainActivity.Decrease_Cart(item.getId()), holder));

        // For any status other than Y, R or N, the add button keeps its layout text and gets no
        // click listener.
        if (item.getStatus().equals("Y")) {
            load_cart(MainActivity.Get_Cart(item.getId()), holder);
            add.setOnClickListener(v -> load_cart(MainActivity.Increase_Cart(item.getId()), holder));
        } else if (item.getStatus().equals("R")) {
            add.setText("Coming Soon");
            add.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.blue_500)));
        } else if (item.getStatus().equals("N")) {
            add.setText("Out of Stock");
            add.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.DarkGray)));
        }

        holder.itemView.findViewById(R.id.layout).setOnClickListener(v -> {
            MainActivity.putShared(MainActivity.VIEWING_PRODUCT, MainActivity.gson.toJson(item));
            MainActivity.startActivityFade(context, Product_Detail.class);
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

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Shows the add button for a zero or negative count, otherwise the cartll block with the
     * count; e.g. 2 hides add and sets qty to "2".
     */
    void load_cart(int qty, RecyclerView.ViewHolder holder) {
        if (qty <= 0) {
            holder.itemView.findViewById(R.id.add).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.cartll).setVisibility(View.GONE);
        } else {
            ((TextView) holder.itemView.findViewById(R.id.qty)).setText(qty + "");
            holder.itemView.findViewById(R.id.add).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.cartll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * true draws ic_liked2, false draws ic_liked1.
     */
    void load_like(boolean flag, ImageView like) {
        like.setImageDrawable((flag ? context.getDrawable(R.drawable.ic_liked2) : context.getDrawable(R.drawable.ic_liked1)));
    }
}
