/*
 * Array adapter listing filters, each row showing the filter title and a summary of its checked
 * values. The constructor keeps its own copy of the given list with null entries removed, and
 * getCount and getView read that copy rather than the list handed to the base class. Rows use
 * FilterHolder tags, so the two text views are found once per inflated row.
 */
package gr.lorlatro.bestprice.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.Filter;
import gr.lorlatro.bestprice.client.responses.FilterValue;

import java.util.ArrayList;

public class FilterAdapter extends ArrayAdapter<Filter>
{
    private int layoutResId;

    public ArrayList<Filter> items = null;

    private Activity activity;

    public FilterAdapter(Context context, int layoutResourceId,
            ArrayList<Filter> items)
    {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;

        // A null list leaves the copy empty, so the adapter shows no rows.
        this.items = new ArrayList<Filter>();
        if (items != null)
            for (Filter filter : items)
            {
                if (filter != null)
                    this.items.add(filter);
            }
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
        FilterHolder holder = null;

        if (row == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new FilterHolder();
            holder.position = position;
            holder.titleView = (TextView) row.findViewById(R.id.filter_title);
            holder.valueView = (TextView) row.findViewById(R.id.filter_value);
            row.setTag(holder);
        }
        else
        {
            holder = (FilterHolder) row.getTag();
        }

        Filter filter = items.get(position);
        holder.position = position;
        if (filter != null)
        {
            if (filter.getTitle() != null)
                holder.titleView.setText(filter.getTitle());

            // Checked value titles are joined with ", " in list order; for example, checked "Red"
            // and "Blue" give "Red, Blue". The joined text is parsed as HTML, so entities in
            // titles show decoded, and with nothing checked the value line is cleared.
            String sub = null;
            if (filter.getValues() != null)
            {
                for (FilterValue fv : filter.getValues())
                {
                    if (fv.isChecked())
                    {
                        if (sub == null)
                            sub = fv.getTitle();
                        else
                            sub += ", " + fv.getTitle();
                    }
                }
            }

            if (sub != null)
                holder.valueView.setText(Html.fromHtml(sub));
            else
                holder.valueView.setText(null);
        }

        return row;
    }
}
