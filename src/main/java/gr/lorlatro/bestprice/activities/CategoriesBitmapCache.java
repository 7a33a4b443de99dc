/*
 * Bitmap cache for the categories screen whose sizeOf delegates to measureBitmap, so entries are
 * evicted by total pixel bytes rather than by count.
 */
package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LRU cache sized in bytes, so maxSize is a byte budget rather than an entry count.
 */
class CategoriesBitmapCache extends LruCache<String, Bitmap> {

    final CategoriesActivity activity;

    CategoriesBitmapCache(CategoriesActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return measureBitmap(key, bitmap);
    }

    /**
     * Must give the same value for an entry for as long as it stays cached, or the cache's running
     * total drifts.
     */
    protected int measureBitmap(String key, Bitmap bitmap) {
        // Bytes per row times rows. For example, 100x100 ARGB_8888 gives 400 * 100 = 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
