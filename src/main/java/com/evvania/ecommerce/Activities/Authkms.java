/*
 * Plays a timed text intro and then opens AuthIntroduction. onCreate colours part of the heading
 * and fades it in at once, then queues three more fade-ins at one-second steps before handing off
 * at four seconds. Every delay counts from onCreate, not from the step before it.
 */
package com.evvania.ecommerce.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evvania.ecommerce.R;

public class Authkms extends MainActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authkms);

        // Each view gets its own Animation instance, so the four fades can overlap without sharing
        // one animation's state.
        Animation myfadeinAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation myfadeinAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation myfadeinAnimation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation myfadeinAnimation4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);


        // The font tag colours the text from LABS onward.
        tv(R.id.kmlabs).setText(Html.fromHtml("KM <font color=#0ea691>LABS"));

        findViewById(R.id.kmlabs).startAnimation(myfadeinAnimation);
        // The Handler is created on the main thread, so the posted lambdas can touch views
        // directly; each later view stays hidden until its turn.
        new Handler().postDelayed(() -> {
            findViewById(R.id.dream).setVisibility(View.VISIBLE);
            findViewById(R.id.dream).startAnimation(myfadeinAnimation2);
        }, 1000);


        new Handler().postDelayed(() -> {
            findViewById(R.id.grow).setVisibility(View.VISIBLE);
            findViewById(R.id.grow).startAnimation(myfadeinAnimation3);
        }, 2000);


        new Handler().postDelayed(() -> {
            findViewById(R.id.together).setVisibility(View.VISIBLE);
            findViewById(R.id.together).startAnimation(myfadeinAnimation4);
        }, 3000);


        // The hand-off comes four seconds after onCreate, one second after the last fade starts.
        new Handler().postDelayed(() -> {
            startActivityFade(AuthIntroduction.class);
        }, 4000);
    }

}
