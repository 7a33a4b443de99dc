/*
 * LRU cache of bitmaps whose sizeOf reports bytes, so maxSize is a byte budget rather than an
 * entry count.
 */
package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapSizeCache extends LruCache<String, Bitmap> {
    final CategoryActivity activity;

    BitmapSizeCache(CategoryActivity categoryActivity, int maxSize) {
        super(maxSize);
        activity = categoryActivity;
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        // Row bytes times height, e.g. 400 × 100 = 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }
}
