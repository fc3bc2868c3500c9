/*
 * Drives the cart, checkout, payment and address screens end to end on top of the shared test
 * base, which signs in, syncs from the local store and opens screens. Each test first writes a
 * cart (and sometimes a chosen address) into the app's preferences and then opens a screen that
 * reads them. Later steps check the preferences the screens write back, such as the emptied cart,
 * the wallet balance and the stored orders. Payment results from UPI apps are fed back through
 * Robolectric's activity-result shadow, and the store is stopped mid-test to cover failed
 * requests.
 */
package com.evvania.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvania.ecommerce.Activities.All_Address;
import com.evvania.ecommerce.Activities.All_Cart;
import com.evvania.ecommerce.Activities.Checkout;
import com.evvania.ecommerce.Activities.Home;
import com.evvania.ecommerce.Activities.ScreenSuccess;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CartTest extends AppTestBase {
    /**
     * The address as the app lays it out: name, street line, city and pincode, phone, then
     * latitude and longitude. Both Checkout and the address list are compared against this exact
     * text.
     */
    private static final String ADDRESS = "Asha Verma\n12 MG Road Near City Mall\nPune - 411001\n9876543210\n18.52 - 73.85";

    /** The synced user with this cart (id:qty pairs as the app stores them), on Home. */
    private Home withCart(String cart) {
        // Home is opened first so the cart written next is what every screen started afterwards
        // reads.
        Home home = home(Home.class);
        prefs().edit().putString("MY_CART", cart).commit();
        return home;
    }

    /** Checkout of the cart, the seed's address already chosen. */
    private Checkout checkout(String cart) {
        withCart(cart);
        // With an address id and text already stored, Checkout shows this address and does not
        // send the user to the address list, as it does in the address test.
        prefs().edit().putString("user_address_id", "9797876500000").putString("user_address", ADDRESS).commit();
        return start(Checkout.class);
    }

    private static View addressRow(Activity list, int i) {
        // Rows are the container's children in list order, so index 0 is the first stored address.
        return ((ViewGroup) list.findViewById(R.id.ntcontainer)).getChildAt(i);
    }

    @Test
    public void cartListsOrderableProductsAndTotalsTheirQuantities() {
        // Three cart lines, but product 4 is not orderable, so the list and the totals cover only
        // products 2 and 3.
        Home home = withCart("[{\"id\":2,\"qty\":2},{\"id\":3,\"qty\":1},{\"id\":4,\"qty\":1}]");   // 4 is not on sale yet
        click(home, R.id.top_cart);
        All_Cart cart = next(All_Cart.class);
        idle(1000);
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) cart.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // 399 is two of product 2 at 150 each plus one of product 3 at 99, prices that the later
        // checkout amounts confirm.
        assertEquals("\u20b9399", text(cart, R.id.totalprice));
        // Row 1 is product 3, so one more of it raises the total by its price: 399 + 99 = 498.
        row(cart, 1).findViewById(R.id.inc).performClick();
        idle(1000);
        assertEquals("\u20b9498", text(cart, R.id.totalprice));
        click(cart, R.id.checkout);
        next(Checkout.class);

        // An empty cart shows the nothing-found view, and the checkout button must not open
        // Checkout.
        prefs().edit().putString("MY_CART", "[]").commit();
        All_Cart empty = start(All_Cart.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nothingfound).getVisibility());
        click(empty, R.id.checkout);
        assertFalse(wasStarted(Checkout.class));
    }

    @Test
    public void checkoutTotalsAndPaysByWalletOrCashAndRefusesAboveTheBalance() {
        Checkout checkout = checkout("[{\"id\":2,\"qty\":2},{\"id\":3,\"qty\":1}]");
        assertEquals(ADDRESS, text(checkout, R.id.address));
        assertEquals("2 Items", text(checkout, R.id.totalproducts));
        assertEquals("\u20b9520", text(checkout, R.id.totalmrp));
        // The item total is 399 and shipping adds 40, giving 439; the MRP line sums the list
        // prices instead.
        assertEquals("\u20b9399", text(checkout, R.id.totalprice));
        assertEquals("\u20b940", text(checkout, R.id.totalshipping));
        assertEquals("\u20b9439", text(checkout, R.id.total));
        assertEquals("Pay with Wallet (Balance : \u20b9500)", text(checkout, R.id.pay2));
        ((RadioButton) checkout.findViewById(R.id.pay2)).setChecked(true);
        click(checkout, R.id.payment);
        ScreenSuccess success = next(ScreenSuccess.class);
        assertEquals("Order Placed Succesfully", text(success, R.id.heading));
        assertEquals("Manage your orders in My Orders.", text(success, R.id.subheading));
        // A placed order empties the cart, takes 500 - 439 = 61 from the wallet and records the
        // order with its payment label.
        assertEquals("[]", prefs().getString("MY_CART", ""));
        assertEquals("61", prefs().getString("user_balance", ""));
        assertTrue(prefs().getString("ORDERS", "").contains("Prepaid (Wallet)"));
        success.onBackPressed();
        next(Home.class);

        // Product 2 alone costs 150 + 40 shipping = 190, more than the 61 left, so the wallet
        // refuses it.
        Checkout again = checkout("[{\"id\":2,\"qty\":1}]");                          // 190 against 61
        ((RadioButton) again.findViewById(R.id.pay2)).setChecked(true);
        click(again, R.id.payment);
        assertToast("Insufficient Balance");
        // The pay button is enabled again after the refusal so another method can be chosen; here
        // cash on delivery (pay3) goes through and leaves the balance at 61.
        assertTrue(again.findViewById(R.id.payment).isEnabled());
        ((RadioButton) again.findViewById(R.id.pay3)).setChecked(true);
        click(again, R.id.payment);
        next(ScreenSuccess.class);
        assertEquals("61", prefs().getString("user_balance", ""));
        assertTrue(prefs().getString("ORDERS", "").contains("Cash on Delivery"));

        prefs().edit().putString("MY_CART", "[{\"id\":2,\"qty\":1}]").commit();
        Checkout offline = start(Checkout.class);
        // The store is stopped after Checkout has loaded, so only the order request itself fails.
        store.stop();                                                                 // no network
        ((RadioButton) offline.findViewById(R.id.pay3)).setChecked(true);
        click(offline, R.id.payment);
        waitUntil(() -> "Failed".equals(toast()));
        // After the failed request the button is usable again, so the order can be retried.
        assertTrue(offline.findViewById(R.id.payment).isEnabled());
    }

    @Test
    public void checkoutPaysThroughTheChosenUpiApp() {
        // One of product 3 costs 99 + 40 shipping = 139, the amount expected in the UPI request.
        Checkout checkout = checkout("[{\"id\":3,\"qty\":1}]");
        installChooser();

        ((RadioButton) checkout.findViewById(R.id.pay1)).setChecked(true);
        click(checkout, R.id.payment);
        // The sheet fills one slot per installed UPI app; with two apps the third slot stays
        // hidden.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Google Pay", ((TextView) sheet.findViewById(R.id.upi_txt1)).getText().toString());
        assertEquals("PhonePe", ((TextView) sheet.findViewById(R.id.upi_txt2)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.upiapp3).getVisibility());
        sheet.findViewById(R.id.upiapp2).performClick();
        // The started intent is a chooser, and the payment intent sits inside it as EXTRA_INTENT,
        // aimed at the package of the app tapped.
        Intent started = startedIntents().remove(0);
        Intent pay = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.phonepe.app", pay.getPackage());
        assertEquals("evvania@upi", pay.getData().getQueryParameter("pa"));
        assertEquals("139", pay.getData().getQueryParameter("am"));
        // A cancelled result counts as a failed payment: a toast appears and no order is placed,
        // even after the main looper runs on.
        shadowOf(checkout).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertToast("Failed");
        settle(500);
        assertFalse(wasStarted(ScreenSuccess.class));                                 // not paid, not ordered

        click(checkout, R.id.payment);
        ShadowDialog.getLatestDialog().findViewById(R.id.upiapp2).performClick();
        started = startedIntents().remove(0);
        // A successful payment is read from the response extra, a query-style string whose Status
        // field is checked.
        shadowOf(checkout).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T1&responseCode=00&Status=SUCCESS&txnRef=R1"));
        assertToast("Payment Sucessful");
        next(ScreenSuccess.class);
        assertTrue(prefs().getString("ORDERS", "").contains("Prepaid (UPI)"));
    }

    @Test
    public void addressesAreListedAddedEditedDeletedAndChosen() {
        withCart("[{\"id\":3,\"qty\":1}]");
        // No address is stored yet, so Checkout forwards straight to the address list, which shows
        // the address synced from the store.
        start(Checkout.class);                                                       // no address yet
        All_Address list = next(All_Address.class);
        idle(100);
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.ntcontainer)).getChildCount());
        assertEquals(ADDRESS, ((TextView) addressRow(list, 0).findViewById(R.id.address)).getText().toString());

        click(list, R.id.newaddress);
        Dialog form = ShadowDialog.getLatestDialog();
        // A new-address form starts with the user's name filled in.
        assertEquals("Asha Verma", ((TextView) form.findViewById(R.id.name)).getText().toString());
        ((TextView) form.findViewById(R.id.line1)).setText("4 Lake View");
        ((TextView) form.findViewById(R.id.city)).setText("Nashik");
        ((TextView) form.findViewById(R.id.pincode)).setText("422001");
        form.findViewById(R.id.save).performClick();
        // Saving with the landmark still empty is refused with a toast; after the landmark is
        // filled, saving reopens the list with two rows.
        assertToast("Please fill all fields");                                       // no landmark
        ((TextView) form.findViewById(R.id.landmark)).setText("Boat Club");
        form.findViewById(R.id.save).performClick();
        list = next(All_Address.class);
        idle(100);
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.ntcontainer)).getChildCount());

        addressRow(list, 0).findViewById(R.id.edit).performClick();
        form = ShadowDialog.getLatestDialog();
        // Editing fills the form from the stored address, where line1 holds only the start of the
        // address's second line.
        assertEquals("12 MG Road", ((TextView) form.findViewById(R.id.line1)).getText().toString());
        ((TextView) form.findViewById(R.id.city)).setText("Pune City");
        form.findViewById(R.id.save).performClick();
        list = next(All_Address.class);
        idle(100);
        // The changed city shows up in the "city - pincode" line of the first row.
        assertTrue(((TextView) addressRow(list, 0).findViewById(R.id.address)).getText().toString().contains("Pune City - 411001"));

        addressRow(list, 1).findViewById(R.id.delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deleting asks for confirmation; the row is hidden at once, and a freshly opened list
        // holds only one row.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(View.GONE, addressRow(list, 1).getVisibility());
        list = start(All_Address.class);
        idle(100);
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.ntcontainer)).getChildCount());

        // Selecting an address returns to Checkout showing it, and the list then labels that row
        // SELECTED.
        addressRow(list, 0).findViewById(R.id.select).performClick();
        Checkout checkout = next(Checkout.class);
        assertTrue(text(checkout, R.id.address).startsWith("Asha Verma\n12 MG Road Near City Mall\nPune City"));
        list = start(All_Address.class);
        idle(100);
        assertEquals("SELECTED", ((TextView) addressRow(list, 0).findViewById(R.id.select)).getText().toString());
    }

    /** The phone's geocoder, which knows the address of the test's position. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = PhoneGeocoder.class)
    public void gpsFillsTheFormFromThePhonesPositionAndAddress() {
        // Location permission, an enabled GPS provider and a simulated fix give the form a
        // position to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.99);
        here.setLongitude(73.78);
        shadowOf(locations).simulateLocation(here);
        Address found = new Address(Locale.ENGLISH);
        found.setFeatureName("7 College Road");
        found.setLocality("Nashik");
        found.setPostalCode("422005");
        PhoneGeocoder.address = found;

        withCart("[{\"id\":3,\"qty\":1}]");
        start(Checkout.class);
        All_Address list = next(All_Address.class);
        click(list, R.id.newaddress);
        Dialog form = ShadowDialog.getLatestDialog();
        // Tapping the GPS button fills line1 from the feature name, city from the locality and
        // pincode from the postal code of the geocoder's address, the coordinate fields from the
        // simulated fix, and changes the button's label.
        form.findViewById(R.id.gps).performClick();
        idle(3000);
        assertEquals("Fill GPS Location", ((TextView) form.findViewById(R.id.locationfetch)).getText().toString());
        assertEquals("7 College Road", ((TextView) form.findViewById(R.id.line1)).getText().toString());
        assertEquals("Nashik", ((TextView) form.findViewById(R.id.city)).getText().toString());
        assertEquals("422005", ((TextView) form.findViewById(R.id.pincode)).getText().toString());
        assertEquals("19.99", ((TextView) form.findViewById(R.id.latitude)).getText().toString());
        assertEquals("73.78", ((TextView) form.findViewById(R.id.longitude)).getText().toString());
    }
}
