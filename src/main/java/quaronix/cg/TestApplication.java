package quaronix.cg;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class TestApplication extends Application {

    private static TestApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // from Android 7 on, CONNECTIVITY_ACTION reaches only receivers registered at run time
        registerReceiver(new ConnectionReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("MyNotification", "MyNotification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static synchronized TestApplication getInstance() {
        return mInstance;
    }

    /** The app's one Volley queue: its worker threads live as long as the app. */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public void setConnectionListener(ConnectionReceiver.ConnectionReceiverListener listener) {
        ConnectionReceiver.connectionReceiverListener = listener;
    }

    /** A screen that pauses stops hearing the network, unless another screen has taken its place already. */
    public void removeConnectionListener(ConnectionReceiver.ConnectionReceiverListener listener) {
        if (ConnectionReceiver.connectionReceiverListener == listener) {
            ConnectionReceiver.connectionReceiverListener = null;
        }
    }
}
