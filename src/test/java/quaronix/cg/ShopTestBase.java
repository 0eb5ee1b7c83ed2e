package quaronix.cg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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

    @Before
    public void signIn() {
        ShopHost.signIn();
    }

    LandingActivity start(Intent intent) throws InterruptedException {
        activity = Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
        waitFor(() -> text(R.id.navcart).equals("Cart (" + backendArray("GetCart").length() + ")"));
        return activity;
    }

    LandingActivity start() throws InterruptedException {
        return start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LandingActivity.class));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        ShopHost.waitFor(done);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list's row at that position, once the list shows that many rows. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > position);
        return list.getChildAt(position);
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
