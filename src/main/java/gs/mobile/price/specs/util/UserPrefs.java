/*
 * Wraps the app-private "USER_PREFS" SharedPreferences file with typed getters and setters for
 * theme colour strings, a first-run flag and a currency code. The constructor opens the file and
 * one editor that every setter reuses. Each setter writes a single key and commits it at once, so
 * a getter called afterwards sees the new value.
 */
package gs.mobile.price.specs.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String gcmRegIdKey = "gcmRegId";
    private String appLevelKey = "app_level";
    private String appVersionKey= "appVersion";
    private String colorPrimaryKey = "color_primary";
    private String colorAccentKey = "color_accent";
    private String colorExtraKey = "color_extra";
    private String colorExtraOneKey = "color_extra_1";
    private String isFirstRunKey = "isFirstRun";
    private String currencyCodeKey = "currency_code";

    public UserPrefs(Context context){
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getColorPrimary(){
        // An empty string, not null, comes back when no colour has been stored.
        return prefs.getString(colorPrimaryKey, "");
    }

    public void setColorPrimary(String hexColor){
        // commit() writes synchronously on the calling thread; its success result is discarded.
        editor.putString(colorPrimaryKey,hexColor).commit();
    }

    public void setFirstRunDone(boolean done){
        editor.putBoolean(isFirstRunKey, done).commit();
    }

    public String getColorAccent(){
        return prefs.getString(colorAccentKey, "");
    }

    public void setColorAccent(String hexColor){
        editor.putString(colorAccentKey,hexColor).commit();
    }

    public String getColorExtra(){
        return prefs.getString(colorExtraKey, "");
    }

    public void setColorExtra(String hexColor){
        editor.putString(colorExtraKey, hexColor).commit();
    }

        public void setColorExtraOne(String hexColor){
            editor.putString(colorExtraOneKey, hexColor).commit();
        }

    public boolean isFirstRunDone(){
        // Reads false until setFirstRunDone(true) has been committed.
        return prefs.getBoolean(isFirstRunKey, false);
    }

    public String getCurrencyCode(){
        // An empty result means no code was stored, or an empty one was.
        return prefs.getString(currencyCodeKey, "");
    }

    public void setCurrencyCode(String currencyCode){
        editor.putString(currencyCodeKey, currencyCode).commit();

    }
}
