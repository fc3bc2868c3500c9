/*
 * Robolectric tests of browsing the catalogue served by the stub store. They cover category and
 * brand lists, the full product list with search and sort, product rows, the detail screen,
 * reviews and favourites. Most tests start from a signed-in Home via AppTestBase.home and move
 * between screens with next, which builds only the activity the app actually started. Cart and
 * like changes are checked on screen and in the MY_CART and MY_LIKE preferences, where MY_LIKE
 * holds a JSON array of product ids.
 */
package com.evvania.ecommerce;

import static com.evvania.ecommerce.Activities.MainActivity.VIEWING_PRODUCT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvania.ecommerce.Activities.All_Brands;
import com.evvania.ecommerce.Activities.All_Category;
import com.evvania.ecommerce.Activities.All_Liked;
import com.evvania.ecommerce.Activities.All_Products;
import com.evvania.ecommerce.Activities.All_Reviews;
import com.evvania.ecommerce.Activities.All_SubCategory;
import com.evvania.ecommerce.Activities.Home;
import com.evvania.ecommerce.Activities.Product_Detail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class BrowseTest extends AppTestBase {

    /**
     * Counts adapter items, not laid-out rows, so rows scrolled out of view are included. The
     * adapter is null until the screen has its data, so call this only after loaded or next.
     */
    private static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    /**
     * Returns the resource the drawable was created from, so the like icon can be compared with
     * R.drawable ids.
     */
    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Waits until the list of a has its adapter (its data came from the store). */
    private static void loaded(Activity a) {
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter() != null);
    }

    /** The full product list, opened from Home's search as a user would. */
    private All_Products allProducts() {
        Home home = home(Home.class);
        click(home, R.id.top_search);
        return next(All_Products.class);
    }

    /** Opens Product_Detail from the first row of the full product list. */
    private Product_Detail detailOfFirstProduct() {
        // The row's layout view is the click target that opens the detail screen.
        row(allProducts(), 0).findViewById(R.id.layout).performClick();
        return next(Product_Detail.class);
    }

    @Test
    public void categoryLeadsToItsSubcategoriesAndBrandToItsProducts() {
        Home home = home(Home.class);
        click(home, R.id.shopbycategory);
        All_Category categories = next(All_Category.class);
        // The store holds two categories, and Clothing comes first.
        assertEquals(2, count(categories));
        assertEquals("Clothing", name(row(categories, 0)));
        row(categories, 0).findViewById(R.id.layout).performClick();
        All_SubCategory sub = next(All_SubCategory.class);
        assertEquals("Clothing", text(sub, R.id.top_txt1));
        ViewGroup sections = sub.findViewById(R.id.ntcontainer);
        // Clothing has three subcategory sections: Jackets, Shirts and Scarves.
        assertEquals(3, sections.getChildCount());
        // 17 is the length of "Jackets|View All|". Cutting the text there compares only the first
        // section's header and skips the texts of its product rows.
        assertEquals("Jackets|View All|", texts(sections.getChildAt(0)).substring(0, 17));
        assertEquals(2, ((RecyclerView) sections.getChildAt(0).findViewById(R.id.recycler)).getAdapter().getItemCount());
        // A subcategory with no products hides its View All link.
        assertEquals(View.GONE, sections.getChildAt(2).findViewById(R.id.viewall).getVisibility());   // Scarves: nothing yet
        sections.getChildAt(1).findViewById(R.id.viewall).performClick();
        All_Products shirts = next(All_Products.class);
        assertEquals("Shirts", text(shirts, R.id.top_txt1));
        assertEquals(2, count(shirts));
        // Back from the subcategories returns to the category list.
        sub.onBackPressed();
        next(All_Category.class);

        // Home is still alive under the other screens, so its buttons can be clicked again.
        click(home, R.id.shopbrands);
        All_Brands brands = next(All_Brands.class);
        assertEquals(4, count(brands));
        row(brands, 0).findViewById(R.id.layout).performClick();
        All_Products northwind = next(All_Products.class);
        // The title is the brand name followed by " Products".
        assertEquals("Northwind Products", text(northwind, R.id.top_txt1));
        assertEquals("Down Jacket", name(row(northwind, 0)));
        assertEquals("Rain Jacket", name(row(northwind, 1)));
        // The empty-list notice stays GONE while the brand has products.
        assertEquals(View.GONE, northwind.findViewById(R.id.nothingfound).getVisibility());
        northwind.onBackPressed();
        next(All_Brands.class);
        row(brands, 3).findViewById(R.id.layout).performClick();
        All_Products kestrel = next(All_Products.class);                        // a brand with no products yet
        assertEquals(View.VISIBLE, kestrel.findViewById(R.id.nothingfound).getVisibility());
    }

    @Test
    public void productListSearchesByNameOrBrandAndSortsSixWays() {
        All_Products list = allProducts();
        assertEquals(5, count(list));
        // Search ignores case. "SHIRT" matches the two shirts, and "sonora" matches by brand
        // alone.
        type(list, R.id.top_txt2, "SHIRT");
        assertEquals(2, count(list));
        type(list, R.id.top_txt2, "sonora");
        assertEquals("Studio Headphones", name(row(list, 0)));
        assertEquals(1, count(list));
        // An empty search brings back all five products.
        type(list, R.id.top_txt2, "");
        assertEquals(5, count(list));

        // Each pair is a sort-menu item and the product expected in the first row after choosing
        // it. Relevance goes back to priority order, so Down Jacket is first again.
        Object[][] orders = {{R.id.pricelow, "Studio Headphones"}, {R.id.pricehigh, "Down Jacket"}, {R.id.ratings, "Wool Shirt"},
                {R.id.newwest, "Rain Jacket"}, {R.id.oldest, "Wool Shirt"}, {R.id.relevance, "Down Jacket"}};
        for (Object[] order : orders) {
            click(list, R.id.sort);
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            assertEquals(6, menu.getMenu().size());
            // The popup is not drawn, so its click listener is called directly with the item found
            // by id.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem((Integer) order[0]));
            assertEquals(order[1], name(row(list, 0)));
        }
        click(list, R.id.filter);
        assertToast("Coming Soon");
    }

    @Test
    public void productRowsShowDiscountRatingStatusAndControls() {
        All_Products list = allProducts();                         // by priority: Down Jacket, Linen Shirt, Studio Headphones, ...
        View jacket = row(list, 0), shirt = row(list, 1), phones = row(list, 2);
        // The Down Jacket costs 3000 against an MRP of 4000, as the detail test shows: (4000 -
        // 3000) / 4000 = 25%.
        assertEquals("25% Off", ((TextView) jacket.findViewById(R.id.discount)).getText().toString());
        assertEquals("17% Off", ((TextView) phones.findViewById(R.id.discount)).getText().toString());
        assertEquals("(2)", ((TextView) jacket.findViewById(R.id.reviews)).getText().toString());
        assertEquals("4.5", ((TextView) jacket.findViewById(R.id.stars)).getText().toString());
        // The Linen Shirt has no ratings. Its star block is INVISIBLE, which still keeps its
        // space, rather than GONE.
        assertEquals(View.INVISIBLE, shirt.findViewById(R.id.starll).getVisibility());

        // Add hides the add button and shows the quantity controls at 1. Inc makes it 2, and two
        // decs bring it to 0, which shows add again and empties MY_CART.
        shirt.findViewById(R.id.add).performClick();
        assertEquals(View.GONE, shirt.findViewById(R.id.add).getVisibility());
        shirt.findViewById(R.id.inc).performClick();
        assertEquals("2", ((TextView) shirt.findViewById(R.id.qty)).getText().toString());
        shirt.findViewById(R.id.dec).performClick();
        shirt.findViewById(R.id.dec).performClick();
        assertEquals(View.VISIBLE, shirt.findViewById(R.id.add).getVisibility());
        assertEquals("[]", prefs().getString("MY_CART", ""));
        shirt.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.ic_liked2, icon(shirt.findViewById(R.id.like)));
        // Liking saves the Linen Shirt's product id, 2, in MY_LIKE.
        assertEquals("[2]", prefs().getString("MY_LIKE", ""));

        type(list, R.id.top_txt2, "rain");
        // The add button shows a status text for products that cannot be bought: Rain Jacket is
        // "Coming Soon" and Wool Shirt is "Out of Stock".
        assertEquals("Coming Soon", ((TextView) row(list, 0).findViewById(R.id.add)).getText().toString());
        type(list, R.id.top_txt2, "wool");
        assertEquals("Out of Stock", ((TextView) row(list, 0).findViewById(R.id.add)).getText().toString());
    }

    @Test
    public void productDetailShowsImagesChangesCartAndLikeAndLinksReviews() {
        Product_Detail detail = detailOfFirstProduct();
        assertEquals("Northwind", text(detail, R.id.brand));
        assertEquals("Down Jacket", text(detail, R.id.name));
        // Prices are shown with the rupee sign in front.
        assertEquals("\u20b93000", text(detail, R.id.price));
        assertEquals("\u20b94000", text(detail, R.id.mrp));
        assertEquals("Shell: nylon\nFill: down", text(detail, R.id.specification));
        assertEquals("2 Ratings", text(detail, R.id.reviews));
        // imgpos shows the 1-based page over the image count, so page index 2 of 3 shows "3/3".
        assertEquals("1/3", text(detail, R.id.imgpos));
        ((ViewPager) detail.findViewById(R.id.bannerViewpager)).setCurrentItem(2);
        assertEquals("3/3", text(detail, R.id.imgpos));

        click(detail, R.id.add);
        click(detail, R.id.inc);
        assertEquals("2", text(detail, R.id.qty));
        assertEquals(View.GONE, detail.findViewById(R.id.add).getVisibility());
        click(detail, R.id.dec);
        click(detail, R.id.dec);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.add).getVisibility());
        // Each click on like toggles the icon between ic_liked1 and ic_liked2.
        click(detail, R.id.like);
        assertEquals(R.drawable.ic_liked2, icon(detail.findViewById(R.id.like)));
        click(detail, R.id.like);
        assertEquals(R.drawable.ic_liked1, icon(detail.findViewById(R.id.like)));

        click(detail, R.id.viewreviews);
        next(All_Reviews.class);
        // Opening the reviews saves the product id in the ID preference, which All_Reviews reads.
        // The Down Jacket is id 1.
        assertEquals("1", prefs().getString("ID", ""));
        detail.onBackPressed();
        next(All_Products.class);

        // Product_Detail reads the product from the VIEWING_PRODUCT JSON when it is created.
        // Setting it by hand shows statuses that are not on the first row: "R" is Coming Soon and
        // "N" is Out of Stock.
        prefs().edit().putString(VIEWING_PRODUCT, "{\"id\":4,\"name\":\"Rain Jacket\",\"images\":\"4a.png\",\"specifications\":\"\",\"status\":\"R\"}").commit();
        Product_Detail soon = start(Product_Detail.class);
        assertEquals("Coming Soon", text(soon, R.id.add));
        soon.findViewById(R.id.add).performClick();
        // Tapping add on a Coming Soon product leaves the quantity controls hidden.
        assertEquals(View.GONE, soon.findViewById(R.id.cartll).getVisibility());
        prefs().edit().putString(VIEWING_PRODUCT, "{\"id\":5,\"name\":\"Wool Shirt\",\"images\":\"5a.png\",\"specifications\":\"\",\"status\":\"N\"}").commit();
        assertEquals("Out of Stock", text(start(Product_Detail.class), R.id.add));
    }

    @Test
    public void deliveredBuyerWritesOneReviewAndAShortOneIsRefused() {
        Product_Detail detail = detailOfFirstProduct();
        click(detail, R.id.viewreviews);
        All_Reviews reviews = next(All_Reviews.class);
        loaded(reviews);
        assertEquals(1, count(reviews));
        // Each review row shows the user name, the rating with one decimal, then the review text.
        assertTrue(texts(row(reviews, 0)).startsWith("Ravi|4.0|Very warm.|"));
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.bottombar).getVisibility());   // a delivered order holds it

        click(reviews, R.id.newreview);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.review)).setText("ok");
        ((MaterialRatingBar) sheet.findViewById(R.id.rating)).setRating(4);
        sheet.findViewById(R.id.submit).performClick();
        // A two-letter review is refused, and the list still has one review.
        assertToast("Please input valid review");
        assertEquals(1, count(reviews));

        click(reviews, R.id.newreview);
        ((TextView) sheet.findViewById(R.id.review)).setText("Warm enough for Delhi.");
        ((MaterialRatingBar) sheet.findViewById(R.id.rating)).setRating(5);
        sheet.findViewById(R.id.submit).performClick();
        // The new review goes through Firebase on another thread, so the test waits for the list
        // to grow.
        waitUntil(() -> count(reviews) == 2);
        // Once the user has reviewed the product, the bottom bar with the new-review button hides.
        assertEquals(View.GONE, reviews.findViewById(R.id.bottombar).getVisibility());
        assertTrue(texts(row(reviews, 1)).startsWith("Asha Verma|5.0|Warm enough for Delhi.|"));

        All_Reviews again = start(All_Reviews.class);                            // the user has reviewed it now
        loaded(again);
        assertEquals(View.GONE, again.findViewById(R.id.bottombar).getVisibility());
        prefs().edit().putString("ID", "3").commit();                            // never delivered to this user
        All_Reviews other = start(All_Reviews.class);
        loaded(other);
        assertEquals(View.GONE, other.findViewById(R.id.bottombar).getVisibility());
    }

    @Test
    public void favouritesListTheLikedProductsOrSayThereAreNone() {
        Home home = home(Home.class);
        click(home, R.id.favorite);
        All_Liked liked = next(All_Liked.class);
        // With nothing liked, the favourites screen shows the empty notice and its heading.
        assertEquals(View.VISIBLE, liked.findViewById(R.id.nothingfound).getVisibility());
        assertEquals("No Items In Favorites", text(liked, R.id.heading));

        click(home, R.id.top_search);
        All_Products list = next(All_Products.class);
        // In priority order, row 2 is the Studio Headphones.
        row(list, 2).findViewById(R.id.like).performClick();
        // The product list has its own favourites button, which opens All_Liked from there.
        click(list, R.id.favorite);
        liked = next(All_Liked.class);
        assertEquals(View.GONE, liked.findViewById(R.id.nothingfound).getVisibility());
        assertEquals(1, count(liked));
        assertEquals("Studio Headphones", name(row(liked, 0)));
        // A product in favourites shows the liked icon.
        assertEquals(R.drawable.ic_liked2, icon(row(liked, 0).findViewById(R.id.like)));
    }
}
