/*
 * Shows a post as the head of its discussion and serves as the CommunityObjectView's header. The
 * constructor inflates the layout, gives the stats strip its listener, makes the avatar and nick
 * open the author's profile, and then fills every field through objectUpdated. objectUpdated is
 * also the way a changed post comes back in, so mPost always holds the post last shown, and both
 * getObject and the author tap read it.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.discussions;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.databinding.DiscussionViewBinding;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectStatsStrip;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView;

/**
 * The post at the head of its discussion: author, text, picture and its community stats. A tap
 * on the author opens the author's profile.
 */
public class DiscussionView extends FrameLayout implements CommunityObjectView.IHeaderObject
{
	private final DordalinActivity mActivity;
	private final DiscussionViewBinding mBinding;
	/**
	 * Replaced by each objectUpdated; the author tap reads it when tapped, not when set up.
	 */
	private CommunityPost mPost;

	public DiscussionView(DordalinActivity activity, CommunityPost post, CommunityObjectStatsStrip.ICommunityStripListener stripListener)
	{
		super(activity);
		mActivity = activity;
		// The layout is attached to this FrameLayout, which is why getView returns this.
		mBinding = DiscussionViewBinding.inflate(LayoutInflater.from(activity), this, true);
		mBinding.communityStrip.setListener(stripListener);

		OnClickListener openUser = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A post without an owner opens nothing.
				if (mPost.getOwner() != null)
				{
					ActivityUtil.startUserActivity(mActivity, mPost.getOwner(), true);
				}
			}
		};
		mBinding.userAvatar.setOnClickListener(openUser);
		mBinding.userNick.setOnClickListener(openUser);

		// It must come after inflation, since it writes into mBinding's views.
		objectUpdated(post);
	}

	@Override
	public void objectUpdated(ICommunityObject updatedObject)
	{
		mPost = (CommunityPost)updatedObject;
		UserData owner = mPost.getOwner();
		mBinding.userAvatar.setImageUrl((owner != null) ? owner.getAvatar() : null, R.drawable.generic_dude_circle);
		mBinding.userNick.setText((owner != null) ? owner.getNick() : "");
		mBinding.postTime.setText(DateTimeHelper.formatRelativeTime(mPost.getDate()));
		mBinding.postTimeBottom.setText(DateTimeHelper.formatDate(mPost.getDate()));
		// The title is hidden for every post.
		mBinding.title.setVisibility(GONE);
		mBinding.body.setText(mPost.getOrGeneratePostBodyPlainText());
		String image = mPost.getImageUrl(false);
		mBinding.postImage.setVisibility((image != null) ? VISIBLE : GONE);
		if (image != null)
		{
			mBinding.postImage.setImageUrl(image);
		}
		// The strip gets the same post, so its stats change along with the text.
		mBinding.communityStrip.setCommunityObject(mPost);
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public ICommunityObject getObject()
	{
		return mPost;
	}
}
