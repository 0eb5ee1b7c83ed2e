package quaronix.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The orders screen with cancel and detail, and the wishlist screen. */
public class OrdersWishlistTest extends ShopTestBase {

    /** An order placed through the app's own checkout (cash on delivery); its OrderID. */
    int placeOrder() throws Exception {
        tap(row(proceed(), 0).findViewById(R.id.addressradio));
        tap(R.id.addadresscashpay);
        waitFor(() -> backendArray("GetOrders").length() == 1);
        return backendArray("GetOrders").getJSONObject(0).getInt("OrderID");
    }

    /** The orders screen from the navigation: its first row. */
    View openOrders() throws Exception {
        tap(R.id.navorders);
        assertTrue(screen() instanceof OrdersFragment);
        return row(activity.findViewById(R.id.orderrecycler_view), 0);
    }

    @Test
    public void ordersListWithStatusAndANewOrderIsCancelled() throws Exception {
        int id = placeOrder();
        View order = openOrders();
        assertEquals("ORD" + id, text(order, R.id.orderid));
        assertEquals("Order Date: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(order, R.id.orderdate));
        assertEquals("Invoice No: INV" + id, text(order, R.id.orderinvoice));
        assertEquals("142", text(order, R.id.orderamount));
        assertEquals("New Order", text(order, R.id.orderstatus));

        Object before = screen();
        tap(order.findViewById(R.id.ordercancel));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> screen() != before); // the list reloads
        assertEquals("4", backendArray("GetOrders").getJSONObject(0).getString("DeliveryStatus"));
        View cancelled = row(activity.findViewById(R.id.orderrecycler_view), 0);
        assertEquals("Canceled", text(cancelled, R.id.orderstatus));
        assertEquals(View.GONE, cancelled.findViewById(R.id.ordercancel).getVisibility());
    }

    @Test
    public void aDispatchedOrderCanNotBeCancelledAndItsDetailShowsItsLines() throws Exception {
        backend.call("Add_Cart", "Userid", "7", "Productid", "101", "Unitid", "1012", "Qty", "1", "Type", "1");
        backend.setDeliveryStatus(placeOrder(), 2);
        View order = openOrders();
        assertEquals("Dispatched", text(order, R.id.orderstatus));
        assertEquals(View.GONE, order.findViewById(R.id.ordercancel).getVisibility());

        tap(order.findViewById(R.id.orderdetail));
        assertTrue(screen() instanceof OrderDetailFragment);
        assertEquals(text(order, R.id.orderid), text(R.id.orderdetailnumber));
        assertEquals(text(order, R.id.orderdate), "Order Date: " + text(R.id.orderdetaildate));
        assertEquals(text(order, R.id.orderinvoice), "Invoice No: " + text(R.id.orderdetailinvoicenumber));
        assertEquals("Dispatched", text(R.id.orderdetailstatus));
        assertEquals("Cod", text(R.id.addresspaymentdetailmethod));
        assertEquals("Asha Verma", text(R.id.addressshippingdetailname));
        assertEquals("12 Mall Road", text(R.id.addressshippingdetailaddress1));
        assertEquals("Model Town,Near the park", text(R.id.addressshippingdetailaddress2));
        View milk = row(activity.findViewById(R.id.orderinformationrecycle_view), 0);
        assertEquals("Milk", text(milk, R.id.orderinfo_name));
        assertEquals(" (1 l )", text(milk, R.id.orderinfo_unitid));
        assertEquals("Qty : 2", text(milk, R.id.orderinfo_productqty));
        assertEquals("Unit Price : Rs. 56", text(milk, R.id.orderinfounit_price_text));
        assertEquals("Amount : Rs. 112", text(milk, R.id.orderinfo_price_text));
        assertEquals("Apple", text(row(activity.findViewById(R.id.orderinformationrecycle_view), 1), R.id.orderinfo_name));
    }

    @Test
    public void wishlistListsRemovesAndOpensItsProducts() throws Exception {
        backend.call("Add_WishList", "Userid", "7", "ProductId", "101");
        backend.call("Add_WishList", "Userid", "7", "ProductId", "201");
        start();
        tap(R.id.navwishlist);
        View apple = row(activity.findViewById(R.id.wishproducts_listview), 0);
        assertEquals("Apple", text(apple, R.id.wishlist_name));
        try { waitFor(() -> ((ImageView) apple.findViewById(R.id.wishlist_image)).getDrawable() != null); } catch (AssertionError e) { System.out.println("DEBUG " + backend.requests); throw e; }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wishfillproductlayout).getVisibility());

        Object before = screen();
        tap(apple.findViewById(R.id.wishlisticon));
        waitFor(() -> screen() != before); // the screen reloads
        assertEquals("Product has been removed from wishlist", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backendArray("GetWishList").length());
        View tomato = row(activity.findViewById(R.id.wishproducts_listview), 0);
        assertEquals("Tomato", text(tomato, R.id.wishlist_name));

        tap(tomato.findViewById(R.id.wishlist_name));
        assertTrue(screen() instanceof SearchProductFragment);
        waitFor(() -> text(R.id.SearchProductName).equals("Tomato"));
    }

    @Test
    public void anEmptyWishlistShowsTheEmptyLayoutWhoseButtonGoesHome() throws Exception {
        start();
        tap(R.id.navwishlist);
        waitFor(() -> activity.findViewById(R.id.wishproductlayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.wishfillproductlayout).getVisibility());
        tap(R.id.wishproduct);
        assertTrue(screen() instanceof MainFragment);
    }
}
