/*
 * Builds the checkout screen from the cached products and the cart, then places the order by
 * wallet, cash on delivery or a UPI app. onCreate keeps cart lines whose quantity is positive and
 * whose status is Y, totals price and MRP, adds the delivery charge and fills the summary. The
 * payment button disables itself until a path ends. UPI goes through a bottom-sheet app picker, an
 * external payment intent and onActivityResult, while wallet and cash go straight to PlaceOrder.
 * PlaceOrder sends the order, and on success it clears the cart and opens the success screen. It
 * reads totalprice, productids, productamts and method, so those must be set before it runs.
 */
package com.evvania.ecommerce.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evvania.ecommerce.Models.ProductsModel;
import com.evvania.ecommerce.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Checkout extends MainActivity {
    /**
     * Holds the quantity of whichever product the onCreate loop is looking at.
     */
    int qty;
    /**
     * upi_names and upi_packages are parallel lists: the same index gives an app's label and its
     * package name.
     */
    List<String> upi_names = new ArrayList<>();
    List<String> upi_packages = new ArrayList<>();
    /**
     * Payee address for the UPI link, read from the stored upiID value.
     */
    String Selected_UPIID;
    String reference;

    List<ProductsModel> Updated_Products = new ArrayList<>();
    List<ProductsModel> Cart_Products = new ArrayList<>();


    /**
     * After onCreate, totalprice includes delivery; it is the amount checked against the wallet,
     * sent to the UPI app and sent as f to the server.
     */
    int totalprice = 0;
    int totalmrp = 0;
    /**
     * Each id and each unit price is followed by a semicolon, e.g. 12;15; and 90;40;.
     */
    String productids = "";
    String productamts = "";
    String method = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_checkout);
        viewStub.inflate();
        setup_sidemenu("Checkout");
        bottomSheetDialog = new BottomSheetDialog(this);


        try {
            // upiapps is parsed as name-package pairs joined by semicolons, e.g. A Pay-com.a;B
            // Pay-com.b gives the names [A Pay, B Pay]. An entry without a dash throws and ends
            // parsing, keeping the pairs already added.
            String[] upi_apps = getShared("upiapps").split(";");
            for (String DS : upi_apps) {
                String[] passdata = DS.split("-");
                upi_names.add(passdata[0]);
                upi_packages.add(passdata[1]);
            }
        } catch (Exception e) {
        }
        Selected_UPIID = getShared("upiID");


        Updated_Products = stringToProductsModel(getShared(PRODUCTS));


        // Example: price 90, MRP 100 and quantity 2 add 180 to totalprice and 200 to totalmrp,
        // while productamts records only the unit price 90.
        for (int i = 0; i < Updated_Products.size(); i++) {
            qty = Get_Cart(Updated_Products.get(i).getId());
            if (qty > 0 && Updated_Products.get(i).getStatus().equals("Y")) {

                Cart_Products.add(Updated_Products.get(i));

                productids += Updated_Products.get(i).getId() + ";";
                productamts += Updated_Products.get(i).getPrice() + ";";
                totalmrp += Updated_Products.get(i).getMrp() * qty;
                totalprice += Updated_Products.get(i).getPrice() * qty;
            }
        }


        // An empty cart sends the user back to the cart screen and an empty address sends them to
        // the address screen; onCreate keeps running after these calls and fills the summary
        // anyway.
        if (Cart_Products.size() == 0) {
            startActivityFade(All_Cart.class);
        }


        if (getShared(USER_ADDRESS).equals(""))
            startActivityFade(All_Address.class);


        tv(R.id.address).setText(getShared(USER_ADDRESS));
        tv(R.id.totalproducts).setText(Cart_Products.size() + " Items");
        tv(R.id.totalmrp).setText("₹" + totalmrp);
        tv(R.id.totalprice).setText("₹" + totalprice);
        tv(R.id.totalshipping).setText("₹" + getSharedInt("comp_delivery"));
        // Delivery is shown on its own and only then added, so the price shown above is the item
        // subtotal; e.g. 180 plus a delivery charge of 40 shows 220 as the total.
        totalprice += getSharedInt("comp_delivery");
        tv(R.id.total).setText("₹" + totalprice);


        rad(R.id.pay2).setText("Pay with Wallet (Balance : ₹" + getShared(USER_BALANCE) + ")");


        findViewById(R.id.addresschange).setOnClickListener(v -> startActivityFade(All_Address.class));

        findViewById(R.id.payment).setOnClickListener(v -> {
            // Disabling first blocks double taps; each branch re-enables the button when it stops
            // without placing an order, and the UPI path re-enables it as soon as the picker
            // opens.
            findViewById(R.id.payment).setEnabled(false);
            sendToast("Please Wait...");
            if (rad(R.id.pay1).isChecked()) {
                method = "Prepaid (UPI)";
                show_upi();
            } else if (rad(R.id.pay2).isChecked()) {
                // The wallet check compares the total including delivery with USER_BALANCE read as
                // an integer.
                if (totalprice > getSharedInt(USER_BALANCE)) {
                    sendToast("Insufficient Balance");
                    findViewById(R.id.payment).setEnabled(true);
                } else {
                    method = "Prepaid (Wallet)";
                    new Thread(new PlaceOrder()).start();
                }
            } else if (rad(R.id.pay3).isChecked()) {
                method = "Cash on Delivery";
                new Thread(new PlaceOrder()).start();
            }
        });
    }

    /**
     * Shows one row per configured UPI app in dialog_upi; the layout offers twelve rows, so
     * upi_names must hold no more than twelve entries.
     */
    public void show_upi() {
        findViewById(R.id.payment).setEnabled(true);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.setContentView(R.layout.dialog_upi);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetDialog.show();

        TextView[] UPITXT =
                {tv(bottomSheetDialog.findViewById(R.id.upi_txt1)), tv(bottomSheetDialog.findViewById(R.id.upi_txt2)),
                        tv(bottomSheetDialog.findViewById(R.id.upi_txt3)), tv(bottomSheetDialog.findViewById(R.id.upi_txt4)),
                        tv(bottomSheetDialog.findViewById(R.id.upi_txt5)), tv(bottomSheetDialog.findViewById(R.id.upi_txt6)),
                        tv(bottomSheetDialog.findViewById(R.id.upi_txt7)), tv(bottomSheetDialog.findViewById(R.id.upi_txt8)),
                        tv(bottomSheetDialog.findViewById(R.id.upi_txt9)), tv(bottomSheetDialog.findViewById(R.id.upi_txt10)),
                        tv(bottomSheetDialog.findViewById(R.id.upi_txt11)), tv(bottomSheetDialog.findViewById(R.id.upi_txt12))};

        ImageView[] UPIIMG =
                {imv(bottomSheetDialog.findViewById(R.id.upi_ic1)), imv(bottomSheetDialog.findViewById(R.id.upi_ic2)),
                        imv(bottomSheetDialog.findViewById(R.id.upi_ic3)), imv(bottomSheetDialog.findViewById(R.id.upi_ic4)),
                        imv(bottomSheetDialog.findViewById(R.id.upi_ic5)), imv(bottomSheetDialog.findViewById(R.id.upi_ic6)),
                        imv(bottomSheetDialog.findViewById(R.id.upi_ic7)), imv(bottomSheetDialog.findViewById(R.id.upi_ic8)),
                        imv(bottomSheetDialog.findViewById(R.id.upi_ic9)), imv(bottomSheetDialog.findViewById(R.id.upi_ic10)),
                        imv(bottomSheetDialog.findViewById(R.id.upi_ic11)), imv(bottomSheetDialog.findViewById(R.id.upi_ic12))};

        LinearLayout[] UPIOPT =
                {ll(bottomSheetDialog.findViewById(R.id.upiapp1)), ll(bottomSheetDialog.findViewById(R.id.upiapp2)),
                        ll(bottomSheetDialog.findViewById(R.id.upiapp3)), ll(bottomSheetDialog.findViewById(R.id.upiapp4)),
                        ll(bottomSheetDialog.findViewById(R.id.upiapp5)), ll(bottomSheetDialog.findViewById(R.id.upiapp6)),
                        ll(bottomSheetDialog.findViewById(R.id.upiapp7)), ll(bottomSheetDialog.findViewById(R.id.upiapp8)),
                        ll(bottomSheetDialog.findViewById(R.id.upiapp9)), ll(bottomSheetDialog.findViewById(R.id.upiapp10)),
                        ll(bottomSheetDialog.findViewById(R.id.upiapp11)), ll(bottomSheetDialog.findViewById(R.id.upiapp12))};


        for (int i = 0; i < upi_names.size(); i++) {
            UPIOPT[i].setVisibility(View.VISIBLE);
            UPITXT[i].setText(upi_names.get(i));
            try {
                // Icons are found by name: A Pay becomes app_apay and is looked up among the
                // drawables; errors here are ignored so the row still shows its label.
                String target_pic = "app_" + upi_names.get(i).replace(" ", "").toLowerCase();
                int id = getResources().getIdentifier(target_pic, "drawable", getPackageName());
                UPIIMG[i].setImageResource(id);
            } catch (Exception e) {
            }

            // finalI freezes the loop index for the click lambda, which needs an effectively final
            // value.
            int finalI = i;
            UPIOPT[i].setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                payusingUPI(finalI);
            });
        }
    }

    /**
     * Opens the UPI app at index num with a pay link for totalprice; the same index selects the
     * label and the package, and the chosen label is saved as upiapp.
     */
    void payusingUPI(int num) {
        try {
            findViewById(R.id.payment).setEnabled(true);

            // The link carries the payee pa, the shop name pn, the user name as note tn, the
            // amount am, the fixed mc value, a timestamp as transaction reference tr, and currency
            // INR.
            Uri uri = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", Selected_UPIID)
                    .appendQueryParameter("pn", getResources().getString(R.string.app_name))
                    .appendQueryParameter("tn", getShared(USER_NAME))
                    .appendQueryParameter("am", totalprice + "")
                    .appendQueryParameter("mc", "5045")
                    .appendQueryParameter("tr", genDate("yyyyMMdd_HHmmss"))
                    .appendQueryParameter("cu", "INR")
                    .build();
            Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);
            putShared("upiapp", upi_names.get(num));
            // setPackage limits the intent to the chosen app; if no activity resolves, the user
            // sees Failed rather than a crash.
            upiPayIntent.setPackage(upi_packages.get(num));
            Intent chooser = Intent.createChooser(upiPayIntent, "pay with");
            if (null != chooser.resolveActivity(getPackageManager())) {
                // Request code 0 is the code onActivityResult checks.
                startActivityForResult(chooser, 0);
            } else {
                sendToast("Failed");
            }
        } catch (Exception e) {
            sendToast(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The button is re-enabled for every returned result, whatever its code.
        findViewById(R.id.payment).setEnabled(true);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                try {
                    // The app returns query-string text in the response extra; prefixing a URL
                    // lets Uri parse it, and lowercasing makes the status key match in any case.
                    // Example: txnId=1&Status=SUCCESS becomes ...?a=1&txnid=1&status=success, and
                    // status reads success. The URL is only parsed here, never requested. A null
                    // data or a missing status throws and shows Failed.
                    reference = data.getStringExtra("response");
                    String API = getShared(USERS_API) + "Deposit.php?a=1&" + reference;
                    Uri myUri = Uri.parse(API.toLowerCase());
                    String result = myUri.getQueryParameter("status");
                    if (result.equalsIgnoreCase("SUCCESS")) {
                        sendToast("Payment Sucessful");
                        new Thread(new PlaceOrder()).start();
                    } else {
                        sendToast("Failed");
                    }
                } catch (Exception e) {
                    sendToast("Failed");
                }
            } else if (resultCode == RESULT_CANCELED) {
                sendToast("Failed");
            }
        }
    }

    /**
     * Back always returns to the cart screen instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        startActivityFade(All_Cart.class);
    }

    /**
     * Sends the order as GET query parameters: a phone, b fixed 0, c ids, d unit prices, e MRP
     * total, f total with delivery, g address and h method, the last two URL-encoded.
     */
    public class PlaceOrder implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            String PlaceOrderAPI_URL = getShared(USERS_API) + "PlaceOrder.php?a=" + getShared(USER_PHONE) + "&b=0&c=" + productids + "&d=" + productamts + "&e=" + totalmrp + "&f=" + totalprice + "&g=" + Uri.encode(getShared(USER_ADDRESS)) + "&h=" + Uri.encode(method);
            final Request request = new Request.Builder().url(PlaceOrderAPI_URL).build();
            Call call = client.newCall(request);
            // enqueue runs the callbacks on an OkHttp worker thread, so every change to views or
            // toasts is posted with runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(() -> {
                        sendToast("Failed");
                        findViewById(R.id.payment).setEnabled(true);
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body can be read only once and is read here, off the main thread;
                        // its text is then handed to the UI lambda.
                        String myResponse = response.body().string();
                        runOnUiThread(() -> {
                            try {
                                JSONObject Order = new JSONObject(new JSONTokener(myResponse));
                                // status is compared as text with true. On success, the cart is
                                // reset to an empty JSON array, and the balance and orders from
                                // the reply replace the stored ones. Any other status text is
                                // shown to the user; balance must still be present, or the catch
                                // shows Failed.
                                if (Order.get("status").toString().equals("true")) {
                                    putShared(MY_CART, "[]");
                                    sendToast("Order Placed Succesfully");
                                    putShared("succes_head", "Order Placed Succesfully");
                                    putShared("succes_cont", "Manage your orders in My Orders.");
                                    putShared(USER_BALANCE, Order.get("balance").toString());
                                    putShared(ORDERS, Order.get("Orders").toString());
                                    startActivityRight(ScreenSuccess.class);

                                } else {
                                    sendToast(Order.get("status").toString());
                                    putShared(USER_BALANCE, Order.get("balance").toString());
                                    findViewById(R.id.payment).setEnabled(true);
                                }
                            } catch (Exception e) {
                                sendToast("Failed");
                                findViewById(R.id.payment).setEnabled(true);
                            }
                        });
                    } else {
                        // A reply that is not a success is closed, since its body is never read,
                        // and is handled like a network failure.
                        response.close();
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }
            });
        }
    }
}
