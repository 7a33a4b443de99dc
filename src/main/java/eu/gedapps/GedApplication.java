/*
 * Application subclass that publishes itself through a static field once created. It holds
 * app-wide services created on demand: one Volley queue and one image loader over a bitmap cache
 * measured in bytes. Preferences go to the default shared preferences, and the database helper is
 * whatever was last set, null until then.
 */
package eu.gedapps;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Application base class: the running instance, preferences, the database helper slot, the Volley
 * request queue and an image loader over the shared bitmap cache.
 */
public class GedApplication extends Application
{
    /**
     * Null until onCreate runs, so code that runs before the application is created sees no
     * instance.
     */
    protected static GedApplication instance;

    /**
     * Memory cache shared by the image loader and the lists' own bitmap loading.
     */
    public BitmapLruCache mBitmapLruCache = new BitmapLruCache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));

    private SQLiteOpenHelper dbHelper;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }

    public SharedPreferences getPreferences()
    {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * A null value removes the key.
     */
    public void setPrefString(String key, String value)
    {
        // commit writes synchronously on the calling thread and returns only when the write is
        // done.
        if (value == null)
            getPreferences().edit().remove(key).commit();
        else
            getPreferences().edit().putString(key, value).commit();
    }

    public SQLiteOpenHelper getDBHelper()
    {
        return dbHelper;
    }

    public void setDBHelper(SQLiteOpenHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }

    /**
     * Synchronized, so concurrent first calls still build only one queue, which uses the
     * application context.
     */
    public synchronized RequestQueue getRequestQueue()
    {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    public synchronized ImageLoader getImageLoader()
    {
        if (imageLoader == null)
            imageLoader = new ImageLoader(getRequestQueue(), mBitmapLruCache);
        return imageLoader;
    }

    public static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache
    {
        public BitmapLruCache(int maxBytes)
        {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap)
        {
            // Size in bytes: a 100 by 100 ARGB_8888 bitmap counts 400 * 100 = 40000.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }

        @Override
        public Bitmap getBitmap(String url)
        {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap)
        {
            put(url, bitmap);
        }
    }
}
