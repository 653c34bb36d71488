package com.dordalin.android.lib.nutritionapp.ui.view.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dordalin.android.lib.databinding.PostListItemBinding;

/**
 * The comment row under a community object in a post list (community_object_list_item): the
 * post_list_item layout, filled by the list's adapter.
 */
public class CommentListItemView extends FrameLayout {

    public CommentListItemView(Context context) {
        super(context);
        init(context);
    }

    public CommentListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        PostListItemBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
