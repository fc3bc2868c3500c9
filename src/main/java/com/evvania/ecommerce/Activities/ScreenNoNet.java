package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.os.Handler;

import com.airbnb.lottie.LottieAnimationView;
import com.evvania.ecommerce.R;

/**
 * Opened by setup_sidemenu when the connection drops; closes itself, back to the screen that
 * opened it, once the connection is back.
 */
public class ScreenNoNet extends MainActivity {
    /**
     * MainActivity supplies tv(), isConnected() and Finish(), so this screen relies on its setup
     * in super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screensuccess);
        tv(R.id.heading).setText("No Internet Connection");
        tv(R.id.subheading).setText("Please check your connection.");
        ((LottieAnimationView) findViewById(R.id.anim)).setAnimation(R.raw.nointernet);

        // This Handler is bound to the main looper. The runnable re-posts itself each second while
        // offline, so the check repeats until the connection returns.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    Finish();
                } else {
                    // Polls once a second with no limit on attempts. The loop ends only when a
                    // check finds a connection.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }
}
