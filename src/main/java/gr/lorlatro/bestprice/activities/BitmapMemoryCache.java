/*
 * Holds decoded bitmaps in memory keyed by string, evicting the least recently used entries once
 * their summed byte sizes exceed maxSize.
 */
package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapMemoryCache extends LruCache<String, Bitmap> {

    final SearchProductsActivity activity;

    BitmapMemoryCache(SearchProductsActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    @Override
    protected int sizeOf(final String key, final Bitmap bitmap) {
     return bitmapSize(key, bitmap);
    }

    /**
     * A bitmap of 100 rows at 400 bytes per row counts as 40,000.
     */
    protected int bitmapSize(final String key, final Bitmap bitmap) {
        return (bitmap.getRowBytes() * bitmap.getHeight());
    }
}
