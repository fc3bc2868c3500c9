/*
 * Binds a list of reviews into row_review rows, one per review, filling the reviewer name, review
 * text, star value and the added date formatted by MainActivity.indatetime. Rows have no click
 * handling, so the adapter only displays data.
 */
package com.evvania.ecommerce.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.ecommerce.Activities.MainActivity;
import com.evvania.ecommerce.Models.ReviewModel;
import com.evvania.ecommerce.R;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {

    List<ReviewModel> data_array;
    Context context;

    public ReviewAdapter(List<ReviewModel> data_array, Context context) {
        this.data_array = data_array;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ReviewModel item = data_array.get(position);
        ((TextView) holder.itemView.findViewById(R.id.username)).setText(item.getUsername());
        ((TextView) holder.itemView.findViewById(R.id.review)).setText(item.getReview());
        ((TextView) holder.itemView.findViewById(R.id.date)).setText(MainActivity.indatetime(item.getAdded()));
        ((TextView) holder.itemView.findViewById(R.id.stars)).setText(item.getStars());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is fixed to row_review, so unlike the other list adapters the constructor
        // takes no layout id.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_review, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data_array.size();
    }

    /**
     * Position as view type means each row gets its own holder type, so holders are reused only at
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
