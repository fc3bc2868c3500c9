/*
 * Checks the sync that runs from the splash screen: what it writes into preferences, how it merges
 * store changes, how it fails and retries, when it ends the session and how often it reads the
 * company settings. Tests change store records through the base's store handle and then start the
 * splash again so a new sync runs. Stored data is read back with the app's own JSON helpers on
 * MainActivity.
 */
package com.evvania.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evvania.ecommerce.Activities.AuthSplash;
import com.evvania.ecommerce.Activities.Home;
import com.evvania.ecommerce.Activities.MainActivity;
import com.evvania.ecommerce.Models.HomeProductsModel;
import com.evvania.ecommerce.Models.ProductsModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

public class SyncTest extends AppTestBase {

    private static String ids(List<ProductsModel> products) {
        // Joins product ids with single spaces, in list order, so the order of a whole list can be
        // checked in one comparison.
        StringBuilder sb = new StringBuilder();
        for (ProductsModel p : products) sb.append(p.getId()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void syncMergesTheCatalogueAndOpensHome() {
        home(Home.class);
        List<ProductsModel> products = MainActivity.stringToProductsModel(prefs().getString("PRODUCTS", ""));
        // Products are stored in priority order, and each one carries its brand and subcategory
        // names looked up during the sync.
        assertEquals("1 2 3 4 5", ids(products));                      // by priority, highest first
        assertEquals("Northwind", products.get(0).getBrandname());
        assertEquals("Jackets", products.get(0).getSubcategoryname());
        List<HomeProductsModel> sections = MainActivity.stringToHomeProductsModel(prefs().getString("HOMEPRODUCTS", ""));
        assertEquals("New Arrivals", sections.get(0).getHeading());
        assertEquals("4 1", ids(sections.get(0).getProducts()));
        assertEquals("Popular Products", sections.get(1).getHeading());
        assertEquals("3 2", ids(sections.get(1).getProducts()));
        assertEquals("Clothing", MainActivity.stringToCategoryModel(prefs().getString("CATEGORY", "")).get(0).getName());
        assertEquals("500", prefs().getString("user_balance", ""));
        assertEquals(2, MainActivity.stringToOrdersModel(prefs().getString("ORDERS", "")).size());
        assertEquals(2, MainActivity.stringToBannersModel(prefs().getString("banners", "")).size());
        assertEquals("9123456780", prefs().getString("comp_phone", ""));   // company settings

        // The second product is copied from the stored list, changed, and written back to the
        // store, so the next sync has to merge an edited record.
        JsonObject shirt = JsonParser.parseString(MainActivity.gson.toJson(products.get(1))).getAsJsonObject();
        shirt.addProperty("price", 140);
        shirt.addProperty("name", "Linen Shirt Slim");
        store.update("Products", shirt);
        start(AuthSplash.class);
        next(Home.class);
        products = MainActivity.stringToProductsModel(prefs().getString("PRODUCTS", ""));
        // After the edit the order is unchanged, the new name and price are taken, and the brand
        // name is still filled in.
        assertEquals("1 2 3 4 5", ids(products));
        assertEquals("Linen Shirt Slim", products.get(1).getName());
        assertEquals(140, products.get(1).getPrice());
        assertEquals("Loom", products.get(1).getBrandname());

        // Saved as a new product whose brand and subcategory ids are not in the store, so both
        // names come out empty rather than failing the sync.
        shirt.addProperty("id", 6);                                      // its brand and subcategory are not listed
        shirt.addProperty("brand", "9");
        shirt.addProperty("subcategory", "9");
        store.update("Products", shirt);
        start(AuthSplash.class);
        next(Home.class);
        ProductsModel unlisted = MainActivity.stringToProductsModel(prefs().getString("PRODUCTS", "")).stream().filter(p -> p.getId() == 6).findFirst().get();
        assertEquals("", unlisted.getBrandname() + unlisted.getSubcategoryname());
    }

    @Test
    public void aFailedSyncIsShownAndTriedAgainLater() throws Exception {
        // The first seed product, read from the seed file named by a system property, is reused as
        // the base of a new record.
        JsonObject card = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(new java.io.File(System.getProperty("store.seed")).toPath()), "UTF-8"))
                .getAsJsonObject().getAsJsonArray("Products").get(0).getAsJsonObject();
        card.addProperty("id", 6);
        // A price that is not a whole number makes the sync fail with a toast; once it is whole,
        // the retry within 3 seconds reaches Home.
        card.addProperty("price", 99.5);                                 // not a whole number
        store.update("Products", card);
        signedIn();
        start(AuthSplash.class);
        waitUntil(() -> "Failed".equals(toast()));
        card.addProperty("price", 99);
        store.update("Products", card);
        idle(3000);
        next(Home.class);

        store.stop();                                                    // offline: tried again every 3 s, not at once
        start(AuthSplash.class);
        // The request queue's sequence number counts requests sent; one goes out in the first half
        // second and two more within the next 3 seconds.
        int sent = MainActivity.mRequestQueue.getSequenceNumber();
        settle(500);
        assertEquals(sent + 1, MainActivity.mRequestQueue.getSequenceNumber());
        idle(3000);
        assertEquals(sent + 3, MainActivity.mRequestQueue.getSequenceNumber());
    }

    @Test
    public void aChangedPasswordEndsTheSession() {
        signedIn();
        // A stored password that no longer matches the store ends the session: a toast, cleared
        // credentials and a return to the splash screen.
        prefs().edit().putString("user_password", "old-password").commit();
        start(AuthSplash.class);
        waitUntil(() -> "Session Expired".equals(toast()));
        assertEquals("", prefs().getString("user_name", ""));
        assertEquals("", prefs().getString("user_password", ""));
        next(AuthSplash.class);
    }

    @Test
    public void companySettingsAreReadOncePerHour() {
        signedIn();
        // The cache holds an hour stamp; while it matches the current hour the company settings
        // are not read, so comp_phone stays absent.
        prefs().edit().putString("COMPANY_CACHE", MainActivity.genDate("yyyyMMddHH")).commit();
        start(AuthSplash.class);
        next(Home.class);
        assertFalse(prefs().contains("comp_phone"));
        // An earlier hour stamp makes the sync read them again, storing the delivery charge of 40
        // that Checkout adds as shipping.
        prefs().edit().putString("COMPANY_CACHE", "2026010100").commit();
        start(AuthSplash.class);
        next(Home.class);
        assertEquals("40", prefs().getString("comp_delivery", ""));
    }
}
