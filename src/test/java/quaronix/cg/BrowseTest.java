/*
 * Drives the shop's browsing screens under Robolectric against the test backend, checking both the
 * views and the backend's state after each action. Most tests begin with openCategory; others
 * reach product detail through a LandingActivity intent carrying SearchProductId, through
 * SearchActivity, or through home's search box. Cart effects are read back with cartQty by product
 * and unit id and through the "Cart (n)" label, whose n counts cart lines, while backend.requests
 * keeps the text of each call for checking the endpoint and parameters sent. Loads answer
 * asynchronously, so any check that needs an answer first waits with waitFor.
 */
package quaronix.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Categories, product lists, cart controls, units, wishlist hearts, offers, detail, search. */
public class BrowseTest extends ShopTestBase {

    /** Home, then a tap on the category at that position: its product list. */
    RecyclerView openCategory(int position) throws Exception {
        start();
        ExpandableListView categories = activity.findViewById(R.id.categorylist);
        // Categories arrive from the backend after start returns, so the wait for more rows than
        // position keeps getChildAt from returning null; in this data position 0 is Fruits and
        // position 3 a category with no products.
        waitFor(() -> categories.getChildCount() > position);
        tap(categories.getChildAt(position).findViewById(R.id.lblListHeaderlayout));
        assertTrue(screen() instanceof ProductFragment);
        return activity.findViewById(R.id.products_listview);
    }

    /**
     * Apple's row shows rate 120.00 beside an MRP of 150.00 drawn struck through, while Banana's
     * row hides the whole MRP group instead of showing it empty.
     */
    @Test
    public void categoryListsItsProductsWithRateAndMrp() throws Exception {
        RecyclerView products = openCategory(0);
        View apple = row(products, 0), banana = row(products, 1);
        assertEquals("Fruits", text(R.id.txtCatName));
        assertEquals("Apple", text(apple, R.id.productlist_name));
        assertEquals("120.00", text(apple, R.id.plist_price_text));
        TextView mrp = apple.findViewById(R.id.mrp);
        assertEquals("150.00", mrp.getText().toString());
        // getPaintFlags holds other flags as well, so the strike-through bit is tested with a
        // mask.
        assertTrue((mrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Banana", text(banana, R.id.productlist_name));
        assertEquals(View.GONE, banana.findViewById(R.id.linMRP).getVisibility());
    }

    @Test
    public void aCategoryWithoutProductsShowsTheEmptyLayoutWhoseButtonGoesHome() throws Exception {
        openCategory(3);
        // The empty layout becomes visible after the load answers, so the test waits for it before
        // checking that the filled layout is hidden.
        waitFor(() -> activity.findViewById(R.id.emptyproductlayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.fillproductlayout).getVisibility());
        tap(R.id.emptyproduct);
        assertTrue(screen() instanceof MainFragment);
    }

    /**
     * The cart starts with one line, so adding Apple makes it "Cart (2)"; Add_Cart carries Type=1
     * to add one and Type=2 to take one away, and the label changes only when a line appears or
     * goes.
     */
    @Test
    public void addPlusMinusChangeTheBackendCartAndTheCount() throws Exception {
        View apple = row(openCategory(0), 0);
        tap(apple.findViewById(R.id.productaddbtn));
        waitFor(() -> text(R.id.navcart).equals("Cart (2)"));
        assertEquals(1, cartQty(101, "1011"));
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("Add_Cart") && r.contains("Type=1")));

        tap(apple.findViewById(R.id.cart_plus_img));
        // Plus leaves the line count at 2, so there is no label change to wait on; the test waits
        // for a third GetCart request as its sign that the cart was read again.
        waitFor(() -> backend.requests.stream().filter(r -> r.contains("GetCart")).count() >= 3);
        assertEquals(2, cartQty(101, "1011"));
        assertEquals("2", text(apple, R.id.cart_product_quantity));

        tap(apple.findViewById(R.id.cart_minus_img));
        waitFor(() -> backend.requests.stream().anyMatch(r -> r.contains("Type=2")));
        // Minus is checked in two steps: first that a Type=2 request went out, then that a fourth
        // GetCart followed it, before the quantity is read.
        waitFor(() -> backend.requests.stream().filter(r -> r.contains("GetCart")).count() >= 4);
        assertEquals(1, cartQty(101, "1011"));

        // At quantity 1 a minus removes the line with Delete_Cart, which drops the label back to
        // "Cart (1)" and brings back the add button.
        tap(apple.findViewById(R.id.cart_minus_img));
        waitFor(() -> text(R.id.navcart).equals("Cart (1)"));
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("Delete_Cart")));
        assertEquals(0, cartQty(101, "1011"));
        assertEquals(View.VISIBLE, apple.findViewById(R.id.productaddbtn).getVisibility());

        tap(apple.findViewById(R.id.productaddbtn)); // a product taken out of the cart is added again at once
        waitFor(() -> text(R.id.navcart).equals("Cart (2)"));
        assertEquals(1, cartQty(101, "1011"));
        // The row shows 1, not the 2 it held earlier, so the re-added line starts from a fresh
        // quantity.
        assertEquals("1", text(apple, R.id.cart_product_quantity));
    }

    /**
     * Banana is put in the cart with quantity 3 before the list opens, so its row must show its
     * own line's quantity.
     */
    @Test
    public void aProductPastTheFirstShowsItsOwnQuantityInTheCart() throws Exception {
        backend.call("Add_Cart", "Userid", "7", "Productid", "102", "Unitid", "1021", "Qty", "3", "Type", "1");
        View banana = row(openCategory(0), 1);
        assertEquals("3", text(banana, R.id.cart_product_quantity));
        assertEquals(View.VISIBLE, banana.findViewById(R.id.productvaluelayout).getVisibility());
        // Apple, first in the list, still shows 0, so Banana's quantity is matched by product and
        // not taken from the first row.
        assertEquals("0", text(row(activity.findViewById(R.id.products_listview), 0), R.id.cart_product_quantity));
    }

    /**
     * The unit picker is a dialog listing units; picking its second row, 500 g, moves Apple's rate
     * from 120.00 to 65.00 and its MRP from 150.00 to 80.00, and the add that follows sends unit
     * 1012 in place of 1011.
     */
    @Test
    public void pickingAUnitShowsItsPriceAndTheNextAddUsesIt() throws Exception {
        View apple = row(openCategory(0), 0);
        tap(apple.findViewById(R.id.productspinner));
        RecyclerView units = ShadowDialog.getLatestDialog().findViewById(R.id.productquantity_recycleview);
        assertEquals("1 kg", text(row(units, 0), R.id.productlblListHeader));
        touch(units, 1);
        assertEquals("500 g", text(apple, R.id.productspinner));
        assertEquals("65.00", text(apple, R.id.plist_price_text));
        assertEquals("80.00", text(apple, R.id.mrp));
        tap(apple.findViewById(R.id.productaddbtn));
        waitFor(() -> text(R.id.navcart).equals("Cart (2)"));
        assertEquals(1, cartQty(101, "1012"));

        tap(row(activity.findViewById(R.id.products_listview), 1).findViewById(R.id.productaddbtn)); // Banana keeps its own unit
        waitFor(() -> text(R.id.navcart).equals("Cart (3)"));
        // Three lines now: Milk, Apple in unit 1012 and Banana in unit 1021.
        assertEquals(1, cartQty(102, "1021"));
    }

    /**
     * The two heart views swap visibility, wishlist while the product is off the list and
     * wishlist1 while it is on, and each tap is confirmed in the backend's GetWishList array.
     */
    @Test
    public void heartsPutTheProductOnTheWishlistAndTakeItOff() throws Exception {
        View apple = row(openCategory(0), 0);
        tap(apple.findViewById(R.id.wishlist));
        waitFor(() -> apple.findViewById(R.id.wishlist1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, apple.findViewById(R.id.wishlist).getVisibility());
        assertEquals(101, backendArray("GetWishList").getJSONObject(0).getInt("ProductID"));

        tap(apple.findViewById(R.id.wishlist1));
        waitFor(() -> apple.findViewById(R.id.wishlist).getVisibility() == View.VISIBLE);
        assertEquals(0, backendArray("GetWishList").length());
    }

    /**
     * The offers list holds exactly two products, and its rows use the same add button as a
     * category list: adding Tomato sends product 201 in unit 2011.
     */
    @Test
    public void offersListTheDiscountedProductsWithTheSameControls() throws Exception {
        start();
        tap(R.id.navoffers);
        RecyclerView offers = activity.findViewById(R.id.offerproducts_listview);
        assertEquals("Apple", text(row(offers, 0), R.id.productlist_name));
        assertEquals("Tomato", text(row(offers, 1), R.id.productlist_name));
        assertEquals(2, offers.getAdapter().getItemCount());
        tap(row(offers, 1).findViewById(R.id.productaddbtn));
        waitFor(() -> text(R.id.navcart).equals("Cart (2)"));
        assertEquals(1, cartQty(201, "2011"));
    }

    /**
     * Tapping a product's name opens its detail, which shows amounts without decimals, "120" and
     * "150", where the list showed "120.00" and "150.00".
     */
    @Test
    public void productDetailLoadsAndItsControlsChangeTheCart() throws Exception {
        tap(row(openCategory(0), 0).findViewById(R.id.productlist_name));
        assertTrue(screen() instanceof SearchProductFragment);
        waitFor(() -> text(R.id.SearchProductName).equals("Apple"));
        assertEquals("Crisp red apples", text(R.id.SearchProductDescr));
        assertEquals("1 kg", text(R.id.SearchProductSpinner));
        assertEquals("120", text(R.id.SearchProductAmount));
        assertEquals("150", text(R.id.txtCutAmount));

        tap(R.id.Searchproductaddbtn);
        waitFor(() -> text(R.id.navcart).equals("Cart (2)"));
        assertEquals("Product Successfully Added to Cart", ShadowToast.getTextOfLatestToast());
        tap(R.id.Searchcart_plus_img);
        // Plus shows the same toast text as the add did, so the latest text alone cannot tell them
        // apart; the toast count reaching 2 marks the second one.
        waitFor(() -> "Product Successfully Added to Cart".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 2);
        assertEquals(2, cartQty(101, "1011"));
        tap(R.id.Searchcart_minus_img);
        waitFor(() -> "Product Successfully Removed From Cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cartQty(101, "1011"));
        // At quantity 1 the next minus removes the line, so the label drops back to "Cart (1)" and
        // the backend holds none of unit 1011.
        tap(R.id.Searchcart_minus_img);
        waitFor(() -> text(R.id.navcart).equals("Cart (1)"));
        assertEquals(0, cartQty(101, "1011"));
    }

    /**
     * Opening LandingActivity with SearchProductId 201 lands straight on Tomato's detail; picking
     * the second unit, 2 kg, shows 75 with an MRP of 80, and the add sends unit 2012 in place of
     * 2011.
     */
    @Test
    public void productDetailUnitPickerSetsTheUnitThatIsAdded() throws Exception {
        start(new Intent(appContext(), LandingActivity.class).putExtra("SearchProductId", "201"));
        waitFor(() -> text(R.id.SearchProductName).equals("Tomato"));
        tap(R.id.SearchProductSpinner);
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.productquantity_recycleview), 1);
        assertEquals("2 kg", text(R.id.SearchProductSpinner));
        assertEquals("75", text(R.id.SearchProductAmount));
        assertEquals("80", text(R.id.txtCutAmount));
        tap(R.id.Searchproductaddbtn);
        waitFor(() -> text(R.id.navcart).equals("Cart (2)"));
        assertEquals(1, cartQty(201, "2012"));
    }

    /**
     * Product 999 is unknown to the backend, so the detail stays blank and no unit is ever chosen;
     * the add button then shows "Select Unit".
     */
    @Test
    public void anUnknownProductSaysNoProduct() throws Exception {
        start(new Intent(appContext(), LandingActivity.class).putExtra("SearchProductId", "999"));
        waitFor(() -> "No Product".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.SearchProductName));
        tap(R.id.Searchproductaddbtn);
        assertEquals("Select Unit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productScreensLeftBeforeTheBackendAnswersLetItsAnswersGo() throws Exception {
        tap(row(openCategory(0), 0).findViewById(R.id.productlist_name));
        waitFor(() -> text(R.id.SearchProductName).equals("Apple"));
        synchronized (backend) { // the backend answers only once the detail is gone
            // performClick and onBackPressed run without idling, so the add request is still
            // unanswered when the detail closes.
            activity.findViewById(R.id.Searchproductaddbtn).performClick();
            activity.onBackPressed();
        }
        // "Cart (2)" shows that the late answer still reached the navigation count.
        waitFor(() -> text(R.id.navcart).equals("Cart (2)"));

        tap(R.id.navhome);
        ExpandableListView categories = activity.findViewById(R.id.categorylist);
        waitFor(() -> categories.getChildCount() > 0);
        System.setProperty("http.proxyPort", "1"); // the network fails the product list's load
        // The click and executePendingTransactions switch to the product list at once, so back is
        // pressed while its failing load is still pending; idleFor(500) lets the failure arrive,
        // and home must still be on screen afterward.
        categories.getChildAt(0).findViewById(R.id.lblListHeaderlayout).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        idleFor(500);
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void aProductListOutlivesARestartOfTheApp() throws Exception {
        openCategory(0);
        // recreate destroys the activity and builds a new one from its saved state, so activity
        // must be read again from the controller; the new one opens on home, not on the product
        // list that was showing.
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void searchScreenPicksAProductByNameAndOpensItsDetail() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Spinner spinner = search.findViewById(R.id.spinConsructionType);
        waitFor(() -> spinner.getAdapter() != null);
        // Five entries are the placeholder "Select Item" followed by four products.
        assertEquals("Select Item", spinner.getAdapter().getItem(0));
        assertEquals(5, spinner.getAdapter().getCount());
        spinner.setSelection(3); // Tomato
        idle();
        // Picking a product starts another activity; Robolectric records its intent without
        // running it, so the test checks the SearchProductId extra and then launches it with
        // start(detail).
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals("201", detail.getStringExtra("SearchProductId"));
        start(detail);
        waitFor(() -> text(R.id.SearchProductName).equals("Tomato"));
    }

    @Test
    public void typingOnHomeListsMatchesAndATapOpensTheDetail() throws Exception {
        start();
        ((EditText) activity.findViewById(R.id.mainsearch)).setText("tom");
        RecyclerView results = activity.findViewById(R.id.searchrecycler);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        // The match comes from the backend, as the GetProductsList request carrying SearchText=tom
        // shows, and the results list holds exactly one row.
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("GetProductsList") && r.contains("SearchText=tom")));
        View tomato = row(results, 0);
        assertEquals("Tomato", text(tomato, R.id.lblListHeader));
        tap(tomato.findViewById(R.id.lblListHeaderlayout));
        // Tapping a result starts an activity with Tomato's id 201, which opens on
        // SearchProductFragment and loads Tomato.
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("201", detail.getStringExtra("SearchProductId"));
        start(detail);
        assertTrue(screen() instanceof SearchProductFragment);
        waitFor(() -> text(R.id.SearchProductName).equals("Tomato"));
    }
}
