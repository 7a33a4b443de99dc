/*
 * Feeds NavDrawerItem entries to a drawer list and fills each row's title and optional counter. It
 * inflates drawer_list_item only when no row is given for reuse. The title and counter views are
 * found again on every getView call, because no holder is kept.
 */
package gr.lorlatro.bestprice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.gedapps.views.NavDrawerItem;

import gr.lorlatro.bestprice.R;

import java.util.ArrayList;

public class NavDrawerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NavDrawerItem> items;

    public NavDrawerAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.items = navDrawerItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the row is not attached to any parent here.
            convertView = mInflater.inflate(R.layout.drawer_list_item, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView counter = (TextView) convertView.findViewById(R.id.counter);

        title.setText(items.get(position).getTitle());

        // Only positions 2 and 3 set a counter background here. At any other position the counter
        // keeps the background from its layout or from the row it was recycled from.
        if (items.get(position).getCounterVisibility()) {
            if (position == 2) {
                counter.setBackgroundResource(R.drawable.circle_red);
            } else if (position == 3) {
                counter.setBackgroundResource(R.drawable.ic_list_favorite_nav);
            }
            counter.setText(items.get(position).getCount());
            counter.setVisibility(View.VISIBLE);
        } else {
            counter.setVisibility(View.GONE);
        }

        return convertView;
    }

}
