package gs.mobile.price.specs.util;

import android.content.Context;
import android.content.Intent;

public class DeviceUtils {

    /**
     * Offers the text to any app that takes plain text, through the system chooser.
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
