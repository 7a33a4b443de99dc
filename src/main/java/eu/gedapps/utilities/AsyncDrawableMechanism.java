/*
 * Binds background bitmap loads to image views so that a reused view never shows a stale image.
 * loadBitmap checks the shared LruCache, then puts an AsyncDrawable holding a weak link to a new
 * BitmapWorkerTask into the view. The task fills the cache and, in onPostExecute, sets the bitmap
 * only if that same drawable and task still sit in the view.
 */
package eu.gedapps.utilities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Pair;
import android.widget.ImageView;

import eu.gedapps.client.response.ResponseError;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * Loads bitmaps into image views off the UI thread. A bitmap found in the cache under its key is
 * shown at once; otherwise the request runs in the background, the result is cached under the key
 * and shown if the view still waits for it. A recycled view drops the load it waited for.
 */
public class AsyncDrawableMechanism {

    public static void loadBitmap(String key, ImageView view, LruCache<String, Bitmap> cache,
                                  Callable<Pair<Bitmap, ResponseError>> request, Bitmap placeholder,
                                  boolean fadeIn) {
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        Drawable current = view.getDrawable();
        if (current instanceof AsyncDrawable) {
            // The link may already be cleared, in which case no live load is attached and a new
            // one starts.
            BitmapWorkerTask pending = ((AsyncDrawable) current).task.get();
            if (pending != null) {
                // The same key means the wanted image is already loading, so a second task would
                // be wasted; a different key means the view was reused, so the old load is
                // interrupted.
                if (pending.key.equals(key))
                    return;
                pending.cancel(true);
            }
        }
        BitmapWorkerTask task = new BitmapWorkerTask(key, view, cache, request, fadeIn);
        // The drawable is set before execution so onPostExecute can match this task against the
        // view; THREAD_POOL_EXECUTOR lets several rows load at once instead of queueing one after
        // another.
        view.setImageDrawable(new AsyncDrawable(view.getResources(), placeholder, task));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The placeholder shown while a load runs; it remembers the task the view waits for.
     */
    static class AsyncDrawable extends BitmapDrawable {
        final WeakReference<BitmapWorkerTask> task;

        AsyncDrawable(Resources res, Bitmap placeholder, BitmapWorkerTask task) {
            super(res, placeholder);
            this.task = new WeakReference<BitmapWorkerTask>(task);
        }
    }

    static class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
        final String key;
        private final WeakReference<ImageView> viewReference;
        private final LruCache<String, Bitmap> cache;
        private final Callable<Pair<Bitmap, ResponseError>> request;
        private final boolean fadeIn;

        BitmapWorkerTask(String key, ImageView view, LruCache<String, Bitmap> cache,
                         Callable<Pair<Bitmap, ResponseError>> request, boolean fadeIn) {
            this.key = key;
            this.viewReference = new WeakReference<ImageView>(view);
            this.cache = cache;
            this.request = request;
            this.fadeIn = fadeIn;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                Pair<Bitmap, ResponseError> result = request.call();
                // The bitmap is cached even if the task was cancelled meanwhile, so a later
                // request for the key hits the cache; the error half is ignored and any exception
                // gives null.
                if (result.first != null)
                    cache.put(key, result.first);
                return result.first;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView view = viewReference.get();
            // A failed load leaves the placeholder in place.
            if (isCancelled() || bitmap == null || view == null)
                return;
            Drawable current = view.getDrawable();
            // Identity with this task, not equality of keys, decides; a view reused for another
            // key holds another task and is left alone.
            if (current instanceof AsyncDrawable && ((AsyncDrawable) current).task.get() == this) {
                view.setImageBitmap(bitmap);
                if (fadeIn) {
                    view.setAlpha(0f);
                    view.animate().alpha(1f);
                }
            }
        }
    }
}
