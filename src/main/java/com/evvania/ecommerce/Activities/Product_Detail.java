/*
 * Shows one product decoded from the VIEWING_PRODUCT preference, with its text fields, a swipeable
 * image pager, and controls for cart quantity and like state. Each cart and like helper returns
 * the new state, which load_cart or load_like renders, so every tap redraws from that returned
 * value. Back returns to the screen named in BACK_PRODUCT_INFO.
 */
package com.evvania.ecommerce.Activities;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.evvania.ecommerce.Adapters.BannerAdapter;
import com.evvania.ecommerce.Models.BannersModel;
import com.evvania.ecommerce.Models.ProductsModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class Product_Detail extends MainActivity {
    /**
     * Screen to return to, resolved once in onCreate.
     */
    Class backclass;
    /**
     * Zero-based pager index, shown one-based in the counter.
     */
    int bannerCurrent=0;
    int bannersCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.neo));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_product_detail);
        viewStub.inflate();
        setup_sidemenu("");
        // Cart, Liked, Products and SubCategory map to their list screens; any other value,
        // including an empty one, falls back to Home.
        backclass = getShared(BACK_PRODUCT_INFO).equals("Cart") ? All_Cart.class : getShared(BACK_PRODUCT_INFO).equals("Liked") ? All_Liked.class : getShared(BACK_PRODUCT_INFO).equals("Products") ? All_Products.class : getShared(BACK_PRODUCT_INFO).equals("SubCategory") ? All_SubCategory.class : Home.class;

        ProductsModel model = stringToProduct(getShared(VIEWING_PRODUCT));
        tv(R.id.brand).setText(model.getBrandname());
        tv(R.id.name).setText(model.getName());
        tv(R.id.mrp).setText("₹"+model.getMrp());
        // setPaintFlags replaces all paint flags with strike-through only, so the MRP appears
        // crossed out beside the price.
        tv(R.id.mrp).setPaintFlags(Paint. STRIKE_THRU_TEXT_FLAG);
        tv(R.id.price).setText("₹"+model.getPrice());
        tv(R.id.description).setText(model.getDescription());
        // Specifications are stored with ';' separators and each becomes a line break, so "RAM
        // 4GB;Storage 64GB" shows on two lines.
        tv(R.id.specification).setText(Html.fromHtml(model.getSpecifications().replace(";","<br>")));
        tv(R.id.box).setText(model.getBox());
        tv(R.id.stars).setText(""+model.getStars());
        tv(R.id.reviews).setText(model.getReviews()+" Ratings");

        // Only status Y gets an add-to-cart listener; R and N relabel and recolour the button with
        // no listener, and any other value leaves it as laid out.
        if (model.getStatus().equals("Y")) {
            findViewById(R.id.add).setOnClickListener(view -> load_cart(Increase_Cart(model.getId())));
        }else if (model.getStatus().equals("R")){
            tv(R.id.add).setText("Coming Soon");
            tv(R.id.add).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue_500)));
        }else if (model.getStatus().equals("N")) {
            tv(R.id.add).setText("Out of Stock");
            tv(R.id.add).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.DarkGray)));
        }

        findViewById(R.id.like).setOnClickListener(view -> load_like(Manage_Like(model.getId())));
        // The first render uses the stored like and cart state before any tap.
        load_like(Get_Like(model.getId()));
        load_cart(Get_Cart(model.getId()));

        findViewById(R.id.inc).setOnClickListener(view -> load_cart(Increase_Cart(model.getId())));
        findViewById(R.id.dec).setOnClickListener(view -> load_cart(Decrease_Cart(model.getId())));

        findViewById(R.id.viewreviews).setOnClickListener(view -> {
            putShared(ID,""+model.getId());
            startActivityFade(All_Reviews.class); });

        // Image names are stored as one string separated by ';'.
        Banners(model.getImages().split(";"));
    }

    /**
     * Wraps each image name in a BannersModel with blank text, id and onclick, and passes them to
     * BannerAdapter with the product image path after setting videoplay to false. The counter
     * starts at 1/count and follows onPageSelected, so selecting index 2 of 5 shows 3/5. Any
     * exception ends setup silently.
     */
    void Banners(String images[]){
        try {
            putShared("videoplay","false");
            List<BannersModel> list = new ArrayList<>();
            for (String image : images) {
                BannersModel bannersModel = new BannersModel();
                bannersModel.setImage(image);
                bannersModel.setText("");
                bannersModel.setId("");
                bannersModel.setOnclick("");
                list.add(bannersModel);
            }
            ViewPager pager = findViewById(R.id.bannerViewpager);
            BannerAdapter adapter = new BannerAdapter(this, list,"/assets/products/");
            pager.setAdapter(adapter);
            this.bannersCount = adapter.getCount();
            tv(R.id.imgpos).setText(1+"/"+bannersCount);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {}
                @Override
                public void onPageSelected(int i) {
                    bannerCurrent = i;
                    tv(R.id.imgpos).setText((bannerCurrent +1)+"/"+bannersCount); }
                @Override
                public void onPageScrollStateChanged(int i) {}
            });
        }catch (Exception e){}
    }

    /**
     * exist is the product's cart quantity: 0 or less shows the add button, and a higher value
     * shows the quantity stepper with that count.
     */
    void load_cart(int exist){
        if (exist<=0){
            findViewById(R.id.add).setVisibility(View.VISIBLE);
            findViewById(R.id.cartll).setVisibility(View.GONE);
        }else {
            tv(R.id.qty).setText(""+exist);
            findViewById(R.id.add).setVisibility(View.GONE);
            findViewById(R.id.cartll).setVisibility(View.VISIBLE); } }
    /**
     * true shows the filled ic_liked2 icon, false shows ic_liked1.
     */
    void load_like(boolean sts){imv(R.id.like).setImageDrawable(sts ? getDrawable (R.drawable.ic_liked2) : getDrawable(R.drawable.ic_liked1));}

    @Override
    public void onBackPressed() {
        // Returns to the screen chosen from BACK_PRODUCT_INFO, not the default back behaviour.
        startActivityFade(backclass);
    }
}
