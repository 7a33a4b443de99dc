/*
 * Binds ShortProduct items to rows from a layout the caller gives, keeping child views in a
 * ProductsHolder tag so that lookups run once per inflated row. Each bind sets the name and lowest
 * price, a price label, the thumbnail and a favorite icon, and then a merchant line. Thumbnails
 * load through AsyncDrawableMechanism into the shared LruCache. The ProductListMode fixed at
 * construction decides whether the min-price and favorite views appear, so one instance serves one
 * kind of list. The context must be an Activity, since it supplies the inflater and the
 * merchants_number string.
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
import gr.lorlatro.bestprice.client.responses.ShortProduct;

import java.util.ArrayList;

public class ProductsAdapter extends ArrayAdapter<ShortProduct> {
    private final LruCache<String, Bitmap> imageCache;
    public ArrayList<ShortProduct> items = null;
    private Activity activity;
    private int layoutResId;
    private ProductListMode mode;   // Used for setting the favorites and min price visibility

    public ProductsAdapter(Context context, int layoutResourceId,
                           ArrayList<ShortProduct> items, LruCache<String, Bitmap> imageCache,
                           ProductListMode mode) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.items = items;
        // Throws ClassCastException unless the context is an Activity.
        activity = (Activity) context;
        this.imageCache = imageCache;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductsHolder holder = null;
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new ProductsHolder();

            holder.position = position;
            holder.nameView = (TextView) row.findViewById(R.id.productText);
            holder.priceView = (TextView) row.findViewById(R.id.productPrice);
            holder.priceDescView = (TextView) row.findViewById(R.id.productPriceDesc);
            holder.minPriceView = (TextView) row.findViewById(R.id.productMinPrice);
            // The image view is optional in the layout. When it is absent the holder field stays
            // null and no thumbnail is loaded for that row.
            if (row.findViewById(R.id.productImage) != null) {
                holder.imageView = (ImageView) row.findViewById(R.id.productImage);
            }
            holder.favoriteView = (ImageView) row
                    .findViewById(R.id.productFavorite);
            holder.merchantNumberView = ((TextView) row
                    .findViewById(R.id.merchantNumber));

            row.setTag(holder);
        } else {
            holder = (ProductsHolder) row.getTag();
        }

        ShortProduct item = items.get(position);

        holder.position = position;
        // nameView, priceView, minPriceView and favoriteView are used without null checks, so
        // every layout given to this adapter must contain them.
        holder.nameView.setText(item.getName());
        holder.priceView.setText(item.getMinPriceString());

        if (holder.priceDescView != null) {
            // A min price above 0 shows the label, and isPhysical chooses its text; a min price of
            // 0 or below hides it.
            if (item.getMinPrice() > 0) {
                holder.priceDescView.setVisibility(View.VISIBLE);

                if (item.isPhysical()) {
                    // Physical product
                    holder.priceDescView.setText(R.string.price_desc);
                } else {
                    // Non-physical
                    holder.priceDescView.setText(R.string.from);
                }
            } else {
                holder.priceDescView.setVisibility(View.GONE);
            }
        }

        // SEARCH hides the min-price view. WISHLIST shows it with its compound drawables cleared.
        // RECOMMENDED leaves its visibility as the layout or the recycled row set it.
        if (mode == ProductListMode.SEARCH) {
            holder.minPriceView.setVisibility(View.GONE);
        } else if (mode == ProductListMode.WISHLIST) {
            holder.minPriceView.setCompoundDrawables(null, null, null, null);
            holder.minPriceView.setVisibility(View.VISIBLE);
        }

        if (holder.imageView != null) {
            AsyncDrawableMechanism.loadBitmap(String.valueOf(item.getId()), holder.imageView, imageCache,
                    new GetImageRequest(item.getThumbnail()), null, false);
        }

        // In SEARCH and RECOMMENDED lists the icon shows the favorite state, with a separate alert
        // icon when a favorite has an alert. A WISHLIST list hides the view instead.
        if (mode == ProductListMode.SEARCH || mode == ProductListMode.RECOMMENDED) {
            if (item.isFavorite()) {
                if (item.hasAlert()) {
                    holder.favoriteView
                            .setImageResource(R.drawable.ic_list_favorite_alert);
                } else {
                    holder.favoriteView
                            .setImageResource(R.drawable.ic_list_favorite);
                }
            } else {
                holder.favoriteView
                        .setImageResource(R.drawable.ic_list_favorite_no);
            }
        } else {
            holder.favoriteView.setVisibility(View.GONE);
        }

        if (holder.merchantNumberView != null) {
            // Physical products show the merchant name and availability joined by a bullet. Other
            // products show the merchant count only when both the min price and the count are
            // above 0. For example, a min price of 12.5 with 3 merchants formats merchants_number
            // with 3, while a count of 0 hides the line.
            if (item.isPhysical()) {
                holder.merchantNumberView.setVisibility(View.VISIBLE);
                holder.merchantNumberView.setText(item.getMerchantName()
                        + " \u2022 " + item.getAvailability());
            } else if (item.getMinPrice() > 0 && item.getNrMerchants() > 0) {
                String noMerchantsString = String.format(activity.getString(R.string.merchants_number),
                        item.getNrMerchants());
                holder.merchantNumberView.setVisibility(View.VISIBLE);
                holder.merchantNumberView.setText(noMerchantsString);
            } else {
                holder.merchantNumberView.setVisibility(View.GONE);
            }
        }

        return row;
    }

}
