package gs.mobile.price.specs;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every SimpleDraweeView needs Fresco set up before it is inflated.
        Fresco.initialize(this);
    }
}
