/*
 * Gives each screen the stored user settings and an analytics handle, plus helpers for fonts, the
 * toolbar title, content-selection events and toasts. The toolbar and analytics helpers catch any
 * exception and hand it to Logger. A layout without a toolbar, or an event that fails to log,
 * therefore leaves the screen running instead of crashing it.
 */
package gs.mobile.price.specs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.Logger;
import gs.mobile.price.specs.util.UserPrefs;

/**
 * Shared base for activities, the twin of BaseFragment. settings and analytics are set in
 * onCreate, so subclasses must call super.onCreate before using them.
 */
public class BaseActivity extends AppCompatActivity {

    public UserPrefs settings;
    public FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = new UserPrefs(this);
        analytics = FirebaseAnalytics.getInstance(this);
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void setViewFont(TextView target, String which) {
        // Builds a new Typeface from assets/fonts/<which> on every call. A missing font file makes
        // createFromAsset throw.
        target.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + which));
    }

    public void setButtonFont(Button target, String which) {
        setViewFont(target, which);
    }

    public void setToolbarTitle(String title) {
        try {
            // Needs R.id.toolbar with an R.id.toolbar_title inside it. If either is absent, the
            // cast or lookup fails, the catch logs it and the title stays as it was.
            Toolbar toolbarView = (Toolbar) findViewById(R.id.toolbar);
            TextView titleView = (TextView) toolbarView.findViewById(R.id.toolbar_title);
            setViewFont(titleView, FontConfig.boldFont);

            titleView.setText(title);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public void logContentSelection(String id, String name, String type) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", id);
            bundle.putString("item_name", name);
            bundle.putString("content_type", type);

            // The three keys are the analytics library's standard parameter names for the
            // select_content event.
            analytics.logEvent("select_content", bundle);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public void showToast(final String msg) {
        // Uses the application context, so the toast does not hold on to this activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
