/*
 * Base fragment holding state and helpers shared by screens. onCreate creates the UserPrefs, the
 * Firebase Analytics instance and an empty Bundle, so helpers that use them, such as
 * logSelectContent, work only after it runs. The helpers swap the activity's container fragment
 * with custom animations, set the toolbar title in the bold asset font, send select_content
 * analytics events and post short toasts on the UI thread.
 */
package gs.mobile.price.specs.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import gs.mobile.price.specs.R;
import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.Logger;
import gs.mobile.price.specs.util.UserPrefs;

public class BaseFragment extends Fragment {

    public UserPrefs prefs;
    public Bundle bundle;
    public FirebaseAnalytics analytics;
    public ProgressDialog progressDialog = null;

    public void replaceFragment(Fragment fragment) {

        // A null fragment is ignored and no transaction starts.
        if (fragment != null) {

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Animations apply only to operations added after this call, so it must come before
            // replace.
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(R.id.container, fragment);

            // commit schedules the change; the new fragment appears when the manager runs pending
            // transactions, not on return.
            transaction.commit();
        }
    }

    public void applyFont(TextView target, String which) {
        target.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + which));
    }

    public void setToolbarTitle(String title, Activity context) {

        try {
            Toolbar toolbarView = (Toolbar) context.findViewById(R.id.toolbar);
            TextView titleView = (TextView) toolbarView.findViewById(R.id.toolbar_title);
            applyFont(titleView, FontConfig.boldFont);

            titleView.setText(title);

        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public void logSelectContent(String id, String name, String type) {
        try {

            // A local bundle, separate from the field, gives each event its own parameters.
            Bundle bundle = new Bundle();
            bundle.putString("item_id", id);
            bundle.putString("item_name", name);
            bundle.putString("content_type", type);

            analytics.logEvent("select_content", bundle);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public void showToast(final String msg) {
        try {
            // Posting to the UI thread lets background callbacks call this; if the fragment is
            // detached, getActivity is null and the exception path runs.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    Toast.makeText(getActivity().getApplicationContext(), msg,
                            Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {

            ex.printStackTrace();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new UserPrefs(getActivity());
        analytics = FirebaseAnalytics.getInstance(getActivity());
        bundle = new Bundle();


    }

}
