/*
 * Shows a small strip of a community object's stats: how many comments, a vote summary, and how
 * many followers. Two XML attributes, read once when the view is created, decide whether tapping
 * the votes and follow sections opens lists through a listener and whether texts use long or short
 * string resources. setCommunityObject stores the object and calls populate, which reads its
 * community info, or shows zeros when the object or its info is missing. Vote text is a positive
 * percentage when the object supports negative votes, and a count of positive votes when it does
 * not.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.community;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityVoteType;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.ObjectCommunityInfo;

public class CommunityObjectStatsStrip extends FrameLayout
{
	public interface ICommunityStripListener
	{
		public void onVotesList(ICommunityObject communityObject);
		public void onFollowList(ICommunityObject communityObject);
	}

	private ViewGroup mRoot = null;
	
	private TextView mCommentsText = null;
	
	private ImageView mVotesImage = null;
	private TextView mVotesText = null;
	
	private View mFollowSection = null;
	private ImageView mFollowImage = null;
	private TextView mFollowText = null;

	/**
	 * This comes from the isInteractive attribute and defaults to false. It is only checked in
	 * createView, so it decides once whether the click handlers are attached.
	 */
	private boolean mIsInteractive = false;
	/**
	 * This comes from the longTexts attribute, and is true when the attribute is absent or attrs
	 * is null.
	 */
	private boolean mLongTexts = true;
	
	private ICommunityObject mCommunityObject = null; 
	
	private ICommunityStripListener mListener = null;
	
	public CommunityObjectStatsStrip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		createView(context, attrs);
	}

	public CommunityObjectStatsStrip(Context context, AttributeSet attrs, int style)
	{
		super(context, attrs, style);
		createView(context, attrs);
	}
	
	private void createView(Context context, AttributeSet attrs)
	{
		if (attrs != null)
		{
			// The TypedArray is recycled right after the two reads, as the framework requires.
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommunityObjectStatsStrip);
			mIsInteractive = ta.getBoolean(R.styleable.CommunityObjectStatsStrip_isInteractive, false);
			mLongTexts = ta.getBoolean(R.styleable.CommunityObjectStatsStrip_longTexts, true);
			ta.recycle();
		}
		
		LayoutInflater inflater = LayoutInflater.from(context);
		mRoot = (ViewGroup)inflater.inflate(R.layout.community_object_stats_strip, this, true);
		
		mCommentsText = (TextView)mRoot.findViewById(R.id.comments_text);
		
		mVotesText = (TextView)mRoot.findViewById(R.id.votes_text);
		mVotesImage = (ImageView)mRoot.findViewById(R.id.votes_icon);

		mFollowSection = mRoot.findViewById(R.id.follows_section);
		
		mFollowText = (TextView)mRoot.findViewById(R.id.follows_text);
		mFollowImage = (ImageView)mRoot.findViewById(R.id.follows_icon);
		
		// The listener is usually set after construction, so each handler checks for null, and a
		// tap before setListener does nothing. The current object is passed as it is, even when it
		// is null.
		if (mIsInteractive)
		{
			View votesSection = mRoot.findViewById(R.id.votes_section);
			votesSection.setOnClickListener(new OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
					{
						mListener.onVotesList(mCommunityObject);
					}
				}
			});

			mFollowSection.setOnClickListener(new OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
					{
						mListener.onFollowList(mCommunityObject);
					}
				}
			});
		}
	}
	
	public void setListener(ICommunityStripListener listener)
	{
		mListener = listener;
	}
	
	public void setCommunityObject(ICommunityObject communityObject)
	{
		mCommunityObject = communityObject;
		populate();
	}
	
	/**
	 * This method is public so callers can refresh the strip after the object's community info has
	 * changed without setting a new object.
	 */
	public void populate()
	{
		if (mCommunityObject == null)
		{
			resetStats();
			return;
		}
		
		ObjectCommunityInfo info = mCommunityObject.getCommunityInfo();
		if (info == null)
		{
			resetStats();
			return;
		}

		setComments(info.getPostCount());
		// Whether the object supports negative votes decides between percentage mode and count
		// mode.
		setVotes(mCommunityObject.isSupportNegativeVote(), info.getVotePositiveCount(), info.getVoteNegativeCount(), info.getUserVote());
		setFollows(info.getFolllowCount(), info.getUserFollow());
	}
	
	private void resetStats()
	{
		setComments(0);
		// With false, count mode is used, so a reset strip shows zero votes with the plural string
		// and a neutral icon.
		setVotes(false, 0, 0, CommunityVoteType.eNone);
		setFollows(0, false);
	}
	
	private void setComments(int count)
	{
		// The singular string is used only for exactly 1, and both 0 and values above 1 get the
		// plural. For example, 0 comments gives the plural format filled with 0.
		String format = mLongTexts ? getResources().getString(
			((count == 0) || (count > 1)) ?
			R.string.community_strip_long_comment_count_plural :
			R.string.community_strip_long_comment_count_singular) :
			getResources().getString(((count == 0) || (count > 1)) ?
			R.string.community_strip_short_comment_count_plural :
			R.string.community_strip_short_comment_count_singular);
		
		mCommentsText.setText(String.format(format, count));
	}

	private void setVotes(boolean showPercentage, int positive, int negative, CommunityVoteType userVote)
	{
		String voteString;
		
		if (showPercentage)
		{
			// When there are no votes at all, the "none" string is shown, which also avoids
			// dividing zero by zero.
			if (positive <= 0 && negative <= 0)
			{
				voteString = getResources().getString((mLongTexts ? R.string.community_strip_long_vote_pct_none : R.string.community_strip_short_vote_pct_none));
			}
			else
			{
				// This gives the share of positive votes, rounded. For example, 3 positive and 1
				// negative gives 3/4*100 = 75. Math.round returns a long, which is passed as the
				// format argument.
				voteString = getResources().getString(
					(mLongTexts ? R.string.community_strip_long_vote_pct_positive : R.string.community_strip_short_vote_pct_positive),	
					Math.round((double)positive / ((double)positive + (double)negative) * 100));
			}
		}
		else
		{
			// Count mode shows only the positive votes, and uses the same singular and plural rule
			// as the comment count.
			voteString = getResources().getString(((positive == 0) || (positive > 1)) ?
				((mLongTexts) ? R.string.community_strip_long_vote_count_plural : R.string.community_strip_short_vote_count_plural) :
				((mLongTexts) ? R.string.community_strip_long_vote_count_singular : R.string.community_strip_short_vote_count_singular),
				positive);			
		}
		
		mVotesText.setText(voteString);
		
		// The icon shows the user's own vote, and eNone falls to the black-and-white default.
		switch (userVote)
		{
		default:
			mVotesImage.setImageResource(R.drawable.community_strip_vote_bw);
			break;
			
		case ePositive:
			mVotesImage.setImageResource(R.drawable.community_strip_vote_positive);
			
			break;
			
		case eNegative:
			mVotesImage.setImageResource(R.drawable.community_strip_vote_negative);
			break;
		}
	}
	
	private void setFollows(int count, boolean isFollowing)
	{
		// The whole follow section is hidden when there is no object or following is unsupported,
		// which includes a reset caused by a null object.
		if (mCommunityObject == null || !mCommunityObject.isSupportFollow())
		{
			mFollowSection.setVisibility(GONE);
			return;
		}
		else
		{
			mFollowSection.setVisibility(VISIBLE);
		}
		
		String format = mLongTexts ? getResources().getString(
			((count == 0) || (count > 1)) ?
			R.string.community_strip_long_follow_count_plural :
			R.string.community_strip_long_follow_count_singular) :
			getResources().getString(((count == 0) || (count > 1)) ?
			R.string.community_strip_short_follow_count_plural :
			R.string.community_strip_short_follow_count_singular);
		
		mFollowText.setText(String.format(format, count));
		// The colored icon marks that the user is following, and the black-and-white icon that
		// they are not.
		mFollowImage.setImageResource(isFollowing ? R.drawable.community_strip_follow_color : R.drawable.community_strip_follow_bw);
	}
}
