/*
 * Runs the home screen: the toolbar, status bar and list background are painted with the primary
 * colour that SplashActivity stored, and the drawer list is filled from the "menu" extra.
 * showScreen switches between the two content views. A null key fetches home.php into the
 * RecyclerView inside progressActivity. Any other key hides progressActivity and puts a
 * MobileListFragment into container. The brand field remembers the current choice so
 * changeCurrency can redraw it in the new currency. The JSON handlers report failures through
 * showError, whose retry button calls loadHome again.
 */
package gs.mobile.price.specs;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vlonjatg.progressactivity.ProgressActivity;

import cz.msebera.android.httpclient.Header;

import gs.mobile.price.specs.adapter.HomeSectionAdapter;
import gs.mobile.price.specs.adapter.NavDrawerAdapter;
import gs.mobile.price.specs.api.ApiClient;
import gs.mobile.price.specs.callback.StringCallback;
import gs.mobile.price.specs.callback.TwoStringCallback;
import gs.mobile.price.specs.dialog.ChangeCurrencyDialog;
import gs.mobile.price.specs.model.Currency;
import gs.mobile.price.specs.model.KeyValue;
import gs.mobile.price.specs.model.Mobile;
import gs.mobile.price.specs.screens.MobileListFragment;
import gs.mobile.price.specs.util.DeviceUtils;
import gs.mobile.price.specs.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen with the drawer menu received from SplashActivity. Row 0 is Home, the sections of
 * home.php; any other row, or a section's "more", shows MobileListFragment in R.id.container.
 */
public class MainActivity extends BaseActivity {

    /**
     * Drawer rows, in the order settings.php sent them; a row's position in the list is its
     * position in this list.
     */
    private ArrayList<KeyValue> menuItems;
    private DrawerLayout drawerLayout;
    private NavDrawerAdapter drawerAdapter;
    private ProgressActivity progressActivity;
    private RecyclerView homeList;
    private View container;
    // The brand or section key on screen; null while Home is shown.
    private String brand;

    /**
     * Retry repeats only the home request. The error view sits in progressActivity, which
     * showScreen hides while a brand list is shown.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadHome();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Color.parseColor throws IllegalArgumentException if the stored colour string is not a
        // valid colour, so this screen depends on SplashActivity having saved valid colours first.
        toolbar.setBackgroundColor(Color.parseColor(settings.getColorPrimary()));
        setStatusBarColor(Color.parseColor(settings.getColorPrimary()));
        // The title is cleared here and shown in the toolbar_title view that setToolbarTitle
        // fills.
        getSupportActionBar().setTitle("");

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon in the toolbar. syncState sets that icon to match
        // whether the drawer starts open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Unchecked cast: SplashActivity puts an ArrayList<KeyValue> under "menu".
        menuItems = (ArrayList<KeyValue>) getIntent().getSerializableExtra("menu");
        if (menuItems == null) {
            // A notification without a phone id opens this screen directly, with no menu.
            menuItems = new ArrayList<>();
        }
        drawerAdapter = new NavDrawerAdapter(this, R.layout.nav_drawer_row, menuItems);
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row stays highlighted until a home section's "more" clears it.
                drawerAdapter.setSelectedIndex(position);
                drawerLayout.closeDrawers();
                // The row's value, which SplashActivity fills with the menu title, becomes the
                // list key. For example, tapping position 2 passes menuItems.get(2).getValue().
                showScreen(position == 0 ? null : menuItems.get(position).getValue());
            }
        });

        progressActivity = (ProgressActivity) findViewById(R.id.progressActivity);
        container = findViewById(R.id.container);
        homeList = (RecyclerView) findViewById(R.id.recycler_view);
        homeList.setLayoutManager(new LinearLayoutManager(this));
        homeList.setBackgroundColor(Color.parseColor(settings.getColorPrimary()));

        // The first screen is always Home, whatever row the drawer adapter starts with.
        showScreen(null);
    }

    /**
     * Shows Home for a null brand, else the list of that brand or section key. Called again after
     * a currency change, so that the prices are fetched in it.
     */
    private void showScreen(String brand) {
        // Stored before branching so that a later currency change calls showScreen with the same
        // key and redraws this screen.
        this.brand = brand;
        if (brand == null) {
            container.setVisibility(View.GONE);
            progressActivity.setVisibility(View.VISIBLE);
            setToolbarTitle(getString(R.string.home));
            loadHome();
        } else {
            // Only one of the two content views is visible at a time; a brand list hides the home
            // list and its loading and error states.
            progressActivity.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            // replace removes any earlier list fragment. Without addToBackStack, the pop
            // animations are never used and Back does not step through earlier lists.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                    .replace(R.id.container, MobileListFragment.newInstance(brand))
                    .commit();
        }
    }

    private void loadHome() {
        RequestParams params = new RequestParams();
        params.put("token", "YOUR_API_TOKEN");
        // Prices in home.php come back in the stored currency, so a currency change needs a new
        // request.
        params.put("currency", settings.getCurrencyCode());

        ApiClient.get("home.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading view appears when the request starts, which covers both the first
                // load and a retry.
                progressActivity.showLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The map is keyed by section title, and titles and keys keep the response
                    // order, which a HashMap does not. If two sections share a title, the map
                    // keeps only the later section's phones while titles lists that title twice.
                    HashMap<String, ArrayList<Mobile>> sections = new HashMap<>();
                    ArrayList<String> titles = new ArrayList<>();
                    ArrayList<String> keys = new ArrayList<>();
                    JSONArray sectionArray = response.getJSONArray("sections");
                    for (int i = 0; i < sectionArray.length(); i++) {
                        JSONObject section = sectionArray.getJSONObject(i);
                        JSONArray mobileArray = section.getJSONArray("mobiles");
                        ArrayList<Mobile> mobiles = new ArrayList<>();
                        for (int j = 0; j < mobileArray.length(); j++) {
                            JSONObject ob = mobileArray.getJSONObject(j);
                            // Every field is read with getString, so a phone missing any of the
                            // nine keys throws. The catch then replaces the whole home screen with
                            // the error view.
                            mobiles.add(new Mobile(ob.getString("id"), ob.getString("company"), ob.getString("model"), ob.getString("image"),
                                    ob.getString("slug"), ob.getString("price"), ob.getString("network3g"), ob.getString("network4g"), ob.getString("summary")));
                        }
                        titles.add(section.getString("title"));
                        keys.add(section.getString("key"));
                        sections.put(section.getString("title"), mobiles);
                    }

                    // The adapter's callback gives the section key as its second string, and that
                    // key is shown as a list just as a drawer title would be.
                    homeList.setAdapter(new HomeSectionAdapter(MainActivity.this, sections, titles, keys, new TwoStringCallback() {
                        @Override
                        public void onResult(String first, String second) {
                            // A section is not a drawer row, so no row stays highlighted.
                            drawerAdapter.setSelectedIndex(-1);
                            showScreen(second);
                        }
                    }));
                    // The content view is switched on only after the adapter is set, so the list
                    // never shows with old data.
                    progressActivity.showContent();
                } catch (Exception e) {
                    Logger.logException(e);
                    // A response that arrives but cannot be parsed shows the same
                    // internet-connection message as a network failure.
                    showError(getString(R.string.error_internet_connection));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // This overload handles failures whose body parsed as JSON; the next one handles a
                // plain-text body. Both show the throwable's message as the error text.
                showError(throwable.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showError(throwable.getMessage());
            }
        });
    }

    private void showError(String msg) {
        // The launcher icon, title and retry button are the same for every error; only msg
        // changes.
        progressActivity.showError(ContextCompat.getDrawable(this, R.mipmap.ic_launcher), getString(R.string.error_no_connecton_title), msg, getString(R.string.try_again_text), retryClickListener);
    }

    /**
     * Fetches currencies.php and lets the user pick one; the chosen code is stored and the screen
     * on show is fetched again in it.
     */
    private void changeCurrency() {
        RequestParams params = new RequestParams();
        params.put("token", "YOUR_API_TOKEN");

        // Only onSuccess is overridden, so a failed request or a bad body shows nothing to the
        // user; the catch just logs it.
        ApiClient.get("currencies.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ArrayList<Currency> currencies = new ArrayList<>();
                    JSONArray array = response.getJSONArray("currencies");
                    for (int i = 0; i < array.length(); i++) {
                        currencies.add(new Currency(array.getJSONObject(i).getString("name"), array.getJSONObject(i).getString("code")));
                    }
                    new ChangeCurrencyDialog(MainActivity.this, currencies, new StringCallback() {
                        @Override
                        public void onValue(String result) {
                            // A null result means nothing was chosen, and the stored code and
                            // screen are left as they are.
                            if (result != null) {
                                settings.setCurrencyCode(result);
                                // Redraws whichever screen brand names: Home when it is null, else
                                // the same list again.
                                showScreen(brand);
                            }
                        }
                    }).show();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The share-phone action is hidden on this screen; the remaining actions are handled
        // below.
        menu.findItem(R.id.action_share_mobile).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
            case R.id.action_search_1:
                // Both search ids open SearchActivity without isCompare, so a tapped result opens
                // that phone's specs.
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.action_share:
                // The shared link is the app's store listing, built from this package name.
                DeviceUtils.share(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
                return true;
            case R.id.action_change_currency:
                changeCurrency();
                return true;
            case R.id.action_rate:
                // Opens the app's store page through the market scheme, using this package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                return true;
            default:
                // Other ids, such as the drawer toggle's home button, go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
