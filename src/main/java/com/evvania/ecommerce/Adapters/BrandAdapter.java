/*
 * Binds a list of brands into RecyclerView rows built from a layout id chosen by the caller. Each
 * row shows the brand name and a PNG fetched by brand id from the shared DOMAIN setting. Tapping a
 * row writes the brand into shared settings and opens All_Products, the settings being how this
 * adapter hands the choice to that screen.
 */
package com.evvania.ecommerce.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvania.ecommerce.Activities.All_Products;
import com.evvania.ecommerce.Activities.MainActivity;
import com.evvania.ecommerce.Models.BrandsModel;
import com.evvania.ecommerce.R;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.MyViewHolder> {

    List<BrandsModel> data_array;
    Context context;
    int layout;

    public BrandAdapter(List<BrandsModel> data_array, Context context, int layout) {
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
        BrandsModel item = data_array.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(item.getName());
        ImageView img = holder.itemView.findViewById(R.id.img);

        // The image URL is built from the id, e.g. id 7 gives DOMAIN + "/assets/brands/7.png"; a
        // failed load shows ic_launcher_round.
        Glide.with(context)
                .load(MainActivity.getShared(MainActivity.DOMAIN) + "/assets/brands/" + item.getId() + ".png")
                .error(R.drawable.ic_launcher_round)
                .into(img);

        holder.itemView.findViewById(R.id.layout).setOnClickListener(v -> {
            // The three keys are written before the activity starts; VIEWING_PRODUCTS is reset to
            // an empty string while VIEWING_CB_ID carries the brand id and HEADING_PRODUCT its
            // name.
            MainActivity.putShared(MainActivity.VIEWING_PRODUCTS, "");
            MainActivity.putShared(MainActivity.VIEWING_CB_ID, item.getId());
            MainActivity.putShared(MainActivity.HEADING_PRODUCT, item.getName());
            MainActivity.startActivityFade(context, All_Products.class);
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
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
