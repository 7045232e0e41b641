/*
 * Fetches settings.php on launch and retries it from the error view. The response's four colours
 * are stored in settings. The "menu" array becomes KeyValue rows. openNext then picks the next
 * screen from the launching intent's "id" extra and passes the menu along. The splash finishes
 * itself after starting that screen.
 */
package gs.mobile.price.specs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vlonjatg.progressactivity.ProgressActivity;

import cz.msebera.android.httpclient.Header;

import gs.mobile.price.specs.api.ApiClient;
import gs.mobile.price.specs.model.KeyValue;
import gs.mobile.price.specs.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher. Fetches settings.php, stores its colours (and, on the first run only, its currency),
 * then opens MainActivity with the drawer menu, or MobileSpecsActivity when a notification
 * started it with an "id".
 */
public class SplashActivity extends BaseActivity {

    private ProgressActivity progressActivity;

    /**
     * Retry sends the whole settings request again; nothing from a failed attempt is reused.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadSettings();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressActivity = (ProgressActivity) findViewById(R.id.progressActivity);
        // The request starts as soon as the layout is set, and its onStart shows the loading view.
        loadSettings();
    }

    private void loadSettings() {
        RequestParams params = new RequestParams();
        params.put("token", "YOUR_API_TOKEN");

        ApiClient.get("settings.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressActivity.showLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Colours are saved before the menu is read. A response with good colours but
                    // a bad menu still updates them, even though the error view then appears.
                    settings.setColorPrimary(response.getString("color_primary"));
                    settings.setColorAccent(response.getString("color_accent"));
                    settings.setColorExtra(response.getString("color_extra"));
                    settings.setColorExtraOne(response.getString("color_extra_1"));
                    // The flag reads false until it is set, so a currency chosen later survives.
                    if (!settings.isFirstRunDone()) {
                        settings.setCurrencyCode(response.getString("currency_code"));
                        settings.setFirstRunDone(true);
                    }

                    // Each row's icon becomes the KeyValue key and its title the value;
                    // MainActivity later passes that title as the list key.
                    ArrayList<KeyValue> menuItems = new ArrayList<>();
                    JSONArray menu = response.getJSONArray("menu");
                    for (int i = 0; i < menu.length(); i++) {
                        menuItems.add(new KeyValue(menu.getJSONObject(i).getString("icon"), menu.getJSONObject(i).getString("title")));
                    }
                    // Runs only after every field above parsed, so a partial response never opens
                    // the next screen.
                    openNext(menuItems);
                } catch (Exception e) {
                    Logger.logException(e);
                    // Any missing key or wrong type shows the connection error, and its retry
                    // fetches everything again.
                    showError(getString(R.string.error_internet_connection));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Covers failures whose body parsed as JSON; the next overload covers a plain-text
                // body. Both show the throwable's message.
                showError(throwable.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showError(throwable.getMessage());
            }
        });
    }

    private void openNext(ArrayList<KeyValue> menuItems) {
        // A notification sets "id"; a normal launch leaves it null and opens MainActivity.
        String id = getIntent().getStringExtra("id");
        Intent intent;
        if (id != null) {
            intent = new Intent(this, MobileSpecsActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("company", getIntent().getStringExtra("company"));
            // true tells the specs screen it was opened from a notification rather than from
            // inside the app.
            intent.putExtra("fromNotification", true);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // The menu goes into either intent, so the next screen receives the drawer rows fetched
        // here.
        intent.putExtra("menu", menuItems);
        startActivity(intent);
        // Finishing means Back from the next screen does not return to the splash.
        finish();
    }

    private void showError(String msg) {
        progressActivity.showError(ContextCompat.getDrawable(this, R.mipmap.ic_launcher), getString(R.string.error_no_connecton_title), msg, getString(R.string.try_again_text), retryClickListener);
    }
}
