package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class ProductBitmapCache extends LruCache {

    final ProductActivity activity;

    ProductBitmapCache(ProductActivity productactivity, int i) {
        super(i);
        activity = productactivity;
    }

    protected int sizeOf(Object obj, Object obj1) {
        return sizeOf((String) obj, (Bitmap) obj1);
    }

    /**
     * Counts pixel bytes, so the limit is in bytes; 4-byte pixels at 50×50 weigh 10000.
     */
    protected int sizeOf(String s, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
