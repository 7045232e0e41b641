/*
 * Pages through a list of image URLs, one page per URL, each loading its image into a Fresco
 * SimpleDraweeView. instantiateItem inflates and adds the page and returns that same view as the
 * page key. This is why isViewFromObject compares by identity, and why destroyItem can cast the
 * key back to a View to remove it.
 */
package gs.mobile.price.specs.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import gs.mobile.price.specs.R;
import gs.mobile.price.specs.util.Logger;

import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> imageUrls;

    public GalleryPagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    // number of pages
    @Override
    public int getCount() {
        return imageUrls.size();
    }

    // whether the page view belongs to the given key object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // creates and attaches the page at the given position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without attaching, so it can be added explicitly below. If the lookup or the
        // URL parse throws, the error is logged and the view is returned without being added.
        View rowView = LayoutInflater.from(context).inflate(R.layout.row_gallery, container, false);

        try {
            SimpleDraweeView imageView = (SimpleDraweeView) rowView.findViewById(R.id.imageView);

            imageView.setImageURI(Uri.parse(imageUrls.get(position)));

            container.addView(rowView, 0);
        } catch (Exception exception) {
            Logger.logException(exception);
        }

        return rowView;
    }

    // detaches the page view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}
