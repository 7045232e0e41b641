/*
 * Opens MobileSpecsActivity directly with an intent carrying a phone id and company, waits until
 * the spec scroll view is shown or a Try Again button appears, and checks its texts, menu actions
 * and the activities it starts. Ids refer to phones on the test server: 1 is the Galaxy S24 Ultra,
 * 3 is shown as Coming Soon, 8 has no images, 12 is the iPhone 15 Pro with three images, 16 is the
 * Redmi 13C and 999 is unknown.
 */
package gs.mobile.price.specs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;

import com.facebook.drawee.view.SimpleDraweeView;

import gs.mobile.price.specs.api.ApiClient;
import gs.mobile.price.specs.model.KeyValue;
import gs.mobile.price.specs.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MobileSpecsActivityTest extends AppTest {

    private MobileSpecsActivity open(String id) {
        Intent intent = new Intent().putExtra("id", id).putExtra("company", "Samsung");
        MobileSpecsActivity activity = start(MobileSpecsActivity.class, intent);
        // Either end counts, so tests that expect the error screen return as well; isShown also
        // needs every ancestor to be visible.
        waitFor(() -> texts(activity).contains("Try Again") || activity.findViewById(R.id.scrollview).isShown());
        return activity;
    }

    @Test
    public void showsThePhoneWithItsPriceFeaturesAndEveryGroupExpanded() {
        MobileSpecsActivity activity = open("1");

        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Samsung", "Galaxy S24 Ultra", "PKR 399,999",
                "Samsung Galaxy S24 Ultra Features", "Android 14", "6.5 inches", "Display", "Super AMOLED", "Battery", "5000 mAh")));
        ExpandableListView specs = activity.findViewById(R.id.specs_listView);
        // Four spec groups, and each one must be open as soon as the screen shows.
        assertEquals(4, specs.getExpandableListAdapter().getGroupCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(specs.isGroupExpanded(i));
        }
    }

    @Test
    public void showsComingSoonAsItIsAndAFractionalPriceInWholeUnits() {
        assertTrue(texts(open("3")).contains("Coming Soon"));

        // The currency is read when the activity opens, so it is changed before the second open;
        // phone 16's price in USD is fractional and shows as whole units, USD 130.
        new UserPrefs(RuntimeEnvironment.getApplication()).setCurrencyCode("USD");
        assertTrue(texts(open("16")).containsAll(Arrays.asList("USD 130", "Xiaomi Redmi 13C Features")));
    }

    @Test
    public void unknownIdOrAFailedRequestShowsTheErrorAndRetryRequestsAgain() {
        // An unknown id ends on the same error screen as a failed request.
        assertTrue(texts(open("999")).contains("Oops!"));

        ApiClient.baseUrl = server.getBaseUrl() + "down/";
        MobileSpecsActivity activity = open("1");
        assertTrue(texts(activity).contains("Oops!"));

        ApiClient.baseUrl = server.getBaseUrl();
        // Try Again requests again in the same activity, now with the restored base URL, and the
        // page fills in.
        click(activity, "Try Again");
        waitFor(() -> texts(activity).contains("PKR 399,999"));
    }

    @Test
    public void shareSendsTheSlugThroughAChooser() {
        MobileSpecsActivity activity = open("1");
        shadowOf(activity).clickMenuItem(R.id.action_share_mobile);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the phone's slug alone.
        assertEquals("samsung-galaxy-s24-ultra", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void galleryPagesTheImagesInOrderUnderThePhonesName() {
        MobileSpecsActivity activity = open("12");
        click(activity, "Gallery");
        // The Gallery button starts MobileGalleryActivity; next brings it up.
        MobileGalleryActivity gallery = (MobileGalleryActivity) next(activity);

        assertTrue(texts(gallery).contains("Apple iPhone 15 Pro"));
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // instantiateItem builds each page directly, so no scrolling is needed; page 0 must
            // load apple-iphone-15-pro-1.png, page 2 the -3 image.
            View page = (View) pager.getAdapter().instantiateItem(pager, i);
            SimpleDraweeView image = page.findViewById(R.id.imageView);
            assertTrue(image.getController().toString().contains("/images/apple-iphone-15-pro-" + (i + 1) + ".png"));
        }
    }

    @Test
    public void phoneWithoutImagesHidesTheGalleryButton() {
        // Phone 8 has no images, so the gallery button is taken out of the layout.
        assertEquals(View.GONE, open("8").findViewById(R.id.gallery_btn).getVisibility());
    }

    @Test
    public void compareShowsThisPhoneInTheFirstColumn() {
        MobileSpecsActivity activity = open("1");
        click(activity, "Compare");
        CompareMobileActivity compare = (CompareMobileActivity) next(activity);
        // Compare loads the first phone itself, so wait for its price.
        waitFor(() -> texts(compare).contains("PKR 399,999"));

        assertTrue(texts(compare).containsAll(Arrays.asList("Samsung Galaxy S24 Ultra", "Super AMOLED", "Exynos")));
    }

    @Test
    public void backFromANotificationOpensMainWithTheMenu() {
        // The menu travels as a serializable list of KeyValue, and back must pass it on to
        // MainActivity unchanged.
        ArrayList<KeyValue> menu = new ArrayList<>(Arrays.asList(new KeyValue("icon", "Home")));
        Intent intent = new Intent().putExtra("id", "1").putExtra("fromNotification", true).putExtra("menu", menu);
        MobileSpecsActivity activity = start(MobileSpecsActivity.class, intent);
        activity.onBackPressed();

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Home", ((ArrayList<KeyValue>) main.getSerializableExtra("menu")).get(0).getValue());
        // After starting MainActivity the specs screen finishes, so back does not return to it.
        assertTrue(activity.isFinishing());
    }
}
