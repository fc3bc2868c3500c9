/*
 * Follows a first launch from the splash through the brand screen and the auto-scrolling
 * introduction pages to the login screen, using the base's clock control to step through each
 * delay.
 */
package com.evvania.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.evvania.ecommerce.Activities.AuthIntroduction;
import com.evvania.ecommerce.Activities.AuthLogin;
import com.evvania.ecommerce.Activities.AuthSplash;
import com.evvania.ecommerce.Activities.Authkms;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchShowsBrandThenIntroductionPagesThenLogin() {
        start(AuthSplash.class);
        Authkms kms = next(Authkms.class);
        assertEquals("KM LABS", text(kms, R.id.kmlabs));
        assertEquals(View.INVISIBLE, kms.findViewById(R.id.together).getVisibility());
        // The brand screen reveals its second view after 3 seconds but starts nothing else until
        // the fourth second, when the introduction opens.
        idle(3000);
        assertEquals(View.VISIBLE, kms.findViewById(R.id.together).getVisibility());
        assertTrue(startedIntents().isEmpty());
        idle(1000);

        AuthIntroduction intro = next(AuthIntroduction.class);
        ViewPager slider = intro.findViewById(R.id.slider);
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) intro.findViewById(R.id.slider_dots)).getChildCount());
        assertTrue(texts(slider).contains("Browse|Browse products from wide variety of sellers."));
        int[] pages = new int[4];
        // Sampling the slider every 5 seconds gives pages 1, 2, 0, 1: it steps once per interval
        // and wraps to the first of the three pages right after the last.
        for (int i = 0; i < 4; i++) {
            idle(5000);
            pages[i] = slider.getCurrentItem();
        }
        assertEquals("[1, 2, 0, 1]", java.util.Arrays.toString(pages));   // wraps right after the last page

        click(intro, R.id.login);
        next(AuthLogin.class);
    }
}
