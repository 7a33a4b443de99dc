/*
 * Array adapter that shows each category's title in a row inflated from the layout given at
 * construction, reading the list it was given. A new row gets a CategoryHolder stored as its tag,
 * with the text view looked up once; a recycled row reuses its holder, and only the position and
 * text are refreshed. The context must be an Activity, because the constructor casts it to get the
 * layout inflater.
 */
package gr.lorlatro.bestprice.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.Category;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<Category>
{
    private int layoutResId;

    public ArrayList<Category> items = null;

    private Activity activity;

    public CategoryAdapter(Context context, int layoutResourceId,
            ArrayList<Category> items)
    {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.items = items;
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
        CategoryHolder holder = null;

        if (row == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new CategoryHolder();
            holder.position = position;
            holder.titleView = (TextView) row.findViewById(R.id.categoryText);
            row.setTag(holder);
        }
        else
        {
            holder = (CategoryHolder) row.getTag();
        }

        Category item = items.get(position);
        holder.position = position;
        holder.titleView.setText(item.getTitle());

        return row;
    }
}
