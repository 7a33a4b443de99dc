/*
 * Array adapter for one level of the category tree, showing each subcategory's title and, when
 * present, its thumbnail. It works like FullCategoryAdapter, with a caller-supplied bitmap cache
 * and holder-tagged rows, but it also handles row layouts that lack the image view and passes a
 * placeholder bitmap to the loader. The list is kept as given, so getCount and getView read the
 * caller's list directly.
 */
package gr.lorlatro.bestprice.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import gr.lorlatro.bestprice.client.responses.ShortCategorySub;

import java.util.ArrayList;

public class SubCategoryAdapter extends ArrayAdapter<ShortCategorySub>
{
    private int layoutResId;

    public ArrayList<ShortCategorySub> items = null;

    private Activity activity;

    private final LruCache<String, Bitmap> imageCache;

    public SubCategoryAdapter(Context context, int layoutResourceId,
            ArrayList<ShortCategorySub> items, LruCache<String, Bitmap> imageCache)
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
        // items must not be null; unlike FilterValueAdapter, no empty list is substituted.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        SubCategoryHolder holder = null;

        if (row == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new SubCategoryHolder();
            holder.position = position;
            holder.imageView = (ImageView) row.findViewById(R.id.categoryImage);
            holder.titleView = (TextView) row.findViewById(R.id.categoryText);
            row.setTag(holder);
        }
        else
        {
            holder = (SubCategoryHolder) row.getTag();
        }

        ShortCategorySub item = items.get(position);
        holder.position = position;
        holder.titleView.setText(item.getTitle());

        // The key is "cat" followed by the id, the same form FullCategoryAdapter uses. The
        // ic_photo bitmap is passed as the placeholder. Rows with no thumbnail or no image view
        // skip loading; a row with no thumbnail drops the picture it was recycled with.
        if (holder.imageView != null && item.getThumbnail() != null)
            AsyncDrawableMechanism.loadBitmap(
                    "cat" + String.valueOf(item.getId()),
                    holder.imageView, imageCache, new GetImageRequest(item
                            .getThumbnail()), BitmapFactory.decodeResource(
                            activity.getResources(), R.drawable.ic_photo), true);
        else if (holder.imageView != null)
            holder.imageView.setImageDrawable(null);

        return row;
    }
}
