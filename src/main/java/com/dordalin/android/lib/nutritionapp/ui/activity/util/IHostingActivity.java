package com.dordalin.android.lib.nutritionapp.ui.activity.util;

/**
 * A listener that can name the screen hosting it. The same contract as IListAdapter, for views
 * and lists that are not adapters.
 */
public interface IHostingActivity extends IListAdapter {
}
