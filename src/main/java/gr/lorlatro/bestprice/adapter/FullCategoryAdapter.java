/*
 * Array adapter for categories with thumbnails: each row shows the title and, when a thumbnail is
 * set, an image loaded through AsyncDrawableMechanism with a GetImageRequest for that thumbnail.
 * The bitmap cache is supplied by the caller and used by every row, so it can outlive the adapter.
 * Rows are recycled through FullCategoryHolder tags, and the bound item is read from the list
 * passed in.
 */
package gr.lorlatro.bestprice.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.gedapps.utilities.AsyncDrawableMechanism;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.requests.GetImageRequest;
import gr.lorlatro.bestprice.client.responses.FullCategory;

import java.util.ArrayList;

public class FullCategoryAdapter extends ArrayAdapter<FullCategory>
{
    private int layoutResId;

    public ArrayList<FullCategory> items = null;

    private Activity activity;

    private final LruCache<String, Bitmap> imageCache;

    public FullCategoryAdapter(Context context, int layoutResourceId,
            ArrayList<FullCategory> items, LruCache<String, Bitmap> imageCache)
    {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.items = items;
        this.activity = (Activity) context;
        this.imageCache = imageCache;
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
        FullCategoryHolder holder = null;

        if (row == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new FullCategoryHolder();
            holder.position = position;
            holder.imageView = (ImageView) row.findViewById(R.id.categoryImage);
            holder.titleView = (TextView) row.findViewById(R.id.categoryText);
            row.setTag(holder);
        }
        else
        {
            holder = (FullCategoryHolder) row.getTag();
        }

        FullCategory item = items.get(position);
        holder.position = position;
        holder.titleView.setText(item.getTitle());

        if (item.getThumbnail() != null)
        {
            // The key is "cat" plus the id, so category 12 uses "cat12", built the same way as in
            // SubCategoryAdapter; unlike there, no placeholder bitmap is passed.
            AsyncDrawableMechanism
                    .loadBitmap("cat" + String.valueOf(item.getId()),
                            holder.imageView, imageCache, new GetImageRequest(
                                    item.getThumbnail()), null, true);
        }
        else
        {
            // Clears the recycled row's picture and drops the load it waited for.
            holder.imageView.setImageDrawable(null);
        }

        return row;
    }
}
