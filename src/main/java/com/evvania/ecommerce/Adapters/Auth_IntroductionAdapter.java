/*
 * Feeds a ViewPager with the introduction pages. Each call to instantiateItem inflates
 * row_introslider, fills the heading and subheading from two parallel string arrays, and shows the
 * matching raw resource as a Lottie animation. The page view itself is the key object handed back
 * to the pager, so isViewFromObject compares by identity and destroyItem removes that same view.
 * getCount reads heads.length, so imgs, heads and subheads must stay the same length or a page
 * index overruns a shorter array.
 */
package com.evvania.ecommerce.Adapters;

import static android.view.View.VISIBLE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.evvania.ecommerce.R;

public class Auth_IntroductionAdapter extends PagerAdapter {
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Raw animation resources, indexed by page position alongside heads and subheads.
     */
    int[] imgs = {R.raw.find, R.raw.get, R.raw.delivery};
    String[] heads = {"Browse", "Shop", "Delivered"};
    String[] subheads = {"Browse products from wide variety of sellers.", "Compare and shop right product for you.", "Get delivered at your doorsteps."};

    public Auth_IntroductionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return heads.length;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.row_introslider, null);

        ((TextView) view.findViewById(R.id.head)).setText(heads[position]);
        LottieAnimationView lottie = view.findViewById(R.id.lottie);
        ImageView img = view.findViewById(R.id.img);

        if (position <= 2) {
            lottie.setVisibility(VISIBLE);
            // setAnimation takes the raw resource id, so the entry at the page's index must be a
            // Lottie file.
            lottie.setAnimation(imgs[position]);
        } else {
            img.setVisibility(VISIBLE);
            img.setImageResource(imgs[position]);
        }
        ((TextView) view.findViewById(R.id.subhead)).setText(subheads[position]);

        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object object) {
        return view == object;
    }
}
