/*
 * Shows one brand's mobiles in a three-column grid, loaded page by page from mobile-by-brand.php,
 * with a sort spinner and a price-range spinner. onCreate reads the brand and creates the mobiles
 * list; onCreateView binds the views and calls fetchPage(1), whose success handler appends the
 * parsed mobiles and calls setupList to build the adapter, pagination and spinners. Later pages
 * arrive through loadMore and join the same list. Sorting reorders that list in place, a price
 * range shows a filtered copy of it, and refreshList reapplies the range after either change.
 */
package gs.mobile.price.specs.screens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vlonjatg.progressactivity.ProgressActivity;

import gs.mobile.price.specs.MobileSpecsActivity;
import gs.mobile.price.specs.R;
import gs.mobile.price.specs.adapter.FontSpinnerAdapter;
import gs.mobile.price.specs.adapter.MobileListAdapter;
import gs.mobile.price.specs.api.ApiClient;
import gs.mobile.price.specs.callback.MobileClickListener;
import gs.mobile.price.specs.model.GridSpacingItemDecoration;
import gs.mobile.price.specs.model.IdTitle;
import gs.mobile.price.specs.model.Mobile;
import gs.mobile.price.specs.util.DeviceUtils;
import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.Logger;
import gs.mobile.price.specs.util.SpecNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

import gs.mobile.price.specs.UI.PaginationListener;

public class MobileListFragment extends BaseFragment {

    private ProgressBar progressBar;
    /**
     * Overwritten from has_more on every successful response, for the first page and later ones
     * alike.
     */
    private boolean hasMore = false;
    /**
     * Tracks whether filterLayout is shown; the filter button flips this flag and the visibility
     * together, so the two stay in step.
     */
    private boolean filterVisible = false;
    /**
     * Master list that every page is appended to. Sorting reorders it in place and a price range
     * filters a copy, so this list is never filtered down.
     */
    private ArrayList<Mobile> mobiles;
    private MobileListAdapter adapter;
    private RecyclerView recyclerView;
    private View rootView;
    private Drawable errorIcon, emptyIcon;
    private ProgressActivity progressActivity;
    private String brand;
    private Spinner sortSpinner;
    private LinearLayout filterLayout;
    private ImageView filterButton;
    private Spinner priceRangeSpinner;
    /**
     * Parallel to the price-range spinner entries, read by position in the price-range listener
     * and in refreshList.
     */
    private ArrayList<IdTitle> priceRanges;

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry asks for page 1 again through the same path as the first load.
            fetchPage(1);
        }
    };

    /**
     * Android recreates fragments through a public no-argument constructor, so arguments go
     * through newInstance instead.
     */
    public MobileListFragment() {

    }

    private void setupList() {
        try {

            // An empty first response leaves the grid, spinners and filter listeners unset and
            // shows the empty screen.
            if (mobiles.size() > 0) {
                adapter = new MobileListAdapter(getActivity(), mobiles, new MobileClickListener() {
                    @Override
                    public void onMobileClick(Mobile mobile) {
                        Intent intent = new Intent(getActivity(), MobileSpecsActivity.class);
                        intent.putExtra("id", mobile.getId());
                        intent.putExtra("company", mobile.getCompany());
                        // This click path sends fromNotification false; the adapters built by the
                        // price-range listener send only id and company.
                        intent.putExtra("fromNotification", false);
                        getActivity().startActivity(intent);
                    }
                });

                // Three columns per row, each cell one mobile from the adapter.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DeviceUtils.dpToPx(getActivity(), 0), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Each page number the listener reports goes to loadMore, which appends to mobiles
                // instead of replacing it.
                recyclerView.addOnScrollListener(new PaginationListener(gridLayoutManager) {
                    @Override
                    public void onLoadMore(int page) {
                        loadMore(page);
                    }
                });

                // Positions here match the sort listener's switch: 0 leaves the order as is, 1
                // sorts by lowest price, 2 by highest.
                ArrayList<String> sortNames = new ArrayList<String>();
                sortNames.add("Sort by");
                sortNames.add("Sort by lowest price");
                sortNames.add("Sort by highest price");

                // Each id is the lower bound of a 10,000-wide band. 80000 has no upper bound, 0
                // covers 0 up to 10,000, and -1 means no filter. The order must match the spinner,
                // since the filter looks ids up by position.
                priceRanges = new ArrayList<IdTitle>();
                priceRanges.add(new IdTitle(-1, "Select Price Range"));
                priceRanges.add(new IdTitle(80000, "Price > 80,000"));
                priceRanges.add(new IdTitle(70000, "70,000 - 80,000"));
                priceRanges.add(new IdTitle(60000, "60,000 - 70,000"));
                priceRanges.add(new IdTitle(50000, "50,000 - 60,000"));
                priceRanges.add(new IdTitle(40000, "40,000 - 50,000"));
                priceRanges.add(new IdTitle(30000, "30,000 - 40,000"));
                priceRanges.add(new IdTitle(20000, "20,000 - 30,000"));
                priceRanges.add(new IdTitle(10000, "10,000 - 20,000"));
                priceRanges.add(new IdTitle(0, "Price < 10,000"));

                FontSpinnerAdapter arrayAdapter = new FontSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, sortNames);
                sortSpinner.setAdapter(arrayAdapter);
                // Position 0 in both spinners means no sort and no filter, so the list first shows
                // in the order the server sent it.
                sortSpinner.setSelection(0);
                ArrayList<String> priceRangeNames = new ArrayList<>();
                // Titles are copied in list order, so spinner position i always maps to
                // priceRanges.get(i).
                for (int i = 0; i < priceRanges.size(); i++) {
                    priceRangeNames.add(priceRanges.get(i).getTitle());
                }
                FontSpinnerAdapter priceRangeAdapter = new FontSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, priceRangeNames);
                priceRangeSpinner.setAdapter(priceRangeAdapter);
                priceRangeSpinner.setSelection(0);

                // Runs last because its listeners use adapter, recyclerView and the spinner
                // adapters set above.
                setupFilters();
            } else {
                showEmpty();
            }

        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Loads page 1 for the first view and for retry, switching the whole screen between loading,
     * content, empty and error states.
     */
    private void fetchPage(int pageNumber) {
        try {

            RequestParams params = new RequestParams();
            params.put("token", "YOUR_API_TOKEN");
            params.put("brand", brand);
            params.put("page", pageNumber);
            // Sends the currency code saved in prefs with each page request, as loadMore does.
            params.put("currency", prefs.getCurrencyCode());

            ApiClient.get("mobile-by-brand.php", params, new JsonHttpResponseHandler() {

                // loopj calls this overload when the failure body is not JSON; the throwable's
                // message becomes the error screen's description.
                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    super.onFailure(statusCode, headers, res, t);

                    showError(t.getMessage());
                }

                // This overload handles a failure whose body parsed as JSON and shows the same
                // error screen.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, e, errorResponse);

                    showError(e.getMessage());
                }

                @Override
                public void onStart() {
                    super.onStart();
                    progressActivity.showLoading();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    try {
                        if (response != null) {
                            // A null or missing mobiles key skips parsing, but content is still
                            // shown, and setupList then shows the empty screen if nothing was
                            // loaded before.
                            if (!response.isNull("mobiles")) {

                                // getBoolean throws if has_more is absent; the catch logs it
                                // before showContent runs, so the loading view stays up.
                                hasMore = response.getBoolean("has_more");

                                JSONArray temp = response.getJSONArray("mobiles");
                                Mobile m = null;

                                if (temp.length() > 0) {
                                    // Entries are collected first, so an entry that is not an
                                    // object aborts before any mobile is added; a missing field in
                                    // the next loop aborts after the earlier mobiles were added.
                                    JSONObject[] jsonObjects = new JSONObject[temp.length()];
                                    for (int i = 0; i < temp.length(); i++) {
                                        jsonObjects[i] = temp.getJSONObject(i);
                                    }

                                    if (jsonObjects != null && jsonObjects.length > 0) {
                                        for (JSONObject ob : jsonObjects) {
                                            // Every field is read with getString, so prices arrive
                                            // as text. The filters parse them later with
                                            // Double.parseDouble.
                                            m = new Mobile(ob.getString("id"), ob.getString("company"), ob.getString("model"), ob.getString("image"),
                                                    ob.getString("slug"), ob.getString("price"), ob.getString("network3g"), ob.getString("network4g"), ob.getString("summary"));
                                            // Appends to the master list that setupList and later
                                            // pages share.
                                            mobiles.add(m);
                                        }
                                    }
                                }
                            }

                        }

                        // Content is shown before setupList so that showEmpty, called from there
                        // on an empty list, can replace it.
                        progressActivity.showContent();
                        setupList();

                    } catch (Exception e) {
                        Logger.logException(e);
                    }

                }

            });

        } catch (Exception ex) {
            Logger.logException(ex);

            // Reached only when building or sending the request throws synchronously; response
            // errors arrive through onFailure.
            showError(getString(R.string.error_internet_connection));
        }
    }

    /**
     * Attaches the filter button and both spinner listeners; called from setupList once a page
     * with mobiles has loaded.
     */
    private void setupFilters() {

        try {


            filterButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (!filterVisible) {
                        filterVisible = true;
                        filterLayout.setVisibility(View.VISIBLE);
                    } else {
                        filterVisible = false;
                        filterLayout.setVisibility(View.GONE);
                    }
                }
            });

            sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0, the Sort by title, changes nothing, so after a price sort the
                    // list keeps that order instead of going back.
                    switch (position) {
                        case 1:
                            // Sorting by name first matters because Collections.sort is stable:
                            // two phones both priced 20000 stay in name order after the price
                            // sort.
                            Collections.sort(mobiles, new SpecNameComparator());
                            adapter.notifyDataSetChanged();

                            // Ascending order, so a lower price comes first: 15000 before 20000.
                            // A "coming soon" or "N/A" price (any case) comes after every number
                            // and equals another such price, so parseDouble is skipped for those
                            // values.
                            Collections.sort(mobiles, new Comparator<Mobile>() {

                                @Override
                                public int compare(Mobile mobile, Mobile t1) {

                                    boolean unpriced = mobile.getPrice().equalsIgnoreCase("coming soon") || mobile.getPrice().equalsIgnoreCase("N/A");
                                    boolean t1Unpriced = t1.getPrice().equalsIgnoreCase("coming soon") || t1.getPrice().equalsIgnoreCase("N/A");
                                    if (unpriced || t1Unpriced) {
                                        return Boolean.compare(unpriced, t1Unpriced);
                                    } else {
                                        if (Double.parseDouble(t1.getPrice()) > Double.parseDouble(mobile.getPrice())) {
                                            return -1;
                                        } else if (Double.parseDouble(t1.getPrice()) < Double.parseDouble(mobile.getPrice())) {
                                            return 1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                }
                            });
                            // refreshList reruns the chosen price range over the newly sorted
                            // list, because a range adapter holds its own copy in the old order.
                            refreshList();

                            break;
                        case 2:
                            Collections.sort(mobiles, new SpecNameComparator());
                            adapter.notifyDataSetChanged();

                            // Descending: 20000 comes before 15000. Unpriced entries still come
                            // last, since the Boolean.compare branch is the same as in the
                            // ascending comparator.
                            Collections.sort(mobiles, new Comparator<Mobile>() {

                                @Override
                                public int compare(Mobile mobile, Mobile t1) {

                                    // A price that is neither numeric nor one of the two unpriced
                                    // words makes parseDouble throw NumberFormatException out of
                                    // Collections.sort.
                                    boolean unpriced = mobile.getPrice().equalsIgnoreCase("coming soon") || mobile.getPrice().equalsIgnoreCase("N/A");
                                    boolean t1Unpriced = t1.getPrice().equalsIgnoreCase("coming soon") || t1.getPrice().equalsIgnoreCase("N/A");
                                    if (unpriced || t1Unpriced) {
                                        return Boolean.compare(unpriced, t1Unpriced);
                                    } else {
                                        if (Double.parseDouble(mobile.getPrice()) > Double.parseDouble(t1.getPrice())) {
                                            return -1;
                                        } else if (Double.parseDouble(mobile.getPrice()) < Double.parseDouble(t1.getPrice())) {
                                            return 1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                }
                            });
                            refreshList();

                            break;
                        default:

                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            priceRangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    ArrayList<Mobile> rangeMobiles = new ArrayList<>();
                    // i is the spinner position; position 0 holds id -1 and shows the full list
                    // again.
                    int minPrice = priceRanges.get(i).getId();
                    if (minPrice != -1) {

                        if (minPrice == 80000) {
                            // Only a lower bound applies here: a price of 95000 and one of exactly
                            // 80000 both match.
                            for (int j = 0; j < mobiles.size(); j++) {

                                // Unpriced phones are skipped, so they appear in no price range,
                                // only in the unfiltered list.
                                if (mobiles.get(j).getPrice().equalsIgnoreCase("Coming Soon") || mobiles.get(j).getPrice().equalsIgnoreCase("N/A")) {

                                } else {
                                    if (Double.parseDouble(mobiles.get(j).getPrice()) >= minPrice) {
                                        rangeMobiles.add(mobiles.get(j));
                                    }
                                }
                            }
                        } else {
                            // The 0 band takes prices from 0 up to but not including 10000, so
                            // 9999 matches and a negative price does not.
                            for (int j = 0; j < mobiles.size(); j++) {

                                if (mobiles.get(j).getPrice().equalsIgnoreCase("Coming Soon") || mobiles.get(j).getPrice().equalsIgnoreCase("N/A")) {

                                } else {

                                    double price = Double.parseDouble(mobiles.get(j).getPrice());

                                    // The lower bound is inclusive and the upper one is not. For
                                    // minPrice 30000 the band is 30000 up to 40000, so a price of
                                    // exactly 40000 matches only the 40,000 - 50,000 band.
                                    if (price >= minPrice && price < minPrice + 10000) {
                                        rangeMobiles.add(mobiles.get(j));
                                    }
                                }

                            }
                        }

                        // The filter shows a new adapter over the copy rangeMobiles and leaves
                        // mobiles untouched, so choosing position 0 later restores every loaded
                        // phone in its current order.
                        adapter = new MobileListAdapter(getActivity(), rangeMobiles, new MobileClickListener() {
                            @Override
                            public void onMobileClick(Mobile mobile) {
                                Intent intent = new Intent(getActivity(), MobileSpecsActivity.class);
                                intent.putExtra("id", mobile.getId());
                                intent.putExtra("company", mobile.getCompany());
                                getActivity().startActivity(intent);
                            }
                        });
                        // The pagination listener stays on recyclerView, so later pages still
                        // reach loadMore, which appends to mobiles and calls refreshList to filter
                        // again.
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {

                        // Position 0 rebuilds the adapter over mobiles itself, which is why
                        // refreshList can simply notify the adapter when no range is chosen.
                        adapter = new MobileListAdapter(getActivity(), mobiles, new MobileClickListener() {
                            @Override
                            public void onMobileClick(Mobile mobile) {
                                Intent intent = new Intent(getActivity(), MobileSpecsActivity.class);
                                intent.putExtra("id", mobile.getId());
                                intent.putExtra("company", mobile.getCompany());
                                getActivity().startActivity(intent);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Fetches a later page for the pagination listener. Unlike fetchPage, it only shows the footer
     * progress bar and never the loading or error screens, so a failure just hides that bar.
     */
    private void loadMore(int page) {
        try {

            RequestParams params = new RequestParams();
            params.put("token", "YOUR_API_TOKEN");
            params.put("brand", brand);
            params.put("page", page);
            params.put("currency", prefs.getCurrencyCode());

            ApiClient.get("mobile-by-brand.php", params, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    super.onFailure(statusCode, headers, res, t);

                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, e, errorResponse);

                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {
                    super.onStart();

                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    try {

                        // Parsed into a separate list and appended at once, so a parse error
                        // leaves mobiles unchanged; the catch also skips the line that hides the
                        // progress bar.
                        ArrayList<Mobile> newMobiles = new ArrayList<Mobile>();

                        if (response != null) {
                            if (!response.isNull("mobiles")) {

                                hasMore = response.getBoolean("has_more");

                                JSONArray temp = response.getJSONArray("mobiles");
                                Mobile m = null;

                                if (temp.length() > 0) {
                                    JSONObject[] jsonObjects = new JSONObject[temp.length()];
                                    for (int i = 0; i < temp.length(); i++) {
                                        jsonObjects[i] = temp.getJSONObject(i);
                                    }

                                    if (jsonObjects != null && jsonObjects.length > 0) {
                                        for (JSONObject ob : jsonObjects) {
                                            m = new Mobile(ob.getString("id"), ob.getString("company"), ob.getString("model"), ob.getString("image"),
                                                    ob.getString("slug"), ob.getString("price"), ob.getString("network3g"), ob.getString("network4g"), ob.getString("summary"));
                                            newMobiles.add(m);
                                        }
                                    }
                                }
                            }
                        }

                        progressBar.setVisibility(View.GONE);
                        mobiles.addAll(newMobiles);
                        // Filters again through the chosen range, or notifies the full-list
                        // adapter when none is chosen.
                        refreshList();

                    } catch (Exception e) {
                        Logger.logException(e);
                    }

                }

            });

        } catch (Exception ex) {
            Logger.logException(ex);

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows mobiles again after a sort or a new page, through the chosen price range if there is
     * one, since that range shows its own copy of the list.
     */
    private void refreshList() {
        // Position 0 is Select Price Range, so any larger position means a filter is active.
        int priceRangeIndex = priceRangeSpinner.getSelectedItemPosition();
        if (priceRangeIndex > 0) {
            // Calls the spinner's own listener directly with a null view; for position 3 it
            // rebuilds the 60,000 - 70,000 list from the current mobiles.
            priceRangeSpinner.getOnItemSelectedListener().onItemSelected(priceRangeSpinner, null, priceRangeIndex, priceRangeIndex);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmpty() {
        try {
            progressActivity.showEmpty(emptyIcon, getString(R.string.no_mobile_text),
                    getString(R.string.no_mobile_desc));

        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    private void showError(String description) {
        try {
            // The error screen carries retryListener, so its button fetches page 1 again.
            progressActivity.showError(errorIcon, getString(R.string.error_no_connecton_title),
                    description, getString(R.string.try_again_text), retryListener);

        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public static final MobileListFragment newInstance(String title) {

        Bundle bundle = new Bundle();
        // Stored under title, which onCreate reads back with getString as the brand.
        bundle.putSerializable("title", title);
        MobileListFragment fragment = new MobileListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Sets the pan mode on the host activity's window, so it affects the whole activity,
            // not only this fragment.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mobiles = new ArrayList<Mobile>();
            // Without arguments getArguments returns null; the exception is caught, brand stays
            // null and the catch only reads the message without logging it.
            brand = getArguments().getString("title");
            // Reports the brand as a select_content event, with brand as both item id and name.
            logSelectContent(brand, brand, "brand");
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(
                R.layout.fragment_all_mobiles, container, false);

        // rootView is kept in a field, because setupList looks up recycler_view through it
        // after the response arrives.
        try {
            FontConfig.Flags.fontsReady = true;
            FontConfig.Flags.fontsLoaded = false;

            // brand was set in onCreate, which runs before onCreateView, so the toolbar shows the
            // brand name.
            setToolbarTitle(brand, getActivity());

            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
            progressActivity = (ProgressActivity) rootView.findViewById(R.id.progressActivity);
            // Error and empty states both use the launcher icon.
            errorIcon = android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.mipmap.ic_launcher);
            emptyIcon = android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.mipmap.ic_launcher);

            filterButton = (ImageView) rootView.findViewById(R.id.filter_btn);
            filterLayout = (LinearLayout) rootView.findViewById(R.id.filter_layout);
            sortSpinner = (Spinner) rootView.findViewById(R.id.filter_price_spinner);
            priceRangeSpinner = (Spinner) rootView.findViewById(R.id.filter_price_range_spinner);
            // Color.parseColor throws IllegalArgumentException on an unparseable string; the catch
            // then skips fetchPage, so nothing loads.
            filterButton.setColorFilter(Color.parseColor(prefs.getColorExtra()));

            // Runs last because its callbacks use progressActivity and, through setupList, the
            // spinners bound above.
            fetchPage(1);

        } catch (Exception ex) {
            Logger.logException(ex);
        }

        // Returned even if setup failed, so the layout still shows.
        return rootView;
    }

}
