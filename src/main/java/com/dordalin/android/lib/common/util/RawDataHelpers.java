/*
 * Reads a raw resource fully into memory in 4096-byte chunks and decodes it as UTF-8. A read error
 * is logged through the app's error log and gives null. The stream is closed on every path that
 * opened it.
 */
package com.dordalin.android.lib.common.util;

import android.content.Context;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the texts shipped in res/raw.
 */
public class RawDataHelpers {

    private static final String TAG = "RawDataHelpers";

    /**
     * The raw resource as UTF-8 text, or null if it can't be read.
     */
    public static String readRawTextFile(Context context, int resId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding only after every byte is in keeps a multi-byte character intact when it
            // spans two chunks.
            return out.toString("UTF-8");
        } catch (IOException e) {
            DordalinApp.errorLog(TAG, e.getMessage());
            return null;
        } finally {
            // in is still null when opening the resource did not succeed, so there is nothing to
            // close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }
}
