/*
 * Feeds an expandable list of one phone's specs. Each group is a section name from groups, and its
 * children are the Option rows that valueMap holds under that name, each shown as a caption and a
 * value. Header and child rows are inflated once and reused through holders kept as view tags,
 * with fonts and colours set only when a row is inflated. valueMap needs a list for every group
 * name, since counting and binding read it without null checks. Exceptions while binding a row are
 * logged, and the view is still returned.
 */
package gs.mobile.price.specs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import gs.mobile.price.specs.R;
import gs.mobile.price.specs.model.Option;
import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.Logger;
import gs.mobile.price.specs.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class SpecsListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> groups;
    /**
     * Keyed by the strings in groups. Each list gives one child row per Option, in list order.
     */
    private HashMap<String, ArrayList<Option>> valueMap;
    /**
     * Supplies the primary colour string used as the header background.
     */
    private UserPrefs colors;
    /**
     * Shared by every getChildView call and reset at the start of each one, so it only holds
     * meaning within a single call.
     */
    private SpecsChildHolder childHolder = null;
    private SpecsGroupHolder groupHolder = null;

    public SpecsListAdapter(Context context, ArrayList<String> groups, HashMap<String, ArrayList<Option>> valueMap) {
        this.context = context;
        this.groups = groups;
        this.valueMap = valueMap;
        this.colors = new UserPrefs(context);
    }

    /**
     * Loads the typeface from assets/fonts on every call. Callers only use it when a row is first
     * inflated, so reused rows keep the font they already have.
     */
    public void applyFont(TextView view, String fontName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        view.setTypeface(typeface);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return valueMap.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        childHolder = null;

        try {
            // A reused row already carries the holder that was attached as its tag when it was
            // inflated below.
            if (convertView != null) {
                childHolder = (SpecsChildHolder) convertView.getTag();
            } else {
                // Passing the parent without attaching gives the row its layout params, while the
                // list itself adds the view.
                convertView = LayoutInflater.from(context).inflate(R.layout.row_specs_child, parent, false);

                childHolder = new SpecsChildHolder();
                childHolder.titleView = (TextView) convertView.findViewById(R.id.title_text);
                childHolder.valueView = (TextView) convertView.findViewById(R.id.title_value);
                // Fonts and caption colour do not depend on the data, so they are set once per
                // inflated row.
                applyFont(childHolder.titleView, FontConfig.boldFont);
                applyFont(childHolder.valueView, FontConfig.regularFont);

                childHolder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.blackish_grey_1));
                convertView.setTag(childHolder);
            }

            // getName supplies the row caption and getValue the displayed value.
            String title = valueMap.get(groups.get(groupPosition)).get(childPosition).getName();
            String value = valueMap.get(groups.get(groupPosition)).get(childPosition).getValue();

            // Both texts are set on every call, because a reused row still shows another option's
            // text.
            childHolder.titleView.setText(title);
            childHolder.valueView.setText(value);

        } catch (Exception exception) {
            // The view is still returned, even if it is only partly bound.
            Logger.logException(exception);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group name missing from valueMap makes this call throw, because no try block wraps it.
        return valueMap.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Reset for the same reason as childHolder.
        groupHolder = null;

        try {
            // Only a newly inflated header gets its font and colours. The white text colour set
            // after the grey one is the one that shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_specs_header, parent, false);

                groupHolder = new SpecsGroupHolder();
                groupHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                applyFont(groupHolder.titleView, FontConfig.boldFont);

                groupHolder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.blackish_grey_1));
                convertView.setTag(groupHolder);

                // The stored primary colour must be a string that Color.parseColor accepts.
                // Otherwise the exception is logged and this header never gets its title text.
                convertView.setBackgroundColor(Color.parseColor(colors.getColorPrimary()));
                groupHolder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));

            } else {
                groupHolder = (SpecsGroupHolder) convertView.getTag();
            }

            // Runs for new and reused headers alike, because a reused view may have shown another
            // group.
            groupHolder.titleView.setText(groups.get(groupPosition));
        } catch (Exception exception) {
            Logger.logException(exception);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Position-based ids are not promised to follow the same data after the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header's title view; stored as the header view's tag.
     */
    class SpecsGroupHolder {
        private TextView titleView;
    }

    /**
     * Caches a spec row's caption and value views; stored as the row's tag.
     */
    class SpecsChildHolder {
        private TextView titleView;
        private TextView valueView;
    }
}
