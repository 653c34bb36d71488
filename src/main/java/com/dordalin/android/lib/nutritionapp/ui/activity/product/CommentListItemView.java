/*
 * One row of the comment list, which also serves as the loading row and the empty-list row.
 * Constructors inflate the row layout and wire a click that reports the bound comment and position
 * to the adapter interface; setComment stores the comment and populate fills in the nickname,
 * date, text, avatar, staff background and vote icon. clearContents hides everything so the
 * adapter can then show a progress bar or a no-items message, and setExpandState switches the text
 * between a single truncated line and the full wrapped comment.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Comment;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;

import java.text.SimpleDateFormat;

public class CommentListItemView  extends FrameLayout {

    public CommentListItemView(ICommentListAdapter listAdapter) {
		super(listAdapter.getHostingActivity());
		mListAdapter = listAdapter;
		inflateLayout();
	}
	public CommentListItemView(ICommentListAdapter listAdapter, AttributeSet attrs) {
		super(listAdapter.getHostingActivity(), attrs);
		mListAdapter = listAdapter;
		inflateLayout();
	}
    public CommentListItemView(ICommentListAdapter listAdapter, Comment comment, int position) {
        super(listAdapter.getHostingActivity());
        mListAdapter = listAdapter;
        mComment = comment;
        mCommentPosition = position;
        inflateLayout();
        setComment(comment, position);
    }
    
    protected void inflateLayout() {
        // The layout is attached under this view, then mRoot is narrowed to the list_item child,
        // which takes backgrounds and clicks; only the avatar is looked up from this view itself.
        mRoot = (ViewGroup) mListAdapter.getHostingActivity().getLayoutInflater().inflate(R.layout.comment_list_item, this, true);
        mRoot = (ViewGroup) mRoot.findViewById(R.id.list_item);
        mUserNick = (TextView) mRoot.findViewById(R.id.user_nick);
        mCommentTime = (TextView) mRoot.findViewById(R.id.comment_time);
        mCommentText = (TextView) mRoot.findViewById(R.id.comment_text);
        mUserVote = (ImageView) mRoot.findViewById(R.id.user_vote);
        mAvatarRemoteImage = (RemoteImageView) findViewById(R.id.avatar);
        mCenteredText = (TextView) mRoot.findViewById(R.id.item_centered_text);
        mLoadingItem = (ProgressBar) mRoot.findViewById(R.id.loading_item);

        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared rows (loading or no-items) have no comment, so clicks on them are not
                // reported.
                if (mComment != null) {
                    mListAdapter.onCommentSelected(mComment, mCommentPosition);
                }
            }
        });
    }

    public void setComment(Comment comment, int position) {
        mComment = comment;
        mCommentPosition = position;
        populate();
    }

    public void setFooter(boolean isFooter) {

    }

    public void clearContents() {
    	// Resetting mInCommentState makes the next populate show the nickname and text again.
    	mComment = null;
    	mUserNick.setVisibility(INVISIBLE);
    	mCommentTime.setVisibility(INVISIBLE);
    	mCommentText.setVisibility(INVISIBLE);
        mUserVote.setVisibility(INVISIBLE);
        mCenteredText.setVisibility(GONE);
        mLoadingItem.setVisibility(INVISIBLE);
        mAvatarRemoteImage.setVisibility(INVISIBLE);
        mRoot.setBackgroundResource(R.color.standard_background_button);
        setFooter(false);
        mInCommentState = false;
    }

    public void showProgressBar() {
    	mLoadingItem.setVisibility(VISIBLE);
    }

    /**
     * Requires a bound comment. The vote text is matched case-insensitively, so "Positive" or
     * "POSITIVE" shows the heart, and any value other than positive or negative hides the icon.
     */
    public void populate() {
        setFooter(false);
        mUserNick.setText(mComment.getUserNick());
        // Formats as abbreviated month, day and year in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, y");
        mCommentTime.setText(sdf.format(mComment.getCommentTime()));
        mCommentText.setText(mComment.getComment());
        mAvatarRemoteImage.setRoundCornerPct(getResources().getInteger(R.integer.avatar_corner_pct));
        mAvatarRemoteImage.setImageUrl(mComment.getUserAvatar(), R.drawable.generic_dude_circle);
        mAvatarRemoteImage.setVisibility(View.VISIBLE);
        if (mComment.isStaffComment()) {
            mRoot.setBackgroundResource(R.drawable.staff_comment_button);
        } else {
            mRoot.setBackgroundResource(R.color.standard_background_button);
        }
        if (mComment.getUserVote().compareToIgnoreCase("positive") == 0) {
            mUserVote.setImageResource(R.drawable.heart_comment);
            mUserVote.setVisibility(VISIBLE);
        } else if (mComment.getUserVote().compareToIgnoreCase("negative") == 0) {
            mUserVote.setImageResource(R.drawable.broken_heart_comment);
            mUserVote.setVisibility(VISIBLE);
        } else {
            mUserVote.setVisibility(INVISIBLE);
        }

        // Reapplies the stored expand state, which also sets the date's visibility, because a
        // recycled row keeps its previous text settings.
        setExpandState(mExpanded);
        // Visibility is restored only when leaving a cleared state; a row already showing a
        // comment keeps its current visibilities.
        if (!mInCommentState) {
            mLoadingItem.setVisibility(INVISIBLE);
            mCenteredText.setVisibility(INVISIBLE);
            mUserNick.setVisibility(VISIBLE);
            mCommentText.setVisibility(VISIBLE);
            mInCommentState = true;
        }
    }

    public void setNoItemsView(String noItemsText) {
    	mLoadingItem.setVisibility(INVISIBLE);
        mCenteredText.setVisibility(View.VISIBLE);
        mCenteredText.setText(noItemsText);
    }

    public void setExpandState(boolean expanded) {
    	mExpanded = expanded;
        Resources r = getResources();
    	float scale = r.getDisplayMetrics().density;
    	// Padding values are in dp scaled by screen density, e.g. 10 at density 2.0 becomes 20
    	// pixels.
    	if (mExpanded) {
    		// Expanded: wrap up to 1000 lines with no ellipsis and show the date.
    		mCommentText.setMaxLines(1000);
    		mCommentText.setHorizontallyScrolling(false);
    		mCommentText.setPadding(mCommentText.getPaddingLeft(), Math.round(10 * scale), mCommentText.getPaddingRight(), Math.round(10 * scale));
    		mCommentText.setEllipsize(null);
    		mCommentTime.setVisibility(View.VISIBLE);
   		} else {
    		// Collapsed: one line cut with an ellipsis at the end, with the date hidden but still
    		// taking up its space.
    		mCommentText.setMaxLines(1);
    		mCommentText.setHorizontallyScrolling(true);
    		mCommentText.setPadding(mCommentText.getPaddingLeft(), Math.round(5 * scale), mCommentText.getPaddingRight(), Math.round(5 * scale));
    		mCommentText.setEllipsize(TextUtils.TruncateAt.END);
    		mCommentTime.setVisibility(View.INVISIBLE);
    	}
    }
    
    private TextView mUserNick;
    private TextView mCommentTime;
    private TextView mCommentText;
    private ImageView mUserVote;
    private TextView mCenteredText;
    private ProgressBar mLoadingItem;
    private ViewGroup mRoot;
    private Comment mComment = null;
    private Integer mCommentPosition = null;
    private RemoteImageView mAvatarRemoteImage = null;
    private boolean mExpanded = false;
    /**
     * True once a comment's nickname and text have been made visible; cleared by clearContents.
     */
    private boolean mInCommentState = false;
    private ICommentListAdapter mListAdapter;
}
