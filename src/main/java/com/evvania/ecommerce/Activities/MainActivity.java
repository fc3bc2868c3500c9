/*
 * Provides the shared helpers the app's screens rely on. onCreate opens a private
 * SharedPreferences store and Firebase references, and the static preference helpers below read
 * and write that store, so onCreate must run before any of them is called. Cart and liked-item
 * state lives in two static lists: LoadCart fills them from JSON kept in preferences, and every
 * cart or like change writes the whole list back. setup_sidemenu fills the drawer header from
 * stored user data, shows a pending notification popup once, and starts a repeating check on
 * connectivity and the cart badge. The remaining members are catalog comparators, formatters for
 * dates, times, amounts and status codes, Gson list decoders, view-lookup shortcuts and navigation
 * helpers that start a screen with a chosen transition.
 */
package com.evvania.ecommerce.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvania.ecommerce.Models.BannersModel;
import com.evvania.ecommerce.Models.BrandsModel;
import com.evvania.ecommerce.Models.CartModel;
import com.evvania.ecommerce.Models.CategoryModel;
import com.evvania.ecommerce.Models.HomeProductsModel;
import com.evvania.ecommerce.Models.NotificationModel;
import com.evvania.ecommerce.Models.OrdersModel;
import com.evvania.ecommerce.Models.ProductsModel;
import com.evvania.ecommerce.Models.ReviewModel;
import com.evvania.ecommerce.Models.SubCategoryModel;
import com.evvania.ecommerce.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Nearly all members are static so they can be called from any screen with a Context. The instance
 * fields are scratch holders for the lookup shortcuts and the last toast.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set to the application context in onCreate and returned by getContextOfApplication; it stays
     * null until the first onCreate has run.
     */
    public static Context contextOfApplication;
    /**
     * Both are rebuilt on every onCreate. PLAY_REFER_LINK puts the stored user email in as the
     * referrer, so it reflects whatever email was stored at that moment, or an empty string if
     * none was.
     */
    public static String APP_LOCATION, PLAY_REFER_LINK;
    /**
     * One Gson instance serves every decoder below and the cart and like writers.
     */
    public static Gson gson = new Gson();
    /**
     * Created only on the first onCreate, because of the null check there, and then reused for the
     * rest of the process.
     */
    public static RequestQueue mRequestQueue;
    /**
     * Preference key names. Manage_Snapshot also uses USER_NAME, USER_PHONE and USER_PASSWORD as
     * child names in the user's database snapshot.
     */
    public static String USER_NAME = "user_name",
            USER_PASSWORD = "user_password",
            USER_DP = "user_dp",
            USER_BALANCE = "user_balance",
            USER_PHONE = "user_phone",
            USER_EMAIL = "user_email",
            USER_EMAILDOT = "user_email_dot",
            USER_FAVORITES = "user_favorites",
            USER_ADDRESS = "user_address",
            USER_ADDRESS_ID = "user_address_id",
            USER_REGISTERED = "user_registered",
            GOOGLE_TEMP_NAME = "google_temp_name",
            GOOGLE_TEMP_EMAIL = "google_temp_email";

    /**
     * USERS and ADDRESS name the database roots that onCreate binds to FirebaseLogin and
     * FirebaseAddress.
     */
    public static String ADDRESS = "Address",
            USERS = "Users",
            COMPANY = "Company",
            DOMAIN = "DOMAIN",
            USERS_API = "USERS_API",
            CATEGORY = "CATEGORY",
            SUBCATEGORY = "SUBCATEGORY",
            BRAND = "BRAND",
            HOMEPRODUCTS = "HOMEPRODUCTS",
            PRODUCTS = "PRODUCTS",
            ORDERS = "ORDERS";

    /**
     * Preference keys. MY_CART and MY_LIKE hold JSON arrays written by the cart and like helpers,
     * and action stores a heading under HEADING_PRODUCT before it opens the product list.
     */
    public static String MY_CART = "MY_CART",
            MY_LIKE = "MY_LIKE",
            LAST_SYNC = "LAST_SYNC",
            VIEWING_CB_ID = "VIEWING_CB_ID",
            VIEWING_PRODUCT = "VIEWING_PRODUCT",
            VIEWING_PRODUCTS = "VIEWING_PRODUCTS",
            ID = "ID",
            BACK_SUBCAT = "BACK_SUBCAT",
            HEADING_SUBCAT = "HEADING_SUBCAT",
            BACK_PRODUCTS = "BACK_PRODUCTS",
            HEADING_PRODUCT = "HEADING_PRODUCT",
            BACK_PRODUCT_INFO = "BACK_PRODUCT_INFO";

    /**
     * Reassigned on every onCreate, so they are null until the first one.
     */
    public static DatabaseReference FirebaseLogin,
            FirebaseAddress,
            FirebaseAppHome;

    /**
     * In-memory cart. LoadCart replaces the whole list, and each Increase_Cart or Decrease_Cart
     * call rewrites the full list as JSON under MY_CART. Increase_Cart adds an entry only when the
     * id is missing, so it creates at most one entry per id.
     */
    public static List<CartModel> My_Cart = new ArrayList<>();
    /**
     * Ids of liked products. Manage_Like toggles entries here and saves the list under MY_LIKE
     * after each change.
     */
    public static List<Integer> My_Likes = new ArrayList<>();
    /**
     * Ascending price by subtraction: prices 100 and 250 give -150, so the cheaper product sorts
     * first.
     */
    public static class ProductsPriceLow implements Comparator<ProductsModel> {
        @Override
        public int compare(ProductsModel t1, ProductsModel t2) {
            return t1.getPrice() - t2.getPrice();
        }
    }
    /**
     * Operands are swapped compared with ProductsPriceLow, so the dearest product comes first.
     */
    public static class ProductsPriceHigh implements Comparator<ProductsModel> {
        @Override
        public int compare(ProductsModel t1, ProductsModel t2) {
            return t2.getPrice() - t1.getPrice();
        }
    }
    /**
     * Arguments are swapped in Double.compare, so higher ratings come first; for example 4.5 sorts
     * before 3.0.
     */
    public static class ProductsRatings implements Comparator<ProductsModel> {
        @Override
        public int compare(ProductsModel t1, ProductsModel t2) {
            return Double.compare(t2.getStars(), t1.getStars());
        }
    }
    /**
     * Reversed natural order of priority, so the highest priority comes first.
     */
    public static class ProductsRelevance implements Comparator<ProductsModel> {
        @Override
        public int compare(ProductsModel t1, ProductsModel t2) {
            return t2.getPriority().compareTo(t1.getPriority());
        }
    }
    /**
     * Reversed natural order of the added value, so the newest comes first, assuming the values
     * order chronologically.
     */
    public static class ProductsDateNew implements Comparator<ProductsModel> {
        @Override
        public int compare(ProductsModel t1, ProductsModel t2) {
            return t2.getAdded().compareTo(t1.getAdded());
        }
    }
    /**
     * Natural order of the added value, the reverse of ProductsDateNew.
     */
    public static class ProductsDateOld implements Comparator<ProductsModel> {
        @Override
        public int compare(ProductsModel t1, ProductsModel t2) {
            return t1.getAdded().compareTo(t2.getAdded());
        }
    }
    /**
     * Same highest-priority-first rule as ProductsRelevance. SubCategoryRelevance and
     * BrandsRelevance below repeat it for their own models.
     */
    public static class CategoryRelevance implements Comparator<CategoryModel> {
        @Override
        public int compare(CategoryModel t1, CategoryModel t2) {
            return t2.getPriority().compareTo(t1.getPriority());
        }
    }
    public static class SubCategoryRelevance implements Comparator<SubCategoryModel> {
        @Override
        public int compare(SubCategoryModel t1, SubCategoryModel t2) {
            return t2.getPriority().compareTo(t1.getPriority());
        }
    }
    public static class BrandsRelevance implements Comparator<BrandsModel> {
        @Override
        public int compare(BrandsModel t1, BrandsModel t2) {
            return t2.getPriority().compareTo(t1.getPriority());
        }
    }

    /**
     * Per-instance scratch state. Each view field holds only the last view returned by the
     * matching lookup shortcut and is overwritten on the next call.
     */
    Random r = new Random();
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    CardView cardView;
    Spinner spinner;
    Button button;
    TextView textView;
    LinearLayout linearLayout;
    CheckBox checkBox;
    RadioButton radioButton;
    EditText editText;
    ImageView imgview;
    ViewStub viewStub;
    BottomSheetDialog bottomSheetDialog;
    DrawerLayout drawerLayout;
    StorageReference FB_Storage;
    UploadTask uploadTask;
    /**
     * The toast most recently shown by sendToast(String), kept so cancelToast can remove it before
     * a new one appears.
     */
    Toast toastMessage;

    /**
     * Preferences must be opened before PLAY_REFER_LINK is built, because that line reads the
     * stored email through getShared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authsplash);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.White));
        getWindow().setStatusBarColor(getResources().getColor(R.color.White));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        // mPrefs and mEditor are static and shared by every static helper. Each new instance
        // reassigns them to the same "label" file, so all instances see the same data.
        mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        mEditor = mPrefs.edit();

        // Built from the external storage root plus the app-name string, with a slash between
        // them.
        APP_LOCATION = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name);
        FirebaseLogin = FirebaseDatabase.getInstance().getReference(USERS);
        FirebaseAddress = FirebaseDatabase.getInstance().getReference(ADDRESS);
        FirebaseAppHome = FirebaseDatabase.getInstance().getReference(getString(R.string.app_name));
        contextOfApplication = getApplicationContext();
        // Volley queue tied to this first Activity and reused by every later screen.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);

        PLAY_REFER_LINK = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=" + getShared(USER_EMAIL);
    }

    /**
     * Caches a user's database record in preferences. Missing children make getValue() return
     * null, so toString() would throw NullPointerException. The key is stored twice: raw, and with
     * each comma turned into a dot, because Realtime Database keys cannot contain dots.
     */
    void Manage_Snapshot(DataSnapshot dataSnapshot) {
        // LOGIN_CACHE receives the current time down to the hour, in the yyyyMMddHH pattern.
        putShared("LOGIN_CACHE", genDate("yyyyMMddHH"));
        putShared(USER_NAME, dataSnapshot.child(USER_NAME).getValue().toString());
        putShared(USER_PHONE, dataSnapshot.child(USER_PHONE).getValue().toString());
        putShared(USER_PASSWORD, dataSnapshot.child(USER_PASSWORD).getValue().toString());
        putShared(USER_EMAIL, dataSnapshot.getKey());
        putShared(USER_EMAILDOT, dataSnapshot.getKey().replace(",", "."));
    }

    /**
     * Shows an image from the local cache if it exists, otherwise downloads it first. The path is
     * the files-directory string with image_name appended directly, so any separator must come
     * from image_name. Any exception is swallowed and leaves the view unchanged.
     */
    public static void FB_loadImage(Context context, String image_name, ImageView imgview) {
        try {
            if (new File(context.getFilesDir().toString() + image_name).exists()) {
                // The metadata check is asynchronous, so Glide shows the cached copy at once and a
                // re-download may replace it later. Glide's disk cache is skipped so an
                // overwritten file is read again.
                FB_metadata(context, image_name, imgview);
                Glide.with(context).load(context.getFilesDir().toString() + image_name).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgview);
            } else {
                // A successful download calls back into this method, which then takes the cached
                // branch.
                FB_downloadImage(context, image_name, imgview);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Compares the cached file's byte length with the stored object's size. Only a mismatch
     * triggers FB_downloadImage, and a failed metadata call leaves the cached image in place.
     */
    public static void FB_metadata(Context context, String image_name, ImageView imgview) {
        StorageReference FB_Storage = FirebaseStorage.getInstance().getReference().child("Images/" + image_name);
        int FB_size;
        File mediaFile = new File(context.getFilesDir().toString() + image_name);
        // Length is cast to int before the comparison with the long size from the metadata.
        FB_size = (int) mediaFile.length();
        // Re-download when the cached file size differs from the stored one
        FB_Storage.getMetadata().addOnSuccessListener(storageMetadata -> {
            if (FB_size != storageMetadata.getSizeBytes()) {
                FB_downloadImage(context, image_name, imgview);
            }
        }).addOnFailureListener(exception -> {
        });
    }

    /**
     * Downloads Images/<image_name> over the cached file at the same path. On success it re-enters
     * FB_loadImage, which runs the size check again and displays the file. Failures are ignored.
     */
    public static void FB_downloadImage(Context context, String image_name, ImageView imgview) {
        StorageReference FB_Storage = FirebaseStorage.getInstance().getReference().child("Images/" + image_name);
        FB_Storage.getFile(new File(context.getFilesDir().toString() + image_name)).addOnSuccessListener(taskSnapshot -> FB_loadImage(context, image_name, imgview)).addOnFailureListener(exception -> {
        });
    }

    /**
     * Click handler that compares the clicked view with views found in the current layout; the
     * first match wins. An id that is absent from the layout yields null and never matches. Most
     * branches finish this screen through startActivityFade.
     */
    public void action(View view) {
        if (view == findViewById(R.id.top_search)) {
            putShared(HEADING_PRODUCT, "Products");
            startActivityFade(All_Products.class);
        } else if (view == findViewById(R.id.top_bell)) {
            startActivityFade(All_Notifications.class);
        } else if (view == findViewById(R.id.top_cart)) {
            startActivityFade(All_Cart.class);
        } else if (view == findViewById(R.id.home)) {
            startActivityFade(Home.class);
        } else if (view == findViewById(R.id.shopbycategory)) {
            startActivityFade(All_Category.class);
        } else if (view == findViewById(R.id.shopbrands)) {
            startActivityFade(All_Brands.class);
        } else if (view == findViewById(R.id.orders)) {
            startActivityFade(All_Orders.class);
        } else if (view == findViewById(R.id.favorite)) {
            startActivityFade(All_Liked.class);
        } else if (view == findViewById(R.id.wallet)) {
            startActivityFade(PointsAdd.class);
        } else if (view == findViewById(R.id.support)) {
            whatsAppShare("Hello Admin,");
        } else if (view == findViewById(R.id.rateapp)) {
            gotoUrl(PLAY_REFER_LINK);
        } else if (view == findViewById(R.id.logout)) {
            // finishAffinity closes this task's screens. removeAll then clears every stored
            // preference, including cart, likes, login data and counters, before the auth screen
            // opens. The static My_Cart and My_Likes lists keep their contents until LoadCart runs
            // again.
            finishAffinity();
            removeAll();
            startActivityFade(AuthSplash.class);
        }
    }

    /**
     * Requires a layout containing the drawer, header and badge ids used below. Otherwise
     * findViewById returns null and the chained calls throw.
     */
    void setup_sidemenu(String app_name) {
        findViewById(R.id.top_ic1).setOnClickListener(view -> dl(R.id.drawer_layout).openDrawer(Gravity.START));
        // Loads the stored profile picture URL, showing the launcher icon while loading and on
        // error.
        Glide.with(this).load(getShared(USER_DP)).error(R.drawable.ic_launcher).placeholder(R.drawable.ic_launcher).centerCrop().into(imv(R.id.logo));
        tv(R.id.top_txt1).setText(app_name);
        edt(R.id.top_txt2).setHint("Search " + app_name);
        // Html.fromHtml renders the stored name and phone as HTML, so markup in them is
        // interpreted.
        tv(R.id.uname).setText(Html.fromHtml(getShared(USER_NAME)));
        tv(R.id.unumber).setText(Html.fromHtml(getShared(USER_PHONE)));
        // The balance is stored as a string and parsed as an int; a non-numeric value throws
        // NumberFormatException.
        tv(R.id.wallettxt).setText("My Wallet : \u20b9" + getSharedInt(USER_BALANCE));
        NotifyUser();
        LoadCart();

        Handler handler = new Handler();
        // Checks connectivity and refreshes the cart badge every second, until the screen is destroyed
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The next run is scheduled before the checks, and scheduling stops only once the
                // Activity is destroyed. A paused screen keeps ticking but skips the work because
                // it has no window focus.
                if (!isDestroyed()) handler.postDelayed(this, 1000);

                if (hasWindowFocus()) {
                    // ScreenNoNet opens on top without finishing this screen. Once it is in front
                    // this window loses focus, so later ticks stop launching it again.
                    if (!isConnected() && hasWindowFocus()) {
                        startActivityFadeNF(ScreenNoNet.class);
                    }
                    // The badge shows the number of distinct cart entries, not the total quantity,
                    // and is hidden when the cart is empty.
                    if (My_Cart.size() > 0)
                        vtv(R.id.cart_txt).setText("" + My_Cart.size());
                    else
                        findViewById(R.id.cart_txt).setVisibility(View.GONE);
                }

            }
        };

        // The first run waits 2 s; after that it repeats every 1 s.
        handler.postDelayed(runnable, 2000);
    }

    /**
     * count1, count2 and count3 are numeric strings in preferences, with a default of 0.
     */
    void NotifyUser() {
        // A popup is due while count1 exceeds count2. Copying count1 into count2 first means the
        // stored title and message pop up only once per increase.
        if (Integer.parseInt(getShared("count1", "0")) > Integer.parseInt(getShared("count2", "0"))) {
            putShared("count2", getShared("count1", "0"));
            Send_Popup(getShared("title"), getShared("message"), "OK", R.raw.info);
        }
        // The bell badge shows count1 minus count3; for example, 5 and 2 show 3. When count1 is
        // not larger, the badge is left as the layout set it.
        if (getSharedInt("count1") > getSharedInt("count3")) {
            vtv(R.id.belltxt).setText("" + (getSharedInt("count1") - getSharedInt("count3")));
        }
    }

    /**
     * With nothing stored, both keys default to "[]", which Gson turns into empty lists. The
     * previous static lists are replaced, not merged.
     */
    public void LoadCart() {
        My_Cart = stringToCartModel(getShared(MY_CART, "[]"));
        My_Likes = stringToIntegerModel(getShared(MY_LIKE, "[]"));
        if (My_Cart.size() > 0)
            vtv(R.id.cart_txt).setText("" + My_Cart.size());
    }

    /**
     * Scans the whole list. The Integer element is unboxed for ==, so values are compared, not
     * object identity.
     */
    public static boolean Get_Like(int id) {
        boolean action = false;
        int pos = -1;

        for (int i = 0; i < My_Likes.size(); i++) {
            if (My_Likes.get(i) == id) {
                pos = i;
            }
        }

        if (pos >= 0) {
            action = true;
        }

        return action;
    }

    /**
     * Toggles a like: an absent id is appended and a present one is removed. The full list is then
     * saved under MY_LIKE.
     */
    public static boolean Manage_Like(int id) {
        boolean action = false;
        int pos = -1;

        for (int i = 0; i < My_Likes.size(); i++) {
            if (My_Likes.get(i) == id) {
                pos = i;
            }
        }

        if (pos == -1) {
            My_Likes.add(id);
        } else {
            // pos is an int, so remove uses the index overload, not remove(Object). Passing an
            // Integer here would remove by value instead.
            My_Likes.remove(pos);
        }
        putShared(MY_LIKE, gson.toJson(My_Likes));

        // true when the item was newly liked
        if (pos < 0) {
            action = true;
        }

        return action;
    }

    /**
     * Returns the quantity of the last entry with this id, or 0 when the id is not in the cart.
     */
    public static int Get_Cart(int id) {
        int quantity = 0;
        int pos = -1;

        for (int i = 0; i < My_Cart.size(); i++) {
            if (My_Cart.get(i).getId() == id) {
                pos = i;
            }
        }

        if (pos != -1) {
            quantity = My_Cart.get(pos).getQty();
        }

        return quantity;
    }

    /**
     * Returns the quantity after adding one. A new id gets an entry with quantity 1; an id at
     * quantity 2 becomes 3 and returns 3.
     */
    public static int Increase_Cart(int id) {
        int new_count = 0;
        int pos = -1;

        for (int i = 0; i < My_Cart.size(); i++) {
            if (My_Cart.get(i).getId() == id) {
                pos = i;
            }
        }

        if (pos == -1) {
            CartModel cm = new CartModel();
            cm.setQty(1);
            cm.setId(id);
            My_Cart.add(cm);
            new_count = 1;
        } else {
            new_count = My_Cart.get(pos).getQty() + 1;
            My_Cart.get(pos).setQty(new_count);
        }

        // The whole cart is serialized on every change, so preferences always match the list after
        // this call.
        putShared(MY_CART, gson.toJson(My_Cart));

        return new_count;
    }

    /**
     * Returns the quantity after removing one. For example, 3 becomes 2; 1 becomes 0, which
     * removes the entry and returns 0. A missing id also returns 0 and leaves the list unchanged.
     */
    public static int Decrease_Cart(int id) {
        int new_count = 0;
        int pos = -1;

        for (int i = 0; i < My_Cart.size(); i++) {
            if (My_Cart.get(i).getId() == id) {
                pos = i;
            }
        }

        if (pos >= 0) {
            new_count = My_Cart.get(pos).getQty() - 1;

            if (new_count <= 0) {
                My_Cart.remove(pos);
            } else {
                My_Cart.get(pos).setQty(new_count);
            }
        }

        // Saved even when the id was not found; the JSON then matches the unchanged list.
        putShared(MY_CART, gson.toJson(My_Cart));

        return new_count;
    }

    /**
     * Each lookup shortcut from here down stores the found view in its matching field and returns
     * it. An id missing from the current layout gives null, so chained calls on it throw
     * NullPointerException.
     */
    DrawerLayout dl(int id) {
        drawerLayout = findViewById(id);
        return drawerLayout;
    }

    LinearLayout ll(int id) {
        linearLayout = findViewById(id);
        return linearLayout;
    }

    TextView tv(int id) {
        textView = findViewById(id);
        return textView;
    }

    /**
     * Also forces the view to VISIBLE, which brings back badges that other code hid with GONE.
     */
    TextView vtv(int id) {
        textView = findViewById(id);
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    /**
     * For a view already in hand, such as one from a dialog; it makes the view visible and records
     * it.
     */
    TextView vtv(TextView id) {
        textView = id;
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    CardView cv(int id) {
        cardView = findViewById(id);
        return cardView;
    }

    EditText edt(int id) {
        editText = findViewById(id);
        return editText;
    }

    ImageView imv(int id) {
        imgview = findViewById(id);
        return imgview;
    }

    Spinner sp(int id) {
        spinner = findViewById(id);
        return spinner;
    }

    Button btn(int id) {
        button = findViewById(id);
        return button;
    }

    CheckBox chk(int id) {
        checkBox = findViewById(id);
        return checkBox;
    }

    RadioButton rad(int id) {
        radioButton = findViewById(id);
        return radioButton;
    }

    /**
     * Thin wrappers that look up the view through tv and imv, so they update the shared scratch
     * fields too.
     */
    void setText(int id, String s) {
        tv(id).setText(s);
    }

    void setSrc(int id, int r) {
        imv(id).setImageResource(r);
    }

    /**
     * color must be a color resource id; ContextCompat resolves it to an ARGB value before it is
     * applied as a filter.
     */
    public void setTint(ImageView id, int color) {
        id.setColorFilter(ContextCompat.getColor(getApplicationContext(), color));
    }

    /**
     * exp is a SimpleDateFormat pattern applied in Locale.US, and the picked date is written into
     * editText.
     */
    public static void date_dialog(Context context, EditText editText, String exp) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, month, day) -> {
            calendar.set(Calendar.YEAR, year);
            // The picker's month is zero-based like Calendar's, so it is stored without
            // adjustment.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat sdf = new SimpleDateFormat(exp, Locale.US);
            editText.setText(sdf.format(calendar.getTime()));
        };

        // The dialog opens on today's date taken from the local Calendar.
        new DatePickerDialog(context, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 24-hour picker that writes the chosen time with padded fields and zero seconds; for example,
     * 9 and 5 become "09:05:00".
     */
    public static void time_dialog(Context context, EditText editText) {
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        // ch0 pads single digits, so the hour and minute are always two characters here.
        TimePickerDialog.OnTimeSetListener onTimeSetListener = (timePicker, hour, minute) -> editText.setText(ch0(hour) + ":" + ch0(minute) + ":00");

        new TimePickerDialog(context, onTimeSetListener, hours, minutes, true).show();
    }

    /**
     * Single-button message dialog. title and message are rendered as HTML, lottie_file is a raw
     * animation resource, and the button only dismisses the dialog.
     */
    public void Send_Popup(String title, String message, String yes, int lottie_file) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        // The tv(TextView) overload is used so the dialog's views are set, not the Activity's. It
        // leaves the shared textView field pointing at the dialog's button.
        tv((TextView) dialog.findViewById(R.id.title)).setText(Html.fromHtml(title));
        tv((TextView) dialog.findViewById(R.id.message)).setText(Html.fromHtml(message));
        tv((TextView) dialog.findViewById(R.id.yes)).setText(yes);

        // Hiding the second button is what turns the confirmation layout into a one-button popup.
        dialog.findViewById(R.id.no).setVisibility(View.GONE);

        LottieAnimationView lav = dialog.findViewById(R.id.anim);
        lav.setAnimation(lottie_file);
        lav.playAnimation();

        dialog.findViewById(R.id.yes).setOnClickListener(view -> {
            dialog.dismiss();
        });

        // The current window attributes are copied so only width and height change. They are
        // applied after show() so the dialog spans the full width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Returns false when there is no active network, when that network is not available or not
     * connected, or when any exception occurs.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            return connected;
        }
    }

    /**
     * Uses the device's default locale and time zone.
     */
    public static String genDate(String exp) {
        return new SimpleDateFormat(exp).format(new Date());
    }

    /**
     * Subtracts the numeric string from 30000000000000. Larger inputs give smaller results, so for
     * inputs of equal digit count the order reverses: sorting the results ascending lists the
     * largest input first. A non-numeric input throws NumberFormatException.
     */
    public static String genDateEncDec(String date) {
        Long max, now;
        max = Long.parseLong("30000000000000");
        now = Long.parseLong(date);
        return "" + (max - now);
    }

    /**
     * Splits seconds into minutes and seconds: 125 gives m = 2 and s = 5, so "02:05". Minutes are
     * not capped at 59, so 3600 gives "60:00".
     */
    public static String secToMin(int time) {
        int m = time / 60;
        int s = time - m * 60;
        return ch0(m) + ":" + ch0(s);
    }

    /**
     * Returns false as soon as any element equals "", and true otherwise, including for an empty
     * array. A null element throws NullPointerException.
     */
    public static boolean empty_check(String[] strings) {
        for (String s : strings) {
            if (s.equals(""))
                return false;
        }
        return true;
    }

    /**
     * Reads a compact timestamp laid out as yyyyMMdd at the start and rearranges it to dd/MM/yyyy.
     * Inputs shorter than 8 characters throw StringIndexOutOfBoundsException.
     */
    public static String firebase_date(String date) {
        date = date.substring(6, 8) + "/" + date.substring(4, 6) + "/" + date.substring(0, 4);
        return date;
    }

    /**
     * Reads characters 8 to 13 of the same compact layout, yyyyMMddHHmmss, and returns HH:mm:ss.
     */
    public static String firebase_time(String time) {
        time = time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);
        return time;
    }

    /**
     * Expects the layout yyyy-MM-dd, one separator character, then HH:mm. The separator at index
     * 10 is skipped, and intime reads only the first five characters of the rest.
     */
    public static String indatetime(String time) {
        time = indate(time.substring(0, 10)) + " at " + intime(time.substring(11));
        return time;
    }

    /**
     * Rearranges a yyyy-MM-dd prefix into dd/MM/yyyy.
     */
    public static String indate(String date) {
        return date.substring(8, 10) + "/" + date.substring(5, 7) + "/" + date.substring(0, 4);
    }

    /**
     * Inverse of indate: dd/MM/yyyy becomes yyyy-MM-dd. Input shorter than 10 characters makes
     * substring throw, and an empty string is returned instead.
     */
    public static String outdate(String s) {
        try {
            return s.substring(6, 10) + "-" + s.substring(3, 5) + "-" + s.substring(0, 2);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Converts HH:mm to a 12-hour clock. "14:30" becomes tr = 2 and PM, so "2:30 PM". "12:05"
     * becomes 0 and PM, then 12, so "12:05 PM". "00:15" stays AM and becomes "12:15 AM".
     */
    public static String intime(String time) {
        String am;
        int tr = Integer.parseInt(time.substring(0, 2));
        if (Integer.parseInt(time.substring(0, 2)) > 11) {
            tr = tr - 12;
            am = "PM";
        } else {
            am = "AM";
        }
        if (tr == 0) tr = 12;
        return tr + time.substring(2, 5) + " " + am;
    }

    /**
     * Expects yyyy-MM-dd. Everything from index 8 onward is taken as the day, and the month digits
     * index the array directly.
     */
    public String monthDate(String date) {
        // Index 0 is only filler so months can be indexed from 1: "03" selects index 3, the third
        // month.
        String[] months = {"January", "January", "Febraury", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        date = "<b>" + date.substring(8) + " " + months[Integer.parseInt(date.substring(5, 7))] + ", " + date.substring(0, 4);
        return date;
    }

    // Formats a number with Indian digit grouping, e.g. 1,23,456
    public static String indian_rupees(String amount) {
        // Trace for "1234567": last3 is "567" and rest is "1234". Reversed, rest becomes "4321".
        // The loop adds a comma before every even position, giving ",43,21". Reversing that gives
        // "12,34,", and appending last3 gives "12,34,567". Strings of three characters or fewer
        // are returned unchanged.
        if (amount.length() > 3) {
            String last3, rest, locate;
            last3 = amount.substring(amount.length() - 3);
            rest = amount.substring(0, amount.length() - 3);
            locate = "";

            for (int i = rest.length() - 1; i >= 0; i--)
                locate = locate + rest.charAt(i);
            rest = "";

            for (int i = 0; i < locate.length(); i++) {
                if (i % 2 == 0)
                    rest = rest + ",";
                rest = rest + locate.charAt(i);
            }

            locate = "";
            for (int i = rest.length() - 1; i >= 0; i--)
                locate = locate + rest.charAt(i);

            amount = locate + last3;
        }
        return amount;
    }

    /**
     * Pads values below 10 with a leading zero: "7" becomes "07" and "12" stays "12". A
     * non-numeric string throws NumberFormatException.
     */
    public static String ch0(String i) {
        i = Integer.parseInt(i) < 10 ? "0" + i : i;
        return i;
    }

    public static String ch0(int i) {
        return ch0("" + i);
    }

    /**
     * Pads to three digits: 5 becomes "005", 42 becomes "042", and 123 stays "123".
     */
    public static String ch00(int i) {
        return ((i < 10 ? "00" : i < 100 ? "0" : "") + i);
    }

    /**
     * Sticky immersive mode hides both system bars. A swipe shows them briefly, then they hide
     * again.
     */
    public void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The view only supplies the window token; any view attached to the window that holds the
     * keyboard works.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A win value of "N" means a win. Any other value reports a running game when starter is "2",
     * and a loss otherwise.
     */
    public String win_status(String win, String starter) {
        String winner = "";

        if (win.equals("N")) {
            winner += "You won the bet \ud83d\ude0a";
        } else {
            if (starter.equals("2")) {
                winner = "Game is Running";
            } else {
                winner += "You Lost the bet \ud83d\ude1e";
            }
        }

        return winner;
    }

    /**
     * Replaces each code letter wherever it occurs. No replacement word contains a later code
     * letter in upper case, so the chain never rewrites its own output. A new code or word must
     * keep that property.
     */
    public static String ord_status(String s) {
        return s.replace("P", "Processing").replace("R", "Pending").replace("C", "Confirmed").replace("D", "Delivered").replace("N", "Cancelled");
    }

    public static String ord_color(String s) {
        return s.replace("P", "008000").replace("R", "0000ff").replace("C", "0000ff").replace("D", "008000").replace("N", "ff1100");
    }

    /**
     * Same replace chain for transaction codes; "Rejected" holds no Y, so the last step leaves it
     * intact.
     */
    public static String tr_status(String s) {
        return s.replace("R", "Pending").replace("N", "Rejected").replace("Y", "Succesful");
    }

    public static String tr_color(String s) {
        return s.replace("Y", "008000").replace("R", "0000ff").replace("N", "ff1100");
    }

    /**
     * Assigned only in onCreate; every static preference helper below throws NullPointerException
     * before then.
     */
    static SharedPreferences mPrefs;
    static SharedPreferences.Editor mEditor;

    /**
     * apply() writes asynchronously, while removeShared and removeAll below use commit(), which
     * writes synchronously.
     */
    public static void putShared(String name, String value) {
        mEditor.putString(name, value).apply();
    }

    public static String getShared(String name, String value) {
        return mPrefs.getString(name, value);
    }

    public static String getShared(String name) {
        return mPrefs.getString(name, "");
    }

    /**
     * Values are stored as strings and parsed here. A missing key reads as 0, and non-numeric
     * content throws NumberFormatException.
     */
    public static int getSharedInt(String name) {
        return Integer.parseInt(mPrefs.getString(name, "0"));
    }

    public static double getSharedDouble(String name) {
        return Double.parseDouble(mPrefs.getString(name, "0"));
    }

    public static int getSharedInt(String name, String value) {
        return Integer.parseInt(mPrefs.getString(name, value));
    }

    /**
     * Uses a fresh editor, unlike putShared, and commits at once.
     */
    public static void removeShared(String name) {
        mPrefs.edit().remove(name).commit();
    }

    /**
     * Clears every key in the store, not only the user's fields.
     */
    public static void removeAll() {
        mEditor.clear().commit();
    }

    /**
     * Each decoder below builds a TypeToken so Gson knows the generic element type. Malformed JSON
     * makes Gson throw JsonSyntaxException.
     */
    public static List<Integer> stringToIntegerModel(String json) {
        return gson.fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
    }

    public static List<String> stringToStringModel(String json) {
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static List<BannersModel> stringToBannersModel(String json) {
        return gson.fromJson(json, new TypeToken<List<BannersModel>>() {
        }.getType());
    }

    public static List<NotificationModel> stringToNotificationModel(String json) {
        return gson.fromJson(json, new TypeToken<List<NotificationModel>>() {
        }.getType());
    }

    public static List<HomeProductsModel> stringToHomeProductsModel(String json) {
        return gson.fromJson(json, new TypeToken<List<HomeProductsModel>>() {
        }.getType());
    }

    public static List<ReviewModel> stringToReviewModel(String json) {
        return gson.fromJson(json, new TypeToken<List<ReviewModel>>() {
        }.getType());
    }

    public static List<ProductsModel> stringToProductsModel(String json) {
        return gson.fromJson(json, new TypeToken<List<ProductsModel>>() {
        }.getType());
    }

    public static ProductsModel stringToProduct(String json) {
        return gson.fromJson(json, new TypeToken<ProductsModel>() {
        }.getType());
    }

    public static List<CategoryModel> stringToCategoryModel(String json) {
        return gson.fromJson(json, new TypeToken<List<CategoryModel>>() {
        }.getType());
    }

    public static List<SubCategoryModel> stringToSubCategoryModel(String json) {
        return gson.fromJson(json, new TypeToken<List<SubCategoryModel>>() {
        }.getType());
    }

    public static List<BrandsModel> stringToBrandsModel(String json) {
        return gson.fromJson(json, new TypeToken<List<BrandsModel>>() {
        }.getType());
    }

    /**
     * LoadCart passes the stored MY_CART string here, with "[]" when nothing is stored.
     */
    public static List<CartModel> stringToCartModel(String json) {
        return gson.fromJson(json, new TypeToken<List<CartModel>>() {
        }.getType());
    }

    public static List<OrdersModel> stringToOrdersModel(String json) {
        return gson.fromJson(json, new TypeToken<List<OrdersModel>>() {
        }.getType());
    }

    public static OrdersModel stringToOrder(String json) {
        return gson.fromJson(json, new TypeToken<OrdersModel>() {
        }.getType());
    }

    /**
     * Snackbars attach to the window's root view, so any screen can show them without a specific
     * parent view.
     */
    public void sendSnackBarL(String s) {
        Snackbar.make(getWindow().getDecorView().getRootView(), s, Snackbar.LENGTH_LONG).show();
    }

    public void sendSnackBarS(String s) {
        Snackbar.make(getWindow().getDecorView().getRootView(), s, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The static version cannot cancel earlier toasts, so rapid calls queue up one after another.
     */
    public static void sendToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels the previous toast first, so a new message replaces the old one instead of waiting
     * behind it.
     */
    public void sendToast(String msg) {
        cancelToast();
        toastMessage = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toastMessage.show();
    }

    public void cancelToast() {
        if (toastMessage != null) toastMessage.cancel();
    }

    public static void log(String str) {
        Log.e("LOG", str);
    }

    public static void log(String str1, String str2) {
        Log.e(str1, str2);
    }

    /**
     * Starts the target, closes this screen, then sets a fade. overridePendingTransition has to
     * follow startActivity and finish for the animation to apply.
     */
    public void startActivityFade(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * context must be an Activity; any other Context makes the cast throw ClassCastException.
     */
    public static void startActivityFade(Context context, Class cls) {
        context.startActivity(new Intent(context, cls));
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * NF variants leave the current screen open underneath the new one.
     */
    public static void startActivityFadeNF(Context context, Class cls) {
        context.startActivity(new Intent(context, cls));
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void startActivityRight(Context context, Class cls) {
        context.startActivity(new Intent(context, cls));
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityLeft(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void startActivityRight(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityTop(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Uses the same right-to-left slide as startActivityRight.
     */
    public void startActivityBottom(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityFadeNF(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityLeftNF(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void startActivityRightNF(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Intent overloads let callers attach extras. Finishing and animation follow the same rules as
     * the Class versions.
     */
    public void startActivityFade(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityLeft(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void startActivityRight(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityRightNF(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityFadeNF(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityLeftNF(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void startActivityTop(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void startActivityBottom(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Closes this screen with a fade instead of the default transition.
     */
    public void Finish() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // Runs retry after 3 s, unless the screen is gone by then
    public void retryLater(Runnable retry) {
        // new Handler() binds to the calling thread's Looper, so retry runs on that thread.
        new Handler().postDelayed(() -> {
            if (!isDestroyed()) retry.run();
        }, 3000);
    }

    /**
     * Opens the URL with ACTION_VIEW; when no installed app can handle it, a toast is shown
     * instead of a crash.
     */
    public void gotoUrl(String s) {
        Uri uri = Uri.parse(s);
        Intent browser = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(browser);
        } catch (ActivityNotFoundException e) {
            sendToast("No Supported Browsers Installed");
        }
    }

    /**
     * Builds a wa.me link from the country prefix 91 and the stored comp_phone, with msg appended
     * as given after text=.
     */
    public void whatsAppShare(String msg) {
        gotoUrl("https://wa.me/91" + getShared("comp_phone") + "?text=" + msg);
    }

    /**
     * The chooser lists every app that accepts plain text.
     */
    public static void shareText(Context context, String string) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, string);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "Select App to share"));
    }

    /**
     * Returns null until some MainActivity has run onCreate.
     */
    public static Context getContextOfApplication() {
        return contextOfApplication;
    }

    /**
     * Positive values return the first colour code; zero and negative values return the second.
     */
    public static String sign_color(int s) {
        if (s > 0) {
            return "4CAF50";
        } else {
            return "F44336";
        }
    }

    /**
     * View-taking overloads that record and return the given view, so chained calls work on views
     * found outside the Activity layout, such as inside dialogs.
     */
    CheckBox chk(CheckBox chk) {
        checkBox = chk;
        return checkBox;
    }

    CardView cv(CardView cv) {
        cardView = cv;
        return cardView;
    }

    EditText edt(EditText edt) {
        editText = edt;
        return editText;
    }

    ImageView imv(ImageView imv) {
        imgview = imv;
        return imgview;
    }

    LinearLayout ll(LinearLayout ll) {
        linearLayout = ll;
        return linearLayout;
    }

    RadioButton rad(RadioButton rad) {
        radioButton = rad;
        return radioButton;
    }

    Spinner sp(Spinner sp) {
        spinner = sp;
        return spinner;
    }

    TextView tv(TextView tv) {
        textView = tv;
        return textView;
    }
}
