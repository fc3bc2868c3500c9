/*
 * Routes the app at start-up and refreshes the locally cached store data. onCreate sets the server
 * addresses and refetches company settings from Firebase when the hourly stamp is stale. It then
 * sends first-time users to the intro, signed-out users to login, and signed-in users through
 * Volley_Splash. Volley_Splash merges the server's incremental catalog with the cached lists,
 * saves them and opens Home. firebase_login rechecks the saved credentials against Firebase when
 * the LOGIN_CACHE stamp differs from the current hour, and ends the session on a mismatch. The
 * Firebase reads and the HTTP request run independently, so the order in which they finish is not
 * fixed.
 */
package com.evvania.ecommerce.Activities;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.ecommerce.Models.BrandsModel;
import com.evvania.ecommerce.Models.CategoryModel;
import com.evvania.ecommerce.Models.HomeProductsModel;
import com.evvania.ecommerce.Models.ProductsModel;
import com.evvania.ecommerce.Models.SubCategoryModel;
import com.evvania.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AuthSplash extends MainActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authsplash);

        // the store's address: the system property "store.domain" points it elsewhere (the stub server)
        putShared(DOMAIN, System.getProperty("store.domain", "https://www.store.example/eCommerce"));
        putShared(USERS_API, getShared(DOMAIN) + "/API_APP/");
        // The stamp has hour precision, so company settings are fetched again only once the clock
        // hour has changed since the last successful fetch; firebase_company writes the stamp only
        // on success.
        if (!getShared("COMPANY_CACHE").equals(genDate("yyyyMMddHH"))) {
            firebase_company();
        }

        // Any APP_INTRO value other than Y sends the user to the intro animation before anything
        // else.
        if (!getShared("APP_INTRO").equals("Y")) {
            startActivityFade(Authkms.class);
        } else {
            // A non-empty USER_NAME is the signed-in test; the catalog sync starts before the
            // credential check, and the two run independently.
            if (!getShared(USER_NAME).equals("")) {
                Volley_Splash();

                if (!getShared("LOGIN_CACHE").equals(genDate("yyyyMMddHH"))) {
                    firebase_login(getShared(USER_EMAIL), getShared(USER_PASSWORD));
                }
            } else {
                startActivityFade(AuthLogin.class);
            }
        }
    }


    void Volley_Splash() {
        // LAST_SYNC lets the server return only changes since that time; it advances only after a
        // fully processed response, so a failed sync is repeated with the same value.
        String SPLASH_API = getShared(USERS_API) + "Splash.php?a=" + getShared(USER_PHONE) + "&sync=" + getShared(LAST_SYNC);

        StringRequest request = new StringRequest(Request.Method.GET, SPLASH_API, response -> {
            try {
                JSONObject res = new JSONObject(new JSONTokener(response));

                // Each optional section sits in its own try, so a missing key (org.json getString
                // throws) skips only that value and keeps the one stored before.
                try {
                    putShared("banners", res.getString("Slider"));
                } catch (Exception e) {
                }

                try {
                    putShared("Notifications", res.getString("Notifications"));
                } catch (Exception e) {
                }

                try {
                    putShared(USER_BALANCE, res.getString("balance"));
                } catch (Exception e) {
                }

                try {
                    putShared(ORDERS, res.getString("Orders"));
                } catch (Exception e) {
                }

                // Cached lists come first and fetched rows are appended after them, which is what
                // lets the backward walks below prefer the server's rows.
                List<ProductsModel> Fetched_Products = stringToProductsModel(getShared(PRODUCTS, "[]"));
                List<SubCategoryModel> Fetched_SubCategory = stringToSubCategoryModel(getShared(SUBCATEGORY, "[]"));
                List<BrandsModel> Fetched_Brand = stringToBrandsModel(getShared(BRAND, "[]"));
                List<CategoryModel> Fetched_Category = stringToCategoryModel(getShared(CATEGORY, "[]"));

                // Unlike the optional keys, a missing Products, SubCategory, Brand or Category key
                // throws into the outer catch, and the whole sync is retried.
                Fetched_Products.addAll(stringToProductsModel(res.getString("Products")));
                Fetched_SubCategory.addAll(stringToSubCategoryModel(res.getString("SubCategory")));
                Fetched_Brand.addAll(stringToBrandsModel(res.getString("Brand")));
                Fetched_Category.addAll(stringToCategoryModel(res.getString("Category")));

                List<ProductsModel> New_Products = new ArrayList<>();
                List<ProductsModel> Popular_Products = new ArrayList<>();
                List<HomeProductsModel> Home_Products = new ArrayList<>();

                // Lists are walked newest-first so the latest entry of each id is kept
                List<String> CategoryID = new ArrayList<>();
                List<CategoryModel> Category = new ArrayList<>();
                // Example: cached ids [1, 2] plus fetched [2, 3] give [1, 2, 2, 3]; walking back
                // keeps 3, then the fetched 2, then 1, giving [3, 2, 1] before sorting.
                for (int i = Fetched_Category.size() - 1; i >= 0; i--) {
                    if (!CategoryID.contains(Fetched_Category.get(i).getId())) {
                        CategoryID.add(Fetched_Category.get(i).getId());
                        Category.add(Fetched_Category.get(i));
                    }
                }
                // BrandName is filled in step with BrandID, so an index found in one list
                // addresses the other in the product pass; the subcategory lists below follow the
                // same rule.
                List<String> BrandID = new ArrayList<>();
                List<String> BrandName = new ArrayList<>();
                List<BrandsModel> Brand = new ArrayList<>();
                for (int i = Fetched_Brand.size() - 1; i >= 0; i--) {
                    if (!BrandID.contains(Fetched_Brand.get(i).getId())) {
                        BrandID.add(Fetched_Brand.get(i).getId());
                        BrandName.add(Fetched_Brand.get(i).getName());
                        Brand.add(Fetched_Brand.get(i));
                    }
                }
                List<String> SubCategoryID = new ArrayList<>();
                List<String> SubCategoryName = new ArrayList<>();
                List<SubCategoryModel> SubCategory = new ArrayList<>();
                for (int i = Fetched_SubCategory.size() - 1; i >= 0; i--) {
                    if (!SubCategoryID.contains(Fetched_SubCategory.get(i).getId())) {
                        SubCategoryID.add(Fetched_SubCategory.get(i).getId());
                        SubCategoryName.add(Fetched_SubCategory.get(i).getName());
                        SubCategory.add(Fetched_SubCategory.get(i));
                    }
                }
                List<Integer> ProductID = new ArrayList<>();
                List<ProductsModel> Products = new ArrayList<>();
                // Brands and subcategories are deduplicated first because each kept product looks
                // up its display names in those lists.
                for (int i = Fetched_Products.size() - 1; i >= 0; i--) {
                    if (!ProductID.contains(Fetched_Products.get(i).getId())) {
                        ProductID.add(Fetched_Products.get(i).getId());
                        // indexOf returns -1 for an id with no match, which leaves that product's
                        // name empty rather than failing.
                        int sub = SubCategoryID.indexOf(Fetched_Products.get(i).getSubcategory()), brand = BrandID.indexOf(Fetched_Products.get(i).getBrand());
                        Fetched_Products.get(i).setSubcategoryname(sub < 0 ? "" : SubCategoryName.get(sub));
                        Fetched_Products.get(i).setBrandname(brand < 0 ? "" : BrandName.get(brand));
                        Products.add(Fetched_Products.get(i));
                        // Only the tags NEW and POPULAR feed the home sections; a product lands in
                        // at most one of them, and any other tag keeps it only in the full list.
                        if (Fetched_Products.get(i).getTag().equals("NEW"))
                            New_Products.add(Fetched_Products.get(i));
                        else if (Fetched_Products.get(i).getTag().equals("POPULAR"))
                            Popular_Products.add(Fetched_Products.get(i));
                    }
                }
                // Both sections are always stored, in this order, even when empty.
                HomeProductsModel HPM_New = new HomeProductsModel();
                HPM_New.setHeading("New Arrivals");
                HPM_New.setProducts(New_Products);
                Home_Products.add(HPM_New);
                HomeProductsModel HPM_POP = new HomeProductsModel();
                HPM_POP.setHeading("Popular Products");
                HPM_POP.setProducts(Popular_Products);
                Home_Products.add(HPM_POP);


                // List.sort exists only from API 24, so on older devices the lists keep the
                // reversed order of the dedup walk.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Category.sort(new CategoryRelevance());
                    Brand.sort(new BrandsRelevance());
                    SubCategory.sort(new SubCategoryRelevance());
                    Products.sort(new ProductsRelevance());
                }

                // Results are written before LAST_SYNC advances, so the next request's delta is
                // measured from data that was saved.
                putShared(SUBCATEGORY, gson.toJson(SubCategory));
                putShared(BRAND, gson.toJson(Brand));
                putShared(CATEGORY, gson.toJson(Category));
                putShared(PRODUCTS, gson.toJson(Products));
                putShared(HOMEPRODUCTS, gson.toJson(Home_Products));

                putShared(LAST_SYNC, genDate("yyyy-MM-dd HH:mm:ss"));
                startActivityFade(Home.class);
            } catch (Exception e) {
                log(e.getMessage());
                sendToast("Failed");
                retryLater(this::Volley_Splash);
            }
        }, error -> retryLater(this::Volley_Splash));
        mRequestQueue.add(request);
    }

    void firebase_login(String UserEmail, String UserPassword) {
        // UserEmail is used directly as the child key under FirebaseLogin, and the stored password
        // is compared as text with the locally saved one.
        FirebaseLogin.child(UserEmail).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing password node and a wrong password end the session the same way:
                // removeAll, then AuthSplash restarts and routes the user again from the stored
                // values.
                if (dataSnapshot.hasChild(USER_PASSWORD)) {
                    String Password = dataSnapshot.child(USER_PASSWORD).getValue().toString();
                    if (Password.equals(UserPassword)) {
                        Manage_Snapshot(dataSnapshot);
                    } else {
                        sendToast("Session Expired");
                        removeAll();
                        startActivityFade(AuthSplash.class);
                    }
                } else {
                    sendToast("Session Expired");
                    removeAll();
                    startActivityFade(AuthSplash.class);
                }
            }

            // A cancelled read does nothing, so the session stays as it is.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    void firebase_company() {
        FirebaseAppHome.child(COMPANY).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each child of the company node becomes a stored value under its own key, its
                // value converted with toString.
                for (DataSnapshot DS : dataSnapshot.getChildren()) {
                    putShared(DS.getKey(), DS.getValue().toString());
                }
                // The stamp is written only after all children are saved, so a cancelled read
                // leaves the old stamp and the next start tries again.
                putShared("COMPANY_CACHE", genDate("yyyyMMddHH"));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }
}
