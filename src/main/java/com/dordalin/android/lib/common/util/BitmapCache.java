/*
 * A singleton created on first use that only reads. Each lookup goes straight to ImageUtil's
 * cache, and this class stores nothing of its own.
 */
package com.dordalin.android.lib.common.util;

import android.graphics.Bitmap;

/**
 * The app's in-memory picture cache, keyed by url: the pictures that ImageUtil's cache holds
 * (the remote image views put theirs there).
 */
public class BitmapCache {

    private static BitmapCache sInstance = null;

    /**
     * Synchronized so that two threads asking at the same time cannot create two instances.
     */
    public static synchronized BitmapCache getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCache();
        }
        return sInstance;
    }

    private BitmapCache() {
    }

    /**
     * Null when the key was never cached or has been dropped.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return ImageUtil.getBitmapFromCache(key);
    }
}
