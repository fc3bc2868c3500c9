/*
 * Shows a full-screen confirmation whose heading and subheading come from the succes_head and
 * succes_cont preferences set by the calling screen. A heading containing "Order Placed" selects
 * the orderplaced animation, "Recharge Done" selects gp_success, and any other heading keeps the
 * layout's own animation.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.evvania.ecommerce.R;

public class ScreenSuccess extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screensuccess);

        // Lets the window draw beyond the screen's normal limits, under the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        tv(R.id.heading).setText(getShared("succes_head"));
        tv(R.id.subheading).setText(getShared("succes_cont"));

        if (getShared("succes_head").contains("Order Placed"))
            ((LottieAnimationView) findViewById(R.id.anim)).setAnimation(R.raw.orderplaced);
        else if (getShared("succes_head").contains("Recharge Done"))
            ((LottieAnimationView) findViewById(R.id.anim)).setAnimation(R.raw.gp_success);
    }

    @Override
    public void onBackPressed() {
        // Back always leads to Home.
        startActivityFade(Home.class);
    }

}
