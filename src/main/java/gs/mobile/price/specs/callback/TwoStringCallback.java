/*
 * Delivers two string values to the caller in a single call.
 */
package gs.mobile.price.specs.callback;

public interface TwoStringCallback {
    void onResult(String first, String second);
}
