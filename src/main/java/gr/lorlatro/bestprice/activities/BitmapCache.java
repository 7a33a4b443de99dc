/*
 * Caches bitmaps by string key in an LRU cache whose limit is a byte budget, not an entry count: a
 * bitmap with 400 bytes per row and 300 rows weighs 120000.
 */
package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {
	final CategoryProductsActivity activity;

	BitmapCache(CategoryProductsActivity activity, int maxSize) {
		super(maxSize);
		this.activity = activity;
	}

	protected int sizeOf (String key, Bitmap bitmap) {
		return measureBitmap(key, bitmap);
	}

	protected int measureBitmap(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
