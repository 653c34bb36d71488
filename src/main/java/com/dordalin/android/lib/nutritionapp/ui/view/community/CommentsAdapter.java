/*
 * Feeds a list with the posts on one community object, kept oldest first in mPosts, and asks the
 * service helper for older pages. start sends the first request, and each answer comes back
 * through addPosts. addPosts takes an answer only when its id matches mPendingRequestId, puts the
 * page on top and clears the id. After that, getView sends the next request whenever the progress
 * row at the top is drawn, so scrolling up drives paging. The remaining public methods edit mPosts
 * in place for posts changed locally and refresh the list.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.CommunityVoteType;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IHostingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The posts on a community object (its comments, or a chat's messages), oldest at the top. The
 * server sends them a page at a time, newest first; each older page goes above the rows already
 * shown, under a progress row at the top that asks for it when it comes into view. The host hands
 * each page back through addPosts.
 */
public class CommentsAdapter extends BaseAdapter
{
	/**
	 * Callbacks for the actions on a post row. As an IHostingActivity it also supplies the
	 * activity used for requests, new rows and strings.
	 */
	public interface ICommentsAdapterListener extends IHostingActivity
	{
		void onVoteChange(CommunityPost post, CommunityVoteType newVote);
		void onReply(CommunityPost post);
		void onMore(CommunityPost post);
	}

	private static final int PAGE_SIZE = 20;

	private final ICommunityObject mObject;
	private final ICommentsAdapterListener mListener;
	/**
	 * Oldest first, so index 0 is the top post row.
	 */
	private final ArrayList<CommunityPost> mPosts = new ArrayList<CommunityPost>();
	/**
	 * Id of the page request in flight, or null when none is. It keeps a second request from going
	 * out and lets stale answers be told apart.
	 */
	private Integer mPendingRequestId = null;
	/**
	 * Starts true so the progress row shows before the first answer arrives.
	 */
	private boolean mHasMore = true;

	public CommentsAdapter(ICommunityObject object, ICommentsAdapterListener listener)
	{
		mObject = object;
		mListener = listener;
	}

	public void start()
	{
		requestMore();
	}

	/**
	 * Asks for the page before the posts shown; one post more than a page tells that more exist.
	 */
	private void requestMore()
	{
		// Using mPosts.size() as the offset skips the posts already held.
		mPendingRequestId = DordalinServiceHelper.getInstance().getPosts(mListener.getHostingActivity(), mPosts.size(), PAGE_SIZE + 1,
				false, null, null, mObject, null, false, null, null);
		// No id means nothing was sent. Clearing mHasMore turns the top row into the no-items row,
		// or removes it, instead of waiting for an answer that cannot come.
		if (mPendingRequestId == null)
		{
			mHasMore = false;
		}
	}

	/**
	 * Takes in the page of the request in flight (newest first); others are stale and ignored.
	 */
	public void addPosts(Integer requestId, List<CommunityPost> posts)
	{
		if (mPendingRequestId == null || !mPendingRequestId.equals(requestId))
		{
			return;
		}
		mPendingRequestId = null;
		// Example: 21 posts back means more exist; 20 or fewer means this was the last page.
		mHasMore = posts.size() > PAGE_SIZE;

		// The extra post is dropped and the rest reversed. Example: newest-first ids 40 down to 20
		// keep 40..21, which go on top as 21..40.
		ArrayList<CommunityPost> page = new ArrayList<CommunityPost>(posts.subList(0, Math.min(PAGE_SIZE, posts.size())));
		Collections.reverse(page);
		mPosts.addAll(0, page);
		notifyDataSetChanged();
	}

	public void reload()
	{
		// Any answer to the earlier request is ignored afterwards, because requestMore replaces
		// mPendingRequestId.
		mPosts.clear();
		mHasMore = true;
		requestMore();
		notifyDataSetChanged();
	}

	public void postAdded(CommunityPost post)
	{
		// A new post goes at the bottom, where the newest row is.
		mPosts.add(post);
		notifyDataSetChanged();
	}

	public void postUpdated(CommunityPost post)
	{
		int index = indexOf(post);
		if (index >= 0)
		{
			mPosts.set(index, post);
			notifyDataSetChanged();
		}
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
		for (int i = 0; i < mPosts.size(); i++)
		{
			CommunityPost p = mPosts.get(i);
			// Matches the same object, or the same server id when the post has one. A post without
			// an id matches only itself.
			if (p == post || (p.getPostId() != null && p.getPostId().equals(post.getPostId())))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * One row a post, plus the progress row at the top while older posts may come, or the no-items
	 * row when there are none.
	 */
	@Override
	public int getCount()
	{
		// Example: 5 posts with more to come give 6 rows, with the progress row at 0. No posts and
		// none to come give the single no-items row. 20 posts and none to come give 20 rows.
		return (mHasMore || mPosts.isEmpty()) ? mPosts.size() + 1 : mPosts.size();
	}

	private int firstPostRow()
	{
		// 1 when the top row is the progress or no-items row, else 0.
		return getCount() - mPosts.size();
	}

	@Override
	public Object getItem(int position)
	{
		int index = position - firstPostRow();
		return (index >= 0) ? mPosts.get(index) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Every row type uses this one class, so any recycled CommentListItemView can be reused.
		CommentListItemView row = (convertView instanceof CommentListItemView) ? (CommentListItemView)convertView
				: new CommentListItemView(mListener.getHostingActivity());
		CommunityPost post = (CommunityPost)getItem(position);
		if (post != null)
		{
			row.bind(post, mObject, mListener);
		}
		else if (mHasMore)
		{
			row.bindLoading(null);
			// Only when nothing is in flight. An empty list is left to start or reload, which send
			// their own request.
			if (mPendingRequestId == null && !mPosts.isEmpty())
			{
				requestMore();
			}
		}
		else
		{
			row.bindLoading(mListener.getHostingActivity().getString(R.string.no_comments));
		}
		return row;
	}
}
