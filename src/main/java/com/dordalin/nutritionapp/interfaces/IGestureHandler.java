/*
 * Callbacks for right and left flings, taps and close, each given the View and returning a
 * boolean.
 */
package com.dordalin.nutritionapp.interfaces;

import android.view.View;

public interface IGestureHandler {
    public boolean onFlingRight(View v);
    public boolean onFlingLeft(View v);
    public boolean onTap(View v);
    public boolean onClose(View v);
}
