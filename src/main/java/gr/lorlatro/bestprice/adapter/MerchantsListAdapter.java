/*
 * Binds a list of ShortMerchant items to rows inflated from a layout the caller gives, keeping
 * each row's child views in a MerchantsListHolder so that findViewById runs only when a row is
 * first inflated. getView picks the row background and divider from the position, then fills the
 * row from the item at that position: name, price, logo, a five-star rating and a certification
 * badge. Logos load through AsyncDrawableMechanism into the LruCache the caller passes in, keyed
 * by merchant id. The context passed in must be an Activity, since its layout inflater builds new
 * rows.
 */
package gr.lorlatro.bestprice.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.gedapps.utilities.AsyncDrawableMechanism;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.requests.GetImageRequest;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;

import java.util.ArrayList;

public class MerchantsListAdapter extends ArrayAdapter<ShortMerchant> {
    /**
     * Bitmap cache that the caller owns and that every logo load in getView uses; its keys are
     * merchant ids as strings.
     */
    private final LruCache<String, Bitmap> imageCache;
    /**
     * The same list handed to the superclass, so getCount here and ArrayAdapter's own item lookups
     * read the same items.
     */
    public ArrayList<ShortMerchant> items = null;
    private Activity activity;
    private int layoutResId;

    public MerchantsListAdapter(Context context, int layoutResourceId,
                                ArrayList<ShortMerchant> items, LruCache<String, Bitmap> imageCache) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.items = items;
        this.imageCache = imageCache;
        // The cast throws ClassCastException unless the context is an Activity; the activity
        // supplies the inflater used in getView.
        activity = (Activity) context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MerchantsListHolder holder = null;
        View row = convertView;

        // A null convertView means there is no row to recycle: inflate one, look up every child
        // view once and keep them in a holder stored as the row's tag. Views that a layout lacks
        // stay null, and the null checks below allow for that.
        if (row == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new MerchantsListHolder();

            holder.position = position;
            holder.nameView = (TextView) row.findViewById(R.id.merchantName);
            holder.priceView = (TextView) row.findViewById(R.id.merchantPrice);
            holder.verifiedView = (ImageView) row
                    .findViewById(R.id.merchantVerified);
            holder.imageView = (ImageView) row
                    .findViewById(R.id.merchantImage);
            holder.star1 = (ImageView) row.findViewById(R.id.star1);
            holder.star2 = (ImageView) row.findViewById(R.id.star2);
            holder.star3 = (ImageView) row.findViewById(R.id.star3);
            holder.star4 = (ImageView) row.findViewById(R.id.star4);
            holder.star5 = (ImageView) row.findViewById(R.id.star5);
            holder.divider = row.findViewById(R.id.divider);

            row.setTag(holder);
        } else {
            // A recycled row already carries the holder set as its tag in the branch above, so no
            // view lookups happen here.
            holder = (MerchantsListHolder) row.getTag();
        }

        ShortMerchant item = items.get(position);
        // The background depends on the row's place in the list. A lone row is rounded all round,
        // the first row only on top and the last only at the bottom. With 3 items, positions 0 and
        // 2 get the top and bottom shapes; a middle row has none, as when first inflated.
        if (position == 0) {
            // Checked inside the position 0 branch so that a one-item list, where position 0 is
            // also the last, gets the fully rounded shape instead of the top shape.
            if (position == items.size() - 1) {
                row.setBackgroundResource(R.drawable.rounded_rect_no_padding);
            } else {
                row.setBackgroundResource(R.drawable.rounded_rect_top);
            }
            if (holder.divider != null) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else if (position == items.size() - 1) {
            row.setBackgroundResource(R.drawable.rounded_rect_bottom);
            // The last row hides its divider, and every row above it shows one.
            if (holder.divider != null) {
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            // Resource 0 removes any shape that a recycled row kept from an end position.
            row.setBackgroundResource(0);
            if (holder.divider != null) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        // Set on every bind because a recycled holder still holds the position of the row it first
        // showed.
        holder.position = position;
        if (holder.nameView != null) {
            // The name is trimmed before display, so each item must have a non-null name.
            holder.nameView.setText(item.getName().trim());
        }
        // A null or empty price hides the price view, and any other value is shown through
        // getPriceString.
        if (item.getPrice() != null) {
            // Unlike the other views, priceView is used without a null check, so every layout
            // given to this adapter needs a merchantPrice view.
            if (!item.getPrice().isEmpty()) {
                holder.priceView.setText(item.getPriceString());
                holder.priceView.setVisibility(View.VISIBLE);
            } else {
                holder.priceView.setVisibility(View.GONE);
            }
        } else {
            holder.priceView.setVisibility(View.GONE);
        }
        if (holder.imageView != null) {
            // The merchant id, turned into a string, is the cache key, and it is passed with a
            // request built from the item's logo.
            AsyncDrawableMechanism.loadBitmap(String.valueOf(item.getId()), holder.imageView,
                    imageCache, new GetImageRequest(item.getLogo()), null, true);
        }
        // Only star1 is checked, so a layout that has it must also have star2 to star5. A rating
        // of n fills the first n stars and empties the rest: a rating of 3 gives three ic_star_yes
        // images followed by two ic_star_no images.
        if (holder.star1 != null) {
            switch (item.getRating()) {
                case 0:
                    holder.star1.setImageResource(R.drawable.ic_star_no);
                    holder.star2.setImageResource(R.drawable.ic_star_no);
                    holder.star3.setImageResource(R.drawable.ic_star_no);
                    holder.star4.setImageResource(R.drawable.ic_star_no);
                    holder.star5.setImageResource(R.drawable.ic_star_no);
                    break;
                case 1:
                    holder.star1.setImageResource(R.drawable.ic_star_yes);
                    holder.star2.setImageResource(R.drawable.ic_star_no);
                    holder.star3.setImageResource(R.drawable.ic_star_no);
                    holder.star4.setImageResource(R.drawable.ic_star_no);
                    holder.star5.setImageResource(R.drawable.ic_star_no);
                    break;
                case 2:
                    holder.star1.setImageResource(R.drawable.ic_star_yes);
                    holder.star2.setImageResource(R.drawable.ic_star_yes);
                    holder.star3.setImageResource(R.drawable.ic_star_no);
                    holder.star4.setImageResource(R.drawable.ic_star_no);
                    holder.star5.setImageResource(R.drawable.ic_star_no);
                    break;
                case 3:
                    holder.star1.setImageResource(R.drawable.ic_star_yes);
                    holder.star2.setImageResource(R.drawable.ic_star_yes);
                    holder.star3.setImageResource(R.drawable.ic_star_yes);
                    holder.star4.setImageResource(R.drawable.ic_star_no);
                    holder.star5.setImageResource(R.drawable.ic_star_no);
                    break;
                case 4:
                    holder.star1.setImageResource(R.drawable.ic_star_yes);
                    holder.star2.setImageResource(R.drawable.ic_star_yes);
                    holder.star3.setImageResource(R.drawable.ic_star_yes);
                    holder.star4.setImageResource(R.drawable.ic_star_yes);
                    holder.star5.setImageResource(R.drawable.ic_star_no);
                    break;
                case 5:
                    holder.star1.setImageResource(R.drawable.ic_star_yes);
                    holder.star2.setImageResource(R.drawable.ic_star_yes);
                    holder.star3.setImageResource(R.drawable.ic_star_yes);
                    holder.star4.setImageResource(R.drawable.ic_star_yes);
                    holder.star5.setImageResource(R.drawable.ic_star_yes);
                    break;
            }
        }
        if (holder.verifiedView != null) {
            // Type 2 shows the verified badge and type 3 the plus badge. Every other value sets a
            // transparent image, so a recycled row never keeps the badge of the merchant it showed
            // before.
            switch (item.getCertType()) {
                case 2:
                    holder.verifiedView.setImageResource(R.drawable.ic_verified);
                    break;
                case 3:
                    holder.verifiedView.setImageResource(R.drawable.ic_verified_plus);
                    break;
                default:
                    holder.verifiedView.setImageResource(R.drawable.transparent);
                    break;
            }
        }
        return row;
    }

}
