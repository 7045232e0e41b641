package gs.mobile.price.specs;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's application in tests: Fresco's native loader has no library folder there, so it
 * is put in test mode before Fresco starts.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
