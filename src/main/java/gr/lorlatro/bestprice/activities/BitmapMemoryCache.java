package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LRU cache of bitmaps sized in bytes, so the capacity passed in is a byte budget.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {

    final SearchProductsActivity activity;

    BitmapMemoryCache(SearchProductsActivity searchProductsActivity, int i) {
        super(i);
        activity = searchProductsActivity;
    }

    @Override
    protected int sizeOf(final String paramString, final Bitmap paramBitmap) {
     return bitmapSize(paramString, paramBitmap);
    }

    protected int bitmapSize(final String paramString, final Bitmap paramBitmap) {
        // Example: rows of 400 bytes with a height of 300 count as 120000.
        return (paramBitmap.getRowBytes() * paramBitmap.getHeight());
    }
}
