package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class MapBitmapCache extends LruCache {

    final MapActivity activity;

    MapBitmapCache(MapActivity mapactivity, int i) {
        super(i);
        activity = mapactivity;
    }

    protected int sizeOf(Object obj, Object obj1) {
        return sizeOf((String) obj, (Bitmap) obj1);
    }

    /**
     * Size is in pixel bytes, e.g. 400 bytes per row × 100 rows = 40000, so the limit i is in
     * bytes.
     */
    protected int sizeOf(String s, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
