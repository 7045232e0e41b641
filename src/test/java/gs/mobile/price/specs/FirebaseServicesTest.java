/*
 * Checks the two Firebase services by running them as Robolectric services. A data message is
 * started on the messaging service, the one notification it posts is read back from the
 * notification manager, and its tap intent is then started to follow where it leads. A token
 * refresh started on the ID service is checked through its log line. Image addresses point at the
 * test server AppTest starts, so a served file and a missing one give the two picture cases.
 */
package gs.mobile.price.specs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class FirebaseServicesTest extends AppTest {

    /** Delivers a data message as the host does and returns the notification it posts. */
    private static Notification receive(String id, String image) {
        // The extras become the message's data fields; title and message come back below as the
        // notification's title and text.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender").putExtra("id", id).putExtra("title", "New phone")
                .putExtra("message", "Now in stores").putExtra("image", image);
        // create then startCommand hands the intent to the service the way the system would, with
        // flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Robolectric gives each test a fresh application, so only this message's notification can
        // be in the list and get(0) is it.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void messageWithAnIdPostsAPictureThatOpensTheSplashAndThenTheSpecs() {
        Notification notification = receive("12", server.getBaseUrl() + "images/apple-iphone-15-pro.png");
        assertEquals("New phone", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Now in stores", notification.extras.getString(Notification.EXTRA_TEXT));
        // EXTRA_PICTURE is present only when the big-picture style was used, which shows the image
        // was fetched and decoded.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("", tap.getStringExtra("company"));
        SplashActivity splash = start(SplashActivity.class, tap);
        // The splash only moves on after its request answers, so wait until it has started its
        // next activity.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent specs = shadowOf(splash).getNextStartedActivity();
        assertEquals(MobileSpecsActivity.class.getName(), specs.getComponent().getClassName());
        assertEquals("12", specs.getStringExtra("id"));
        assertTrue(specs.getBooleanExtra("fromNotification", false));
        // These extras are what MobileSpecsActivity uses on back to open MainActivity with the
        // menu, as backFromANotificationOpensMainWithTheMenu checks.
        assertNotNull(specs.getSerializableExtra("menu"));
    }

    @Test
    public void messageWithoutAnIdOrImageGivesAPlainNotificationOpeningMain() {
        // missing.png is not served, so the image load fails and the notification carries no
        // picture; the id is empty as well.
        Notification notification = receive("", server.getBaseUrl() + "missing.png");
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = start(MainActivity.class, tap);
        waitFor(() -> texts(main).contains("Latest Mobiles"));
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.buildService(FirebaseIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseIDService");
        // The expected text calls getToken the same way, so the check holds whatever token the
        // test environment gives.
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(), logs.get(0).msg);
    }
}
