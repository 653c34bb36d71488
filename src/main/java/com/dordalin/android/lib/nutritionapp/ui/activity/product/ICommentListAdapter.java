/*
 * Adds the callback a tapped comment row makes, with its comment and position.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import com.dordalin.android.lib.common.data.Comment;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IListAdapter;

public interface ICommentListAdapter extends IListAdapter {
	void onCommentSelected(Comment comment, int position);
}
