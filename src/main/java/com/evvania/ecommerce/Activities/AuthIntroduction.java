/*
 * Runs the introduction: a ViewPager of slides, a row of dot indicators that follows the selected
 * page, and a timer that advances the pager every five seconds. After the last slide the timer
 * wraps back to the first. Selecting a page also recolours the status bar, navigation bar and
 * background from the colors array. The login button leads to AuthLogin. The APP_INTRO flag is set
 * to Y as soon as the screen opens.
 */
package com.evvania.ecommerce.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evvania.ecommerce.Adapters.Auth_IntroductionAdapter;
import com.evvania.ecommerce.R;

public class AuthIntroduction extends MainActivity {
    /**
     * One colour per slide, indexed by page number, so the array needs at least as many entries as
     * the adapter has pages.
     */
    String[] colors = {"#FFFFFF", "#FFFFFF", "#FFFFFF"};
    int dots_count, page_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authintroduction);
        putShared("APP_INTRO", "Y");
        final RelativeLayout introduction_rl = findViewById(R.id.introduction_rl);
        getWindow().setNavigationBarColor(Color.parseColor(colors[0]));
        getWindow().setStatusBarColor(Color.parseColor(colors[0]));
        introduction_rl.setBackgroundColor(Color.parseColor(colors[0]));

        findViewById(R.id.login).setOnClickListener(view -> startActivityFade(AuthLogin.class));

        final ViewPager slider = findViewById(R.id.slider);
        final LinearLayout slider_dots = findViewById(R.id.slider_dots);
        Auth_IntroductionAdapter auth_introductionAdapter = new Auth_IntroductionAdapter(AuthIntroduction.this);
        slider.setAdapter(auth_introductionAdapter);

        // One dot per adapter page; the first is marked active below, which needs at least one
        // page.
        final ImageView[] dots = new ImageView[auth_introductionAdapter.getCount()];
        dots_count = auth_introductionAdapter.getCount();
        for (int i = 0; i < dots_count; i++) {
            dots[i] = new ImageView(AuthIntroduction.this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_inactive));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 15);
            params.setMargins(10, 0, 10, 0);
            slider_dots.addView(dots[i], params);
        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_active));

        slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Resets every dot before activating the selected one, so exactly one dot shows as
                // active.
                for (int i1 = 0; i1 < dots_count; i1++) {
                    dots[i1].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_inactive));
                }
                dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_active));

                getWindow().setNavigationBarColor(Color.parseColor(colors[i]));
                getWindow().setStatusBarColor(Color.parseColor(colors[i]));
                introduction_rl.setBackgroundColor(Color.parseColor(colors[i]));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Reschedules itself before advancing, and stops rescheduling once the activity is
                // destroyed.
                if (!isDestroyed()) handler.postDelayed(this, 5000);
                // With three pages the positions run 0, 1, 2, then back to 0.
                page_position = (page_position == dots_count - 1) ? 0 : page_position + 1;
                slider.setCurrentItem(page_position, true);
            }
        };

        handler.postDelayed(Update, 5000);
    }
}
