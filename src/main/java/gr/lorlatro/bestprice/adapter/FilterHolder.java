/*
 * Per-row tag for FilterAdapter, keeping the title and value views and the bound position.
 */
package gr.lorlatro.bestprice.adapter;

import android.widget.TextView;

class FilterHolder
{
    int position;

    TextView titleView;

    TextView valueView;

}
