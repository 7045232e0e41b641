/*
 * Shows phones as rows with company, model, a formatted price, a Fresco thumbnail and 3G/4G
 * badges, and reports a tap on a row to the MobileClickListener given at construction.
 * onCreateViewHolder builds a MobileHolder that sets fonts and the price colour once.
 * onBindViewHolder then fills that holder from the phone at its position and points the row's
 * click handler at that phone. The currency code and the accent colour both come from UserPrefs.
 */
package gs.mobile.price.specs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import gs.mobile.price.specs.R;
import gs.mobile.price.specs.callback.MobileClickListener;
import gs.mobile.price.specs.model.Mobile;
import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.UserPrefs;

import java.text.DecimalFormat;
import java.util.List;

public class MobileListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Mobile> phones;
    private UserPrefs colors;
    /**
     * Groups digits in threes with no fraction digits, using DecimalFormat's default half-even
     * rounding. For example, 45999.5 becomes 46,000.
     */
    private DecimalFormat priceFormat;
    private MobileClickListener listener;

    public MobileListAdapter(Context context, List<Mobile> phones, MobileClickListener listener) {
        this.context = context;
        this.phones = phones;
        this.listener = listener;
        this.colors = new UserPrefs(context);
        priceFormat = new DecimalFormat("#,###,###");
    }

    // number of phones
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return phones != null && phones.size() > 0 ? phones.size() : 0;
    }

    public MobileHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mobile_list, parent, false);

        return new MobileHolder(view);
    }

    // binds a phone row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MobileHolder instances.
        bindPhone((MobileHolder) holder, position);
    }

    public void applyFont(TextView view, String fontName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        view.setTypeface(typeface);
    }

    public void bindPhone(final MobileHolder holder, int position) {

        // phones is non-null here, because getItemCount returns 0 for a null list.
        final Mobile mobile = phones.get(position);

        // Set again on every bind. A recycled holder's earlier handler would still point at the
        // phone it showed before.
        holder.bindClickListener(mobile, listener);

        holder.modelView.setText(mobile.getModel());

        holder.companyView.setText(mobile.getCompany());

        // The price must be either "coming soon" or "N/A" (any case), which is shown as is, or a
        // plain number string. Anything else makes parseDouble throw.
        if (mobile.getPrice().equalsIgnoreCase("coming soon") || mobile.getPrice().equalsIgnoreCase("N/A")) {
            holder.priceView.setText(mobile.getPrice());
        } else {
            // Digits are grouped in threes, in whole units, with the currency code in front. For
            // example, "45999" gives "<code> 45,999" and "1234567.4" gives "<code> 1,234,567".
            String priceText = colors.getCurrencyCode() + " " + priceFormat.format(Double.parseDouble(mobile.getPrice()));
            holder.priceView.setText(priceText);
        }

        // Fresco loads the thumbnail from the parsed image URI.
        holder.thumbnailView.setImageURI(Uri.parse(mobile.getImage()));

        // Only the exact string "Yes" shows a badge. INVISIBLE keeps the badge's space, so rows
        // stay aligned whether or not it shows.
        if (mobile.getNetwork3g().equals("Yes"))
            holder.image3gView.setVisibility(View.VISIBLE);
        else
            holder.image3gView.setVisibility(View.INVISIBLE);

        if (mobile.getNetwork4g().equals("Yes"))
            holder.image4gView.setVisibility(View.VISIBLE);
        else
            holder.image4gView.setVisibility(View.INVISIBLE);
    }

    /**
     * Holds the views of one phone row. As an inner class, it uses the adapter's applyFont and
     * colors.
     */
    public class MobileHolder extends RecyclerView.ViewHolder {
        public TextView companyView;
        public TextView modelView;
        public TextView priceView;
        public SimpleDraweeView thumbnailView;
        public ImageView image3gView;
        public ImageView image4gView;

        public MobileHolder(View view) {
            super(view);
            companyView = (TextView) view.findViewById(R.id.company);
            modelView = (TextView) view.findViewById(R.id.model);
            priceView = (TextView) view.findViewById(R.id.price);
            thumbnailView = (SimpleDraweeView) view.findViewById(R.id.thumbnail);
            image3gView = (ImageView) view.findViewById(R.id.image_3g);
            image4gView = (ImageView) view.findViewById(R.id.image_4g);

            applyFont(companyView, FontConfig.boldFont);
            applyFont(modelView, FontConfig.mediumFont);
            applyFont(priceView, FontConfig.regularFont);

            // Set once per holder, since every row uses the same accent colour for its price.
            priceView.setTextColor(Color.parseColor(colors.getColorExtra()));
        }

        /**
         * Captures the phone and listener in a new click handler on the whole row, replacing any
         * earlier handler.
         */
        public void bindClickListener(final Mobile mobile, final MobileClickListener clickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onMobileClick(mobile);
                }
            });
        }
    }

    // creates a phone row holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
