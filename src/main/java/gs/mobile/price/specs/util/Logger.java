package gs.mobile.price.specs.util;

import android.util.Log;

public class Logger {

    /**
     * Writes to the Android log under the "Logger" tag, or under the given tag.
     */
    public static void logException(Exception e){
        Log.e("Logger", String.valueOf(e.getMessage()), e);
    }

    public static void logMessage(String message){
        Log.d("Logger", message);
    }

    public static void logTagged(String tag, String message){
        Log.d(tag, message);
    }


}
