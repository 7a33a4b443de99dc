/*
 * Per-row tag for CategoryAdapter, keeping the title view and bound position.
 */
package gr.lorlatro.bestprice.adapter;

import android.widget.TextView;

class CategoryHolder
{
    int position;

    TextView titleView;

}
