/*
 * Spinner adapter that shows each string in a spinner_item_row row, set in the medium font loaded
 * from assets. getView inflates a row only when no recycled view is given, stores a ViewHolder in
 * the row's tag and reuses it later, so the font is applied once per inflated row. getDropDownView
 * is not overridden, so dropdown rows come from the layout resource passed to the constructor.
 */
package gs.mobile.price.specs.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gs.mobile.price.specs.R;
import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.Logger;

import java.util.ArrayList;

public class FontSpinnerAdapter extends ArrayAdapter<String> {

    private final Context context;
    private ArrayList<String> items;
    private int selectedIndex = 0;
    private ViewHolder holder = null;

    public FontSpinnerAdapter(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);

        this.context = context;
        this.items = objects;
    }

    class ViewHolder {
        public TextView nameView;
    }

    private void applyFont(TextView target, String which) {
        target.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + which));
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // Reset on each call, so the field only ever refers to the row being bound now.
        holder = null;
        View rowView = convertView;

        try {
            // A recycled row already carries its holder and font, so only a new row is inflated
            // and styled.
            if (convertView == null) {
                // inflate the layout
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.spinner_item_row, parent, false);

                // set up the ViewHolder
                holder = new ViewHolder();
                holder.nameView = (TextView) rowView.findViewById(R.id.item_name);
                applyFont(holder.nameView, FontConfig.mediumFont);

                // store the holder with the view.
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            holder.nameView.setText(items.get(position));

        } catch (Exception ex) {
            Logger.logException(ex);
        }

        return rowView;
    }
}
