/*
 * Keeps one loader per application context, and getInstance shares it with every caller. A lookup
 * first checks the memory cache. On a miss it returns null at once, decodes the asset on the
 * shared AsyncTask pool, then wraps the bitmap, caches it and calls back on the main thread, so
 * the cache is only written there. A caller must show a non-null result itself and otherwise wait
 * for the callback.
 */
package com.ixlerel.dev6306.app916800;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The gallery's photo loader, one per app: decodes asset photos off the main thread and keeps
 * the results in a memory cache.
 */
public final class GalleryConfig {

    private static GalleryConfig instance = null;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Sized in bytes: an eighth of what the VM may use.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Weighs each entry by its bitmap's bytes, so the limit counts bytes; a 100 by
                    // 100 ARGB_8888 photo weighs 40000.
                    return value.getBitmap().getByteCount();
                }
            };

    private GalleryConfig(Context context) {
        this.context = context;
    }

    public static synchronized GalleryConfig getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The application context is stored, not the caller's, and a different application context
        // replaces the instance together with its cache.
        if (instance == null || instance.context != app) {
            instance = new GalleryConfig(app);
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset path at once. Otherwise returns null, decodes the
     * asset in the background and hands the drawable to the callback on the main thread; an
     * asset that cannot be decoded is never handed on.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                // A failed decode ends here: nothing is cached, so the next request for that path
                // tries again, and the callback is not called.
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            cache.put(path, drawable);
                            callback.onImageLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    private Bitmap decode(String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
