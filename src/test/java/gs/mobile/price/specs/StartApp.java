package gs.mobile.price.specs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a new user would, against the stubs/ API server: launches the manifest's
 * launcher activity, follows the activities it starts and prints what the screen it lands on
 * shows. `mvn test` leaves it out; README.md names the command that runs it.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).edit().clear().commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        System.out.println("Started " + screen.getClass().getSimpleName());

        // Follows each activity that the screen starts, until two seconds pass without one.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            Thread.sleep(50);
            idle();
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                screen = next(screen);
                System.out.println("Started " + screen.getClass().getSimpleName());
                quietSince = System.currentTimeMillis();
            }
        }

        System.out.println("The screen of " + screen.getClass().getSimpleName() + " shows:");
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
