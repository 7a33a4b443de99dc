package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class MapBitmapCache extends LruCache<String, Bitmap> {

    final MapActivity activity;

    MapBitmapCache(MapActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    /**
     * Size is in pixel bytes, e.g. 400 bytes per row × 100 rows = 40000, so the limit maxSize
     * is in bytes.
     */
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
