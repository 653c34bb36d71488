/*
 * Shows one discussion and gives the post back to the caller. onCreate reads the post from the
 * intent and closes at once without it; otherwise it reports the view to the service helper and
 * hands a DiscussionView header to the CommunityObjectView, which then takes this screen's service
 * replies, context menu items and added replies. That view calls back through the listener
 * methods: objectUpdated keeps mPost current, while objectDeleted and objectBlocked set the result
 * code and close. Every close goes through finish, which puts mResultCode and the latest mPost
 * into the result.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.discussions;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.CommunityRelation;
import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.databinding.DiscussionBinding;
import com.dordalin.android.lib.databinding.DiscussionFragmentBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectStatsStrip;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView;

/**
 * One discussion: the post (extra "post") and its comments, with the actions on both. It gives
 * the post back as "post": RESULT_OK when it may have changed, RESULT_DELETED or RESULT_BLOCKED
 * when the user deleted or blocked it.
 */
public class DiscussionActivity extends FdctActionBarActivity implements CommunityObjectView.ICommunityObjectViewListener, CommunityObjectStatsStrip.ICommunityStripListener
{
	public static final String PARAM_POST = "post";
	public static final String PARAM_VIEW_REASON = "view-reason";
	/**
	 * Counting from RESULT_FIRST_USER keeps both codes apart from RESULT_OK and RESULT_CANCELED.
	 */
	public static final int RESULT_DELETED = RESULT_FIRST_USER;
	public static final int RESULT_BLOCKED = RESULT_FIRST_USER + 1;

	private CommunityPost mPost = null;
	private CommunityObjectView mObjectView = null;
	/**
	 * Stays RESULT_OK unless the post is deleted or blocked; finish reads it.
	 */
	private int mResultCode = RESULT_OK;

	@Override
	protected String getLaunchContentId()
	{
		// Before onCreate has read the post, or when the intent had none, the base class's id is
		// used.
		return (mPost != null) ? mPost.getPostId() : super.getLaunchContentId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mPost = getIntent().getParcelableExtra(PARAM_POST);
		if (mPost == null)
		{
			// finish still sets a result here: RESULT_OK with a null post.
			finish();
			return;
		}

		DiscussionBinding binding = DiscussionBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		// The fragment layout is attached into mainContent, and only its objectView is kept.
		mObjectView = DiscussionFragmentBinding.inflate(getLayoutInflater(), binding.mainContent, true).objectView;
		binding.appTop.setTitle(getString(R.string.discussion_title));

		// The reason comes from the caller's extra and may be null.
		DordalinServiceHelper.getInstance().discussionViewEvent(this, mPost, getIntent().getStringExtra(PARAM_VIEW_REASON));
		// This activity is also the stats strip's listener, so the votes and followers taps reach
		// onVotesList and onFollowList.
		mObjectView.setObjectView(this, new DiscussionView(this, mPost, this), true, null);
	}

	@Override
	protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context)
	{
		// A reply without a context is not taken here and is reported as not handled.
		if (!hasContext)
		{
			return new ServiceHandlerResult(false);
		}
		return new ServiceHandlerResult(mObjectView.handleServiceCallback(response, context));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == ActivityUtil.DordalinActivityRequestCode.eAddUserPost.ordinal())
		{
			CommunityPost newPost = (data != null) ? (CommunityPost)data.getParcelableExtra(PARAM_POST) : null;
			if (resultCode == RESULT_OK && newPost != null)
			{
				// The count is raised on mPost itself, so the post given back on finish carries
				// the new reply.
				mPost.getCommunityInfo().incPostCount();
				mObjectView.updateObjects(mPost, false, newPost, true);
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The object view gets the item first; the base class only sees what it leaves.
		return mObjectView.onContextItemSelected(item) || super.onContextItemSelected(item);
	}

	@Override
	public void objectUpdated(ICommunityObject object)
	{
		// Kept so that finish returns the post as last changed, not as it arrived.
		mPost = (CommunityPost)object;
	}

	@Override
	public void objectDeleted()
	{
		mResultCode = RESULT_DELETED;
		// finish puts RESULT_DELETED into the result.
		finish();
	}

	@Override
	public void objectBlocked()
	{
		mResultCode = RESULT_BLOCKED;
		finish();
	}

	@Override
	public void addToJournal(ICommunityObject object)
	{
		// Posts are not food: the actions strip offers no tracker for them.
	}

	@Override
	public void onVotesList(ICommunityObject object)
	{
		// The relation names this post as its object; the two nulls are passed as they stand.
		ActivityUtil.startRelationsActivity(this, new CommunityRelation(CommunityRelationType.eVote, null, null, object),
				getString(R.string.relations_title_votes), getString(R.string.relations_vote_no_items));
	}

	@Override
	public void onFollowList(ICommunityObject object)
	{
		ActivityUtil.startRelationsActivity(this, new CommunityRelation(CommunityRelationType.eFollow, null, null, object),
				getString(R.string.relations_title_discussion_followers), getString(R.string.relations_followers_no_items));
	}

	@Override
	public void finish()
	{
		// Each way out of this class goes through here.
		setResult(mResultCode, new Intent().putExtra(PARAM_POST, mPost));
		super.finish();
	}
}
