/*
 * Copies a clicked checkbox's new state into the adapter's FilterValue list. The position comes
 * from the FilterValueHolder tagged on the checkbox's parent, so the checkbox must sit directly in
 * the row root that FilterValueAdapter tags.
 */
package gr.lorlatro.bestprice.adapter;

import android.view.View;
import android.widget.CheckBox;

import gr.lorlatro.bestprice.client.responses.FilterValue;

class FilterValueClickListener implements View.OnClickListener
{
    final FilterValueAdapter adapter;

    FilterValueClickListener(FilterValueAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        FilterValueHolder holder = (FilterValueHolder) ((View) v.getParent())
                .getTag();
        // price and range filter types allow a single selection only
        if (adapter.filterType.equals("price")
                || adapter.filterType.equals("range"))
            for (FilterValue item : adapter.items)
            {
                item.setChecked(false);
            }

        // For a price filter with A checked, clicking B clears A and sets B; clicking A again
        // clears all. Redrawing updates the other checkboxes.
        if (((CheckBox) v).isChecked())
        {
            adapter.items.get(holder.position).setChecked(true);
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.items.get(holder.position).setChecked(false);
            adapter.notifyDataSetChanged();
        }

    }
}
