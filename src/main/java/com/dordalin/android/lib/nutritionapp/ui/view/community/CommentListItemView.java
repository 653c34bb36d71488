/*
 * Inflates the post_list_item layout once and then serves two modes. bindLoading hides the post
 * and shows a spinner or a line of text. bind fills the post container from a CommunityPost, its
 * parent object and the logged user, and wires its taps to the adapter's listener. Each mode sets
 * the visibility of every part it uses, so a row first bound in one mode shows nothing of the
 * other.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.CommunityVoteType;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.ObjectCommunityInfo;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.databinding.PostListItemBinding;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

/**
 * The comment row under a community object in a post list (community_object_list_item): the
 * post_list_item layout, filled by the list's adapter. The same row shows the list's progress or
 * no-items line.
 */
public class CommentListItemView extends FrameLayout {

    /**
     * Null in the layout editor, where nothing is inflated.
     */
    private PostListItemBinding mBinding = null;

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
        mBinding = PostListItemBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * A spinner while text is null, else the text alone.
     */
    public void bindLoading(String text) {
        // Null text gives only the spinner; any other value hides the spinner and shows the text.
        mBinding.postContainer.setVisibility(GONE);
        mBinding.loadingItemSpinner.setVisibility(text == null ? VISIBLE : GONE);
        mBinding.loadingItemText.setVisibility(text == null ? GONE : VISIBLE);
        mBinding.loadingItemText.setText(text);
    }

    /**
     * Shows a post on parent; its actions go to the listener, a tap on its author opens the
     * author's profile.
     */
    public void bind(final CommunityPost post, ICommunityObject parent, final CommentsAdapter.ICommentsAdapterListener listener) {
        mBinding.postContainer.setVisibility(VISIBLE);
        mBinding.loadingItemSpinner.setVisibility(GONE);
        mBinding.loadingItemText.setVisibility(GONE);

        final UserData owner = post.getOwner();
        UserData me = DordalinApp.getApp().getLoggedUser();
        // The bubble's tail points to its writer: own posts on the right, others' on the left.
        boolean own = owner != null && me != null && owner.getUserId() != null && owner.getUserId().equals(me.getUserId());
        mBinding.leftTriangle.setVisibility(own ? INVISIBLE : VISIBLE);
        mBinding.rightTriangle.setVisibility(own ? VISIBLE : INVISIBLE);

        // A post without an owner gets the generic avatar and an empty nick.
        mBinding.userAvatar.setImageUrl(owner != null ? owner.getAvatar() : null, R.drawable.generic_dude_circle);
        mBinding.userNick.setText(owner != null ? owner.getNick() : "");
        // The parent object decides whether comment times show; the text is set either way.
        mBinding.postTime.setVisibility(parent.isShowObjectCommentsDate() ? VISIBLE : GONE);
        mBinding.postTime.setText(DateTimeHelper.formatRelativeTime(post.getDate()));
        mBinding.title.setVisibility(GONE);
        // A null body hides the body view; the text is still set, so nothing from an earlier bind
        // is left in it.
        String body = post.getOrGeneratePostBodyPlainText();
        mBinding.body.setVisibility(body != null ? VISIBLE : GONE);
        mBinding.body.setText(body);
        // Only a non-null URL is loaded; a null one just hides the image view.
        String image = post.getImageUrl(true);
        mBinding.postImage.setVisibility(image != null ? VISIBLE : GONE);
        if (image != null) {
            mBinding.postImage.setImageUrl(image);
        }

        // Avatar and nick share one handler, which does nothing for a post without an owner.
        OnClickListener openUser = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (owner != null) {
                    // The listener supplies the activity to start from.
                    ActivityUtil.startUserActivity(listener.getHostingActivity(), owner, true);
                }
            }
        };
        mBinding.userAvatar.setOnClickListener(openUser);
        mBinding.userNick.setOnClickListener(openUser);

        ObjectCommunityInfo info = post.getCommunityInfo();
        // A post still on its way to the server has no community info, so no actions yet.
        boolean actions = parent.isObjectCommentsSupportActions() && info != null;
        mBinding.communityActionsStrip.setVisibility(actions ? VISIBLE : GONE);
        if (!actions) {
            return;
        }

        // liked is fixed at bind time: a tap sends the opposite vote but changes no icon or count
        // here, so the new state appears only when the row is bound again with updated info.
        final boolean liked = info.getUserVote() == CommunityVoteType.ePositive;
        mBinding.votePositiveButton.setImageResource(liked ? R.drawable.vote_positive : R.drawable.vote_positive_grey);
        mBinding.voteText.setText(String.valueOf(info.getVotePositiveCount()));
        // Every bind replaces these listeners, so each tap acts on the post of the latest bind.
        mBinding.votePositiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVoteChange(post, liked ? CommunityVoteType.eNone : CommunityVoteType.ePositive);
            }
        });
        mBinding.replyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReply(post);
            }
        });
        // Shown when the logged user may flag or delete this post; me can be null here and is
        // passed on as is.
        boolean more = post.isSupportFlag(me) || post.isSupportDelete(me);
        mBinding.moreButton.setVisibility(more ? VISIBLE : GONE);
        // Set on every bind, so the button always shows the expand icon whatever the layout or an
        // earlier bind set.
        mBinding.moreButton.setImageResource(R.drawable.ic_expand_more_black_24dp);
        mBinding.moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMore(post);
            }
        });
    }
}
