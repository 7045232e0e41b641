/*
 * Shows a swipeable pager of phone images under a toolbar painted with the stored primary colour.
 * The back button in the toolbar finishes the activity. The image URLs and the title both come
 * from the launching intent, so the caller must supply them.
 */
package gs.mobile.price.specs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import gs.mobile.price.specs.adapter.GalleryPagerAdapter;

import java.util.ArrayList;

/**
 * Pages through the "images" URLs, with the phone's name ("title") in the toolbar.
 */
public class MobileGalleryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(settings.getColorPrimary()));
        setStatusBarColor(Color.parseColor(settings.getColorPrimary()));
        // The action bar title is cleared so that only the custom toolbar_title view shows text.
        getSupportActionBar().setTitle("");
        setToolbarTitle(getIntent().getStringExtra("title"));

        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.backBtn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The unchecked cast trusts the sender to put an ArrayList of String URLs under "images".
        ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra("images");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new GalleryPagerAdapter(this, images));
    }
}
