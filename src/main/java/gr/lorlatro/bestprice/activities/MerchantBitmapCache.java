/*
 * LRU bitmap cache for the merchant screen that weighs each entry as row bytes times height, so
 * maxSize is a byte budget; for example, 200 × 50 weighs 10000.
 */
package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class MerchantBitmapCache extends LruCache<String, Bitmap> {

    final MerchantActivity activity;

    MerchantBitmapCache(MerchantActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
