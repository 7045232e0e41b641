/*
 * A ScrollView with just the two-argument constructor used when it is inflated from layout XML.
 */
package gs.mobile.price.specs.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewInterceptor extends ScrollView {

    public ScrollViewInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
