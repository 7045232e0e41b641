/*
 * Renders search result rows, each showing a MobileItem's name beside a thumbnail that Fresco
 * loads from the item's image URI. Rows are inflated once, given a bold font, and reused through a
 * SearchHolder stored as the view tag. Each call then only replaces the image and the label. A row
 * that fails to bind is logged and returned as it is.
 */
package gs.mobile.price.specs.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import gs.mobile.price.specs.R;
import gs.mobile.price.specs.model.MobileItem;
import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.Logger;

import java.util.ArrayList;

public class SearchListAdapter extends ArrayAdapter<MobileItem> {

    private final Context context;
    private ArrayList<MobileItem> items;
    private int selectedIndex = 0;
    private SearchHolder holder = null;

    public SearchListAdapter(Context context, int resource, ArrayList<MobileItem> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A shared field, reset so each call only uses the holder it finds or builds.
        holder = null;
        View rowView = convertView;

        try {
            if (convertView != null) {
                // A reused row carries the holder that was attached as its tag when it was
                // inflated.
                holder = (SearchHolder) convertView.getTag();
            } else {
                rowView = LayoutInflater.from(context).inflate(R.layout.row_search_list, parent, false);
                holder = new SearchHolder();
                holder.labelView = (TextView) rowView.findViewById(R.id.label);
                holder.thumbnailView = (SimpleDraweeView) rowView.findViewById(R.id.thumbnail);

                applyFont(holder.labelView, FontConfig.boldFont);
                rowView.setTag(holder);
            }

            // Both values are reset on every call, because a reused row still shows another item's
            // image and name.
            holder.thumbnailView.setImageURI(Uri.parse(items.get(position).getImage()));
            holder.labelView.setText(items.get(position).getName());
        } catch (Exception exception) {
            Logger.logException(exception);
        }

        return rowView;
    }

    /**
     * Loads the typeface from assets/fonts on every call, which happens only when a row is
     * inflated.
     */
    private void applyFont(TextView view, String fontName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        view.setTypeface(typeface);
    }

    /**
     * Caches a search row's label and thumbnail views; stored as the row's tag.
     */
    class SearchHolder {
        public TextView labelView;
        public SimpleDraweeView thumbnailView;
    }
}
