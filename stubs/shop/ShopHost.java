/*
 * STAND-IN: the Android device that hosts the app. Robolectric (the app's host here) runs it on the JVM.
 * README's start command runs this class: it starts the backend stand-in (ShopBackend), leaves a signed-in user
 * in "QuaroNix" as the sign-in (not part of this code) would, launches LandingActivity, waits until home has
 * loaded, prints what the screen shows and writes a screenshot to target/home.png.
 * waitFor() runs the app's main looper until a condition holds; the tests use it and signIn() too.
 */
package shop;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import quaronix.cg.LandingActivity;
import quaronix.cg.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShopHost {
    public static final String USER = "7";

    @Rule
    public final ShopBackend backend = new ShopBackend();

    @Test
    public void start() throws Exception {
        signIn();
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ExpandableListView categories = activity.findViewById(R.id.categorylist);
        TextView cart = activity.findViewById(R.id.navcart);
        String count = "Cart (" + new JSONArray(backend.call("GetCart", "Userid", USER)).length() + ")";
        waitFor(() -> categories.getChildCount() > 0 && cart.getText().toString().equals(count));
        View image = categories.getChildAt(0).findViewById(R.id.lbllistheaderimage);
        waitFor(() -> ((ImageView) image).getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the images fade in

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < categories.getChildCount(); i++) {
            System.out.println("Category: " + ((TextView) categories.getChildAt(i).findViewById(R.id.lblListHeader)).getText());
        }
        System.out.println("Cart count: " + cart.getText());
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /** What the sign-in, which is not part of this code, leaves for a signed-in user. */
    public static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("QuaroNix", 0).edit()
                .putString("loginuserid", USER).putString("RegisterMobile", "9876543210").commit();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for the app");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
