/*
 * Turns each incoming push message that carries a notification part into a local notification. The
 * title and body go to showNotification, which posts them on the "MyNotification" channel.
 */
package quaronix.cg;

import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessageSevices extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages with only a data part have no notification part, so they are ignored here.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
        }
    }

    public void showNotification(String title,String message) {
        NotificationCompat.Builder builder=new NotificationCompat.Builder(this,"MyNotification").setContentTitle(title).setSmallIcon(R.drawable.icon).setAutoCancel(true).setContentText(message);
        NotificationManagerCompat managerCompat=NotificationManagerCompat.from(this);
        // The id is fixed, so each new notification replaces the one already shown instead of
        // stacking.
        managerCompat.notify(999,builder.build());
    }
}
