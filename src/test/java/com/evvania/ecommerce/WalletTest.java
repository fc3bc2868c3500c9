/*
 * Covers the wallet screen's top-ups by UPI app and by QR page, the orders and notifications
 * lists, the cached storage images, and the shared formatting and picker helpers on MainActivity,
 * which are imported statically. Screens are reached through Home after the base's sign-in and
 * sync. UPI results are fed back through Robolectric's activity-result shadow, QR completion
 * through the web view client's page callbacks, and balances and orders are read back from
 * preferences.
 */
package com.evvania.ecommerce;

import static com.evvania.ecommerce.Activities.MainActivity.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvania.ecommerce.Activities.All_Notifications;
import com.evvania.ecommerce.Activities.All_Orders;
import com.evvania.ecommerce.Activities.AuthSplash;
import com.evvania.ecommerce.Activities.Home;
import com.evvania.ecommerce.Activities.Order_Detail;
import com.evvania.ecommerce.Activities.PointsAdd;
import com.evvania.ecommerce.Activities.ScreenSuccess;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class WalletTest extends AppTestBase {

    private PointsAdd wallet() {
        // Reaches the wallet screen from Home's menu, so the synced balance and history are in
        // place.
        Home home = home(Home.class);
        click(home, R.id.wallet);
        return next(PointsAdd.class);
    }

    private static int tint(Activity a, int id) {
        // Returns the default color of a view's background tint, which the screen changes to mark
        // the chosen preset.
        return a.findViewById(id).getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void walletShowsHistoryPresetsAndRefusesAnAmountUnderTheMinimum() {
        PointsAdd wallet = wallet();
        ViewGroup history = wallet.findViewById(R.id.ntcontainer);
        // The history lists one row, the recharge: only the synced order that moved wallet money
        // appears, and the cash order does not.
        assertEquals(1, history.getChildCount());                                   // the order paid in cash moved no money
        assertEquals("Recharged Wallet with PhonePe|16/11/2026 at 8:00 AM|\u20b9500|Succesful|", texts(history.getChildAt(0)));

        // A preset fills the amount and the pay label and darkens its own tint; choosing another
        // preset returns it to the lighter shade.
        click(wallet, R.id.item3);
        assertEquals("2000", text(wallet, R.id.amt));
        assertEquals("Pay \u20b92000", text(wallet, R.id.pay));
        assertEquals(wallet.getColor(R.color.colorAccentShadeDark), tint(wallet, R.id.item3));
        click(wallet, R.id.item1);
        assertEquals(wallet.getColor(R.color.colorAccentShade), tint(wallet, R.id.item3));

        // 50 is under the minimum of 100, so the field shows an error.
        type(wallet, R.id.amt, "50");
        click(wallet, R.id.pay);
        assertEquals("Minimum Add : 100", ((EditText) wallet.findViewById(R.id.amt)).getError().toString());
        type(wallet, R.id.amt, "1000");
        // A non-whole amount does not open the app chooser sheet.
        type(wallet, R.id.amt, "150.5");                                            // not a whole number
        ShadowDialog.reset();
        click(wallet, R.id.pay);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Pays amount through the first UPI app, which answers status. */
    private Intent payWithUpi(PointsAdd wallet, String amount, String status) {
        type(wallet, R.id.amt, amount);
        click(wallet, R.id.pay);
        ShadowDialog.getLatestDialog().findViewById(R.id.upiapp1).performClick();
        Intent started = startedIntents().remove(0);
        shadowOf(wallet).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T2&responseCode=00&Status=" + status + "&txnRef=R2"));
        return started.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void upiRechargeCreditsTheWalletThroughTheStore() {
        PointsAdd wallet = wallet();
        installChooser();

        // A FAILURE status shows a toast and sends nothing to the store, so half a second later
        // the last toast is still the same one.
        payWithUpi(wallet, "1000", "FAILURE");
        assertToast("Failed");
        settle(500);
        assertEquals("Failed", toast());                                             // nothing sent to the store

        // A SUCCESS status credits the store: the balance goes from 500 to 1500, and the stored
        // orders name the app used.
        Intent pay = payWithUpi(wallet, "1000", "SUCCESS");
        assertEquals("com.google.android.apps.nbu.paisa.user", pay.getPackage());
        assertEquals("1000", pay.getData().getQueryParameter("am"));
        assertToast("Payment Sucessful");
        ScreenSuccess success = next(ScreenSuccess.class);
        assertEquals("Recharge Done Succesfully", text(success, R.id.heading));
        assertEquals("1500", prefs().getString("user_balance", ""));
        assertTrue(prefs().getString("ORDERS", "").contains("\"upiapp\":\"Google Pay\""));

        // With the store stopped the payment still succeeds on the phone, but the credit request
        // fails and a toast says so.
        store.stop();                                                                 // paid, but the store can't be reached
        payWithUpi(start(PointsAdd.class), "1000", "SUCCESS");
        waitUntil(() -> "Failed".equals(toast()));
    }

    @Test
    public void qrRechargeKeepsToItsMaximumAndRestartsWhenThePageIsDone() {
        PointsAdd wallet = wallet();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.payqr).getVisibility());
        // The QR top-up has its own limit: 2500 is over the 2000 maximum and is refused with a
        // field error.
        type(wallet, R.id.amt, "2500");
        click(wallet, R.id.payqr);
        assertEquals("Maximum QR Add : 2000", ((EditText) wallet.findViewById(R.id.amt)).getError().toString());

        type(wallet, R.id.amt, "1000");
        click(wallet, R.id.payqr);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Scan the code with any UPI app, then wait here.", ((TextView) sheet.findViewById(R.id.cntnt)).getText().toString());
        WebView page = sheet.findViewById(R.id.qrpage);
        // The QR page is loaded with the user's phone, name and amount as query parameters.
        assertEquals("https://www.store.example/eCommerce/qr.php?a=" + PHONE + "&b=Asha Verma&c=1000&d=" + PHONE, shadowOf(page).getLastLoadedUrl());
        // Finishing the QR page itself keeps the sheet open; finishing the credit page closes it,
        // shows a toast and restarts at the splash screen.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://www.store.example/eCommerce/qr.php");
        assertTrue(sheet.isShowing());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://www.store.example/eCommerce/addPoints.php?a=" + PHONE);
        assertFalse(sheet.isShowing());
        assertToast("Succesfull");
        next(AuthSplash.class);
    }

    @Test
    public void ordersListOpensTheDetailWithItsTimeline() {
        Home home = home(Home.class);
        click(home, R.id.orders);
        All_Orders orders = next(All_Orders.class);
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) orders.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // Only one order row is listed; its text joins id, product count, payment, status, time
        // and amount.
        View order = row(orders, 0);
        assertEquals("Order ID : #1|Total Products : 1|Cash on Delivery|Delivered|15/11/2026 at 11:20 AM|\u20b93040|", texts(order));
        order.findViewById(R.id.layout).performClick();
        Order_Detail detail = next(Order_Detail.class);
        assertEquals("15/11/2026", text(detail, R.id.time1));
        assertEquals("\nDown Jacket - \u20b93000", text(detail, R.id.products));

        // Each status letter checks a prefix of the three timeline steps: D all three, P two, and
        // C and N only the first.
        int[] steps = {R.id.rad3, R.id.rad4, R.id.rad5};
        String[][] marked = {{"D", "111"}, {"P", "110"}, {"C", "100"}, {"N", "100"}};
        for (String[] m : marked) {
            // The order is placed in preferences directly, so each detail screen reads the status
            // under test; the letter doubles as the failure message.
            prefs().edit().putString(VIEWING_PRODUCT, "{\"id\":\"1\",\"orstatus\":\"" + m[0] + "\",\"upiid\":\"1;\",\"upiapp\":\"3000;\",\"added\":\"2026-11-15 11:20:00\"}").commit();
            detail = start(Order_Detail.class);
            StringBuilder checked = new StringBuilder();
            for (int step : steps) checked.append(((RadioButton) detail.findViewById(step)).isChecked() ? 1 : 0);
            assertEquals(m[0], m[1], checked.toString());
        }
        // After the last order, with status N, the first step reads as cancelled and the
        // cancellation note is shown.
        assertEquals("Order Cancelled", text(detail, R.id.rad3));
        assertEquals("Your order is cancelled.", text(detail, R.id.cancelled));

        // With no orders the list shows its empty view with its own heading.
        prefs().edit().putString("ORDERS", "[]").commit();
        All_Orders none = start(All_Orders.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.nothingfound).getVisibility());
        assertEquals("No Orders Placed", text(none, R.id.heading));
    }

    @Test
    public void notificationsAreListedAndMarkedSeen() {
        Home home = home(Home.class);
        assertEquals("2", text(home, R.id.belltxt));
        // Opening the list marks every notification seen, so a new Home hides the bell badge.
        click(home, R.id.top_bell);
        All_Notifications list = next(All_Notifications.class);
        ViewGroup rows = list.findViewById(R.id.ntcontainer);
        assertEquals(2, rows.getChildCount());
        assertEquals("Welcome to Evvania|Your first delivery is free.|01/12/2026 at 9:30 AM|", texts(rows.getChildAt(0)));
        assertEquals(View.GONE, start(Home.class).findViewById(R.id.belltxt).getVisibility());

        // With no notifications the empty view shows and the scroller is hidden.
        prefs().edit().putString("Notifications", "[]").commit();
        All_Notifications none = start(All_Notifications.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.nothingfound).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.scroller).getVisibility());
    }

    @Test
    public void storageImageIsDownloadedOnceAndAgainWhenItsSizeChanged() throws Exception {
        Home home = home(Home.class);
        ImageView view = new ImageView(home);
        view.setLayoutParams(new ViewGroup.LayoutParams(64, 64));
        // The file where the loader keeps its copy: the files directory's path with the image name
        // appended.
        File cached = new File(home.getFilesDir().toString() + "logo.png");
        byte[] stored = Files.readAllBytes(new File(System.getProperty("firebase.storage"), "Images/logo.png").toPath());
        // The first load downloads the image from the local storage emulator and caches the same
        // bytes.
        FB_loadImage(home, "logo.png", view);
        waitUntil(() -> view.getDrawable() != null);
        assertArrayEquals(stored, Files.readAllBytes(cached.toPath()));

        // A cached file of another size is not trusted; the next load downloads again until the
        // lengths match.
        Files.write(cached.toPath(), new byte[]{1, 2, 3});                              // an older image of another size
        FB_loadImage(home, "logo.png", view);
        waitUntil(() -> cached.length() == stored.length);
        assertArrayEquals(stored, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void formattingRulesAndPickers() {
        // Indian grouping puts a comma after the last three digits and then after every two:
        // 1234567 becomes 12,34,567.
        assertEquals("12,34,567", indian_rupees("1234567"));
        assertEquals("999", indian_rupees("999"));
        assertEquals("13/12/2026", indate("2026-12-13"));
        // 12-hour times: hour 00 is 12 AM, hour 12 is PM, and 21 becomes 9 PM.
        assertEquals("12:05 AM|11:59 AM|12:30 PM|9:15 PM", intime("00:05:00") + "|" + intime("11:59:00") + "|" + intime("12:30:00") + "|" + intime("21:15:00"));
        assertEquals("13/12/2026 at 9:30 AM", indatetime("2026-12-13 09:30:00"));
        // 125 seconds is 2 minutes and 5 seconds, written 02:05.
        assertEquals("02:05", secToMin(125));
        // A 14-digit stamp is split into a date and a time.
        assertEquals("13/12/2026 09:30:00", firebase_date("20261213093000") + " " + firebase_time("20261213093000"));
        assertEquals("2026-12-13", outdate("13/12/2026"));
        // A date without a year cannot be converted and yields an empty string.
        assertEquals("", outdate("13/12"));
        assertEquals("Pending Confirmed Processing Delivered Cancelled", ord_status("R") + " " + ord_status("C") + " " + ord_status("P") + " " + ord_status("D") + " " + ord_status("N"));
        assertEquals("0000ff 0000ff 008000 008000 ff1100", ord_color("R") + " " + ord_color("C") + " " + ord_color("P") + " " + ord_color("D") + " " + ord_color("N"));
        assertEquals("Succesful Pending Rejected", tr_status("Y") + " " + tr_status("R") + " " + tr_status("N"));
        assertEquals("008000 0000ff ff1100", tr_color("Y") + " " + tr_color("R") + " " + tr_color("N"));
        // Only a positive amount gets the first color; zero and negative amounts share the second.
        assertEquals("4CAF50 F44336 F44336", sign_color(500) + " " + sign_color(-439) + " " + sign_color(0));
        assertEquals("9738786907000", genDateEncDec("20261213093000"));

        Home home = home(Home.class);
        // monthDate writes the day, the full month name and the year after a bold tag.
        assertEquals("<b>13 December, 2026", home.monthDate("2026-12-13"));
        assertEquals("<b>05 January, 2027", home.monthDate("2027-01-05"));
        EditText field = new EditText(home);
        date_dialog(home, field, "yyyy-MM-dd");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so month 11 is written as 12 in the field.
        date.updateDate(2026, 11, 25);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("2026-12-25", field.getText().toString());
        time_dialog(home, field);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Time picks are written with two-digit hours and minutes and zero seconds.
        time.updateTime(7, 5);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("07:05:00", field.getText().toString());
    }
}
