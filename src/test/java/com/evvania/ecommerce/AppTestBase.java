package com.evvania.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StoreServer;

/** Runs the app in Robolectric against the store server and the Firebase tree of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * signedIn() stores these same values, and the sign-in tests expect the seed to hold a
     * matching account.
     */
    protected static final String EMAIL = "asha@example.com", PASSWORD = "secret12", PHONE = "9876543210";
    protected StoreServer store;
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void startStore() throws Exception {
        // Clears Firebase state from the previous test. front is static and outlives each test
        // instance, so it is reset here too.
        FirebaseDatabase.reset();
        front = null;
        // store.seed and store.assets must be set for the test JVM; if either is missing, new
        // File(null) throws NullPointerException.
        store = new StoreServer(new File(System.getProperty("store.seed")), new File(System.getProperty("store.assets")));
        // Set after the server starts, so the value names this run's server.
        System.setProperty("store.domain", store.domain());
    }

    @After
    public void stopStore() {
        store.stop();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("label", 0);
    }

    /** Runs the main looper through ms of clock time (timers, animations, the app's handlers). */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits up to 10 s of real time for work on other threads (network, parsing), running the main looper meanwhile. */
    protected static void waitUntil(BooleanSupplier condition) {
        // 1000 rounds of a 10 ms sleep give the 10 s cap. A condition that is already true costs
        // no wait.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check, so a condition that turned true during the last idle still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets work on other threads go on for ms of real time, running the main looper meanwhile. */
    protected static void settle(long ms) {
        // Runs in 10 ms steps, so ms is rounded up to a multiple of 10; 0 or less does nothing.
        for (long t = 0; t < ms; t += 10) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs only the tasks already due and does not move the looper clock forward.
            idle(0);
        }
    }

    /**
     * Static, so startStore must reset it; otherwise an earlier test's activity would receive a
     * focus change.
     */
    private static ActivityController<?> front;

    /** The phone gives the window focus to the activity in front only. */
    private static <T extends Activity> T front(ActivityController<T> next) {
        // A destroyed activity is left alone; only a live previous front loses focus.
        if (front != null && !front.get().isDestroyed()) front.windowFocusChanged(false);
        // setup() runs create, start, postCreate, resume and visible; focus is given after that.
        front = next.setup().windowFocusChanged(true);
        return next.get();
    }

    /** Closes the activity in front for good, as the phone does when it is finished. */
    protected static void destroyFront() {
        // Needs an earlier start or next; with no front yet this throws NullPointerException.
        front.pause().stop().destroy();
    }

    /** Creates cls in front, with the window focus, as the phone shows it. */
    protected static <T extends Activity> T start(Class<T> cls) {
        return front(Robolectric.buildActivity(cls));
    }

    /** Every intent the app started since the last call (or before). */
    protected List<Intent> startedIntents() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands out each started intent only once, so they are kept in started for
        // later calls.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
        return started;
    }

    protected boolean wasStarted(Class<? extends Activity> cls) {
        for (Intent i : startedIntents())
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return true;
        return false;
    }

    /** Waits until the app starts cls, then creates it in front as the phone would. */
    protected <T extends Activity> T next(Class<T> cls) {
        waitUntil(() -> wasStarted(cls));
        for (Intent i : startedIntents()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                // Clears every recorded intent, not just the match, so the next call waits for a
                // fresh start.
                started.clear();
                return front(Robolectric.buildActivity(cls, i));
            }
        }
        throw new AssertionError();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        // performClick returns false when the view has no click listener, so a dead button fails
        // here.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void assertToast(String expected) {
        // Runs pending main-looper work first, so a toast posted through a handler is already
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, toast());
    }

    /** The row at position of the list R.id.recycler of a, scrolled into view. */
    protected static View row(Activity a, int position) {
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.recycler);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // If position is past the end, no holder exists and .itemView throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts shown in a view tree, in order, joined by "|". */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so no "||" appears, and a non-empty result always ends in "|",
        // e.g. "Jackets|View All|".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The phone's app chooser, through which the app starts a UPI app. */
    protected static void installChooser() {
        android.content.pm.ResolveInfo chooser = new android.content.pm.ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        // Registers a match for ACTION_CHOOSER in Robolectric's package manager, so chooser
        // intents resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
    }

    /** A user who has seen the introduction and signed in, as AuthLogin leaves the store. */
    protected static void signedIn() {
        // user_email keeps the address with dots replaced by commas ("asha@example,com");
        // user_email_dot keeps it as typed.
        prefs().edit().putString("APP_INTRO", "Y").putString("user_name", "Asha Verma").putString("user_phone", PHONE)
                .putString("user_password", PASSWORD).putString("user_email", EMAIL.replace(".", ","))
                .putString("user_email_dot", EMAIL).commit();
    }

    /** A signed-in user's start: AuthSplash syncs the catalogue from the store and opens Home. */
    protected <T extends Activity> T home(Class<T> home) {
        signedIn();
        start(com.evvania.ecommerce.Activities.AuthSplash.class);
        // The caller passes the class AuthSplash is expected to open.
        return next(home);
    }
}
