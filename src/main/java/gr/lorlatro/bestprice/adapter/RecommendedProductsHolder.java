/*
 * Holds a recommended row's views: the product fields for type 1 items, the ad image for ad items,
 * and the two layouts that are toggled between them.
 */
package gr.lorlatro.bestprice.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.gedapps.views.AspectRatioNetworkImageView;

class RecommendedProductsHolder {
    int position;
    TextView nameView;
    TextView priceView;
    TextView priceDescView;
    AspectRatioNetworkImageView imageView;
    ImageView favoriteView;
    AspectRatioNetworkImageView adImageView;
    LinearLayout priceLayout;
    LinearLayout infoLayout;
}
