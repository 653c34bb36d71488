/*
 * Shows the row of actions a user can take on one community object: share, vote, follow, more, add
 * to tracker and comment. The constructor inflates the layout and attaches click handlers, then
 * setObject copies the user's vote and follow state from the object's community info and populate
 * shows or hides each control. Each click updates the view's own copy of that state, redraws the
 * icons and reports the result to the listener. The view never writes the new vote or follow back
 * into the object.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityVoteType;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;

public class CommunityObjectActionsView extends FrameLayout
{
	/**
	 * Receives every action taken in this view, along with the object it applies to and, for votes
	 * and follows, the state the view has just computed.
	 */
	public interface ICommunityActionsListener
	{
		public void onShare(ICommunityObject communityObject);
		public void onVoteChange(ICommunityObject communityObject, CommunityVoteType voteType);
		public void onFollowChange(ICommunityObject communityObject, boolean newFollow);
		public void onMore(ICommunityObject communityObject);
		public void onNewComment(ICommunityObject communityObject, String commentText);
		public void onAddToTracker(ICommunityObject communityObject);
	}
	
	private ICommunityActionsListener mListener = null;
	/**
	 * This is the object the actions apply to, and it is replaced by setObject. Click handlers
	 * read it directly, so it must be set before any click is delivered.
	 */
	ICommunityObject mObject = null;
	
	private ViewGroup mRoot = null;
	private ImageButton mShareButton = null;
	private ImageButton mVotePositiveButton = null;
	private ImageButton mVoteNegativeButton = null;
	private ImageButton mFollowButton = null;
	private ImageButton mMoreButton = null;
	private ImageButton mTrackerAddButton = null;
	private EditText mNewComment = null;
	private RemoteImageView mUserAvatar = null;
	
	/**
	 * This is the view's own copy of the user's vote. setObject seeds it from the object's
	 * community info, vote clicks toggle it, and setVoteIcons draws from it.
	 */
	private CommunityVoteType mUserVote = CommunityVoteType.eNone;
	private boolean mUserFollow = false;
	
	public CommunityObjectActionsView(Context context, ICommunityObject communityObject, ICommunityActionsListener listener) 
	{
		super(context);

		// Both arguments are used without null checks in populate and in the click handlers, so a
		// missing one is rejected here rather than failing later.
		if (listener == null)
			throw new IllegalArgumentException("listener must be supplied");
		if (communityObject == null)
			throw new IllegalArgumentException("community object must be supplied");
		
		mListener = listener;
		// createView must come before setObject, because populate uses the button fields that
		// createView assigns.
		createView(context);
		setObject(communityObject);
	}
	
	/**
	 * Vote and follow state are reread from the object's community info, so any toggles made on
	 * the previous object are dropped. getCommunityInfo must not return null here.
	 */
	public void setObject(ICommunityObject communityObject)
	{
		mObject = communityObject;
		
		mUserVote = mObject.getCommunityInfo().getUserVote();
		mUserFollow = mObject.getCommunityInfo().getUserFollow();
		
		populate();
	}
	
	private void createView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot set to true, inflate returns this frame, and the findViewById calls
		// then search the children just added.
		mRoot = (ViewGroup)inflater.inflate(R.layout.community_actions_view, this, true);
		mShareButton = (ImageButton)mRoot.findViewById(R.id.share_button);
		mVotePositiveButton = (ImageButton)mRoot.findViewById(R.id.vote_positive_button);
		mVoteNegativeButton = (ImageButton)mRoot.findViewById(R.id.vote_negative_button);
		mFollowButton = (ImageButton)mRoot.findViewById(R.id.follow_button);
		mMoreButton = (ImageButton)mRoot.findViewById(R.id.more_button);
		mTrackerAddButton = (ImageButton)mRoot.findViewById(R.id.tracker_add_button);
		mNewComment = (EditText)mRoot.findViewById(R.id.new_comment);
		mUserAvatar = (RemoteImageView)mRoot.findViewById(R.id.user_avatar);
		
		setupUIListeners();
	}
	
	private void setupUIListeners()
	{
		mShareButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// populate hides this button when the share type is null, so this branch only
				// throws if that visibility rule is bypassed.
				if (mObject.getShareType() != null)
					mListener.onShare(mObject);
				else
					throw new RuntimeException("object does not support share, so this should not get called");
			}
		});
		
		mVotePositiveButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A vote counts only when a user is logged in and does not own the object; an
				// object with no owner can be voted on by anyone. In every other case the click is
				// ignored and the listener is not called.
				UserData user = DordalinApp.getApp().getLoggedUser();
				//if the user owns the object, he cannot vote on it:
				if (user != null &&
					(mObject.getOwner() == null || (!mObject.getOwner().getUserId().equals(user.getUserId()))))
				{
					if (mObject.isSupportNegativeVote() == true)
					{						
						// A positive click toggles the vote: ePositive becomes eNone, and eNone or
						// eNegative becomes ePositive. For example, a stored eNegative followed by
						// a positive click reports ePositive, which replaces the earlier negative
						// vote.
						if (mUserVote == CommunityVoteType.ePositive)
						{
							mUserVote = CommunityVoteType.eNone;
						}
						else
						{
							mUserVote = CommunityVoteType.ePositive;
						}						
					}
					else
					{
						if (mUserVote == CommunityVoteType.ePositive)
						{
							mUserVote = CommunityVoteType.eNone;
						}
						else
						{
							mUserVote = CommunityVoteType.ePositive;
						}
					}
					
					// The icons are redrawn before the listener is told, so the listener sees the
					// view already showing the new vote.
					setVoteIcons();
					mListener.onVoteChange(mObject, mUserVote);
				}
			}
		});
		
		mVoteNegativeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UserData user = DordalinApp.getApp().getLoggedUser();
				//if the user owns the object, he cannot vote on it:
				if (user != null &&
					(mObject.getOwner() == null || (!mObject.getOwner().getUserId().equals(user.getUserId()))))
				{

					// populate hides this button when negative votes are unsupported, so the else
					// branch is only reached if that rule is bypassed.
					if (mObject.isSupportNegativeVote() == true)
					{
						if (mUserVote == CommunityVoteType.eNegative)
						{
							mUserVote = CommunityVoteType.eNone;
						}
						else
						{
							mUserVote = CommunityVoteType.eNegative;
						}
						
						setVoteIcons();
						mListener.onVoteChange(mObject, mUserVote);
					}
					else
					{
						throw new RuntimeException("object does not support negative vote, so this should not get called");	
					}		
				}
			}
		});

		mFollowButton.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View view)
			{
				// Unlike voting, following is toggled without checking for a logged-in user or for
				// ownership.
				mUserFollow = !mUserFollow;
				
				setFollowIcons();
				mListener.onFollowChange(mObject, mUserFollow);
			}
		});
				
		mMoreButton.setOnClickListener(new OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				mListener.onMore(mObject);
			}

		});
		
		mTrackerAddButton.setOnClickListener(new OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				// populate hides this button when tracker support is off, which is why the else
				// branch throws.
				if (mObject.isSupportTracker())
				{
					if (mListener != null)
					{
						mListener.onAddToTracker(mObject);
					}
				}
				else
				{
					throw new RuntimeException("object does not support add to tracker, so this should not get called");
				}
			}

		});
		
		// A click reports the field's current text as it is, which may be empty. The text is not
		// cleared afterwards.
		mNewComment.setOnClickListener(new OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onNewComment(mObject, mNewComment.getText().toString());
				}
			}

		});
	}

	private void setVoteIcons()
	{
		// eNone, and any value without a case below, falls to default, where both icons are grey.
		switch (mUserVote)
		{
		default:
			mVotePositiveButton.setImageResource(R.drawable.community_action_vote_positive_icon_grey);
			mVoteNegativeButton.setImageResource(R.drawable.community_action_vote_negative_icon_grey);
			break;
			
		case ePositive:
			mVotePositiveButton.setImageResource(R.drawable.community_action_vote_positive_icon);
			mVoteNegativeButton.setImageResource(R.drawable.community_action_vote_negative_icon_grey);
			break;
	
		case eNegative:
			mVotePositiveButton.setImageResource(R.drawable.community_action_vote_positive_icon_grey);
			mVoteNegativeButton.setImageResource(R.drawable.community_action_vote_negative_icon);
			break;
		}
	}

	private void setFollowIcons()
	{
		// Visibility is worked out again on every follow toggle, and the follow icon is only set
		// when the button is shown.
		if (mObject != null && mObject.isSupportFollow())
		{
			mFollowButton.setVisibility(VISIBLE);
			mFollowButton.setImageResource(mUserFollow ? R.drawable.community_action_follow_icon : R.drawable.community_action_follow_icon_grey);
		}
		else
		{
			mFollowButton.setVisibility(GONE);
		}
	}
	
	private void populate()
	{
		// user may be null. The avatar is then left as it was, and null is still passed to
		// isSupportFlag and isSupportDelete below.
		UserData user = DordalinApp.getApp().getLoggedUser();
		
		if (user != null)
		{
			mUserAvatar.setImageUrl(user.getAvatar());
		}
		
		mShareButton.setVisibility((mObject.getShareType() != null) ? VISIBLE : GONE);
		setVoteIcons();
		mVoteNegativeButton.setVisibility(mObject.isSupportNegativeVote() ? VISIBLE : GONE);
		setFollowIcons();
		
		// The more button appears when the current user may either flag or delete the object.
		mMoreButton.setVisibility(
			(mObject.isSupportFlag(user) || mObject.isSupportDelete(user)) ? 
			VISIBLE : GONE);

		mTrackerAddButton.setVisibility(mObject.isSupportTracker() ? VISIBLE : GONE);
		
		// The comment hint is chosen for each object by the app configuration.
		mNewComment.setHint(DordalinApp.getApp().getAppConfig().getNewPostHint(mObject));
	}
}
