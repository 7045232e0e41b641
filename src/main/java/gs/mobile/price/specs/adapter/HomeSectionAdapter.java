/*
 * Builds the home screen as a vertical list of sections, each with a heading, a "more" link and a
 * horizontal list of phones. A section's phones are looked up in sections by the title at the same
 * position in titles. categoryKeys gives the key that clickListener receives when that section's
 * "more" link is tapped, so titles and categoryKeys are matched by position. Tapping a phone opens
 * MobileSpecsActivity for it. Row 0 gets its own style: no "more" link, a transparent background
 * and white text.
 */
package gs.mobile.price.specs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gs.mobile.price.specs.MobileSpecsActivity;
import gs.mobile.price.specs.R;
import gs.mobile.price.specs.callback.MobileClickListener;
import gs.mobile.price.specs.callback.TwoStringCallback;
import gs.mobile.price.specs.model.GridSpacingItemDecoration;
import gs.mobile.price.specs.model.Mobile;
import gs.mobile.price.specs.util.DeviceUtils;
import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeSectionAdapter extends RecyclerView.Adapter {

    private Context context;
    private HashMap<String, ArrayList<Mobile>> sections;
    private ArrayList<String> titles;
    private ArrayList<String> categoryKeys;
    private UserPrefs colors;
    /**
     * Called with an empty first string and the section's category key whenever a "more" link is
     * tapped.
     */
    private TwoStringCallback clickListener;

    public HomeSectionAdapter(Context context, HashMap<String, ArrayList<Mobile>> sections, ArrayList<String> titles, ArrayList<String> categoryKeys, TwoStringCallback clickListener) {
        this.context = context;
        this.sections = sections;
        this.titles = titles;
        this.categoryKeys = categoryKeys;
        this.clickListener = clickListener;
        this.colors = new UserPrefs(context);
    }

    // number of sections
    @Override
    public int getItemCount() {
        // The count comes from the map, while binding reads titles and categoryKeys at each
        // position below this count.
        return sections.size();
    }

    /**
     * All rows share one layout, so viewType plays no part.
     */
    public SectionHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_list, parent, false);

        return new SectionHolder(view);
    }

    // binds a section row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SectionHolder instances.
        bindSection((SectionHolder) holder, position);
    }

    public void applyFont(TextView view, String fontName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        view.setTypeface(typeface);
    }

    public void bindSection(final SectionHolder holder, int position) {

        // A title missing from the map gives null items. The inner adapter then reports 0 phones.
        ArrayList<Mobile> items = sections.get(titles.get(position));

        holder.headingText.setText(titles.get(position));

        // A new inner adapter is built on every bind, so a recycled row shows the phones of the
        // section now bound to it.
        MobileListAdapter adapter = new MobileListAdapter(context, items, new MobileClickListener() {
            @Override
            public void onMobileClick(Mobile mobile) {

                // The extras carry the phone's id and company, with fromNotification false for a
                // launch from this list.
                Intent intent = new Intent(context, MobileSpecsActivity.class);
                intent.putExtra("id", mobile.getId());
                intent.putExtra("company", mobile.getCompany());
                intent.putExtra("fromNotification", false);
                context.startActivity(intent);
            }
        });

        // Horizontal and not reversed, so phones scroll sideways from the start edge.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(mLayoutManager);
        holder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DeviceUtils.dpToPx(context, 0), true));
        holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
        holder.recyclerView.setAdapter(adapter);

        // The position is read when the link is tapped, not when it is bound, so the key follows
        // the row's current place in the list.
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onResult("", categoryKeys.get(holder.getAdapterPosition()));
            }
        });

        // Row 0 hides its "more" link and gets a transparent background with white heading and
        // link text.
        if (holder.getAdapterPosition() == 0) {
            holder.moreText.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.transparent));
            holder.headingText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
            holder.moreText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
        } else {
            // A recycled holder may have shown row 0, so every other row sets its own styles back.
            holder.moreText.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
            holder.headingText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.blackish_grey_1));
            holder.moreText.setTextColor(Color.parseColor(colors.getColorExtra()));
        }
    }

    /**
     * Holds the views of one section row. As an inner class, it uses the adapter's applyFont and
     * colors.
     */
    public class SectionHolder extends RecyclerView.ViewHolder {
        public TextView headingText;
        public TextView moreText;
        public RecyclerView recyclerView;

        public SectionHolder(View view) {
            super(view);
            headingText = (TextView) view.findViewById(R.id.heading_text);
            moreText = (TextView) view.findViewById(R.id.more_text);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

            // Fonts are the same for every section, so they are set once when the holder is
            // created, not on each bind. The accent colour is set here and again by each bind
            // after row 0.
            applyFont(headingText, FontConfig.boldFont);
            applyFont(moreText, FontConfig.mediumFont);

            // Color.parseColor needs a colour string it accepts, such as #RRGGBB; otherwise it
            // throws while the holder is being created.
            moreText.setTextColor(Color.parseColor(colors.getColorExtra()));
        }
    }

    // creates a section row holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
