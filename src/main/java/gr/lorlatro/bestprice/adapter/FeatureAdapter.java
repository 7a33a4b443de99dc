/*
 * Expandable-list adapter for a product's features: each group is a HeaderInfo holding a name and
 * a list of Feature children. Group rows show the trimmed header name; child rows show the feature
 * title and its value, with boolean values turned into a yes/no label and an icon. Views are
 * inflated from fixed layouts on first use and reused when the list passes back a recycled view.
 * Ids are the plain group and child positions.
 */
package gr.lorlatro.bestprice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.gedapps.views.HeaderInfo;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.Feature;

import java.util.ArrayList;

public class FeatureAdapter extends BaseExpandableListAdapter
{

    private Context context;

    private ArrayList<HeaderInfo<Feature>> groups;

    public FeatureAdapter(Context context, ArrayList<HeaderInfo<Feature>> groups)
    {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Indexes into the group's list; a position outside either list throws
        // IndexOutOfBoundsException.
        return groups.get(groupPosition)
                .getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent)
    {

        Feature f = (Feature) getChild(groupPosition,
                childPosition);

        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_row, null);
        }

        TextView item = (TextView) convertView.findViewById(R.id.childItemTitle);
        TextView itemValue = (TextView) convertView.findViewById(R.id.childItemValue);
        ImageView itemImg = (ImageView) convertView.findViewById(R.id.childItemImage);

        item.setText(f.getTitle());
        // The value is trimmed before comparing, so " true" or "true " counts as true; any other
        // text, including "True", is shown as is with the icon hidden.
        if (f.getValue() != null && f.getValue().trim().equals("true"))
        {
            itemValue.setText(R.string.yes);
            itemImg.setImageResource(R.drawable.ic_true);
            itemImg.setVisibility(View.VISIBLE);
        }
        else if (f.getValue() != null && f.getValue().trim().equals("false"))
        {
            itemValue.setText(R.string.no);
            itemImg.setImageResource(R.drawable.ic_cancel);
            itemImg.setVisibility(View.VISIBLE);
        }
        else
        {
            // A null value shows as empty text.
            itemValue.setText(f.getValue());
            itemImg.setVisibility(View.GONE);
            itemValue.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return groups.get(groupPosition).getList()
                .size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent)
    {
        HeaderInfo<Feature> headerInfo = (HeaderInfo<Feature>) getGroup(groupPosition);
        if (convertView == null)
        {
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_heading, null);

        }
        // Only the first group gets the rounded-top background; a recycled view gets the
        // layout's own background back.
        if(groupPosition==0)
            convertView.setBackgroundResource(R.drawable.rounded_rect_top);
        else
            convertView.setBackgroundResource(R.color.light_grey);
        
        TextView heading = (TextView) convertView.findViewById(R.id.heading);
        // A null header or name leaves whatever text the view already had.
        if (headerInfo != null)
            if (headerInfo.getName() != null)
                heading.setText(headerInfo.getName().trim());

        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
}
