/*
 * Loads and displays reviews for the id stored under ID, and offers a new-review bar when the user
 * has an order for that id with status "D". Volley_Reviews fetches Reviews.php, decides whether
 * the bottom bar is visible and fills the recycler. write_review opens a bottom sheet and sends a
 * valid entry to Submit_Review, whose response replaces the list. Requests go through the shared
 * mRequestQueue, and back returns to Product_Detail.
 */
package com.evvania.ecommerce.Activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evvania.ecommerce.Adapters.ReviewAdapter;
import com.evvania.ecommerce.Models.OrdersModel;
import com.evvania.ecommerce.Models.ReviewModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class All_Reviews extends MainActivity {
    List<OrdersModel> Orders = new ArrayList<>();
    List<ReviewModel> Reviews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_all_reviews);
        viewStub.inflate();
        setup_sidemenu("Reviews");


        Volley_Reviews();
        // The dialog is created once here and reused by every write_review call, which resets its
        // content view each time.
        bottomSheetDialog = new BottomSheetDialog(this);
        findViewById(R.id.newreview).setOnClickListener(view -> {
            write_review();
        });
    }

    void write_review() {
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.setContentView(R.layout.dialog_review);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetDialog.show();
        EditText reviewText = bottomSheetDialog.findViewById(R.id.review);
        MaterialRatingBar ratingBar = bottomSheetDialog.findViewById(R.id.rating);
        bottomSheetDialog.findViewById(R.id.submit).setOnClickListener(view -> {
            String review = reviewText.getText().toString();
            float rating = ratingBar.getRating();
            // Reviews under four characters or with zero stars are rejected, so "ok" at 5 stars
            // fails. The sheet is dismissed either way, so the user must reopen it to try again.
            if (review.length() < 4 || rating == 0) {
                sendToast("Please input valid review");
            } else {
                // The float becomes text by concatenation, so 4 stars is sent as "4.0".
                Submit_Review(rating + "", review);
            }
            bottomSheetDialog.dismiss();
        });
    }

    void Submit_Review(String rate, String review) {
        // free-text values are encoded so characters like '&' or spaces stay inside their parameter
        String url = getShared(USERS_API) + "PlaceReview.php?a=" + getShared(USER_PHONE) + "&b=" + getShared(ID) + "&c=" + Uri.encode(getShared(USER_NAME)) + "&d=" + rate + "&e=" + Uri.encode(review);
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            try {
                // On success, the bar is hidden and the response body is decoded as the updated
                // review list.
                findViewById(R.id.bottombar).setVisibility(View.GONE);
                setupReviews(stringToReviewModel(response));
            } catch (Exception e) {
                log(e.getMessage());
            }
        }, error -> {
            // A failed submit shows a toast and reloads the list, which also recomputes whether
            // the bar is visible.
            sendToast("Failed");
            Volley_Reviews();
        });
        mRequestQueue.add(request);
    }

    void Volley_Reviews() {
        String url = getShared(USERS_API) + "Reviews.php?a=" + getShared(USER_PHONE) + "&b=" + getShared(ID);
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            try {
                Orders = stringToOrdersModel(getShared(ORDERS));
                for (int i = 0; i < Orders.size(); i++) {
                    // upiid holds ids separated by ';', and the leading ';' makes the match exact
                    // at any position. For example, "12;45;" becomes ";12;45;", which contains
                    // ";45;" but not ";4;".
                    if ((";" + Orders.get(i).getUpiid()).contains(";" + getShared(ID) + ";")) {
                        if (Orders.get(i).getOrstatus().equals("D")) {
                            findViewById(R.id.bottombar).setVisibility(View.VISIBLE);
                        }
                    }
                }
                Reviews = stringToReviewModel(response);
                // This runs after the order check, so an existing review by this phone number
                // hides the bar even when a matching order showed it.
                for (int i = 0; i < Reviews.size(); i++) {
                    if (Reviews.get(i).getUserid().equals(getShared(USER_PHONE))) {
                        findViewById(R.id.bottombar).setVisibility(View.GONE);
                    }
                }
                setupReviews(Reviews);
            } catch (Exception e) {
                log(e.getMessage());
            }
        }, error -> retryLater(this::Volley_Reviews));
        // Failures are passed to retryLater with this same method as the callback, so loading
        // repeats rather than stopping.
        mRequestQueue.add(request);
    }

    void setupReviews(List<ReviewModel> Reviews) {
        RecyclerView recyclerView = findViewById(R.id.recycler);
        ReviewAdapter adapter = new ReviewAdapter(Reviews, this);
        RecyclerView.LayoutManager verticalLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        startActivityFade(Product_Detail.class);
    }
}
