/*
 * Per-row tag for SubCategoryAdapter, keeping the image and title views and the bound position.
 */
package gr.lorlatro.bestprice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SubCategoryHolder
{
    int position;

    ImageView imageView;

    TextView titleView;

}
