package com.dordalin.android.lib.common.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The app's in-memory picture cache, keyed by url, sized to an eighth of the VM's memory.
 */
public class BitmapCache {

    private static BitmapCache sInstance = null;

    private final LruCache<String, Bitmap> mMemoryCache;

    public static synchronized BitmapCache getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCache();
        }
        return sInstance;
    }

    private BitmapCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Null when the key was never cached or has been evicted.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }
}
