/*
 * Drives SearchActivity by typing a query and firing the keyboard's search action, then waits for
 * the result list's adapter to reach an expected count. Besides listing and opening matches, it
 * covers the compare flow: CompareMobileActivity asks for a second phone with a request for a
 * result, the search started from that request returns the chosen id, and the result is fed back
 * to compare, which then shows both phones' rows side by side.
 */
package gs.mobile.price.specs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SearchActivityTest extends AppTest {

    private static void search(SearchActivity activity, String query, int results) {
        EditText field = activity.findViewById(R.id.search_text);
        field.setText(query);
        // IME_ACTION_SEARCH is the action the keyboard's search key sends, so this runs the search
        // as a user would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = activity.findViewById(R.id.search_list);
        // Results arrive after a request, so wait on the count; 0 covers a query with no matches.
        waitFor(() -> list.getAdapter().getCount() == results);
    }

    @Test
    public void listsTheMatchesAndEmptiesWhenNoneMatch() {
        SearchActivity activity = start(SearchActivity.class, new Intent());
        search(activity, "iphone 15", 2);
        assertTrue(texts(activity).containsAll(Arrays.asList("Apple iPhone 15 Pro", "Apple iPhone 15")));

        search(activity, "nothing like this", 0);
        // After a query with no matches, no text of the earlier results is left in the list.
        assertTrue(texts(activity.findViewById(R.id.search_list)).isEmpty());
    }

    @Test
    public void emptyQuerySendsNoRequest() {
        SearchActivity activity = start(SearchActivity.class, new Intent());
        EditText field = activity.findViewById(R.id.search_text);
        // A query of spaces only counts as empty.
        field.setText("  ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // The server's request list is empty, so nothing reached it.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void tapOpensTheSpecs() {
        SearchActivity activity = start(SearchActivity.class, new Intent());
        search(activity, "redmi 13c", 1);
        click(activity, "Xiaomi Redmi 13C");

        Intent specs = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileSpecsActivity.class.getName(), specs.getComponent().getClassName());
        // The Redmi 13C is phone 16, so its specs open by that id.
        assertEquals("16", specs.getStringExtra("id"));
    }

    @Test
    public void comparePicksTheSecondPhoneThroughSearch() {
        CompareMobileActivity compare = start(CompareMobileActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> texts(compare).contains("PKR 399,999"));
        click(compare, "Tap to choose a mobile");

        ShadowActivity.IntentForResult request = shadowOf(compare).getNextStartedActivityForResult();
        // isCompare marks the search as picking for compare, so a tap returns the phone instead of
        // opening its specs.
        assertTrue(request.intent.getBooleanExtra("isCompare", false));
        SearchActivity search = start(SearchActivity.class, request.intent);
        search(search, "iphone 15 pro", 1);
        click(search, "Apple iPhone 15 Pro");
        assertTrue(search.isFinishing());
        // The pick ends the search with RESULT_OK and its result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // receiveResult hands the search's result intent to compare as the system would.
        shadowOf(compare).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitFor(() -> texts(compare).contains("PKR 349,999"));
        assertTrue(texts(compare).containsAll(Arrays.asList("Samsung Galaxy S24 Ultra", "Apple iPhone 15 Pro", "PKR 399,999",
                "Exynos", "A17 Pro", "Super AMOLED", "LTPO OLED", "Telephoto", "12 MP")));
    }

    @Test
    public void compareKeepsTheFirstPhonesRowsWhereTheSecondHasFewer() {
        CompareMobileActivity compare = start(CompareMobileActivity.class, new Intent().putExtra("id", "12"));
        waitFor(() -> texts(compare).contains("PKR 349,999"));
        click(compare, "Tap to choose a mobile");
        Intent request = shadowOf(compare).getNextStartedActivityForResult().intent;

        // The search is skipped here: the result intent names phone 16 directly.
        shadowOf(compare).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("id", "16"));
        waitFor(() -> texts(compare).contains("PKR 35,999"));
        // Phone 12's rows such as Telephoto and 12 MP stay shown even though the second phone has
        // fewer rows.
        assertTrue(texts(compare).containsAll(Arrays.asList("Telephoto", "12 MP", "Battery", "3274 mAh")));
    }
}
