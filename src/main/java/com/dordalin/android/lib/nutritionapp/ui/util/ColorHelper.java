/*
 * Converts between colour ints and hex text, and works out a tint from a bitmap's edges. The
 * overlay colour samples the four borders of the bitmap at a stride tied to its long side, then
 * averages each channel, so the cost stays about the same for large pictures.
 */
package com.dordalin.android.lib.nutritionapp.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

/**
 * Colour conversions for server colours ("#RRGGBB" / "#AARRGGBB") and the product picture
 * overlay.
 */
public class ColorHelper {

    /**
     * Alpha of the overlay laid over a product picture's background.
     */
    private static final int OVERLAY_ALPHA = 0x99;

    /**
     * The colour resource as "#RRGGBB", or "#AARRGGBB" with includeAlpha.
     */
    public static String colorResourceToHex(Context context, int colorRes, boolean includeAlpha) {
        int color = ContextCompat.getColor(context, colorRes);
        if (includeAlpha) {
            // All eight digits including alpha, e.g. 0xFF336699 gives "#FF336699".
            return String.format("#%08X", color);
        }
        // The mask drops the alpha byte; without it a negative int would print eight digits even
        // with %06X. For example, 0xFF336699 gives "#336699".
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (the # may be left out). Throws IllegalArgumentException
     * for anything else.
     */
    public static int parseHexColor(String hex) {
        // A null hex throws NullPointerException here; surrounding spaces are trimmed, so " 336699
        // " becomes "#336699".
        String text = hex.trim();
        if (!text.startsWith("#")) {
            text = "#" + text;
        }
        return Color.parseColor(text);
    }

    /**
     * The average colour of the picture's border pixels, half see-through, so the area around a
     * product picture blends with it. Null for an empty bitmap.
     */
    public static Integer calculateProductImageOverlayColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }

        long red = 0, green = 0, blue = 0;
        int count = 0;
        // About 64 samples per long side: a 640×480 bitmap gets step 10, so 64 columns × 2 plus 48
        // rows × 2 gives 224 pixels; a bitmap under 128 px on its long side is read pixel by
        // pixel.
        int step = Math.max(1, Math.max(width, height) / 64);
        for (int x = 0; x < width; x += step) {
            int top = bitmap.getPixel(x, 0);
            int bottom = bitmap.getPixel(x, height - 1);
            red += Color.red(top) + Color.red(bottom);
            green += Color.green(top) + Color.green(bottom);
            blue += Color.blue(top) + Color.blue(bottom);
            count += 2;
        }
        for (int y = 0; y < height; y += step) {
            int left = bitmap.getPixel(0, y);
            int right = bitmap.getPixel(width - 1, y);
            red += Color.red(left) + Color.red(right);
            green += Color.green(left) + Color.green(right);
            blue += Color.blue(left) + Color.blue(right);
            count += 2;
        }

        // Pixel alpha plays no part in the average, corner pixels are counted once in each loop,
        // and integer division rounds each channel down.
        return Color.argb(OVERLAY_ALPHA, (int) (red / count), (int) (green / count), (int) (blue / count));
    }
}
