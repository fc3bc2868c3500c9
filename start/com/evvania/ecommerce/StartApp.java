package com.evvania.ecommerce;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric from its launcher activity, against the store server and the
 * Firebase tree of stubs/, and prints each screen the app opens with the texts it shows, until
 * nothing new starts. -Dstart.signin=true starts as the seed's signed-in user.
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("start.signin")) signedIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int quiet = 0; quiet < 100; quiet++) {
            if (intent != null) {
                quiet = 0;
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                    idle(100);
                    System.out.println("SCREEN " + a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
                } else {
                    System.out.println("INTENT " + intent);
                }
            }
            Thread.sleep(20);
            idle(200);
            intent = startedIntents().isEmpty() ? null : startedIntents().remove(0);
        }
    }
}
