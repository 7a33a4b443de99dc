/*
 * Array adapter for the values of one filter, each row a label and a checkbox bound to the value's
 * checked flag. Clicks go to a FilterValueClickListener, which uses filterType to choose between
 * single and multiple choice, changes the flags in items and asks the adapter to redraw. A
 * non-null list is kept as given, not copied, so the caller sees the new flags in its own list.
 */
package gr.lorlatro.bestprice.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.FilterValue;

import java.util.ArrayList;

public class FilterValueAdapter extends ArrayAdapter<FilterValue>
{
    private int layoutResId;

    public ArrayList<FilterValue> items = null;

    private Activity activity;

    /**
     * Read on each click by FilterValueClickListener; "price" and "range" make the choice single,
     * and it must not be null, because equals is called on it there.
     */
    public String filterType;

    public FilterValueAdapter(Context context, int layoutResourceId,
            ArrayList<FilterValue> items, String filterType)
    {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        // A null list becomes an empty local list, so getCount returns 0.
        if (items == null)
            this.items = new ArrayList<FilterValue>();
        else
            this.items = items;
        this.filterType = filterType;
        this.activity = (Activity) context;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        FilterValueHolder holder = null;
        if (row == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new FilterValueHolder();
            holder.position = position;
            holder.label = (TextView) row.findViewById(R.id.filterText);
            holder.checkBox = (CheckBox) row.findViewById(R.id.checkBox1);
            row.setTag(holder);
        }
        else
        {
            holder = (FilterValueHolder) row.getTag();
        }

        FilterValue item = items.get(position);
        holder.position = position;
        // The title is parsed as HTML and flattened to plain text, then a positive count is
        // appended: "Red" with count 12 becomes "Red (12)", while a count of 0 or less adds
        // nothing.
        String label = Html.fromHtml(item.getTitle()).toString();
        if (item.getCnt() > 0)
        {
            label += " (" + String.valueOf(item.getCnt()) + ")";
        }
        holder.label.setText(label);
        // Layouts without the checkbox still bind. setChecked does not fire the click listener, so
        // binding a row leaves the model unchanged.
        if (holder.checkBox != null)
        {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.isChecked());
            holder.checkBox.setOnClickListener(new FilterValueClickListener(this));
        }

        return row;
    }
}
