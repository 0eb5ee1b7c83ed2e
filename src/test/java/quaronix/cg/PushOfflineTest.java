package quaronix.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A push message becomes a notification; offline screens say so and load once back online. */
public class PushOfflineTest extends ShopTestBase {

    @Test
    public void aPushMessageIsNotifiedWithItsTitleAndBody() {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Fresh mangoes");
        data.putString("gcm.n.body", "In stock today");
        Robolectric.setupService(MessageSevices.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("MyNotification"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Fresh mangoes", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("In stock today", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("MyNotification", notification.getChannelId());
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());

        Bundle dataOnly = new Bundle();
        dataOnly.putString("offer", "mangoes");
        Robolectric.setupService(MessageSevices.class).onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void offlineTheProductListSaysSoAndLoadsOnceBackOnline() throws Exception {
        start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ExpandableListView categories = activity.findViewById(R.id.categorylist);
        waitFor(() -> categories.getChildCount() > 0);
        tap(categories.getChildAt(0).findViewById(R.id.lblListHeaderlayout));
        assertTrue(screen() instanceof ProductFragment);
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", shadowOf(offline).getTitle());
        assertFalse(backend.requests.stream().anyMatch(r -> r.contains("GetProductsList")));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView products = activity.findViewById(R.id.products_listview);
        assertEquals("Apple", text(row(products, 0), R.id.productlist_name));
        assertEquals(1, backend.requests.stream().filter(r -> r.contains("GetProductsList")).count());
    }

    @Test
    public void aProductListThatWasLeftNoLongerHearsTheNetwork() throws Exception {
        start();
        ExpandableListView categories = activity.findViewById(R.id.categorylist);
        waitFor(() -> categories.getChildCount() > 0);
        tap(categories.getChildAt(0).findViewById(R.id.lblListHeaderlayout));
        row(activity.findViewById(R.id.products_listview), 0);
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof MainFragment);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineEveryScreenThatChecksSaysSoAndLoadsNothing() throws Exception {
        start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        activity.getSharedPreferences("QuaroNix", 0).edit().putString("MyType", "0").commit(); // as "Add New Address" does
        int before = backend.requests.size();
        Object[] screens = {new OfferFragment(), new SearchProductFragment(), new AddresPayFragment(), new AddnewAddressFragment()};
        for (Object screen : screens) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame, (android.support.v4.app.Fragment) screen).commitNow();
            idle();
            assertEquals("No Internet Connection", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(before, backend.requests.size());

        ((EditText) activity.findViewById(R.id.addnewaddressname)).setText("Ravi Kumar"); // no areas came
        ((EditText) activity.findViewById(R.id.addnewaddressmobile)).setText("9812345678");
        ((EditText) activity.findViewById(R.id.addnewaddressflat)).setText("22 Rose Lane");
        tap(R.id.addnewaddressbutton);
        assertEquals("Please Select Area ...", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests.size());
    }
}
