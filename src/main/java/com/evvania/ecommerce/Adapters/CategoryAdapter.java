/*
 * Binds categories into RecyclerView rows inflated from a caller-supplied layout, each showing the
 * name and an id-based PNG from the shared DOMAIN setting. A tap stores the category id and name
 * in shared settings and then opens All_SubCategory, using the same VIEWING_CB_ID key that brand
 * rows write.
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
import com.evvania.ecommerce.Activities.All_SubCategory;
import com.evvania.ecommerce.Activities.MainActivity;
import com.evvania.ecommerce.Models.CategoryModel;
import com.evvania.ecommerce.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    List<CategoryModel> data_array;
    Context context;
    int layout;

    /**
     * layout is the resource inflated for every row, letting one adapter serve different list
     * designs.
     */
    public CategoryAdapter(List<CategoryModel> data_array, Context context, int layout) {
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
        CategoryModel item = data_array.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(item.getName());
        ImageView img = holder.itemView.findViewById(R.id.img);

        // For example, id 3 loads DOMAIN + "/assets/category/3.png"; on failure ic_launcher_round
        // is shown.
        Glide.with(context)
                .load(MainActivity.getShared(MainActivity.DOMAIN) + "/assets/category/" + item.getId() + ".png")
                .error(R.drawable.ic_launcher_round)
                .into(img);

        holder.itemView.findViewById(R.id.layout).setOnClickListener(v -> {
            // Unlike brand rows, VIEWING_PRODUCTS is left untouched here and the name goes into
            // HEADING_SUBCAT.
            MainActivity.putShared(MainActivity.VIEWING_CB_ID, item.getId());
            MainActivity.putShared(MainActivity.HEADING_SUBCAT, item.getName());
            MainActivity.startActivityFade(context, All_SubCategory.class);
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
     * Each position is its own view type, so holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
