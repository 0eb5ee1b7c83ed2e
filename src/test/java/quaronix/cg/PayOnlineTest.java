package quaronix.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import shop.PaymentGateway;

/** Paying online from the address book's pay dialog: PayActivity, PayMentGateWay, SuccessActivity. */
public class PayOnlineTest extends ShopTestBase {

    /** Cart, proceed, address book in checkout mode, its pay dialog, "Pay Online": PayActivity as the app opens it. */
    PayActivity openPayActivity() throws Exception {
        View radio = row(checkoutAddressBook(), 0).findViewById(R.id.addressradio);
        assertEquals(View.VISIBLE, radio.getVisibility());
        tap(radio);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.addadresspayonline));
        Intent pay = Shadows.shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, pay).setup().get();
    }

    /** Pay Now, then the gateway's screen as PayActivity starts it. */
    PayMentGateWay payNow(PayActivity pay) {
        tap(pay.findViewById(R.id.Paynow));
        Intent gateway = Shadows.shadowOf(pay).getNextStartedActivity();
        assertEquals(PayMentGateWay.class.getName(), gateway.getComponent().getClassName());
        return Robolectric.buildActivity(PayMentGateWay.class, gateway).setup().get();
    }

    @Test
    public void anAmountUnderOneOrNoNumberIsRefused() throws Exception {
        PayActivity pay = openPayActivity();
        for (String amount : new String[] {"0.5", "", "abc"}) {
            ((EditText) pay.findViewById(R.id.rechargeAmt)).setText(amount);
            tap(pay.findViewById(R.id.Paynow));
            assertEquals("Invalid Amount ", ShadowToast.getTextOfLatestToast());
            assertNull(Shadows.shadowOf(pay).getNextStartedActivity());
        }
    }

    @Test
    public void backReturnsToTheAddressBook() throws Exception {
        PayActivity pay = openPayActivity();
        tap(pay.findViewById(R.id.payback));
        Intent back = Shadows.shadowOf(pay).getNextStartedActivity();
        assertEquals("1", back.getStringExtra("address"));
        start(back);
        assertTrue(screen() instanceof AddressFragment);
        assertEquals(View.VISIBLE, row(activity.findViewById(R.id.addressrecycler), 0).findViewById(R.id.addressradio).getVisibility());
    }

    @Test
    public void unpaidSaysSoAndPlacesNoOrder() throws Exception {
        PayActivity pay = openPayActivity();
        assertEquals("Asha Verma", text(pay.getWindow().getDecorView(), R.id.fname));
        assertEquals("9876543210", text(pay.getWindow().getDecorView(), R.id.pnumber));
        assertEquals("112", text(pay.getWindow().getDecorView(), R.id.rechargeAmt));
        PayMentGateWay gateway = payNow(pay);
        waitFor(gateway::isFinishing);
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("/_payment")));
        assertEquals(0, backendArray("GetOrders").length());
        assertNull(Shadows.shadowOf(gateway).getNextStartedActivity());
    }

    @Test
    public void paidPlacesTheOrderAndTheSuccessScreenLeadsHome() throws Exception {
        PaymentGateway.setPaid(true);
        PayMentGateWay gateway = payNow(openPayActivity());
        waitFor(gateway::isFinishing);
        JSONObject order = backendArray("GetOrders").getJSONObject(0);
        assertEquals("Online", order.getString("PaymentMethod"));
        assertTrue(order.getString("PayUTransId").startsWith("TXN"));
        assertEquals("Asha Verma", order.getString("Name"));

        Intent success = Shadows.shadowOf(gateway).getNextStartedActivity();
        SuccessActivity done = Robolectric.buildActivity(SuccessActivity.class, success).setup().get();
        assertEquals("Congratulations Asha Verma For Successfull Payment", text(done.getWindow().getDecorView(), R.id.successname));
        assertEquals("Rs. 112", text(done.getWindow().getDecorView(), R.id.successamount));
        tap(done.findViewById(R.id.paydone));
        assertEquals(LandingActivity.class.getName(),
                Shadows.shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
