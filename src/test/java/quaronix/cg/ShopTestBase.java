package quaronix.cg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import shop.ShopBackend;
import shop.ShopHost;

/** Starts the app as a signed-in user against the backend stand-in, and works its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    @Rule
    public final ShopBackend backend = new ShopBackend();
    LandingActivity activity;
    org.robolectric.android.controller.ActivityController<LandingActivity> controller;

    @Before
    public void signIn() {
        ShopHost.signIn();
    }

    LandingActivity start(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(LandingActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> text(R.id.navcart).equals("Cart (" + backendArray("GetCart").length() + ")"));
        return activity;
    }

    LandingActivity start() throws InterruptedException {
        return start(new Intent(appContext(), LandingActivity.class));
    }

    static android.content.Context appContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Home, then the cart, once its lines and total have come. */
    void openCart() throws Exception {
        start();
        tap(R.id.navcart);
        assertTrue(screen() instanceof CartProductFragment);
        RecyclerView lines = activity.findViewById(R.id.cartrecycler_view);
        waitFor(() -> text(R.id.totle).startsWith("Rs ") && lines.getAdapter() != null);
    }

    /** Proceed from the cart while delivery is open: the checkout address list. */
    RecyclerView proceed() throws Exception {
        openCart();
        tap(R.id.proceedbtn);
        waitFor(() -> screen() instanceof AddresPayFragment);
        return activity.findViewById(R.id.addresRecycle);
    }

    /** Proceed, then the address book's navigation button: the address book in checkout mode, with its pay radio. */
    RecyclerView checkoutAddressBook() throws Exception {
        proceed();
        tap(R.id.navaddress);
        return activity.findViewById(R.id.addressrecycler);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        ShopHost.waitFor(done);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app take in, for that long, whatever answers come. */
    static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Taps a navigation button and opens its screen at once, with no answer from the backend let in. */
    void tapNow(int id) {
        activity.findViewById(id).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Taps a navigation button or another view of the activity, then waits until the screen is there. */
    void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** A finger's tap on the list's row, as ItemClickListener reads it. */
    static void touch(RecyclerView list, int position) throws InterruptedException {
        View child = row(list, position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list's row at that position, once the list has it, scrolled into view. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The dialog on top, once it is showing and holds that view. */
    static android.app.Dialog dialogWith(int id) throws InterruptedException {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id) != null);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The quantity of that product unit in the user's cart on the backend (0: no line). */
    int cartQty(int productId, String unitId) throws org.json.JSONException {
        JSONArray cart = backendArray("GetCart");
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getJSONObject(i).getInt("ProductID") == productId && cart.getJSONObject(i).getString("UnitId").equals(unitId)) {
                return cart.getJSONObject(i).getInt("ProductQty");
            }
        }
        return 0;
    }

    /** The signed-in user's data on the backend, e.g. backendArray("GetCart"). */
    JSONArray backendArray(String call, String... params) {
        String[] all = new String[params.length + 2];
        all[0] = "Userid";
        all[1] = ShopHost.USER;
        System.arraycopy(params, 0, all, 2, params.length);
        try {
            return new JSONArray(backend.call(call, all));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
