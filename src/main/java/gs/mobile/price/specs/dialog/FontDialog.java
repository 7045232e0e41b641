/*
 * Dialog base class adding applyFont, which sets a TextView's typeface from a file under the app's
 * assets/fonts folder.
 */
package gs.mobile.price.specs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontDialog extends Dialog {

    public FontDialog(Context context) {
        super(context);
    }

    public void applyFont(TextView target, String which) {
        target.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + which));
    }
}
