/*
 * Drives MainActivity as a user would across the app. launch starts SplashActivity from the
 * launcher, waits for it to start its next activity, brings that up and waits for Home's section
 * titles. Helpers open the drawer and tap a row, wait for a brand grid to get its adapter, and
 * read the prices shown in the content container, so paging, sorting and price bands are checked
 * through the texts on screen. Failure cases point ApiClient.baseUrl at the server's down/ path,
 * then restore it before tapping Try Again.
 */
package gs.mobile.price.specs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import gs.mobile.price.specs.api.ApiClient;
import gs.mobile.price.specs.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    /** Starts the app from its launcher and waits for Home. */
    private MainActivity launch() {
        // An ACTION_MAIN intent, as the launcher sends, so the splash takes its normal path rather
        // than the notification one.
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The cast fails the test if the splash started anything but MainActivity.
        MainActivity main = (MainActivity) next(splash);
        // Home's sections arrive after a request, so a section title on screen means the lists are
        // bound.
        waitFor(() -> texts(main).contains("Latest Mobiles"));
        return main;
    }

    /** The prices the brand list shows, in screen order. */
    private static List<String> prices(MainActivity main) {
        List<String> prices = new ArrayList<>();
        // Only the content container is read, so drawer rows and toolbar texts never count as
        // prices.
        for (String text : texts(main.findViewById(R.id.container))) {
            // A price is any text starting with "PKR " or one of the two placeholders, so this
            // helper finds nothing once the currency is not PKR; for example "USD 1,440" is
            // skipped.
            if (text.startsWith("PKR ") || text.equals("Coming Soon") || text.equals("N/A")) {
                prices.add(text);
            }
        }
        return prices;
    }

    /** Opens the drawer and taps its row. */
    private static void choose(MainActivity main, String row) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // The drawer opens without animation, so one idle lays its rows out and they can be found.
        idle();
        // The search is limited to the drawer list, so a text of the same name elsewhere on screen
        // is not tapped instead.
        click(main.findViewById(R.id.drawer_list), row);
        idle();
    }

    private static RecyclerView grid(MainActivity main) {
        // Looked up inside the container, so it gives the list the container holds now, or null
        // while it holds none.
        return main.findViewById(R.id.container).findViewById(R.id.recycler_view);
    }

    /** Opens a brand from the drawer and waits for its first page. */
    private static MainActivity openList(MainActivity main, String row) {
        choose(main, row);
        // The adapter is set once the first page has arrived, so a non-null adapter means page one
        // is on screen.
        waitFor(() -> grid(main) != null && grid(main).getAdapter() != null);
        return main;
    }

    @Test
    public void launchStoresTheSettingsAndLandsOnHomeWithTheDrawerAndSections() {
        // Clearing USER_PREFS drops the values AppTest stored, so the asserts below pass only if
        // the launch fetched and stored the settings itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity main = launch();

        UserPrefs prefs = new UserPrefs(main);
        assertEquals("#1565C0", prefs.getColorPrimary());
        assertEquals("#2E7D32", prefs.getColorExtra());
        assertEquals("PKR", prefs.getCurrencyCode());
        assertTrue(texts(main).containsAll(Arrays.asList("Latest Mobiles", "Popular Mobiles", "Galaxy S24 Ultra", "PKR 399,999")));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        idle();
        assertEquals(Arrays.asList("Home", "Samsung", "Apple", "Xiaomi", "Nokia"), texts(main.findViewById(R.id.drawer_list)));
        // 0xFF1565C0 is #1565C0 with full alpha, showing the toolbar is painted with the stored
        // primary colour.
        assertEquals(0xFF1565C0, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());

        // A currency chosen later survives the next start.
        prefs.setCurrencyCode("USD");
        launch();
        assertEquals("USD", prefs.getCurrencyCode());
    }

    @Test
    public void failedSettingsShowTheErrorAndRetryGoesOn() {
        // Every request under down/ fails while the server stays up, so restoring the base URL is
        // enough for the retry to succeed.
        ApiClient.baseUrl = server.getBaseUrl() + "down/";
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> texts(splash).contains("Try Again"));

        ApiClient.baseUrl = server.getBaseUrl();
        click(splash, "Try Again");
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Once it has started MainActivity the splash finishes, so back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingAPhoneOnHomeOpensItsSpecs() {
        MainActivity main = launch();
        click(main, "Galaxy S24 Ultra");

        Intent specs = shadowOf(main).getNextStartedActivity();
        assertEquals(MobileSpecsActivity.class.getName(), specs.getComponent().getClassName());
        // Id "1" is the Galaxy S24 Ultra on the test server, the same phone
        // MobileSpecsActivityTest opens by that id.
        assertEquals("1", specs.getStringExtra("id"));
    }

    @Test
    public void firstSectionRowReboundForAnotherSectionShowsItsMoreLink() {
        MainActivity main = launch();
        RecyclerView home = main.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder first = home.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, first.itemView.findViewById(R.id.more_text).getVisibility());

        // Rebinding the holder that showed position 0 to position 1 must turn its more link back
        // on, so binding has to set that visibility for every position, not just hide it for the
        // first.
        home.getAdapter().bindViewHolder(first, 1);
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.more_text).getVisibility());
    }

    @Test
    public void drawerRowOpensTheBrandPageByPageAndHighlightsTheRow() {
        MainActivity main = openList(launch(), "Samsung");
        // The first page gives 9 adapter items; a count of 11 after scrolling shows the next page
        // was appended, not put in place of the first.
        assertEquals(9, grid(main).getAdapter().getItemCount());
        assertTrue(prices(main).containsAll(Arrays.asList("PKR 399,999", "PKR 285,000", "Coming Soon")));
        ListView drawer = main.findViewById(R.id.drawer_list);
        // Row 1 is Samsung (row 0 is Home), and its background takes the extra colour, 0xFF2E7D32
        // for #2E7D32.
        assertEquals(0xFF2E7D32, ((ColorDrawable) drawer.getChildAt(1).getBackground()).getColor());

        // Scrolling past the end of the grid is what asks for the next page.
        grid(main).scrollBy(0, 2000);
        waitFor(() -> grid(main).getAdapter().getItemCount() == 11);
        // texts reads only views that are laid out, so a second scroll is needed to bring the
        // appended PKR 45,000 row on screen.
        grid(main).scrollBy(0, 2000);
        waitFor(() -> prices(main).contains("PKR 45,000"));
    }

    @Test
    public void failedBrandPageShowsTheErrorAndRetryFetchesIt() {
        MainActivity main = launch();
        ApiClient.baseUrl = server.getBaseUrl() + "down/";
        choose(main, "Apple");
        waitFor(() -> texts(main).contains("Try Again"));

        ApiClient.baseUrl = server.getBaseUrl();
        click(main, "Try Again");
        // Retry loads Apple's first page with the restored URL, which includes PKR 349,999.
        waitFor(() -> prices(main).contains("PKR 349,999"));
    }

    @Test
    public void brandWithoutPhonesShowsTheEmptyScreen() {
        MainActivity main = launch();
        choose(main, "Nokia");
        // Nokia has no phones on the test server, so the list is replaced by the empty screen.
        waitFor(() -> texts(main).contains("No Mobiles"));
    }

    @Test
    public void sectionMoreOpensItsListSortedBothWays() {
        MainActivity main = launch();
        RecyclerView home = main.findViewById(R.id.recycler_view);
        // Child 1 is the second section, whose more link is shown; the first section hides its
        // own.
        View more = home.getChildAt(1).findViewById(R.id.more_text);
        more.performClick();
        // At least six prices must be shown before sorting means anything.
        waitFor(() -> prices(main).size() >= 6);

        Spinner sort = main.findViewById(R.id.filter_price_spinner);
        // Position 1 sorts from lowest price: the same six phones come back as 35,999 up to
        // 349,999.
        sort.setSelection(1);
        // The new order arrives only after the list is rebuilt, so wait on its first price and
        // then compare the whole list.
        waitFor(() -> prices(main).get(0).equals("PKR 35,999"));
        assertEquals(Arrays.asList("PKR 35,999", "PKR 54,999", "PKR 64,999", "PKR 99,999", "PKR 259,999", "PKR 349,999"), prices(main));
        // Position 2 sorts from highest price, the exact reverse of the ascending order above.
        sort.setSelection(2);
        waitFor(() -> prices(main).get(0).equals("PKR 399,999"));
        assertEquals(Arrays.asList("PKR 399,999", "PKR 349,999", "PKR 259,999", "PKR 99,999", "PKR 64,999", "PKR 54,999"), prices(main));
    }

    @Test
    public void priceBandShowsOnlyPhonesWithinItAndFilterButtonToggles() {
        MainActivity main = openList(launch(), "Samsung");
        List<String> all = prices(main);
        View filterLayout = main.findViewById(R.id.filter_layout);
        // The filter button toggles the filter layout: the first click shows it, the click at the
        // end hides it.
        main.findViewById(R.id.filter_btn).performClick();
        assertEquals(View.VISIBLE, filterLayout.getVisibility());

        Spinner bands = main.findViewById(R.id.filter_price_range_spinner);
        // Band 4 leaves one phone of Samsung's first page, PKR 54,999; band 0 applies no band, so
        // the list equals the unfiltered one read before.
        bands.setSelection(4);
        waitFor(() -> prices(main).equals(Arrays.asList("PKR 54,999")));
        bands.setSelection(0);
        waitFor(() -> prices(main).equals(all));

        // A sort chosen while a band is shown orders the band.
        bands.setSelection(1);
        // Band 1 holds four of the phones, listed from highest price; sorting ascending then
        // reverses exactly those four.
        waitFor(() -> prices(main).equals(Arrays.asList("PKR 399,999", "PKR 285,000", "PKR 124,999", "PKR 99,999")));
        ((Spinner) main.findViewById(R.id.filter_price_spinner)).setSelection(1);
        waitFor(() -> prices(main).equals(Arrays.asList("PKR 99,999", "PKR 124,999", "PKR 285,000", "PKR 399,999")));

        main.findViewById(R.id.filter_btn).performClick();
        assertEquals(View.GONE, filterLayout.getVisibility());
    }

    @Test
    public void changingCurrencyFetchesTheShownPricesInIt() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_change_currency);
        // The currency dialog may show after a later idle, so wait for it before reading its
        // views.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Spinner currencies = ShadowDialog.getLatestDialog().findViewById(R.id.change_currency_spinner);
        // Position 1 picks the currency that ends up stored as "USD".
        currencies.setSelection(1);
        idle();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.change_currency_btn)).performClick();
        // The Home prices are requested again in the new currency, so a USD price appears on
        // screen.
        waitFor(() -> texts(main).contains("USD 1,440"));
        assertEquals("USD", new UserPrefs(main).getCurrencyCode());
    }

    @Test
    public void menuSearchesSharesTheStoreLinkAndRates() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Both search menu items open SearchActivity.
        shadowOf(main).clickMenuItem(R.id.action_search_1);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser, so the text sits in the intent carried in its
        // EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=gs.mobile.price.specs", send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.action_rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The market: scheme opens the app's page in a store app.
        assertEquals("market://details?id=gs.mobile.price.specs", rate.getDataString());
    }
}
