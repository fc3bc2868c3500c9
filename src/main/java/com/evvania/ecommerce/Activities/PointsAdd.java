/*
 * Lets the user top up a wallet balance. Preset chips or typed text fill the amount field, and
 * every edit recomputes the payable and credited amounts. The pay buttons check that amount
 * against limits read from shared preferences before opening a bottom sheet. On the UPI path the
 * user picks a configured payment app, which is launched with a payment URI; onActivityResult
 * reads its status and then runs AddPoint on a background thread to report the deposit to the
 * server. On the QR path a web page is shown in the sheet, and loading a page whose URL contains
 * addPoints.php counts as completion; the screen also renders the stored transaction history.
 */
package com.evvania.ecommerce.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evvania.ecommerce.Models.OrdersModel;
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

public class PointsAdd extends MainActivity {
    /**
     * Parallel lists filled from the upiapps preference: index i of upi_names belongs to index i
     * of upi_packages, and both show_upi and payusingUPI look them up by that shared index.
     */
    List<String> upi_names = new ArrayList<>();
    List<String> upi_packages = new ArrayList<>();
    /**
     * Transaction history decoded from the ORDERS preference in onCreate and used only to build
     * the history rows.
     */
    List<OrdersModel> Orders = new ArrayList<>();

    /**
     * Selected_UPIID is the payee address from the upiID preference; reference holds the raw
     * response string returned by the UPI app, which AddPoint appends verbatim to its request
     * query.
     */
    String Selected_UPIID,reference;
    /**
     * Amount left after the deposit charge, set only by calculateInterest and sent by AddPoint as
     * parameter c.
     */
    double credit_amt;
    /**
     * Whole amount parsed from the amount field; 0 when the field is empty or not an integer,
     * which then fails the minimum check.
     */
    int user_entered;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        setContentView(R.layout.activity_drawer_menu);
        bottomSheetDialog =new BottomSheetDialog(this);

        // The shared drawer layout hosts this screen: the ViewStub is pointed at the wallet layout
        // and inflated before any wallet view is looked up with findViewById.
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_pointsadd);
        viewStub.inflate();
        setup_sidemenu("Wallet");

        // Each preset chip first resets all four tints, then writes its amount (which fires the
        // TextWatcher and recalculates) and highlights itself, so only one chip appears selected
        // at a time.
        findViewById(R.id.item1).setOnClickListener(view->{
            removeItem();
            edt(R.id.amt).setText("1000");
            findViewById(R.id.item1).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccentShadeDark)));
        });
        findViewById(R.id.item2).setOnClickListener(view->{
            removeItem();
            edt(R.id.amt).setText("1500");
            findViewById(R.id.item2).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccentShadeDark)));
        });
        findViewById(R.id.item3).setOnClickListener(view->{
            removeItem();
            edt(R.id.amt).setText("2000");
            findViewById(R.id.item3).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccentShadeDark)));
        });
        findViewById(R.id.item4).setOnClickListener(view->{
            removeItem();
            edt(R.id.amt).setText("2500");
            findViewById(R.id.item4).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccentShadeDark)));
        });

        Orders=stringToOrdersModel(getShared(ORDERS));
        // With no stored transactions the whole history container is hidden.
        if (Orders.size()==0){ findViewById(R.id.ntcontainer).setVisibility(View.GONE); }
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout tr_history = findViewById(R.id.ntcontainer);
        for (int i=0;i<Orders.size();i++) {
            // Zero-amount entries get no row; the title of each other row depends on whether its
            // information equals Deposit.
            if (Orders.get(i).getAmount()!=0) {
                @SuppressLint("InflateParams") View view = li.inflate(R.layout.row_transactions, null);
                ((TextView) view.findViewById(R.id.title)).setText(Orders.get(i).getInformation().equals("Deposit") ? "Recharged Wallet with " + Orders.get(i).getUpiapp() : "Debited for an Order");
                ((TextView) view.findViewById(R.id.date)).setText(indatetime(Orders.get(i).getAdded()));
                ((TextView) view.findViewById(R.id.amt)).setText(Html.fromHtml("<font color=#" + sign_color(Orders.get(i).getAmount()) + ">₹" + Orders.get(i).getAmount()));
                ((TextView) view.findViewById(R.id.status)).setText(Html.fromHtml("<font color=#" + tr_color(Orders.get(i).getStatus()) + ">" + tr_status(Orders.get(i).getStatus())));
                // The logo tint is the amount's sign colour with a 30 alpha prefix, giving a faint
                // version of that colour; Color.parseColor accepts the result only if sign_color
                // yields six hex digits, making #AARRGGBB.
                view.findViewById(R.id.logo).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#30" + sign_color(Orders.get(i).getAmount()))));
                tr_history.addView(view);
            }
        }

        // The preference is split on ';' into entries, and each entry is split on '-' into name
        // and package, so two entries give two names and two packages. Any exception, such as an
        // entry without '-', ends parsing silently.
        try {
            String apps[] = getShared("upiapps").split(";");
            for (String s : apps) {
                String app[] = s.split("-");
                upi_names.add(app[0]);
                upi_packages.add(app[1]);
            }
        }catch (Exception e){}

        Selected_UPIID =getShared("upiID");
        // The QR payment button stays hidden unless the enableqr preference is exactly Y.
        if(getShared("enableqr").equals("Y")){findViewById(R.id.payqr).setVisibility(View.VISIBLE); }


        // Recalculates on every edit so user_entered and the pay button label follow the field;
        // the pay handlers still call calculateInterest again before checking limits.
        edt(R.id.amt).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                calculateInterest();
            }
        });

        findViewById(R.id.pay).setOnClickListener(view->{
            try {
                calculateInterest();
                // Amounts below minAddAmount, including the 0 from an unparsable field, show an
                // error on the field instead of opening the app list.
                if (user_entered < getSharedInt("minAddAmount")) {
                    edt(R.id.amt).setError("Minimum Add : " + getShared("minAddAmount"));
                    edt(R.id.amt).requestFocus();}
                else{ show_upi(); }
            }catch (Exception e){}
        });

        findViewById(R.id.payqr).setOnClickListener(view->{
            try {
                calculateInterest();
                if (user_entered < getSharedInt("minAddAmount")) {
                    edt(R.id.amt).setError("Minimum Add : " + getShared("minAddAmount"));
                    edt(R.id.amt).requestFocus(); }
                else if (user_entered > getSharedInt("maxqramount")) {
                    edt(R.id.amt).setError("Maximum QR Add : " + getShared("maxqramount"));
                    edt(R.id.amt).requestFocus();}
                else{show_qr();}
            }catch (Exception e){}
        });

    }

    /**
     * Parses the field as an integer and subtracts deposit_charge as a percentage; for example,
     * 1000 with a charge of 3 gives 1000*3/100 = 30, so credit_amt is 970. Any failure, such as an
     * empty field or a decimal, zeroes both values and leaves the button label as it was.
     */
    void calculateInterest(){
        try {
            user_entered = Integer.parseInt(edt(R.id.amt).getText().toString());
            credit_amt = user_entered - (user_entered*getSharedInt("deposit_charge")/100);
            tv(R.id.pay).setText("Pay ₹"+user_entered); }
        catch (Exception e){ user_entered = 0; credit_amt = 0; }
    }


    /**
     * Opens the sheet with a web page built from the qrpage preference, passing the user's phone
     * as a and d, the name as b, and the last calculated amount as c.
     */
    public void show_qr(){
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.setContentView(R.layout.dialog_qr);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetDialog.show();
        // Blocks back and outside-tap dismissal, so the sheet closes only through its cancel
        // button or the completion URL.
        bottomSheetDialog.setCancelable(false);

        WebView wv = bottomSheetDialog.findViewById(R.id.qrpage);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.loadUrl(getShared("qrpage")+"?a="+getShared(USER_PHONE)+"&b="+getShared(USER_NAME)+"&c="+user_entered+"&d="+getShared(USER_PHONE));
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        // Web storage is kept under the app's private database directory.
        webSettings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants any quota request up to 5 * 1024 * 1024 = 5242880 bytes.
                quotaUpdater.updateQuota(5 * 1024 * 1024);
            }
        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }
        });
        wv.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, final String url)
            {
                // Completion is detected by URL alone: when a finished page's URL contains
                // addPoints.php, the sheet closes, a toast is shown and the app moves to
                // AuthSplash.
                if (url.contains("addPoints.php")){
                    bottomSheetDialog.dismiss();
                    sendToast("Succesfull");
                    startActivityFade(AuthSplash.class);
                }
            }
        });
        // The help text beside the QR page comes from the qrhelptext preference.
        tv(bottomSheetDialog.findViewById(R.id.cntnt)).setText(getShared("qrhelptext"));
        bottomSheetDialog.findViewById(R.id.cancel).setOnClickListener(view ->bottomSheetDialog.dismiss());
    }

    /**
     * Fills the first upi_names.size() of the twelve fixed slots in the sheet; the remaining slots
     * keep the visibility set by the layout.
     */
    public void show_upi(){
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.setContentView(R.layout.dialog_upi);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetDialog.show();
        TextView text[] = {tv(bottomSheetDialog.findViewById(R.id.upi_txt1)),tv(bottomSheetDialog.findViewById(R.id.upi_txt2)),tv(bottomSheetDialog.findViewById(R.id.upi_txt3)),tv(bottomSheetDialog.findViewById(R.id.upi_txt4)),tv(bottomSheetDialog.findViewById(R.id.upi_txt5))
                ,tv(bottomSheetDialog.findViewById(R.id.upi_txt6)),tv(bottomSheetDialog.findViewById(R.id.upi_txt7)),tv(bottomSheetDialog.findViewById(R.id.upi_txt8)),tv(bottomSheetDialog.findViewById(R.id.upi_txt9)),tv(bottomSheetDialog.findViewById(R.id.upi_txt10)),tv(bottomSheetDialog.findViewById(R.id.upi_txt11)),tv(bottomSheetDialog.findViewById(R.id.upi_txt12))};
        ImageView icon[] = {imv(bottomSheetDialog.findViewById(R.id.upi_ic1)),imv(bottomSheetDialog.findViewById(R.id.upi_ic2)),imv(bottomSheetDialog.findViewById(R.id.upi_ic3)),imv(bottomSheetDialog.findViewById(R.id.upi_ic4)),imv(bottomSheetDialog.findViewById(R.id.upi_ic5))
                ,imv(bottomSheetDialog.findViewById(R.id.upi_ic6)),imv(bottomSheetDialog.findViewById(R.id.upi_ic7)),imv(bottomSheetDialog.findViewById(R.id.upi_ic8)),imv(bottomSheetDialog.findViewById(R.id.upi_ic9)),imv(bottomSheetDialog.findViewById(R.id.upi_ic10)),imv(bottomSheetDialog.findViewById(R.id.upi_ic11)),imv(bottomSheetDialog.findViewById(R.id.upi_ic12))};
        LinearLayout ll[] = {ll(bottomSheetDialog.findViewById(R.id.upiapp1)),ll(bottomSheetDialog.findViewById(R.id.upiapp2)),ll(bottomSheetDialog.findViewById(R.id.upiapp3))
                ,ll(bottomSheetDialog.findViewById(R.id.upiapp4)),ll(bottomSheetDialog.findViewById(R.id.upiapp5)),ll(bottomSheetDialog.findViewById(R.id.upiapp6)),ll(bottomSheetDialog.findViewById(R.id.upiapp7)),ll(bottomSheetDialog.findViewById(R.id.upiapp8)),ll(bottomSheetDialog.findViewById(R.id.upiapp9)),ll(bottomSheetDialog.findViewById(R.id.upiapp10)),ll(bottomSheetDialog.findViewById(R.id.upiapp11)),ll(bottomSheetDialog.findViewById(R.id.upiapp12))};

        for (int i=0; i<upi_names.size();i++){
            ll[i].setVisibility(View.VISIBLE);
            text[i].setText(upi_names.get(i));
            // The icon is looked up as a drawable named app_ plus the lowercased name with spaces
            // removed, so "My App" becomes app_myapp; lookup errors are caught and leave the icon
            // as laid out.
            try{int idres = getResources().getIdentifier("app_"+upi_names.get(i).replace(" ","").toLowerCase(), "drawable", getPackageName());icon[i].setImageResource(idres); }catch (Exception e){}
            // The loop index is copied because the lambda needs an effectively final value;
            // tapping a slot closes the sheet and pays with that index.
            int finalI = i;
            ll[i].setOnClickListener(view -> {bottomSheetDialog.dismiss(); payusingUPI(finalI); });
        }
    }

    /**
     * Builds a UPI pay URI with payee pa, app name pn, user name tn, the raw field text as am, a
     * fixed mc, a timestamp as reference tr, and INR as currency, then opens it in the chosen app.
     */
    void payusingUPI(int pos){
        try {
            Uri uri = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", Selected_UPIID)
                    .appendQueryParameter("pn", getResources().getString(R.string.app_name))
                    .appendQueryParameter("tn",getShared(USER_NAME))
                    .appendQueryParameter("am", edt(R.id.amt).getText().toString())
                    .appendQueryParameter("mc", "5045")
                    .appendQueryParameter("tr", genDate("yyyyMMdd_HHmmss"))
                    .appendQueryParameter("cu", "INR")
                    .build();

            Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Saved now because AddPoint runs only after the result comes back and reads the app
            // name from preferences.
            putShared("upiapp",upi_names.get(pos));
            // Restricting the intent to the selected package means the chooser can only resolve to
            // that one app; if it cannot resolve, Failed is shown.
            upiPayIntent.setPackage(upi_packages.get(pos));
            Intent chooser = Intent.createChooser(upiPayIntent, "pay with");

            // Request code 0 is the only one onActivityResult handles.
            if (chooser.resolveActivity(getPackageManager()) != null)
                startActivityForResult(chooser, 0);
            else
                sendToast("Failed");

        } catch (Exception e) {
            sendToast(e.getMessage()); }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==0) {
            if (resultCode == Activity.RESULT_OK){
                try{
                    // A null data Intent with RESULT_OK throws here and is reported as Failed by
                    // the catch.
                    reference = data.getStringExtra("response");
                    // The UPI app's response is a query string; parse it to read its status
                    Uri uri = Uri.parse((getShared(USERS_API)+"Deposit.php?a=1&"+reference).toLowerCase());
                    // Lowercasing lets the status key be found in any case: a response with
                    // Status=SUCCESS becomes status=success and matches. A missing status gives
                    // null, which throws and shows Failed.
                    if(uri.getQueryParameter("status").equalsIgnoreCase("SUCCESS")) {
                        sendToast("Payment Sucessful");
                        // The deposit is reported only on success, off the UI thread; reference
                        // keeps the response in its original case for that request.
                        new Thread(new AddPoint()).start();
                    }else
                        sendToast("Failed");
                }catch (Exception e){
                    sendToast("Failed");
                }
            }else if (resultCode == Activity.RESULT_CANCELED)
                sendToast("Failed");
        }
    }

    /**
     * Returns all four preset chips to the unselected shade before one is highlighted.
     */
    void removeItem(){
        findViewById(R.id.item1).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccentShade)));
        findViewById(R.id.item2).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccentShade)));
        findViewById(R.id.item3).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccentShade)));
        findViewById(R.id.item4).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccentShade)));
    }

    @Override
    public void onBackPressed() {
        // Back opens Home instead of finishing this screen, since super is not called.
        startActivityFade(Home.class);
    }

    /**
     * Sends the confirmed payment to the deposit endpoint. Parameters a to f carry the phone, the
     * app name, the credited amount, the payee ID, the email and the name, followed by the raw UPI
     * response pairs. enqueue runs the call asynchronously, and toasts and screen changes are
     * posted back with runOnUiThread.
     */
    public class AddPoint implements Runnable{
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // credit_amt is a double, so c is sent as text such as 970.0.
            String url = getShared(USERS_API)+"Deposit.php?a="+getShared(USER_PHONE)+"&b="+Uri.encode(getShared("upiapp"))+"&c="+credit_amt+"&d="+Uri.encode(Selected_UPIID)+"&e="+Uri.encode(getShared(USER_EMAIL))+"&f="+Uri.encode(getShared(USER_NAME))+"&"+reference;
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) { runOnUiThread(() -> sendToast("Failed")); }
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()){
                        String myResponse = response.body().string();
                        runOnUiThread(() -> {
                            try {
                                JSONObject object = new JSONObject(myResponse);
                                // When status is "true", the server's Orders and balance replace
                                // the cached copies and the texts for the success screen are
                                // stored before it opens; any other status value is shown as the
                                // toast text.
                                if (object.get("status").toString().equals("true")) {
                                    putShared(ORDERS, object.get("Orders").toString()); putShared(USER_BALANCE, object.get("balance").toString());putShared("succes_head","Recharge Done Succesfully"); putShared("succes_cont","Wallet balance will be updated instantly."); startActivityRight(ScreenSuccess.class);
                                }else
                                    sendToast(object.get("status").toString());
                            } catch (Exception e){ sendToast("Failed"); }
                        });
                    } else {
                        // A non-2xx response closes the body and reuses onFailure, so the user
                        // sees the same Failed toast as for a network error.
                        response.close();
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }
            });
        }
    }

}
