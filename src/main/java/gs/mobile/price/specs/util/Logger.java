package gs.mobile.price.specs.util;

public class Logger {

    /**
     * All three methods have empty bodies, so their arguments produce no output.
     */
    public static void logException(Exception e){
    }

    public static void logMessage(String message){
    }

    public static void logTagged(String tag, String message){
    }


}
