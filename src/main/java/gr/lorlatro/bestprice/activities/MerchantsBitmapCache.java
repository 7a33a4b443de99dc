package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class MerchantsBitmapCache extends LruCache {

    final MerchantsActivity activity;

    MerchantsBitmapCache(MerchantsActivity merchantsactivity, int i) {
        super(i);
        activity = merchantsactivity;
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
