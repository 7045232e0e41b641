/*
 * Lets the user type a keyword and lists the phones search.php returns. One results list is shared
 * by the adapter, the tap handler and the response handler. Pressing the keyboard's search key
 * calls search, which refills results in place and tells the adapter. A tap then reads results at
 * the tapped position. When isCompare is set, the tap hands the id back with RESULT_OK instead of
 * opening a new screen.
 */
package gs.mobile.price.specs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import gs.mobile.price.specs.adapter.SearchListAdapter;
import gs.mobile.price.specs.api.ApiClient;
import gs.mobile.price.specs.model.MobileItem;
import gs.mobile.price.specs.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches phones through search.php. A tap opens the phone's specs or, when started with
 * isCompare=true, returns its "id" to the caller.
 */
public class SearchActivity extends BaseActivity {

    /**
     * The same list object is handed to the adapter in onCreate and refilled by search, so it must
     * never be replaced with a new list.
     */
    private ArrayList<MobileItem> results = new ArrayList<>();
    private SearchListAdapter adapter;
    /**
     * Read once in onCreate; when the extra is missing it is false, and a tap opens the specs
     * screen.
     */
    private boolean isCompare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(settings.getColorPrimary()));
        setStatusBarColor(Color.parseColor(settings.getColorPrimary()));
        getSupportActionBar().setTitle("");
        setToolbarTitle(getString(R.string.search));

        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.backBtn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        isCompare = getIntent().getBooleanExtra("isCompare", false);

        adapter = new SearchListAdapter(this, R.layout.row_search_list, results);
        ListView list = (ListView) findViewById(R.id.search_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into results, which holds because the adapter was
                // built on this same list.
                MobileItem item = results.get(position);
                if (isCompare) {
                    // Only a caller that used startActivityForResult receives this id; the
                    // activity then closes.
                    setResult(RESULT_OK, new Intent().putExtra("id", item.getId()));
                    finish();
                } else {
                    Intent intent = new Intent(SearchActivity.this, MobileSpecsActivity.class);
                    intent.putExtra("id", item.getId());
                    // The result's name goes under "company", the extra that MobileSpecsActivity
                    // reads alongside the id.
                    intent.putExtra("company", item.getName());
                    // false marks a normal open from the app, unlike the true that SplashActivity
                    // sets for a notification.
                    intent.putExtra("fromNotification", false);
                    startActivity(intent);
                }
            }
        });

        EditText searchText = (EditText) findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    // Returning false leaves other keyboard actions to their default handling.
                    return false;
                }
                // The text is trimmed, so a keyword of only spaces becomes empty and search
                // ignores it.
                search(v.getText().toString().trim());
                return true;
            }
        });
    }

    private void search(String keyword) {
        // An empty keyword sends no request and leaves the previous results on screen.
        if (keyword.isEmpty()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", "YOUR_API_TOKEN");
        params.put("keyword", keyword);

        ApiClient.get("search.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Old results are cleared before parsing. If parsing throws part way, results
                    // keeps the rows added so far, but the adapter is not notified of them.
                    results.clear();
                    JSONArray array = response.getJSONArray("mobiles");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ob = array.getJSONObject(i);
                        results.add(new MobileItem(ob.getString("id"), ob.getString("name"), ob.getString("image")));
                    }
                    // Called once after the whole loop, so the list redraws a single time per
                    // search.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
    }
}
