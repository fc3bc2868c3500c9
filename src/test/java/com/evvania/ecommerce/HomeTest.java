/*
 * Checks what Home shows after a sync and where each of its controls leads, using the shared base
 * that signs in, syncs and opens screens. One test checks the welcome popup, the user header, the
 * counter badges, the rotating banners and the product sections. Others cover the one-time popup
 * for new notifications, the drawer and top bar routes, timers that must stop once Home is
 * destroyed, and the no-network screen that follows the connection state.
 */
package com.evvania.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvania.ecommerce.Activities.All_Brands;
import com.evvania.ecommerce.Activities.All_Cart;
import com.evvania.ecommerce.Activities.All_Category;
import com.evvania.ecommerce.Activities.All_Liked;
import com.evvania.ecommerce.Activities.All_Notifications;
import com.evvania.ecommerce.Activities.All_Orders;
import com.evvania.ecommerce.Activities.All_Products;
import com.evvania.ecommerce.Activities.AuthSplash;
import com.evvania.ecommerce.Activities.Home;
import com.evvania.ecommerce.Activities.PointsAdd;
import com.evvania.ecommerce.Activities.ScreenNoNet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsTheSyncedStoreAndTheUser() {
        Home home = home(Home.class);
        // The sync fills the section container asynchronously, so the test waits until both home
        // sections are in place.
        waitUntil(() -> ((ViewGroup) home.findViewById(R.id.ntcontainer)).getChildCount() == 2);
        // On a first visit Home pops up the newest notification.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Welcome to Evvania", ((android.widget.TextView) popup.findViewById(R.id.title)).getText().toString());
        assertEquals("Your first delivery is free.", ((android.widget.TextView) popup.findViewById(R.id.message)).getText().toString());
        assertEquals("Asha Verma", text(home, R.id.uname));
        assertEquals(PHONE, text(home, R.id.unumber));
        assertEquals("My Wallet : \u20b9500", text(home, R.id.wallettxt));
        assertEquals("2", text(home, R.id.belltxt));
        // The cart badge stays hidden while the cart is empty.
        assertEquals(View.GONE, home.findViewById(R.id.cart_txt).getVisibility());

        ViewPager banners = home.findViewById(R.id.bannerViewpager);
        // With two banners the pager advances every 10 seconds and wraps from the last page back
        // to 0; it makes one dot per banner.
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.bannerDotsLL)).getChildCount());
        idle(10000);
        assertEquals(1, banners.getCurrentItem());
        idle(10000);
        assertEquals(0, banners.getCurrentItem());

        View section = ((ViewGroup) home.findViewById(R.id.ntcontainer)).getChildAt(1);
        assertTrue(texts(section).startsWith("Popular Products|View All|"));
        assertEquals(2, ((RecyclerView) section.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.categoryrecycler)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.brandrecycler)).getAdapter().getItemCount());
        // View All opens the full list of that section's products.
        section.findViewById(R.id.viewall).performClick();
        All_Products list = next(All_Products.class);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
        click(home, R.id.viewallbrands);
        next(All_Brands.class);

        // Back does not leave at once; it asks, and only the positive button finishes Home.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeOpensWithoutNotificationsAndPopsUpANewOneOnlyOnce() {
        home(Home.class);
        // With no notifications there is no popup and the bell badge is hidden.
        prefs().edit().putString("Notifications", "[]").commit();
        ShadowDialog.reset();
        Home home = start(Home.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, home.findViewById(R.id.belltxt).getVisibility());

        // The first notification in the list is the one that pops up, and only on the first Home
        // opened after it arrives.
        prefs().edit().putString("Notifications", "[{\"title\":\"Sale\",\"message\":\"Now on\",\"date\":\"2026-12-02\",\"time\":\"10:00:00\"},"
                + "{\"title\":\"A\",\"message\":\"B\"},{\"title\":\"C\",\"message\":\"D\"}]").putString("MY_CART", "[{\"id\":2,\"qty\":3}]").commit();
        start(Home.class);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Sale", ((android.widget.TextView) popup.findViewById(R.id.title)).getText().toString());
        ShadowDialog.reset();
        home = start(Home.class);
        assertNull(ShadowDialog.getLatestDialog());
        // The bell counts all three unseen notifications, while the cart badge counts distinct
        // products (one), not the quantity of 3.
        assertEquals("3", text(home, R.id.belltxt));         // 3 notifications, none opened yet
        assertEquals("1", text(home, R.id.cart_txt));        // one product in the cart
    }

    @Test
    public void sideMenuAndTopBarOpenEachScreen() {
        Home home = home(Home.class);
        click(home, R.id.top_ic1);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        idle(1000);
        // Drawer animation advances only when a frame is drawn, so computeScroll is called by hand
        // before the open state is checked.
        drawer.computeScroll();                              // the frame the phone would draw
        idle(100);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Each pair is a clickable view and the activity it must start.
        Object[][] routes = {{R.id.top_search, All_Products.class}, {R.id.top_bell, All_Notifications.class},
                {R.id.top_cart, All_Cart.class}, {R.id.home, Home.class}, {R.id.shopbycategory, All_Category.class},
                {R.id.shopbrands, All_Brands.class}, {R.id.orders, All_Orders.class}, {R.id.favorite, All_Liked.class},
                {R.id.wallet, PointsAdd.class}};
        for (Object[] r : routes) {
            click(home, (Integer) r[0]);
            // The newest started intent belongs to the click just made; removing it keeps the list
            // short for the next route.
            Intent i = startedIntents().remove(startedIntents().size() - 1);
            assertEquals(((Class<?>) r[1]).getName(), i.getComponent().getClassName());
        }
        click(home, R.id.support);
        assertEquals("https://wa.me/919123456780?text=Hello Admin,", startedIntents().remove(0).getDataString());
        click(home, R.id.rateapp);
        assertEquals("https://play.google.com/store/apps/details?id=com.evvania.ecommerce&referrer=asha@example,com",
                startedIntents().remove(0).getDataString());
        click(home, R.id.logout);
        // Logging out clears the stored user and returns to the splash screen.
        assertEquals("", prefs().getString("user_name", ""));
        next(AuthSplash.class);
    }

    @Test
    public void aDestroyedHomeStopsItsBannerAndConnectionTimers() {
        home(Home.class);
        destroyFront();
        idle(30000);
        // After Home is destroyed and 30 seconds have passed, no task is left scheduled on the
        // main looper, so the banner and connection timers have stopped.
        assertEquals(java.time.Duration.ZERO, shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void lostConnectionOpensTheNoNetworkScreenUntilItIsBack() {
        Home home = home(Home.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Removing the active network makes Home open the no-network screen within 2 seconds.
        shadowOf(cm).setActiveNetworkInfo(null);
        idle(2000);
        ScreenNoNet noNet = next(ScreenNoNet.class);
        assertEquals("No Internet Connection", text(noNet, R.id.heading));
        idle(3000);
        // The screen stays while the connection is missing and closes within a second of it
        // returning, leaving Home open.
        assertTrue(!noNet.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(network);
        idle(1000);
        assertTrue(noNet.isFinishing());
        assertTrue(!home.isFinishing());
    }
}
