/*
 * Builds the home screen inside the shared drawer layout from JSON cached in shared preferences.
 * It shows a banner pager that moves forward every ten seconds, one horizontal product row per
 * home section, and rows of categories and brands. Before the layout is set, it copies the first
 * stored notification into separate preference keys. After the layout exists, it asks Google Play
 * for an immediate update and for an in-app review. The update flow returns through
 * onActivityResult with request code 7, which either restarts the app at AuthSplash or closes it,
 * and back presses open an exit dialog instead of leaving the screen.
 */
package com.evvania.ecommerce.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.evvania.ecommerce.Adapters.BannerAdapter;
import com.evvania.ecommerce.Adapters.BrandAdapter;
import com.evvania.ecommerce.Adapters.CategoryAdapter;
import com.evvania.ecommerce.Adapters.ProductAdapter;
import com.evvania.ecommerce.Models.BannersModel;
import com.evvania.ecommerce.Models.BrandsModel;
import com.evvania.ecommerce.Models.CategoryModel;
import com.evvania.ecommerce.Models.HomeProductsModel;
import com.evvania.ecommerce.Models.NotificationModel;
import com.evvania.ecommerce.Models.ProductsModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class Home extends MainActivity {

    /**
     * Banner count and the page whose dot is active. Both are shared by the auto-scroll runnable
     * and the page-change listener, so a manual swipe and the timer stay in step.
     */
    int bannersCount;
    int bannerCurrent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set; an empty notification list leaves the stored popup alone.
        Notifications();
        setContentView(R.layout.activity_drawer_menu);
        // The drawer layout holds a stub that is replaced by this screen's own layout, and it must
        // be inflated before any of the later findViewById calls can find their views.
        viewStub = findViewById(R.id.include_layout); //initializing the stub
        viewStub.setLayoutResource(R.layout.activity_home);
        viewStub.inflate();

        setup_sidemenu("Home");
        Google_InAppUpdate();
        Google_InAppRatings();
        Banners();
        findViewById(R.id.top_search).setVisibility(View.VISIBLE);
        // Makes Home the screen that the subcategory, product list and product detail screens go
        // back to, then clears any product selection left over from earlier screens.
        putShared(BACK_SUBCAT, "Home");
        putShared(BACK_PRODUCTS, "Home");
        putShared(BACK_PRODUCT_INFO, "Home");

        putShared(VIEWING_CB_ID, "");
        putShared(VIEWING_PRODUCTS, "");

        // The worker thread only posts the work back to the UI thread, so parsing and view setup
        // run on the main thread after onCreate has returned. All three lists are built from
        // cached JSON, not fetched.
        Executors.newSingleThreadExecutor().execute(() ->
        {
            runOnUiThread(() ->
            {
                attach_products(stringToHomeProductsModel(getShared(HOMEPRODUCTS)));
                setupCategories(stringToCategoryModel(getShared(CATEGORY)));
                setupBrands(stringToBrandsModel(getShared(BRAND)));
            });

        });
    }

    /**
     * Rebuilds the section list from scratch. Old views are removed, then each home section gets
     * an inflated block with its heading, a horizontal product row and a view-all link.
     */
    void attach_products(List<HomeProductsModel>HomeModel)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout ntcontainer= findViewById(R.id.ntcontainer);
        ntcontainer.removeAllViews();

        for (int index=0;index<HomeModel.size();index++)
        {
            // Errors are caught per section, so a section that fails to build is skipped while the
            // remaining sections are still added.
            try
            {
                View inflatedLayout= inflater.inflate(R.layout.include_home_products, null);
                TextView header = inflatedLayout.findViewById(R.id.header);
                header.setText(HomeModel.get(index).getHeading());

                RecyclerView recycler = inflatedLayout.findViewById(R.id.recycler);
                setupProducts(recycler, HomeModel.get(index).getProducts());

                // Copied into an effectively final local so the click lambda can capture it.
                int finalIndex = index;
                inflatedLayout.findViewById(R.id.viewall).setOnClickListener(v ->
                {
                    // View-all hands the section's heading and its products, as JSON, to
                    // All_Products through shared preferences.
                    putShared(HEADING_PRODUCT, HomeModel.get(finalIndex).getHeading());
                    putShared(VIEWING_PRODUCTS, gson.toJson(HomeModel.get(finalIndex).getProducts()));
                    startActivityFade(All_Products.class);
                });
                ntcontainer.addView(inflatedLayout);
            } catch (Exception ignored){}
        }
    }


    /**
     * Sets up a horizontal row of half-width product cards for one home section, with nested
     * scrolling turned off for the row.
     */
    void setupProducts(RecyclerView recycler, List<ProductsModel>AllProducts)
    {

        ViewCompat.setNestedScrollingEnabled(recycler, false);
        ProductAdapter adapter = new ProductAdapter(AllProducts, this, R.layout.row_products_half);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);

        recycler.setLayoutManager(mLayoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);
    }

    /**
     * Categories reuse the brand row layout for their cards.
     */
    void setupCategories(List<CategoryModel>AllCategories)
    {
        RecyclerView recycler = findViewById(R.id.categoryrecycler);

        ViewCompat.setNestedScrollingEnabled(recycler, false);
        CategoryAdapter adapter = new CategoryAdapter(AllCategories, this, R.layout.row_brands_half);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);

        recycler.setLayoutManager(mLayoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);
    }

    void setupBrands(List<BrandsModel>AllBrands)
    {
        // View-all for brands opens no screen of its own; it triggers whatever click action is
        // already set on the shopbrands view.
        findViewById(R.id.viewallbrands).setOnClickListener(v ->
        {
            findViewById(R.id.shopbrands).performClick();
        });
        RecyclerView recycler = findViewById(R.id.brandrecycler);

        ViewCompat.setNestedScrollingEnabled(recycler, false);
        BrandAdapter adapter = new BrandAdapter(AllBrands, this, R.layout.row_brands_half);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);

        recycler.setLayoutManager(mLayoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);
    }

    void Banners()
    {
        try
        {
            // The timer moves forward only while "videoplay" is "false", so the flag is reset each
            // time the banners are built.
            putShared("videoplay", "false");
            List<BannersModel>AllBanners = stringToBannersModel(getShared("banners"));
            ViewPager bannerViewpager   = findViewById(R.id.bannerViewpager);
            LinearLayout bannerDotsLL       = findViewById(R.id.bannerDotsLL);
            ImageView[] bannerDots;
            bannerDotsLL.removeAllViews();

            BannerAdapter adapter = new BannerAdapter(this, AllBanners, "/assets/");
            bannerViewpager.setAdapter(adapter);

            // One dot per banner page. The 8 margin is in raw pixels, because setMargins takes
            // pixels.
            bannersCount    = adapter.getCount();
            bannerDots      = new ImageView[bannersCount];

            // set all dots to inactive
            for(int index = 0; index < bannersCount; index++)
            {
                bannerDots[index]=new ImageView(this);
                bannerDots[index].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dot_inactive));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(8, 0, 8, 0);

                bannerDotsLL.addView(bannerDots[index], params);
            }

            // Auto Scroll logic
            Handler handler = new Handler();
            // Each tick moves one page forward and wraps to the first. For example, with 3
            // banners, 0 goes to 1, 1 goes to 2, and 2 goes back to 0. The dots are then redrawn
            // so that only the current page's dot is active.
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // Reposts itself first so one failed step never stops the loop; it stops once
                    // the activity is destroyed.
                    if (!isDestroyed()) handler.postDelayed(this, 10000);

                    try
                    {
                        String videoplay = getShared("videoplay");
                        if(videoplay.equals("false"))
                        {
                            bannerCurrent++;
                            if(bannerCurrent == bannersCount)
                                bannerCurrent = 0;
                            bannerViewpager.setCurrentItem(bannerCurrent, true);

                            // update panel dots
                            for(int index = 0; index < bannersCount; index++)
                                bannerDots[index].setImageDrawable(ContextCompat.getDrawable(Home.this, R.drawable.dot_inactive));
                            bannerDots[bannerCurrent].setImageDrawable(ContextCompat.getDrawable(Home.this, R.drawable.dot_active));

                        }
                    } catch (Exception ignored) {}
                }
            };
            // The first automatic move happens ten seconds after the banners are built.
            handler.postDelayed(runnable, 10000);

            // The first page starts active, matching the pager's initial item.
            bannerDots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dot_active));

            // Keeps the dots and bannerCurrent in line with manual swipes, so the next timed step
            // continues from the page the user chose.
            bannerViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                @Override
                public void onPageSelected(int position)
                {
                    for (int index = 0; index < bannersCount; index++)
                        bannerDots[index].setImageDrawable(ContextCompat.getDrawable(Home.this, R.drawable.dot_inactive));
                    bannerDots[position].setImageDrawable(ContextCompat.getDrawable(Home.this, R.drawable.dot_active));
                    bannerCurrent = position;

                    if(bannerCurrent == bannersCount)
                        bannerCurrent = 0;
                }

                @Override
                public void onPageScrollStateChanged(int state) { }
            });
        } catch (Exception ignored) {  }
    }

    /**
     * Parsed notifications; each call of Notifications() replaces this list.
     */
    List<NotificationModel>Notifications = new ArrayList<>();
    /**
     * Copies the first stored notification's title and message into their own keys, and writes the
     * list size into count1 as a string. For example, three entries give "3", and an empty list
     * still writes "0".
     */
    void Notifications()
    {
        Notifications = stringToNotificationModel(getShared("Notifications"));
        if (!Notifications.isEmpty())
        {
            String title = Notifications.get(0).getTitle();
            String message = Notifications.get(0).getMessage();

            putShared("title", title);
            putShared("message", message);
        }
        putShared("count1", ""+Notifications.size());
    }

    /**
     * Only immediate updates are started: either a new update that allows the immediate type, or
     * an update already in progress, which is resumed. Request code 7 links the result to
     * onActivityResult, and errors thrown while starting the flow are ignored.
     */
    void Google_InAppUpdate()
    {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo ->
        {
            try
            {
                if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo, AppUpdateType.IMMEDIATE, this, 7);
                } else if(appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo, AppUpdateType.IMMEDIATE, this, 7);
                }
            } catch (Exception ignored) {}
        });
    }

    /**
     * Requests review info from Play and launches the review flow only if that request succeeds.
     * The flow's outcome is not used.
     */
    void Google_InAppRatings()
    {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task ->
        {
            if (task.isSuccessful())
            {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task1 -> { });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, whether cancelled or another code, shows a toast, opens
        // the store link and closes every activity in the task.
        if(requestCode == 7)
        {
            if(resultCode != Activity.RESULT_OK)
            {
                if(resultCode == Activity.RESULT_CANCELED)
                {
                    sendToast("App cannot run without update");
                    gotoUrl(PLAY_REFER_LINK);
                    finishAffinity();
                } else
                {
                    sendToast("App cannot run without update");
                    gotoUrl(PLAY_REFER_LINK);
                    finishAffinity();
                }
            } else
            {
                // After a successful update, the task is closed and the app starts again from
                // AuthSplash.
                sendToast("App Updated");
                finishAffinity();
                startActivityFade(AuthSplash.class);
            }
        }
    }

    /**
     * Back never leaves the screen directly; it asks whether to exit.
     */
    @Override
    public void onBackPressed()
    {
        alert_quit();
    }

    /**
     * Yes closes all activities of the task. No, or dismissing the cancelable dialog, only closes
     * the dialog.
     */
    void alert_quit()
    {
        MaterialAlertDialogBuilder QuitDialog = new MaterialAlertDialogBuilder(this, R.style.CurvedAlertDialog);
        QuitDialog.setTitle("Exit").setMessage("Do you want to exit the application ?");
        QuitDialog.setCancelable(true);
        QuitDialog.setPositiveButton("Yes", (Dialog, which) ->
        {
            finishAffinity();
        });
        QuitDialog.setNegativeButton("No", (Dialog, which)-> { });
        QuitDialog.show();
    }
}
