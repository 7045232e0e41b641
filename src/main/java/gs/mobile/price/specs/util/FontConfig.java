/*
 * Holds process-wide mutable static state: two font-loading flags that start false, and the file
 * names of five typefaces, which any caller can reassign.
 */
package gs.mobile.price.specs.util;

public class FontConfig {
    public static class Flags {
        public static boolean fontsLoaded = false;
        public static boolean fontsReady = false;
    }

    public static String regularFont = "SamsungSans-Regular.ttf";
    public static String boldFont = "SamsungSans-Bold.ttf";
    public static String mediumFont = "SamsungSans-Medium.ttf";
    public static String titlingFont = "built-titling.regular.ttf";
    public static String slabItalicFont = "Museo_Slab_500italic.otf";
}
