/*
 * Turns each incoming push message into a system notification. onMessageReceived reads id, image,
 * title and message from the data payload, downloads the image when a URL is given, and passes
 * everything to showNotification. A tap on the notification opens MainActivity when the id is an
 * empty string. Otherwise it opens SplashActivity with the id and a fromNotification flag, which
 * the specs screen reads.
 */
package gs.mobile.price.specs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import gs.mobile.price.specs.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Builds the tap intent, a big-picture or plain notification, and posts it. Errors are logged
     * and no notification is shown.
     */
    private void showNotification(Context context, String title, String message, String id, Bitmap image) {

        try {
            // Seconds since the epoch, reduced into int range; for example 5,000,000,000 s gives
            // 705,032,706. Two messages in the same second share an id, so the later notification
            // replaces the earlier one.
            int notificationId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
            Intent notificationIntent = null;

            // Only an empty id opens the main screen. A null id, which results when the data
            // payload has no "id" key, takes the detail branch.
            if (id != null && id.equalsIgnoreCase("")) {
                notificationIntent = new Intent(context, MainActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                notificationIntent = new Intent(context, SplashActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.putExtra("id", id);
                notificationIntent.putExtra("company", "");
                notificationIntent.putExtra("fromNotification", true);
            }

            // The notification id doubles as the request code, keeping pending intents from
            // separate notifications apart.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, 0);

            NotificationCompat.Builder builder;
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // With a downloaded image, it is used both as the large icon and as the expanded big
            // picture.
            if (image != null) {
                builder = new NotificationCompat.Builder(context)
                        .setLargeIcon(image)
                        .setSmallIcon(R.mipmap.ic_launcher) // notification icon
                        .setContentTitle(title) // title for notification
                        .setContentText(message)// message for notification
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(image))
                        .setAutoCancel(true) // clear notification after click
                        .setContentIntent(pendingIntent)
                        .setSound(alarmSound);
            } else {
                builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher) // notification icon
                        .setContentTitle(title) // title for notification
                        .setContentText(message)// message for notification
                        .setAutoCancel(true) // clear notification after click
                        .setContentIntent(pendingIntent)
                        .setSound(alarmSound);
            }

            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            mNotificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            Log.d("FCM Service", "From: " + remoteMessage.getFrom());

            // Empty defaults apply when the data payload is empty. A payload that lacks a key
            // gives null for it instead.
            String url = "";
            String title = "";
            String message = "";
            String id = "";

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d("FCM Service", "Notification Message Data: " + remoteMessage.getData());
                id = remoteMessage.getData().get("id");
                url = remoteMessage.getData().get("image");
                title = remoteMessage.getData().get("title");
                message = remoteMessage.getData().get("message");
            }

            Bitmap image = null;

            // Neither null nor an empty URL triggers a download.
            if (url != null && !url.equalsIgnoreCase("")) {
                image = downloadBitmap(url);
            }

            showNotification(getBaseContext(), title, message, id, image);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Fetches and decodes the image synchronously. It returns null on any exception, or when the
     * stream cannot be decoded. The input stream is closed before the connection is disconnected.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }
}
