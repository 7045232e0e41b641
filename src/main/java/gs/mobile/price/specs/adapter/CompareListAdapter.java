/*
 * Feeds an expandable list that compares two phones' specs side by side. Each group is a section
 * name from groups, and its children are rows built from the Option lists that primaryValues and
 * secondaryValues hold under that name. getChildrenCount sizes each group from the longer of the
 * two lists. getChildView then fills the caption and one value column per phone, and copes with a
 * shorter list on either side. When secondaryValues is null, only the first value column is
 * written. Header and child rows are inflated once and reused through holders stored as view tags.
 * Any exception while binding a row is logged, and the row is returned as it is.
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

public class CompareListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> groups;
    /**
     * Keyed by the strings in groups. Every group name needs a list here, because the counting and
     * binding code calls size on it without a null check.
     */
    private HashMap<String, ArrayList<Option>> primaryValues;
    /**
     * Keyed like primaryValues. The whole map may be null, and any group may be missing; a missing
     * group adds no rows and leaves the second column blank.
     */
    private HashMap<String, ArrayList<Option>> secondaryValues;
    /**
     * Supplies the primary colour string used as the header background.
     */
    private UserPrefs colors;
    /**
     * Shared by every getChildView call and reset at the start of each one, so it only holds
     * meaning within a single call.
     */
    private CompareChildHolder childHolder = null;
    private CompareGroupHolder groupHolder = null;

    public CompareListAdapter(Context context, ArrayList<String> groups, HashMap<String, ArrayList<Option>> primaryValues, HashMap<String, ArrayList<Option>> secondaryValues) {
        this.context = context;
        this.groups = groups;
        this.primaryValues = primaryValues;
        this.secondaryValues = secondaryValues;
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
        // Reads only the primary list for this group.
        return primaryValues.get(groups.get(groupPosition)).get(childPosition);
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
                childHolder = (CompareChildHolder) convertView.getTag();
            } else {
                // Passing the parent without attaching gives the row its layout params, while the
                // list itself adds the view.
                convertView = LayoutInflater.from(context).inflate(R.layout.row_specs_compare_child, parent, false);

                childHolder = new CompareChildHolder();
                childHolder.titleView = (TextView) convertView.findViewById(R.id.title_text);
                childHolder.firstValueView = (TextView) convertView.findViewById(R.id.title_value_1);
                childHolder.secondValueView = (TextView) convertView.findViewById(R.id.title_value_2);
                // Fonts and caption colour do not depend on the data, so they are set once per
                // inflated row.
                applyFont(childHolder.titleView, FontConfig.boldFont);
                applyFont(childHolder.firstValueView, FontConfig.regularFont);
                applyFont(childHolder.secondValueView, FontConfig.regularFont);

                childHolder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.blackish_grey_1));
                convertView.setTag(childHolder);
            }

            // An Option's getName is the row caption and its getValue is the value shown in a
            // column. A row past the end of one phone's list leaves that column empty and takes
            // its caption from the other list.
            ArrayList<Option> firstRows = primaryValues.get(groups.get(groupPosition));
            ArrayList<Option> secondRows = secondaryValues != null ? secondaryValues.get(groups.get(groupPosition)) : null;
            Option first = childPosition < firstRows.size() ? firstRows.get(childPosition) : null;
            Option second = secondRows != null && childPosition < secondRows.size() ? secondRows.get(childPosition) : null;
            // A null first means the position lies past the primary list, so the count came from
            // the secondary list and second is present. For example, with 5 primary and 7
            // secondary rows, positions 5 and 6 take their caption from second and show an empty
            // first value.
            String title = (first != null ? first : second).getName();
            String value1 = first != null ? first.getValue() : "";

            // With no second phone, the second value view is left as the layout set it.
            if (secondaryValues != null) {
                String value2 = second != null ? second.getValue() : "";
                childHolder.secondValueView.setText(value2);
            }

            childHolder.titleView.setText(title);
            childHolder.firstValueView.setText(value1);

        } catch (Exception exception) {
            // The view is still returned, even if it is only partly bound.
            Logger.logException(exception);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The longer of the two lists sets the row count. For example, 5 primary and 7 secondary
        // rows give 7. A group that the second phone lacks counts the primary rows.
        if (secondaryValues != null && secondaryValues.get(groups.get(groupPosition)) != null)
            return primaryValues.get(groups.get(groupPosition)).size() > secondaryValues.get(groups.get(groupPosition)).size() ? primaryValues.get(groups.get(groupPosition)).size() : secondaryValues.get(groups.get(groupPosition)).size();
        else
            return primaryValues.get(groups.get(groupPosition)).size();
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
        // Group ids are positions as well.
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

                groupHolder = new CompareGroupHolder();
                groupHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                applyFont(groupHolder.titleView, FontConfig.boldFont);

                groupHolder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.blackish_grey_1));
                convertView.setTag(groupHolder);

                // The stored primary colour must be a string that Color.parseColor accepts, such
                // as #RRGGBB. Otherwise the exception is logged and this header never gets its
                // title text.
                convertView.setBackgroundColor(Color.parseColor(colors.getColorPrimary()));
                groupHolder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));

            } else {
                groupHolder = (CompareGroupHolder) convertView.getTag();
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
    class CompareGroupHolder {
        private TextView titleView;
    }

    /**
     * Caches a comparison row's caption view and its two value views; stored as the row's tag.
     */
    class CompareChildHolder {
        private TextView titleView;
        private TextView firstValueView;
        private TextView secondValueView;
    }
}
