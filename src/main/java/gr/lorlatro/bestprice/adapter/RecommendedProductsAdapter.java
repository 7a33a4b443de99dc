/*
 * Binds ShortProduct items to rows where getType picks the row's form. Type 1 is a product card
 * with name, price and image, and types 2 and 3 show only a full ad image. Rows keep their child
 * views in a RecommendedProductsHolder tag. Images load through the caller's Volley ImageLoader
 * into AspectRatioNetworkImageView views. A recycled row may have shown another type, so each
 * branch sets the visibility of the info layout, the product image and the ad image.
 */
package gr.lorlatro.bestprice.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import eu.gedapps.views.AspectRatioNetworkImageView;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ShortProduct;

import java.util.ArrayList;

public class RecommendedProductsAdapter extends ArrayAdapter<ShortProduct> {
    public ArrayList<ShortProduct> items = null;
    private Activity activity;
    private int layoutResId;
    private ImageLoader imageLoader;

    public RecommendedProductsAdapter(Context context, int layoutResourceId,
                                      ArrayList<ShortProduct> items, ImageLoader imageLoader) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.items = items;
        // Throws ClassCastException unless the context is an Activity, whose inflater builds the
        // rows.
        activity = (Activity) context;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendedProductsHolder holder = null;
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new RecommendedProductsHolder();

            holder.position = position;
            holder.nameView = (TextView) row.findViewById(R.id.productText);
            holder.priceView = (TextView) row.findViewById(R.id.productPrice);
            holder.priceDescView = (TextView) row.findViewById(R.id.productPriceDesc);

            // Cast to AspectRatioNetworkImageView so that setImageUrl can fetch the image through
            // the ImageLoader.
            holder.imageView = (AspectRatioNetworkImageView) row.findViewById(R.id.productImage);
            holder.favoriteView = (ImageView) row.findViewById(R.id.productFavorite);
            holder.adImageView = (AspectRatioNetworkImageView) row.findViewById(R.id.adImage);

            holder.priceLayout = (LinearLayout) row.findViewById(R.id.price);
            holder.infoLayout = (LinearLayout) row.findViewById(R.id.info);
            row.setTag(holder);
        } else {
            holder = (RecommendedProductsHolder) row.getTag();
        }

        ShortProduct item = items.get(position);

        holder.position = position;

        switch (item.getType()) {
            case 1:
                // A product card turns its info, price and product image views back on and hides
                // the ad image, which undoes an ad row's state when this row was recycled from
                // one.
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.adImageView.setVisibility(View.GONE);

                holder.nameView.setText(item.getName());
                holder.priceView.setText(item.getMinPriceString());

                if (holder.priceDescView != null) {
                    // A min price above 0 shows the label, price_desc for physical products and
                    // from otherwise; 0 or below hides it.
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

                // A null thumbnail shows the ic_photo placeholder instead of starting a network
                // load.
                if (item.getThumbnail() != null) {
                    holder.imageView.setImageUrl(item.getThumbnail(), imageLoader);
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_photo);
                }
                break;

            // Types 2 and 3 run the same steps. Only the ad image is shown, loaded from the
            // thumbnail URL or replaced by ic_photo when that URL is null.
            case 2:
                holder.infoLayout.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.adImageView.setVisibility(View.VISIBLE);

                if (item.getThumbnail() != null) {
                    holder.adImageView.setImageUrl(item.getThumbnail(), imageLoader);
                } else {
                    holder.adImageView.setImageResource(R.drawable.ic_photo);
                }
                break;

            case 3:
                holder.infoLayout.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.adImageView.setVisibility(View.VISIBLE);

                if (item.getThumbnail() != null) {
                    holder.adImageView.setImageUrl(item.getThumbnail(), imageLoader);
                } else {
                    holder.adImageView.setImageResource(R.drawable.ic_photo);
                }
                break;
        }

        return row;
    }

}
