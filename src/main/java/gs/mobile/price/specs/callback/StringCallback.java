/*
 * Delivers one string result; ChangeCurrencyDialog sends the chosen currency code through it.
 */
package gs.mobile.price.specs.callback;

public interface StringCallback {
    void onValue(String result);
}
