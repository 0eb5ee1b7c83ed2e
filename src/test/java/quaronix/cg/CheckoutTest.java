/*
 * Walks the order path from cart to placed order against the test backend: openCart and proceed
 * lead to the checkout address list, an address's radio opens cash pay, and its cash button sends
 * Add_Order. The backend's GetCart, GetOrders and GetAddresses arrays are read after each action,
 * so the tests check what was sent as well as what is shown. The user starts with one cart line,
 * Milk 1 l at quantity 2 for Rs 112, and one address, Asha Verma's, which the amounts traced below
 * rely on. The address book opens from navigation to edit and delete, or in checkout mode, where
 * its radio opens a pay dialog.
 */
package quaronix.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart, checkout with cash on delivery, a new address, the address book and its pay dialog. */
public class CheckoutTest extends ShopTestBase {

    /**
     * The cart line prints its amount as "Rs. 112.00", while the total prints "Rs 112" with no
     * decimals.
     */
    @Test
    public void cartListsItsLinesAndTotalAndTheOrderInformationDialog() throws Exception {
        openCart();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filllayout).getVisibility());
        View milk = row(activity.findViewById(R.id.cartrecycler_view), 0);
        assertEquals("Milk", text(milk, R.id.cartproduct_name));
        assertEquals("1 l", text(milk, R.id.cartproduct_unit));
        assertEquals("Qty : 2", text(milk, R.id.cartproduct_qty));
        assertEquals("Rs. 112.00", text(milk, R.id.cartproduct_amount));
        assertEquals("Rs 112", text(R.id.totle));

        // linInstruction opens the order-information dialog, and its cancel button closes it.
        tap(R.id.linInstruction);
        Dialog information = ShadowDialog.getLatestDialog();
        assertTrue(information.isShowing());
        tap(information.findViewById(R.id.btnCancel));
        assertFalse(information.isShowing());
    }

    @Test
    public void aCartLeftAndComeBackToAddsItsLinesOnce() throws Exception {
        start();
        synchronized (backend) { // the cart is gone before its answers come
            // tapNow opens the cart without waiting, and back leaves it while the backend is held,
            // so the cart's answers land after the screen is gone; after 300 ms home must still be
            // shown.
            tapNow(R.id.navcart);
            activity.onBackPressed();
        }
        idleFor(300);
        assertTrue(screen() instanceof MainFragment);

        // The cart is then opened, left for orders and returned to by back; a finalsum of "112"
        // shows Milk counted once, since a line added twice would give 224.
        openCart();
        tap(R.id.navorders);
        activity.onBackPressed();
        idle();
        RecyclerView lines = activity.findViewById(R.id.cartrecycler_view);
        waitFor(() -> lines.getAdapter() != null);
        tap(R.id.proceedbtn);
        waitFor(() -> screen() instanceof AddresPayFragment);
        assertEquals("112", activity.getSharedPreferences("QuaroNix", 0).getString("finalsum", null));
    }

    @Test
    public void anEmptyCartShowsTheEmptyLayoutWhoseButtonGoesHome() throws Exception {
        // Deleting Milk, product 301 in unit 3011 and the cart's only line, leaves the cart empty
        // before the screen opens.
        backend.call("Delete_Cart", "Userid", "7", "Productid", "301", "Unitid", "3011");
        openCart();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptylayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.filllayout).getVisibility());
        tap(R.id.emptybutton);
        assertTrue(screen() instanceof MainFragment);
    }

    /**
     * With a delivery message set, proceed first shows a dialog with the message's two lines; Back
     * closes it and stays on the cart.
     */
    @Test
    public void aDeliveryTimeMessageIsShownFirstBackStaysOkGoesOn() throws Exception {
        backend.setDeliveryMessage("Delivery is closed now", "Orders placed now come tomorrow");
        openCart();
        tap(R.id.proceedbtn);
        Dialog message = dialogWith(R.id.txtMsg);
        assertEquals("Delivery is closed now", text(message.getWindow().getDecorView(), R.id.txtMsg));
        assertEquals("Orders placed now come tomorrow", text(message.getWindow().getDecorView(), R.id.txtMsg1));
        tap(message.findViewById(R.id.btnBack));
        assertFalse(message.isShowing());
        assertTrue(screen() instanceof CartProductFragment);

        tap(R.id.proceedbtn);
        // getLatestDialog still returns the closed message dialog until a new one opens, so the
        // test waits for a different dialog before looking for DS_Ok1, whose OK goes on to
        // checkout.
        waitFor(() -> ShadowDialog.getLatestDialog() != message);
        tap(dialogWith(R.id.DS_Ok1).findViewById(R.id.DS_Ok1));
        assertTrue(screen() instanceof AddresPayFragment);
    }

    /**
     * Asha's location charges Rs 30.00 and has a free-delivery minimum of 500, the 112 in the cart
     * plus the Rs 388.00 shown still to go; cash pay then shows 112 + 30.00 = 142.00 as the net
     * amount.
     */
    @Test
    public void checkoutWithCashOnDeliveryTurnsTheCartIntoAnOrder() throws Exception {
        View address = row(proceed(), 0);
        assertEquals("Asha Verma", text(address, R.id.addressname));
        assertEquals("Shop For Rs 388.00 more Free Delivery", text(address, R.id.txtFreeAmout));
        assertEquals("Dlv Charge At This Location Rs 30.00", text(address, R.id.txtDlvAmount));

        tap(address.findViewById(R.id.addressradio));
        assertTrue(screen() instanceof CashPayFragment);
        assertEquals("Asha Verma", text(R.id.addressdialoguename));
        assertEquals("112", text(R.id.txtamount));
        assertEquals("30.00", text(R.id.txttotalCharg));
        assertEquals("142.00", text(R.id.txtnetamount));

        tap(R.id.addadresscashpay);
        waitFor(() -> backendArray("GetOrders").length() == 1);
        // The net amount is the last parameter of the Add_Order request, written as 142.0.
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("Add_Order") && r.endsWith("&NetAmount=142.0")));
        JSONObject order = backendArray("GetOrders").getJSONObject(0);
        // This path records the payment method as "Cod", while the address-book dialog's cash
        // order records "COD".
        assertEquals("Cod", order.getString("PaymentMethod"));
        assertEquals(1, order.getJSONArray("Details").length());
        // Placing the order empties the backend cart, and OK on the thanks dialog returns home.
        assertEquals(0, backendArray("GetCart").length());
        Dialog thanks = dialogWith(R.id.DS_hospital_name);
        assertEquals("Order Submitted Successfully", text(thanks.getWindow().getDecorView(), R.id.DS_hospital_name));
        tap(thanks.findViewById(R.id.DS_Ok));
        assertTrue(screen() instanceof MainFragment);
        waitFor(() -> text(R.id.navcart).equals("Cart (0)")); // home shows the backend's count
    }

    /**
     * Deleting Milk after reaching cash pay makes the backend refuse the order; the cash button
     * must come back visible with a "something went wrong" toast and no dialog showing.
     */
    @Test
    public void aRefusedOrFailedCashOrderGivesItsButtonBack() throws Exception {
        tap(row(proceed(), 0).findViewById(R.id.addressradio));
        backend.call("Delete_Cart", "Userid", "7", "Productid", "301", "Unitid", "3011"); // the backend refuses an empty cart
        tap(R.id.addadresscashpay);
        waitFor(() -> activity.findViewById(R.id.addadresscashpay).getVisibility() == View.VISIBLE);
        assertEquals("something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the toasts keeps the first failure's toast from satisfying the second check.
        ShadowToast.reset();
        System.setProperty("http.proxyPort", "1"); // the network fails
        tap(R.id.addadresscashpay);
        waitFor(() -> activity.findViewById(R.id.addadresscashpay).getVisibility() == View.VISIBLE);
        assertEquals("something went wrong", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Holding the backend lets the cash click go out and the activity be recreated before any
     * answer; the order must still reach GetOrders, and the new activity settles on home.
     */
    @Test
    public void aCashOrderWhoseScreenIsGoneBeforeTheAnswerIsStillPlaced() throws Exception {
        tap(row(proceed(), 0).findViewById(R.id.addressradio));
        synchronized (backend) { // the app restarts before the backend answers
            activity.findViewById(R.id.addadresscashpay).performClick();
            controller.recreate();
        }
        activity = controller.get();
        waitFor(() -> backendArray("GetOrders").length() == 1);
        idleFor(300);
        assertTrue(screen() instanceof MainFragment);
    }

    /**
     * Four more apples at 120 add 480, so the cart is 112 + 480 = 592, past the 500 minimum: the
     * label reads "Free Delivery", the amount still to shop for is hidden, the charge is 0.00 and
     * the order goes out with NetAmount=592.0.
     */
    @Test
    public void aCartThatReachesTheMinimumOrderHasFreeDelivery() throws Exception {
        backend.call("Add_Cart", "Userid", "7", "Productid", "101", "Unitid", "1011", "Qty", "4", "Type", "1");
        View address = row(proceed(), 0);
        assertEquals("Free Delivery", text(address, R.id.addressstateminorder));
        assertEquals(View.GONE, address.findViewById(R.id.txtFreeAmout).getVisibility());

        tap(address.findViewById(R.id.addressradio));
        assertEquals("0.00", text(R.id.txttotalCharg));
        assertEquals("592.00", text(R.id.txtnetamount));
        tap(R.id.addadresscashpay);
        waitFor(() -> backendArray("GetOrders").length() == 1);
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("Add_Order") && r.endsWith("&NetAmount=592.0")));
    }

    /** The checkout list's "Add New Address": the form, with the backend's locations in the area spinner. */
    Spinner openNewAddressForm() throws Exception {
        proceed();
        tap(R.id.addadressicon);
        assertTrue(screen() instanceof AddnewAddressFragment);
        Spinner area = activity.findViewById(R.id.addnewaddressarea);
        // Three entries once loaded: the placeholder and two locations; the idle that follows lets
        // pending work finish before a test fills the form.
        waitFor(() -> area.getAdapter() != null && area.getAdapter().getCount() == 3);
        idle();
        return area;
    }

    void fill(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Each row fills name, mobile and flat, taps save and expects one toast: an empty name, a
     * five-digit mobile, a flat of only a space, and last a complete form whose area is still the
     * placeholder.
     */
    @Test
    public void aNewAddressIsRefusedUntilTheFormIsComplete() throws Exception {
        Spinner area = openNewAddressForm();
        assertEquals("Select Area", area.getAdapter().getItem(0));
        String[][] steps = {{"", "9812345678", "22 Rose Lane", "Please Enter Name..."},
                {"Ravi Kumar", "98123", "22 Rose Lane", "Please Enter Mobile Number... "},
                {"Ravi Kumar", "9812345678", " ", "Please Enter address..."},
                {"Ravi Kumar", "9812345678", "22 Rose Lane", "Please Select Area ..."}};
        for (String[] step : steps) {
            fill(R.id.addnewaddressname, step[0]);
            fill(R.id.addnewaddressmobile, step[1]);
            fill(R.id.addnewaddressflat, step[2]);
            tap(R.id.addnewaddressbutton);
            // The toasts are compared exactly, including the trailing space of the mobile message.
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // No Add_Address request goes out for any of the four, and the backend keeps its single
        // address.
        assertFalse(backend.requests.stream().anyMatch(r -> r.contains("Add_Address")));
        assertEquals(1, backendArray("GetAddresses").length());
    }

    /**
     * Area position 2 is Civil Lines, LocationId 2; the saved address is the second in
     * GetAddresses, with the flat in Address1, the area's name in Address2 and the landmark in
     * Address3.
     */
    @Test
    public void aCompleteNewAddressIsSavedAndListedAtCheckout() throws Exception {
        Spinner area = openNewAddressForm();
        fill(R.id.addnewaddressname, "Ravi Kumar");
        fill(R.id.addnewaddressmobile, "9812345678");
        fill(R.id.addnewaddressflat, "22 Rose Lane");
        fill(R.id.addnewaddresslandmark, "Opposite the school");
        area.setSelection(2);
        idle();
        tap(R.id.addnewaddressbutton);
        waitFor(() -> screen() instanceof AddresPayFragment);
        JSONObject saved = backendArray("GetAddresses").getJSONObject(1);
        assertEquals("Ravi Kumar", saved.getString("Name"));
        assertEquals("22 Rose Lane", saved.getString("Address1"));
        assertEquals("Civil Lines", saved.getString("Address2"));
        assertEquals("Opposite the school", saved.getString("Address3"));
        assertEquals("2", saved.getString("LocationId"));
        View civilLines = row(activity.findViewById(R.id.addresRecycle), 1);
        assertEquals("Ravi Kumar", text(civilLines, R.id.addressname));
        assertEquals("Dlv Charge At This Location Rs 0.00", text(civilLines, R.id.txtDlvAmount)); // its area charges none
        // Choosing it gives a 0.00 charge, so the net amount equals the cart's 112.00.
        tap(civilLines.findViewById(R.id.addressradio));
        assertEquals("0.00", text(R.id.txttotalCharg));
        assertEquals("112.00", text(R.id.txtnetamount));
    }

    /** The address book from the navigation, once it lists the user's first address. */
    View openAddressBook() throws Exception {
        // Opened from navigation, the address book's row 0 is Asha Verma's address in this data.
        tap(R.id.navaddress);
        assertTrue(screen() instanceof AddressFragment);
        return row(activity.findViewById(R.id.addressrecycler), 0);
    }

    /**
     * From navigation, rows hide the radio and show edit and delete; edit opens the form filled
     * with the address, and saving sends it back with AddressId 1, replacing the entry rather than
     * adding one.
     */
    @Test
    public void addressBookEditsAnAddressInTheFilledForm() throws Exception {
        proceed();
        tap(R.id.navhome); // a checkout left by another screen does not keep the address book in checkout mode
        View address = openAddressBook();
        assertEquals("Asha Verma", text(address, R.id.addressname));
        assertEquals(View.GONE, address.findViewById(R.id.addressradio).getVisibility());
        assertEquals(View.VISIBLE, address.findViewById(R.id.adressdelete).getVisibility());
        assertEquals(View.VISIBLE, address.findViewById(R.id.adressedit).getVisibility());
        tap(address.findViewById(R.id.adressedit));
        assertTrue(screen() instanceof AddnewAddressFragment);
        assertEquals("Asha Verma", text(R.id.addnewaddressname));
        assertEquals("12 Mall Road", text(R.id.addnewaddressflat));
        assertEquals("Near the park", text(R.id.addnewaddresslandmark));
        assertEquals("9876543210", text(R.id.addnewaddressmobile));

        Spinner area = activity.findViewById(R.id.addnewaddressarea);
        waitFor(() -> area.getAdapter() != null);
        area.setSelection(1);
        idle();
        fill(R.id.addnewaddressname, "Asha Verma Sharma");
        tap(R.id.addnewaddressbutton);
        waitFor(() -> screen() instanceof AddressFragment);
        JSONObject saved = backendArray("GetAddresses").getJSONObject(0);
        assertEquals(1, saved.getInt("AddressId"));
        assertEquals("Asha Verma Sharma", saved.getString("Name"));
        assertEquals(1, backendArray("GetAddresses").length());
    }

    /**
     * The positive button of the confirmation deletes the address; the screen is replaced when the
     * list reloads, and it ends with no rows, matching an empty GetAddresses.
     */
    @Test
    public void addressBookDeletesAnAddressAfterAsking() throws Exception {
        start();
        View address = openAddressBook();
        Object before = screen();
        tap(address.findViewById(R.id.adressdelete));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> screen() != before); // the list reloads
        assertEquals("Address Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backendArray("GetAddresses").length());
        RecyclerView list = activity.findViewById(R.id.addressrecycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 0);
    }

    /**
     * Civil Lines is added with AddressId 0 as a second address; its minimum keeps its decimals,
     * 299.50, in the label, and its charge is 0.00, so the pay dialog's net amount is 112 + 0.00 =
     * 112.00.
     */
    @Test
    public void addressBookPayDialogTakesAnAreaWithADecimalMinimumAndNoCharge() throws Exception {
        backend.call("Add_Address", "UserID", "7", "Name", "Ravi Kumar", "Address", "22 Rose Lane", "Address1", "Civil Lines",
                "MobileNo", "9812345678", "AddressId", "0", "LocationId", "2");
        View civilLines = row(checkoutAddressBook(), 1);
        assertEquals("Dlv Charge At This Location Rs 0.00", text(civilLines, R.id.txtDlvAmount));
        assertEquals("Dlv Charges Applicable On Order Less than Rs 299.50", text(civilLines, R.id.addressstateminorder));
        tap(civilLines.findViewById(R.id.addressradio));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("0.00", text(dialog, R.id.txttotalCharg));
        assertEquals("112.00", text(dialog, R.id.txtnetamount));
    }

    /**
     * With four more apples the cart is 592, past Asha's 500 minimum, so the address-book dialog
     * drops the 30.00 charge and sends NetAmount=592.0.
     */
    @Test
    public void addressBookCashOrderWithFreeDeliveryIsSentWithoutTheCharge() throws Exception {
        backend.call("Add_Cart", "Userid", "7", "Productid", "101", "Unitid", "1011", "Qty", "4", "Type", "1");
        tap(row(checkoutAddressBook(), 0).findViewById(R.id.addressradio));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("0.00", text(dialog, R.id.txttotalCharg));
        assertEquals("592.00", text(dialog, R.id.txtnetamount));
        tap(dialog.findViewById(R.id.addadresscashpay));
        waitFor(() -> backendArray("GetOrders").length() == 1);
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("Add_Order") && r.endsWith("&NetAmount=592.0")));
    }

    /**
     * In checkout mode rows hide edit and show the radio, which opens a pay dialog with the same
     * amounts as the cash screen: 112.00 + 30.00 = 142.00.
     */
    @Test
    public void addressBookPayDialogOpensPayOnlineAndPlacesCashOrders() throws Exception {
        View address = row(checkoutAddressBook(), 0);
        assertEquals(View.GONE, address.findViewById(R.id.adressedit).getVisibility());
        assertEquals(View.VISIBLE, address.findViewById(R.id.addressradio).getVisibility());
        tap(address.findViewById(R.id.addressradio));
        Dialog pay = ShadowDialog.getLatestDialog();
        View dialog = pay.getWindow().getDecorView();
        assertEquals("Asha Verma", text(dialog, R.id.addressdialoguename));
        assertEquals("112.00", text(dialog, R.id.txtamount));
        assertEquals("30.00", text(dialog, R.id.txttotalCharg));
        assertEquals("142.00", text(dialog, R.id.txtnetamount));
        // Pay online starts PayActivity and stores the chosen AddressId, 1, as editaddressid in
        // the QuaroNix preferences.
        tap(pay.findViewById(R.id.addadresspayonline));
        assertEquals(PayActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", activity.getSharedPreferences("QuaroNix", 0).getString("editaddressid", null));

        // A second tap on the radio opens the dialog again, this time for its cash button.
        tap(address.findViewById(R.id.addressradio));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.addadresscashpay));
        waitFor(() -> backendArray("GetOrders").length() == 1);
        assertEquals("COD", backendArray("GetOrders").getJSONObject(0).getString("PaymentMethod"));
        tap(dialogWith(R.id.DS_Ok).findViewById(R.id.DS_Ok));
        start(Shadows.shadowOf(activity).getNextStartedActivity()); // the app anew: checkout mode is over
        assertEquals("0", activity.getSharedPreferences("QuaroNix", 0).getString("proceed", null));
        assertEquals(View.VISIBLE, openAddressBook().findViewById(R.id.adressedit).getVisibility());
    }
}
