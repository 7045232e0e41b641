/*
 * Orders Mobile objects by ascending getPrice(); compare casts raw Objects, so passing anything
 * that is not a Mobile throws ClassCastException.
 */
package gs.mobile.price.specs.util;

import gs.mobile.price.specs.model.Mobile;

import java.util.Comparator;

public class SpecNameComparator implements Comparator {
    public int compareMobiles(Mobile mobile1, Mobile mobile2) {
        return mobile1.getPrice().compareTo(mobile2.getPrice());
    }

    @Override
    public int compare(Object first, Object second) {
        return compareMobiles((Mobile) first, (Mobile) second);
    }
}
