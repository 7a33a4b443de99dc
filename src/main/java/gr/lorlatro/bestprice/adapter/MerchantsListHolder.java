/*
 * Caches a merchant row's child views and its last bound position; the holder is stored as the
 * row's tag.
 */
package gr.lorlatro.bestprice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MerchantsListHolder {
    int position;
    TextView nameView;
    TextView priceView;
    ImageView verifiedView;
    ImageView imageView;
    ImageView star1, star2, star3, star4, star5;
    View divider;
}
