/*
 * Caches a product row's child views and its last bound position; the holder is stored as the
 * row's tag.
 */
package gr.lorlatro.bestprice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductsHolder {
    int position;
    TextView nameView;
    TextView priceView;
    TextView priceDescView;
    TextView minPriceView;
    TextView merchantNumberView;
    ImageView imageView;
    ImageView favoriteView;
}
