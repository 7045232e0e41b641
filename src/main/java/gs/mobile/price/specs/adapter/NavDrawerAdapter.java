/*
 * Renders navigation drawer rows, each a KeyValue whose key is an icon URI for Fresco and whose
 * value is the title. The row at selectedIndex is highlighted with the accent colour as its
 * background and white title and arrow. setSelectedIndex moves the highlight and redraws the list,
 * and -1 highlights nothing. Other rows get a transparent background, a grey title and an
 * accent-coloured arrow, and row 0's icon is tinted with the primary colour when it is not
 * selected.
 */
package gs.mobile.price.specs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import gs.mobile.price.specs.R;
import gs.mobile.price.specs.model.KeyValue;
import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.Logger;
import gs.mobile.price.specs.util.UserPrefs;

import java.util.ArrayList;

public class NavDrawerAdapter extends ArrayAdapter<KeyValue> {

    private final Context context;
    private ArrayList<KeyValue> items;
    private UserPrefs colors;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = 0;
    private NavItemHolder holder = null;

    public NavDrawerAdapter(Context context, int resource, ArrayList<KeyValue> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        this.colors = new UserPrefs(context);
    }

    private void applyFont(TextView view, String fontName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        view.setTypeface(typeface);
    }

    /**
     * notifyDataSetChanged makes the list call getView again, so the old and new selected rows
     * restyle.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A shared field, reset so each call only uses the holder it finds or builds.
        holder = null;
        View rowView = convertView;

        try {

            if (convertView != null) {
                holder = (NavItemHolder) convertView.getTag();
            } else {
                // Font and tag are set only at inflation; colours are reapplied on every call
                // below.
                rowView = LayoutInflater.from(context).inflate(R.layout.nav_drawer_row, parent, false);
                holder = new NavItemHolder();
                holder.icon = (SimpleDraweeView) rowView.findViewById(R.id.nav_item_icon);
                holder.title = (TextView) rowView.findViewById(R.id.nav_item_title);
                holder.arrow = (ImageView) rowView.findViewById(R.id.arrow);

                applyFont(holder.title, FontConfig.boldFont);
                rowView.setTag(holder);
            }

            // A recycled row may still carry row 0's icon tint.
            holder.icon.clearColorFilter();

            // Positions are never negative, so a selectedIndex of -1 matches no row.
            if (selectedIndex != -1 && position == selectedIndex) {
                rowView.setBackgroundColor(Color.parseColor(colors.getColorExtra()));
                holder.title.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(context, R.color.white));
                holder.arrow.setColorFilter(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
            } else {
                rowView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.transparent));
                holder.title.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(context, R.color.dark_grey_text_color));
                if (position == 0)
                    holder.icon.setColorFilter(Color.parseColor(colors.getColorPrimary()));
                holder.arrow.setColorFilter(Color.parseColor(colors.getColorExtra()));
            }

            // The key is parsed as the icon URI, and the value is shown as the title.
            holder.icon.setImageURI(Uri.parse(items.get(position).getKey()));
            holder.title.setText(items.get(position).getValue());
        } catch (Exception exception) {
            // The row is returned even after a logged failure, possibly only partly styled.
            Logger.logException(exception);
        }

        return rowView;
    }

    class NavItemHolder {
        public SimpleDraweeView icon;
        public TextView title;
        public ImageView arrow;
    }
}
