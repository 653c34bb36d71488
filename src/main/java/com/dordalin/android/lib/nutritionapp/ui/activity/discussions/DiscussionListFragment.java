/*
 * Loads a list of posts a page at a time and shows them in a RecyclerView. Each page request
 * carries the list's arguments and the number of posts already held as its offset. The request id
 * is kept so that handleServiceCallback takes only that reply and moves it to the UI thread, where
 * the adapter's itemsArrived appends the page through digestItems. A scroll to the end loads the
 * next page, and a pull or the page becoming the active tab clears the list and starts over. The
 * host patches rows by post id through postUpdated and postDeleted.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.discussions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.CommunityPostsData;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.databinding.DiscussionListItemBinding;
import com.dordalin.android.lib.databinding.DiscussionsListBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.recycler.RecyclerWebAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One list of discussions (posts on no object): the popular, recent or own ones, or the staff's
 * daily tip of a day. It loads a page at a time, the next one when scrolled to its end, and
 * reloads on a pull. A tap on a post goes to the listener: the parent fragment, or else the
 * activity.
 */
public class DiscussionListFragment extends DordalinFragment implements IListAdapter
{
	public interface IDiscussionListListener
	{
		/**
		 * Gets the tapped post, this list's view reason and the tapped row's view.
		 */
		void onPostSelected(CommunityPost post, String viewReason, View selectedView);
	}

	private static final String PARAM_DATE = "date";
	private static final String PARAM_QUERY = "query";
	private static final String PARAM_ASCENDING = "ascending";
	private static final String PARAM_VIEW_REASON = "view-reason";
	/**
	 * Requests ask for PAGE_SIZE + 1 posts; only PAGE_SIZE are shown.
	 */
	private static final int PAGE_SIZE = 20;

	private DiscussionsListBinding mBinding = null;
	private PostsAdapter mAdapter = null;
	private IDiscussionListListener mListener = null;
	/**
	 * Written on the UI thread by requestItems and read on the service's thread. Only the latest
	 * id is matched, so after a reload a late reply to the earlier request goes to super.
	 */
	private volatile Integer mRequestId = null;

	/**
	 * date: the day for the staff's tip (null for the other queries); query: popular, recent,
	 * user or staff.
	 */
	public static DiscussionListFragment createInstance(Calendar date, String query, boolean ascending, String viewReason)
	{
		DiscussionListFragment fragment = new DiscussionListFragment();
		Bundle args = new Bundle();
		// A null date is stored as null; requestItems then sends no date.
		args.putSerializable(PARAM_DATE, date);
		args.putString(PARAM_QUERY, query);
		args.putBoolean(PARAM_ASCENDING, ascending);
		args.putString(PARAM_VIEW_REASON, viewReason);
		fragment.setArguments(args);
		return fragment;
	}

	public void setListener(IDiscussionListListener listener)
	{
		mListener = listener;
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		// A listener set before attaching wins. Otherwise the parent fragment comes before the
		// activity. With neither, taps are dropped, since PostRow checks for null.
		if (mListener == null)
		{
			if (getParentFragment() instanceof IDiscussionListListener)
			{
				mListener = (IDiscussionListListener)getParentFragment();
			}
			else if (context instanceof IDiscussionListListener)
			{
				mListener = (IDiscussionListListener)context;
			}
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mBinding = DiscussionsListBinding.inflate(inflater, container, false);
		mAdapter = new PostsAdapter();
		mBinding.endlessList.setLayoutManager(new LinearLayoutManager(getContext()));
		mBinding.endlessList.setAdapter(mAdapter);
		mBinding.endlessList.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
			{
				// The end reached: the next page, if the last one was full.
				if (!recyclerView.canScrollVertically(1) && mAdapter.mHasMore && !mAdapter.isLoading())
				{
					mAdapter.load();
				}
			}
		});
		// A pull clears the posts and loads again from the first page.
		mBinding.swipeRefresh.setOnRefreshListener(this::reloadDiscussions);
		// mPosts is empty here, so the first request asks from offset 0.
		mAdapter.load();
		return mBinding.getRoot();
	}

	/**
	 * True when the pager's page becomes the active tab: the list loads again, since the pager may
	 * have made the page before (the own tab, after a new post).
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible)
	{
		super.setMenuVisibility(menuVisible);
		if (menuVisible)
		{
			// Until the first view is made mAdapter is null, and reloadDiscussions returns without
			// loading.
			reloadDiscussions();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// A reply after this finds no binding, and the refresh indicator is skipped.
		mBinding = null;
	}

	public void reloadDiscussions()
	{
		if (mAdapter == null)
		{
			return;
		}
		// Emptying the list first makes requestItems ask from offset 0; digestItems then sets
		// mHasMore again.
		mAdapter.mPosts.clear();
		mAdapter.load();
	}

	public void postUpdated(CommunityPost post)
	{
		// Posts are matched by id, so a copy of the post, such as one returned by
		// DiscussionActivity, finds its row.
		int index = mAdapter.indexOf(post);
		if (index >= 0)
		{
			mAdapter.mPosts.set(index, post);
			mAdapter.notifyItemChanged(index);
		}
	}

	public void postDeleted(CommunityPost post)
	{
		int index = mAdapter.indexOf(post);
		if (index >= 0)
		{
			mAdapter.mPosts.remove(index);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void postBlocked(CommunityPost post)
	{
		// A blocked post leaves the list just as a deleted one does.
		postDeleted(post);
	}

	/**
	 * Takes the reply to this list's request in flight, on any thread; others are not its own.
	 */
	@Override
	public boolean handleServiceCallback(final ServiceResponse response, Object requestContext)
	{
		// Other request types, or replies before any load or to an older request, go to super.
		if (response.getRequestType() != RequestType.eGetPosts || mRequestId == null || !mRequestId.equals(response.getRequestId()))
		{
			return super.handleServiceCallback(response, requestContext);
		}
		// The reply comes on the service's thread; the adapter and views are only touched on the
		// UI thread.
		getHostingActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (mBinding != null)
				{
					mBinding.swipeRefresh.setRefreshing(false);
				}
				mAdapter.itemsArrived(response);
			}
		});
		// A failed load is left to the screen, which tells the user.
		return response.isSuccess();
	}

	private class PostsAdapter extends RecyclerWebAdapter
	{
		/**
		 * The posts shown, page after page; its size is the next request's offset.
		 */
		final ArrayList<CommunityPost> mPosts = new ArrayList<CommunityPost>();
		/**
		 * True when the last reply held more than PAGE_SIZE posts; the scroll listener loads only
		 * then.
		 */
		boolean mHasMore = false;

		PostsAdapter()
		{
			super(DiscussionListFragment.this);
		}

		/**
		 * A linear search by post id; -1 when no row holds the post.
		 */
		int indexOf(CommunityPost post)
		{
			for (int i = 0; i < mPosts.size(); i++)
			{
				if (mPosts.get(i).getPostId().equals(post.getPostId()))
				{
					return i;
				}
			}
			return -1;
		}

		@Override
		protected Integer requestItems()
		{
			Bundle args = getArguments();
			Calendar date = (Calendar)args.getSerializable(PARAM_DATE);
			// One post more than a page tells that another page exists.
			mRequestId = DordalinServiceHelper.getInstance().getPosts(getHostingActivity(), mPosts.size(), PAGE_SIZE + 1,
					args.getBoolean(PARAM_ASCENDING), (date != null) ? date.getTime() : null, args.getString(PARAM_QUERY),
					null, null, false, null, null);
			return mRequestId;
		}

		@Override
		protected void digestItems(ServiceResponse response)
		{
			ArrayList<CommunityPost> posts = ((CommunityPostsData)response.getData()).getPosts();
			// With 21 posts back, mHasMore is true and the first 20 are added; with 20 it is false
			// and all 20 are added; with 0 nothing is added.
			mHasMore = posts.size() > PAGE_SIZE;
			mPosts.addAll(posts.subList(0, Math.min(PAGE_SIZE, posts.size())));
		}

		@Override
		protected int getDataItemCount()
		{
			return mPosts.size();
		}

		@Override
		protected Object getDataItem(int position)
		{
			return mPosts.get(position);
		}

		@Override
		protected IRecyclerView createRowView(ViewGroup parent, int viewType)
		{
			// Each row keeps the listener and view reason it was created with.
			return new PostRow(parent, mListener, getArguments().getString(PARAM_VIEW_REASON));
		}

		@Override
		protected String getNoItemsText()
		{
			return getString(R.string.discussions_no_items);
		}
	}

	/**
	 * A post's row: author, text and picture; a tap on it goes to the listener.
	 */
	public static class PostRow implements RecyclerWebAdapter.IRecyclerView
	{
		private final DiscussionListItemBinding mRow;
		private final IDiscussionListListener mListener;
		private final String mViewReason;

		public PostRow(ViewGroup parent, IDiscussionListListener listener, String viewReason)
		{
			mRow = DiscussionListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
			mListener = listener;
			mViewReason = viewReason;
		}

		@Override
		public void populate(Object data, int index)
		{
			final CommunityPost post = (CommunityPost)data;
			UserData owner = post.getOwner();
			// Without an owner the row shows the default avatar and no nick.
			mRow.userAvatar.setImageUrl((owner != null) ? owner.getAvatar() : null, R.drawable.generic_dude_circle);
			mRow.userNick.setText((owner != null) ? owner.getNick() : "");
			mRow.title.setVisibility(View.GONE);
			mRow.body.setText(post.getOrGeneratePostBodyPlainText());
			String image = post.getImageUrl(true);
			mRow.postImage.setVisibility((image != null) ? View.VISIBLE : View.GONE);
			if (image != null)
			{
				mRow.postImage.setImageUrl(image);
			}
			// The listener is set again on each populate, so a tap carries the post this row now
			// shows.
			mRow.listItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
					{
						mListener.onPostSelected(post, mViewReason, v);
					}
				}
			});
		}

		@Override
		public View getView()
		{
			return mRow.getRoot();
		}
	}
}
