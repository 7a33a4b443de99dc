package gr.lorlatro.bestprice.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one filter-value row, cached in the row tag.
 */
class FilterValueHolder
{
    int position;

    TextView label;

    CheckBox checkBox;

}
