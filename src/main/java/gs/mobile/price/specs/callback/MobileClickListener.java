/*
 * Receives the tapped Mobile; MobileListFragment's implementations open its specs screen.
 */
package gs.mobile.price.specs.callback;

import gs.mobile.price.specs.model.Mobile;

public interface MobileClickListener {
    void onMobileClick(Mobile mobile);
}
