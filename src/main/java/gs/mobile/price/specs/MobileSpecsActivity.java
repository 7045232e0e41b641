/*
 * Shows one mobile's details, loaded from the server by the id in the launching intent. onCreate
 * wires the toolbar, reads the extras and calls loadMobile, which requests mobile-specs.php. On
 * success, the JSON reply is copied into a Specs object, with parseImages and parseSpecs building
 * the image list and the grouped spec rows. The progress view is then switched to content and
 * bindMobile fills the views and, through bindButtons, the click handlers. Any failure puts the
 * progress view into its error state, whose retry button runs loadMobile again with the same id.
 */
package gs.mobile.price.specs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vlonjatg.progressactivity.ProgressActivity;

import cz.msebera.android.httpclient.Header;

import gs.mobile.price.specs.UI.ListViewExpanded;
import gs.mobile.price.specs.UI.ScrollViewInterceptor;
import gs.mobile.price.specs.adapter.SpecsListAdapter;
import gs.mobile.price.specs.api.ApiClient;
import gs.mobile.price.specs.model.KeyValue;
import gs.mobile.price.specs.model.Option;
import gs.mobile.price.specs.model.Specs;
import gs.mobile.price.specs.util.DeviceUtils;
import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one mobile's specs, fetched by the "id" extra.
 */
public class MobileSpecsActivity extends BaseActivity {

    /**
     * View references, set by bindMobile on each successful load rather than in onCreate, so they
     * are null until the first load finishes.
     */
    private TextView titleText, priceText, featuresHeading, storageText, dimensionsText, screenText, batteryText, cameraText, releasedDateText, osText;
    private Button compareButton, galleryButton;
    private ListViewExpanded specsList;
    /**
     * mobileId comes from the "id" extra and is reused by retry and compare; slug is filled by
     * bindMobile and read by the share action.
     */
    private String mobileId, slug;
    private ImageButton backButton;
    private ProgressActivity progressActivity;
    private ScrollViewInterceptor scrollView;
    /**
     * Launcher icon shown in the error state; it must be loaded in onCreate before the first
     * showError can run.
     */
    private Drawable icon;
    private SpecsListAdapter adapter;
    private SimpleDraweeView thumbnail;
    /**
     * True when the screen was opened from a push notification; it decides whether leaving the
     * screen returns to a fresh MainActivity or simply finishes.
     */
    private boolean fromNotification = false;
    /**
     * Read from the intent only when fromNotification is true, and handed back to MainActivity on
     * exit; otherwise it stays null.
     */
    ArrayList<KeyValue> menuItems;

    /**
     * Fills every view from a parsed Specs, and is called by loadMobile after the content view is
     * shown. Views are looked up again on each call, so a retry rebinds cleanly. Any exception,
     * for example from a bad price or colour string, is logged, and the views after the failing
     * step keep their earlier state.
     */
    private void bindMobile(Specs specs) {
        try {

            logContentSelection(mobileId, specs.getCompany() + " " + specs.getModel(), "mobile");

            titleText = (TextView) findViewById(R.id.mobile_title);
            priceText = (TextView) findViewById(R.id.price_text);
            featuresHeading = (TextView) findViewById(R.id.heading_features);
            releasedDateText = (TextView) findViewById(R.id.released_date_text);
            dimensionsText = (TextView) findViewById(R.id.dimensions_text);
            osText = (TextView) findViewById(R.id.os_text);
            storageText = (TextView) findViewById(R.id.storage_text);
            screenText = (TextView) findViewById(R.id.screen_text);
            cameraText = (TextView) findViewById(R.id.camera_text);
            batteryText = (TextView) findViewById(R.id.battery_text);
            thumbnail = (SimpleDraweeView) findViewById(R.id.thumbnail);

            compareButton = (Button) findViewById(R.id.compare_btn);
            galleryButton = (Button) findViewById(R.id.gallery_btn);

            scrollView = (ScrollViewInterceptor) findViewById(R.id.scrollview);
            // Returns to the top, so a reload does not leave the page scrolled to where a previous
            // load ended.
            scrollView.smoothScrollTo(0, 0);

            specsList = (ListViewExpanded) findViewById(R.id.specs_listView);


            // The placeholder prices "Coming Soon" and "N/A" are shown as they
            // are. Any other non-numeric value makes parseDouble throw, and the catch below then
            // skips the rest of the binding.
            if (!specs.getPrice().equalsIgnoreCase("Coming Soon") && !specs.getPrice().equalsIgnoreCase("N/A")) {
                // Groups the digits with commas in whole units: "125000" becomes "125,000" and
                // "129.6" becomes "130", shown after the currency and a space.
                DecimalFormat formatter = new DecimalFormat("#,###,###");
                String price = settings.getCurrencyCode() + " " + formatter.format(Double.parseDouble(specs.getPrice()));
                priceText.setText(price);
            } else {
                priceText.setText(specs.getPrice());
            }

            slug = specs.getSlug();
            titleText.setText(specs.getModel());
            String featuresTitle = specs.getCompany() + " " + specs.getModel() + " Features";
            featuresHeading.setText(featuresTitle);
            releasedDateText.setText(specs.getReleaseDate());
            dimensionsText.setText(specs.getDimension());
            osText.setText(specs.getOs());
            storageText.setText(specs.getStorage());
            screenText.setText(specs.getDisplaySize());
            cameraText.setText(specs.getPrimaryCam());
            batteryText.setText(specs.getBattery());

            // Color.parseColor throws on a malformed colour string, which would skip the remaining
            // binding through the catch below.
            titleText.setTextColor(Color.parseColor(settings.getColorPrimary()));
            priceText.setTextColor(Color.parseColor(settings.getColorAccent()));
            featuresHeading.setTextColor(ContextCompat.getColor(this, R.color.blackish_grey_1));

            compareButton.setTextColor(Color.parseColor(settings.getColorAccent()));
            galleryButton.setTextColor(Color.parseColor(settings.getColorAccent()));

            // With images, the first image is the thumbnail and the gallery button is shown.
            // Without images, the separate thumbnail URL is used and the gallery is hidden.
            if (specs.getImages().size() > 0) {
                galleryButton.setVisibility(View.VISIBLE);
                thumbnail.setImageURI(Uri.parse(specs.getImages().get(0)));
            } else {
                galleryButton.setVisibility(View.GONE);
                thumbnail.setImageURI(Uri.parse(specs.getImageThumbnail()));
            }

            setViewFont(titleText, FontConfig.mediumFont);
            setViewFont(priceText, FontConfig.boldFont);
            setViewFont(featuresHeading, FontConfig.boldFont);
            setViewFont(releasedDateText, FontConfig.regularFont);
            setViewFont(dimensionsText, FontConfig.regularFont);
            setViewFont(osText, FontConfig.regularFont);
            setViewFont(storageText, FontConfig.regularFont);
            setViewFont(screenText, FontConfig.regularFont);
            setViewFont(cameraText, FontConfig.regularFont);
            setViewFont(batteryText, FontConfig.regularFont);

            setButtonFont(compareButton, FontConfig.mediumFont);
            setButtonFont(galleryButton, FontConfig.mediumFont);

            bindButtons(specs);

            // The adapter takes the category names in server order together with the map from each
            // name to its rows.
            adapter = new SpecsListAdapter(this, specs.getCategories(), specs.getCategoryOptions());
            specsList.setAdapter(adapter);
            specsList.setGroupIndicator(null);

            // Every group starts expanded, so the whole spec sheet is visible without tapping.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                specsList.expandGroup(i);
            }

            // Returning true consumes the click. An expanded group therefore cannot be collapsed,
            // while a collapsed one would still expand through the default handling.
            specsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return parent.isGroupExpanded(groupPosition);
                }
            });

            // Rows are display only; consuming every child click keeps them from reacting.
            specsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    return true;
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Turns the "specs_categories" array into a two-slot result: slot 0 holds the category names
     * in order, and slot 1 a HashMap from name to its Option rows, since the map alone keeps no
     * order. For example, [{"cat_name":"Display","data":[{"name":"Size","value":"6.1"}]}] gives
     * ["Display"] and {"Display":[Option("Size","6.1")]}. A repeated cat_name appears twice in the
     * list, but the map keeps only its last rows. If any element lacks a key, both slots stay
     * null.
     */
    private Object[] parseSpecs(JSONArray jsonArray) {
        Object[] data = new Object[2];
        ArrayList<String> categories = new ArrayList<>();
        HashMap<String, ArrayList<Option>> categoryOptions = new HashMap<>();
        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String type = jsonArray.getJSONObject(i).getString("cat_name");
                    JSONArray jArray = jsonArray.getJSONObject(i).getJSONArray("data");
                    ArrayList<Option> options = new ArrayList<>();
                    if (jArray.length() > 0) {
                        for (int j = 0; j < jArray.length(); j++) {
                            Option option = new Option(jArray.getJSONObject(j).getString("name"), jArray.getJSONObject(j).getString("value"));
                            options.add(option);
                        }
                    }
                    categories.add(type);
                    categoryOptions.put(type, options);
                }
            }
            data[0] = categories;
            data[1] = categoryOptions;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return data;
    }

    /**
     * Collects the "image" field of each array element. If an element lacks it, the URLs gathered
     * before that element are returned and the rest are dropped.
     */
    private ArrayList<String> parseImages(JSONArray array) {
        ArrayList<String> urls = new ArrayList<>();
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.getJSONObject(i).getString("image"));
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return urls;
    }

    /**
     * Attaches the toolbar back, compare and gallery handlers. specs is final so the gallery
     * handler can read the loaded image list when it is clicked.
     */
    private void bindButtons(final Specs specs) {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as onBackPressed: a normal launch just finishes, while a launch
                    // from a notification first starts MainActivity, because there may be no
                    // screen beneath this one.
                    if (!fromNotification)
                        finish();
                    else {
                        Intent i = new Intent(MobileSpecsActivity.this, MainActivity.class);
                        i.putExtra("menu", menuItems);
                        startActivity(i);
                        finish();
                    }
                }
            });

            compareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MobileSpecsActivity.this, CompareMobileActivity.class);
                    // Only the id is passed on; the compare screen gets nothing else from this
                    // load.
                    i.putExtra("id", mobileId);
                    startActivity(i);
                }
            });

            galleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the image list again at click time, so an empty gallery is never
                    // opened and a toast explains why.
                    if (specs.getImages().size() > 0) {
                        Intent i = new Intent(MobileSpecsActivity.this, MobileGalleryActivity.class);
                        i.putExtra("images", specs.getImages());
                        i.putExtra("title", specs.getCompany() + " " + specs.getModel());
                        startActivity(i);
                    } else {
                        showToast("No Images to show for this mobile");
                    }
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Starts an asynchronous GET. The same currency code that bindMobile puts in front of the
     * formatted price is sent with it. The outer catch covers only errors raised while building or
     * sending the request, not errors in the callbacks.
     */
    private void loadMobile(String id) {
        try {
            RequestParams params = new RequestParams();
            params.put("token", "YOUR_API_TOKEN");
            params.put("id", id);
            params.put("currency", settings.getCurrencyCode());

            ApiClient.get("mobile-specs.php", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading state is shown on every request, including retries started from
                    // the error view.
                    progressActivity.showLoading();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        Specs specs = new Specs();
                        // JSONObject.getString throws when a key is missing, so any absent field
                        // among these ends in the generic error below.
                        if (response != null) {
                            specs.setId(response.getString("id"));
                            specs.setLabel(response.getString("label"));
                            specs.setCompany(response.getString("company"));
                            specs.setModel(response.getString("model"));
                            specs.setPrice(response.getString("price"));
                            specs.setSlug(response.getString("slug"));
                            specs.setReleaseDate(response.getString("release_date"));
                            specs.setDimension(response.getString("dimension"));
                            specs.setOs(response.getString("os"));
                            specs.setStorage(response.getString("storage"));
                            specs.setCardSlot(response.getString("cardSlot"));
                            specs.setDisplaySize(response.getString("display_size"));
                            specs.setPrimaryCam(response.getString("primaryCam"));
                            specs.setBattery(response.getString("battery"));
                            specs.setImageThumbnail(response.getString("image_thumbnail"));

                            ArrayList<String> urls = new ArrayList<>();

                            // isNull is true both for a missing key and for JSON null. Either way,
                            // the images become an empty list.
                            if (!response.isNull("images")) {
                                JSONArray array = response.getJSONArray("images");
                                urls = parseImages(array);
                            }

                            specs.setImages(urls);
                            // Unlike "images", this array is required: getJSONArray throws if it
                            // is missing or null.
                            JSONArray jsonArray = response.getJSONArray("specs_categories");
                            Object[] data = parseSpecs(jsonArray);

                            ArrayList<String> categories = (ArrayList<String>) data[0];
                            HashMap<String, ArrayList<Option>> categoryOptions = (HashMap<String, ArrayList<Option>>) data[1];
                            specs.setCategories(categories);
                            specs.setCategoryOptions(categoryOptions);
                            // Content is shown before binding. If bindMobile fails partway, the
                            // content view stays visible with whatever was filled.
                            progressActivity.showContent();
                            bindMobile(specs);
                        } else {
                            showError("No Data found for this mobile!");
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                        showError("Something went wrong!");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // This overload covers a JSON error body and the next covers a non-JSON body;
                    // both show the throwable's message in the error view.
                    showError(throwable.getMessage());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    showError(throwable.getMessage());
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
            showError(getString(R.string.error_internet_connection));
        }
    }

    /**
     * Puts the progress view into its error state with the launcher icon, a fixed title, the given
     * message and a retry button. Failures here are only logged.
     */
    private void showError(String msg) {
        try {
            progressActivity.showError(icon, getString(R.string.error_no_connecton_title), msg, getString(R.string.try_again_text), retryClickListener);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Retry repeats the request for the same id.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMobile(mobileId);
        }
    };

    /**
     * Every exit path, the toolbar back button included, goes through finish and so gets the same
     * slide transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.righttoleft_flip, R.anim.lefttoright_flip);
    }

    /**
     * super is not called, so the default back handling is replaced by the same choice the toolbar
     * back button makes.
     */
    @Override
    public void onBackPressed() {
        if (!fromNotification)
            finish();
        else {
            Intent i = new Intent(MobileSpecsActivity.this, MainActivity.class);
            i.putExtra("menu", menuItems);
            startActivity(i);
            finish();
        }
    }

    /**
     * The order matters. progressActivity and icon must be set before loadMobile, because its
     * callbacks show loading and error states. backButton must be set before a successful load
     * reaches bindButtons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_specs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(settings.getColorPrimary()));

        setStatusBarColor(Color.parseColor(settings.getColorPrimary()));
        // If the "id" extra is absent this is null, and the null id is still sent in the request.
        mobileId = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("company");
        fromNotification = getIntent().getBooleanExtra("fromNotification", false);
        if (fromNotification) {
            menuItems = (ArrayList<KeyValue>) getIntent().getSerializableExtra("menu");
        }
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The default title is blanked; the "company" extra is shown through setToolbarTitle
            // instead.
            actionBar.setTitle("");
        }

        setToolbarTitle(title);

        progressActivity = (ProgressActivity) findViewById(R.id.progressActivity);
        icon = ContextCompat.getDrawable(this, R.mipmap.ic_launcher);

        backButton = (ImageButton)toolbar.findViewById(R.id.backBtn);
        backButton.setVisibility(View.VISIBLE);
        loadMobile(mobileId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The shared menu is inflated and the items this screen does not use are hidden, which
        // leaves the mobile share action available.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_search_1).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_change_currency).setVisible(false);
        menu.findItem(R.id.action_rate).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        // Share is handled here; any other item falls through to the base class.
        if (item.getItemId() == R.id.action_share_mobile) {
            // Shares the slug, which is null before the first successful load.
            DeviceUtils.share(this, slug);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
