package com.dordalin.android.lib.nutritionapp.ui.view.community;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.CommunityVoteType;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.databinding.PostListItemBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IHostingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The comments on a community object, oldest at the top. The newest page loads first; while older
 * comments remain, a loading row heads the list and reaching it loads the next older page. The
 * owner hands the pages in (addPosts) from its eGetPosts replies.
 */
public class CommentsAdapter extends BaseAdapter
{
	public interface ICommentsAdapterListener extends IHostingActivity
	{
		void onVoteChange(CommunityPost post, CommunityVoteType newVote);
		void onReply(CommunityPost post);
		void onMore(CommunityPost post);
	}

	private static final int PAGE_SIZE = 20;

	private ICommunityObject mObject = null;
	private ICommentsAdapterListener mListener = null;
	private final List<CommunityPost> mPosts = new ArrayList<CommunityPost>();
	private Integer mPendingRequestId = null;
	private boolean mHasMore = true;

	public CommentsAdapter(ICommunityObject obj, ICommentsAdapterListener listener)
	{
		mObject = obj;
		mListener = listener;
	}

	public void start()
	{
		requestMore();
	}

	public void reload()
	{
		mPosts.clear();
		mHasMore = true;
		requestMore();
		notifyDataSetChanged();
	}

	/**
	 * Asks for one comment more than a page, newest first, after those already shown.
	 */
	private void requestMore()
	{
		mPendingRequestId = DordalinServiceHelper.getInstance().getPosts(mListener.getHostingActivity(), mPosts.size(), PAGE_SIZE + 1,
				false, null, null, mObject, null, false, null, null);
		if (mPendingRequestId == null)
		{
			mHasMore = false;
		}
	}

	/**
	 * A page of comments, newest first, goes above those shown. A reply to any other request is
	 * ignored. Runs on the UI thread.
	 */
	public void addPosts(Integer requestId, List<CommunityPost> posts)
	{
		if (mPendingRequestId == null || !mPendingRequestId.equals(requestId))
		{
			return;
		}
		mPendingRequestId = null;

		mHasMore = posts.size() > PAGE_SIZE;
		List<CommunityPost> page = new ArrayList<CommunityPost>(posts.subList(0, Math.min(posts.size(), PAGE_SIZE)));
		Collections.reverse(page);
		mPosts.addAll(0, page);
		notifyDataSetChanged();
	}

	public void postAdded(CommunityPost post)
	{
		mPosts.add(post);
		notifyDataSetChanged();
	}

	public void postUpdated(CommunityPost post)
	{
		replacePost(post, post);
	}

	public void replacePost(CommunityPost oldPost, CommunityPost newPost)
	{
		int index = indexOf(oldPost);
		if (index >= 0)
		{
			mPosts.set(index, newPost);
			notifyDataSetChanged();
		}
	}

	public void removePost(CommunityPost post)
	{
		int index = indexOf(post);
		if (index >= 0)
		{
			mPosts.remove(index);
			notifyDataSetChanged();
		}
	}

	private int indexOf(CommunityPost post)
	{
		for (int i = 0; i < mPosts.size(); ++i)
		{
			if (mPosts.get(i).getPostId().equals(post.getPostId()))
			{
				return i;
			}
		}
		return -1;
	}

	private int getTopRows()
	{
		return (mHasMore || mPendingRequestId != null) ? 1 : 0;
	}

	@Override
	public int getCount()
	{
		return mPosts.size() + getTopRows();
	}

	@Override
	public Object getItem(int position)
	{
		return position < getTopRows() ? null : mPosts.get(position - getTopRows());
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PostListItemBinding binding = (convertView != null && convertView.getTag() instanceof PostListItemBinding)
				? (PostListItemBinding)convertView.getTag()
				: PostListItemBinding.inflate(LayoutInflater.from(mListener.getHostingActivity()), parent, false);
		binding.getRoot().setTag(binding);

		CommunityPost post = (CommunityPost)getItem(position);
		boolean loadingRow = (post == null);
		binding.postContainer.setVisibility(loadingRow ? View.GONE : View.VISIBLE);
		binding.loadingItemSpinner.setVisibility(loadingRow ? View.VISIBLE : View.GONE);
		if (loadingRow)
		{
			// Reaching the top row asks for the older comments once.
			if (mPendingRequestId == null && mHasMore)
			{
				requestMore();
			}
		}
		else
		{
			populate(binding, post);
		}
		return binding.getRoot();
	}

	private void populate(PostListItemBinding binding, final CommunityPost post)
	{
		UserData user = post.getOwner();
		binding.userAvatar.setImageUrl(user != null ? user.getAvatar() : null, R.drawable.generic_dude_circle);
		binding.userNick.setText(user != null ? user.getFullName() : null);
		binding.postTime.setText(post.getDate() != null ? DateUtils.getRelativeTimeSpanString(post.getDate().getTime()) : null);
		binding.title.setVisibility(View.GONE);
		binding.body.setText(post.getOrGeneratePostBodyPlainText());

		String image = post.getImageUrl(false);
		binding.postImage.setVisibility(image != null ? View.VISIBLE : View.GONE);
		if (image != null)
		{
			binding.postImage.setImageUrl(image);
		}

		final boolean votedPositive = post.getCommunityInfo() != null && post.getCommunityInfo().getUserVote() == CommunityVoteType.ePositive;
		int votes = post.getCommunityInfo() != null ? post.getCommunityInfo().getVotePositiveCount() : 0;
		binding.votePositiveButton.setImageResource(votedPositive ? R.drawable.vote_positive : R.drawable.vote_positive_grey);
		binding.voteText.setText(votes > 0 ? String.valueOf(votes) : null);
		binding.votePositiveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onVoteChange(post, votedPositive ? CommunityVoteType.eNone : CommunityVoteType.ePositive);
			}
		});
		binding.replyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onReply(post);
			}
		});
		binding.moreButton.setImageResource(R.drawable.ic_expand_more_black_24dp);
		binding.moreButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onMore(post);
			}
		});
	}
}
