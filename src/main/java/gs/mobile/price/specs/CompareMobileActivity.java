/*
 * Shows two phones side by side for comparison. onCreate loads the phone whose id arrives in the
 * launching intent into slot 1. Tapping slot 2's title or thumbnail opens SearchActivity for a
 * result, and onActivityResult loads the picked id into slot 2. loadMobile fetches and parses one
 * phone's specs, then hands them to showFirstMobile or showSecondMobile. The first of these stores
 * firstMobile, which the second needs for the shared spec list, so slot 1 must finish loading
 * before slot 2.
 */
package gs.mobile.price.specs;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.facebook.drawee.view.SimpleDraweeView;

import gs.mobile.price.specs.UI.ListViewExpanded;
import gs.mobile.price.specs.UI.ScrollViewInterceptor;
import gs.mobile.price.specs.adapter.CompareListAdapter;
import gs.mobile.price.specs.api.ApiClient;
import gs.mobile.price.specs.model.Option;
import gs.mobile.price.specs.model.Specs;
import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompareMobileActivity extends BaseActivity {

    /**
     * Views come in pairs: the fields ending in 1 belong to the phone from the intent and those
     * ending in 2 to the phone picked via search. loadMobile's isFirst flag chooses which pair it
     * touches.
     */
    private TextView mobileTitle1, mobileTitle2, priceText1, priceText2;
    private SimpleDraweeView thumbnail1, thumbnail2;
    private ImageButton backButton;
    private ProgressBar progressBar1, progressBar2;
    private ScrollViewInterceptor scrollView;
    private ListViewExpanded specsListView;
    /**
     * Replaced with a new adapter each time either show method runs.
     */
    private CompareListAdapter specsAdapter;
    /**
     * Set by showFirstMobile; showSecondMobile reads its categories and options to build the
     * combined list.
     */
    private Specs firstMobile;



    /**
     * Both the toolbar back button and the system back key end up here, so the flip animation
     * plays on every exit this class triggers.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.righttoleft_flip, R.anim.lefttoright_flip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one used in setClickListeners. A cancelled search is not
        // RESULT_OK, so slot 2 keeps whatever it showed.
        if (requestCode == 1 && resultCode == RESULT_OK){

            String mobileId = data.getStringExtra("id");

            // false routes the result to slot 2.
            loadMobile(mobileId, false);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_mobile);

        // The id for slot 1; it is only used below, after the views exist.
        final String mobileId1 = getIntent().getStringExtra("id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Color.parseColor throws IllegalArgumentException if the settings string is not a valid
        // color.
        toolbar.setBackgroundColor(Color.parseColor(settings.getColorPrimary()));
        setStatusBarColor(Color.parseColor(settings.getColorPrimary()));

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Empties the action bar's built-in title, leaving the heading to setToolbarTitle.
            actionBar.setTitle("");
        }
        setToolbarTitle("Compare Mobiles");


        // backButton is assigned here, before initViews, because setClickListeners inside
        // initViews attaches a listener to it.
        backButton = toolbar.findViewById(R.id.backBtn);
        backButton.setVisibility(View.VISIBLE);

        // Must run before loadMobile, because the request callbacks use the progress bars and
        // thumbnails found here.
        initViews();
        loadMobile(mobileId1, true);
    }

    /**
     * Every step sits in one try block. A failure at any step is logged and the steps after it are
     * skipped, including attaching the click listeners.
     */
    private void initViews(){


        try {

            mobileTitle1 = findViewById(R.id.mobile_title_1);
            mobileTitle2 = findViewById(R.id.mobile_title_2);
            priceText1 = findViewById(R.id.price_text_1);
            priceText2 = findViewById(R.id.price_text_2);
            thumbnail1 = findViewById(R.id.thumbnail_1);
            thumbnail2 = findViewById(R.id.thumbnail_2);
            progressBar1 = findViewById(R.id.progressBar_1);
            progressBar2 = findViewById(R.id.progressBar_2);
            scrollView = findViewById(R.id.scrollview);
            // Starts the page at the top; both show methods repeat this after rebuilding the list.
            scrollView.smoothScrollTo(0, 0);
            specsListView = findViewById(R.id.specs_listView);


            // init content
            mobileTitle1.setTextColor(Color.parseColor(settings.getColorPrimary()));
            mobileTitle2.setTextColor(Color.parseColor(settings.getColorPrimary()));
            priceText1.setTextColor(Color.parseColor(settings.getColorExtra()));
            priceText2.setTextColor(Color.parseColor(settings.getColorExtra()));


            // font
            setViewFont(mobileTitle1, FontConfig.mediumFont);
            setViewFont(mobileTitle2, FontConfig.mediumFont);
            setViewFont(priceText1, FontConfig.boldFont);
            setViewFont(priceText2, FontConfig.boldFont);


            // click
            setClickListeners();

        }catch (Exception e){
            Logger.logException(e);
        }

    }

    /**
     * Slot 2's title and thumbnail launch the same search. Request code 1 is what onActivityResult
     * checks before loading the result.
     */
    private void setClickListeners(){

        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            mobileTitle2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(CompareMobileActivity.this, SearchActivity.class);
                    intent.putExtra("isCompare",  true);
                    startActivityForResult(intent, 1);
                }
            });


            thumbnail2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(CompareMobileActivity.this, SearchActivity.class);
                    intent.putExtra("isCompare",  true);
                    startActivityForResult(intent, 1);
                }
            });

        }catch (Exception e){
            Logger.logException(e);
        }
    }


    /**
     * Runs asynchronously. onStart swaps the chosen slot's thumbnail for its spinner. Every exit
     * path swaps them back: success, null body, parse error, either failure callback, or an
     * exception while building the request. Only a full parse reaches a show method.
     */
    private void loadMobile(final String id, final boolean isFirst) {

        try {

            RequestParams params = new RequestParams();
            params.put("token", "YOUR_API_TOKEN");
            params.put("id", id);
            // Sends the same currency code that the show methods prefix to the formatted price.
            params.put("currency", settings.getCurrencyCode());
            ApiClient.get("mobile-specs.php", params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] httpResponseHeaders, JSONObject response) {
                    super.onSuccess(statusCode, httpResponseHeaders, response);

                    try {


                        final Specs specs = new Specs();

                        // A null body shows a toast and restores the slot without touching its
                        // text or the list.
                        if (response != null) {


                            // A missing key throws and lands in the catch below.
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


                            // parse images
                            ArrayList<String> images = new ArrayList<>();
                            // isNull is true for a missing key as well as a JSON null, so images
                            // are optional. Specs always gets a list, possibly empty, because the
                            // show methods call size() on it.
                            if (response.isNull("images") == false) {
                                JSONArray imagesArray = response.getJSONArray("images");
                                images = parseImages(imagesArray);
                            }
                            specs.setImages(images);


                            // Unlike images, this key is required; if it is missing, getJSONArray
                            // throws into the catch below.
                            JSONArray specsArray = response.getJSONArray("specs_categories");


                            // parse categories
                            Object[] specCategoryWithData = parseSpecCategories(specsArray);
                            // parseSpecCategories returns [names, map]. If it failed part-way,
                            // both entries are null and these casts pass null on to Specs.
                            ArrayList<String> categories = (ArrayList<String>) specCategoryWithData[0];
                            HashMap<String, ArrayList<Option>> data = (HashMap<String, ArrayList<Option>>) specCategoryWithData[1];

                            specs.setCategories(categories);
                            specs.setCategoryOptions(data);


                            // Slot 1 must finish before slot 2 is shown, since showSecondMobile
                            // builds the list from firstMobile.
                            if (isFirst == false) {

                                thumbnail2.setVisibility(View.VISIBLE);
                                progressBar2.setVisibility(View.GONE);
                                showSecondMobile(specs);
                            }else{

                                thumbnail1.setVisibility(View.VISIBLE);
                                progressBar1.setVisibility(View.GONE);
                                showFirstMobile(specs);
                            }

                        }else{

                            showToast("No Data found for this mobile!");
                            if (isFirst == false) {
                                thumbnail2.setVisibility(View.VISIBLE);
                                progressBar2.setVisibility(View.GONE);
                            }else{
                                thumbnail1.setVisibility(View.VISIBLE);
                                progressBar1.setVisibility(View.GONE);
                            }
                        }


                    }catch (Exception e){
                        // Reached on any missing key or bad type in the response. The slot's
                        // spinner is cleared, but its title, price and list stay as they were.
                        Logger.logException(e);
                        showToast("Something went wrong!");

                        if (isFirst == false) {

                            thumbnail2.setVisibility(View.VISIBLE);
                            progressBar2.setVisibility(View.GONE);
                        }else{
                            thumbnail1.setVisibility(View.VISIBLE);
                            progressBar1.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onStart() {
                    super.onStart();

                    if (isFirst == false) {

                        thumbnail2.setVisibility(View.INVISIBLE);
                        progressBar2.setVisibility(View.VISIBLE);
                    }else{

                        thumbnail1.setVisibility(View.INVISIBLE);
                        progressBar1.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                    if (isFirst == false) {

                        thumbnail2.setVisibility(View.VISIBLE);
                        progressBar2.setVisibility(View.GONE);
                    }else{

                        thumbnail1.setVisibility(View.VISIBLE);
                        progressBar1.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);

                    if (isFirst == false) {

                        thumbnail2.setVisibility(View.VISIBLE);
                        progressBar2.setVisibility(View.GONE);
                    }else{

                        thumbnail1.setVisibility(View.VISIBLE);
                        progressBar1.setVisibility(View.GONE);
                    }
                }
            });
        }catch (Exception e){

            // Covers exceptions thrown while building or sending the request, before any callback
            // could run.
            Logger.logException(e);

            if (isFirst == false) {

                thumbnail2.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);
            }else{

                thumbnail1.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Returns a two-element array: [0] is the category names in response order and [1] maps each
     * name to its options. For example,
     * [{"cat_name":"Display","data":[{"name":"Size","value":"6.1"}]}] gives ["Display"] and
     * {Display=[Option(Size, 6.1)]}. A repeated cat_name is listed twice, but the map keeps only
     * the later options. If any entry lacks a key, the exception is logged and both array slots
     * stay null, discarding everything parsed so far.
     */
    private Object[] parseSpecCategories(JSONArray categoriesArray){
        Object[] result = new Object[2];
        ArrayList<String> specCategories = new ArrayList<>();
        HashMap<String, ArrayList<Option>> data = new HashMap<>();



        try {

            if (categoriesArray.length() > 0) {

                for (int i = 0; i < categoriesArray.length(); i++) {

                    String categoryName = categoriesArray.getJSONObject(i).getString("cat_name");
                    JSONArray optionsArray = categoriesArray.getJSONObject(i).getJSONArray("data");// get options on each category

                    ArrayList<Option> options = new ArrayList<>();


                    // An empty data array still maps the category to an empty list, so the
                    // category still appears.
                    if(optionsArray.length() > 0){

                        for (int j = 0; j < optionsArray.length(); j++){

                            options.add(new Option(

                                    optionsArray.getJSONObject(j).getString("name"),
                                    optionsArray.getJSONObject(j).getString("value")

                            ));
                        }

                    }


                    specCategories.add(categoryName);
                    data.put(categoryName, options);
                }

            }


            result[0] = specCategories;
            result[1] = data;


        }catch (Exception e){
            Logger.logException(e);
        }

        return result;
    }


    /**
     * Each element must be an object with an "image" key. On a malformed element, the images
     * collected up to that point are returned.
     */
    private ArrayList<String> parseImages(JSONArray imagesArray){

        ArrayList<String> highlights = new ArrayList<>();

        try {


            if (imagesArray.length() > 0) {
                for (int i = 0; i < imagesArray.length(); i++) {


                    highlights.add(imagesArray.getJSONObject(i).getString("image"));
                }
            }


        }catch (Exception e){
            Logger.logException(e);
        }

        return highlights;
    }

    private void showFirstMobile(Specs specs){

        try {

            // Stored first, so a later failure below still leaves the specs available for slot 2.
            firstMobile = specs;


            // Prefers the first gallery image and falls back to image_thumbnail when the list is
            // empty.
            if (specs.getImages().size() > 0) {
                thumbnail1.setImageURI(Uri.parse(specs.getImages().get(0)));

            }else{

                thumbnail1.setImageURI(Uri.parse(specs.getImageThumbnail()));
            }



            //price
            if (specs.getPrice().equalsIgnoreCase("Coming Soon") || specs.getPrice().equalsIgnoreCase("N/A")){

                priceText1.setText(specs.getPrice());
            }else{

                DecimalFormat f = new DecimalFormat("#,###,###");
                String price = settings.getCurrencyCode() +" " +f.format(Double.parseDouble(specs.getPrice()));
                priceText1.setText(price);
            }


            // title
            String title = specs.getCompany() +" " +specs.getModel();
            mobileTitle1.setText(title);


            //////////////////////////// expandable list

            specsAdapter = new CompareListAdapter(this, specs.getCategories(), specs.getCategoryOptions(), null);
            specsListView.setAdapter(specsAdapter);
            specsAdapter.notifyDataSetChanged();
            // Opens every category up front.
            for (int i = 0; i < specsAdapter.getGroupCount(); i++){
                specsListView.expandGroup(i);
            }

            specsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    // Returns true for a group that is already open, which consumes the click so
                    // it cannot collapse. For a closed group it returns false, and the default
                    // handling expands it.
                    return parent.isGroupExpanded(groupPosition);
                }
            });

            specsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    // Consumes child clicks so rows do nothing when tapped.
                    return true;
                }
            });

            scrollView.smoothScrollTo(0, 0);

        }catch (Exception e){

            Logger.logException(e);
        }
    }


    /**
     * Same flow as showFirstMobile for slot 2, except that it leaves firstMobile alone and builds
     * the list from both phones.
     */
    private void showSecondMobile(Specs specs){

        try {


            if (specs.getImages().size() > 0) {
                thumbnail2.setImageURI(Uri.parse(specs.getImages().get(0)));

            }else{

                thumbnail2.setImageURI(Uri.parse(specs.getImageThumbnail()));
            }

            //price
            if (specs.getPrice().equalsIgnoreCase("Coming Soon") || specs.getPrice().equalsIgnoreCase("N/A")){

                priceText2.setText(specs.getPrice());
            }else{

                DecimalFormat f = new DecimalFormat("#,###,###");
                String price = settings.getCurrencyCode() +" " +f.format(Double.parseDouble(specs.getPrice()));
                priceText2.setText(price);
            }


            // title
            String title = specs.getCompany() +" " +specs.getModel();
            mobileTitle2.setText(title);


            //////////////////////////// expandable list

            specsAdapter = new CompareListAdapter(this, firstMobile.getCategories(), firstMobile.getCategoryOptions(), specs.getCategoryOptions());
            specsListView.setAdapter(specsAdapter);
            specsAdapter.notifyDataSetChanged();
            for (int i = 0; i < specsAdapter.getGroupCount(); i++){
                specsListView.expandGroup(i);
            }

            specsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    return parent.isGroupExpanded(groupPosition);
                }
            });

            specsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    return true;
                }
            });

            scrollView.smoothScrollTo(0, 0);

        }catch (Exception e){

            Logger.logException(e);
        }
    }
}
