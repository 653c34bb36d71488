/*
 * Lists up to MAX_POSTS posts from one getPosts request. The request is either for a user set with
 * searchPostsForUser, or for the search term that onStart reads from an ISearchFragmentListener
 * host. PostsAdapter makes the request in requestItems and stores its id in mRequestId, and
 * handleServiceCallback passes only the reply carrying that id to the adapter, on the UI thread.
 * Rows are the header views first, each with its own view type, then the posts as
 * DiscussionListFragment.PostRow, whose taps come back to onPostSelected. addHeaderView and
 * searchPostsForUser use mAdapter, so they need onCreateView to have run.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.community;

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
import com.dordalin.android.lib.databinding.SearchPostsFragmentBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.discussions.DiscussionListFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.search.ISearchFragmentListener;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.recycler.RecyclerWebAdapter;

import java.util.ArrayList;

/**
 * Posts found by a search: those whose text has the host's search term (a host that is an
 * ISearchFragmentListener), or a user's posts (searchPostsForUser). Header views given before
 * go above the posts; a tap on a post opens its discussion.
 */
public class SearchPostsFragment extends DordalinFragment implements IListAdapter, DiscussionListFragment.IDiscussionListListener
{
	/**
	 * The single request asks for at most this many posts, from offset 0; no later pages are
	 * requested.
	 */
	private static final int MAX_POSTS = 50;

	private final ArrayList<View> mHeaders = new ArrayList<View>();
	private PostsAdapter mAdapter = null;
	private String mViewReason = "search";
	private UserData mUser = null;
	private String mSearchTerm = null;
	/**
	 * Id of the latest request, written by requestItems and compared in handleServiceCallback;
	 * volatile so a read from a callback thread sees the newest id. A newer request replaces the
	 * id, so replies to older ones go to the base class.
	 */
	private volatile Integer mRequestId = null;

	public void setViewReason(String viewReason)
	{
		mViewReason = viewReason;
	}

	public void addHeaderView(View header)
	{
		// RecyclerView children need RecyclerView.LayoutParams; headers span the full width and
		// wrap their height.
		header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeaders.add(header);
		mAdapter.notifyDataSetChanged();
	}

	public void searchPostsForUser(UserData user)
	{
		mUser = user;
		mSearchTerm = null;
		// Clearing the term makes the load a user query, so requestItems sends the "user" filter
		// with mUser and no term.
		mAdapter.load();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		SearchPostsFragmentBinding binding = SearchPostsFragmentBinding.inflate(inflater, container, false);
		mAdapter = new PostsAdapter();
		binding.endlessList.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.endlessList.setAdapter(mAdapter);
		return binding.getRoot();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The search host's term is searched once; a user's posts need no term.
		if (mUser == null && mSearchTerm == null && getActivity() instanceof ISearchFragmentListener)
		{
			mSearchTerm = ((ISearchFragmentListener)getActivity()).getSearchTerm();
			if (mSearchTerm != null)
			{
				mAdapter.load();
			}
		}
	}

	@Override
	public boolean handleServiceCallback(final ServiceResponse response, Object requestContext)
	{
		// Replies of other types, or replies to any request other than the latest, go to the base
		// class.
		if (response.getRequestType() != RequestType.eGetPosts || mRequestId == null || !mRequestId.equals(response.getRequestId()))
		{
			return super.handleServiceCallback(response, requestContext);
		}
		getHostingActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mAdapter.itemsArrived(response);
			}
		});
		// A failed reply still goes to the adapter so that its loading ends, but it is reported as
		// unhandled.
		return response.isSuccess();
	}

	@Override
	public void onPostSelected(CommunityPost post, String viewReason, View selectedView)
	{
		ActivityUtil.startDiscussionActivity(getHostingActivity(), post, viewReason);
	}

	/**
	 * The headers first (a row type each), then the posts.
	 */
	private class PostsAdapter extends RecyclerWebAdapter
	{
		private final ArrayList<CommunityPost> mPosts = new ArrayList<CommunityPost>();

		PostsAdapter()
		{
			super(SearchPostsFragment.this);
		}

		@Override
		protected Integer requestItems()
		{
			// Old posts are dropped before the new request, so the list shows only the new
			// results.
			mPosts.clear();
			mRequestId = DordalinServiceHelper.getInstance().getPosts(getHostingActivity(), 0, MAX_POSTS, false, null,
					(mUser != null) ? "user" : null, null, mUser, false, mSearchTerm, null);
			return mRequestId;
		}

		@Override
		protected void digestItems(ServiceResponse response)
		{
			// Posts are appended in the order the response lists them.
			mPosts.addAll(((CommunityPostsData)response.getData()).getPosts());
		}

		/**
		 * Headers do not count as found posts: the no-items row shows below them.
		 */
		@Override
		public int getItemCount()
		{
			// One extra row is added while loading, or when there are no posts, for the loading or
			// no-items row. For example, 2 headers and no posts give 2 + 0 + 1 = 3 rows.
			return getDataItemCount() + ((isLoading() || mPosts.isEmpty()) ? 1 : 0);
		}

		@Override
		protected int getDataItemCount()
		{
			return mHeaders.size() + mPosts.size();
		}

		@Override
		protected Object getDataItem(int position)
		{
			// Positions below the header count are headers, so with 2 headers, position 2 is the
			// first post.
			return (position < mHeaders.size()) ? mHeaders.get(position) : mPosts.get(position - mHeaders.size());
		}

		@Override
		protected int getDataItemViewType(int position)
		{
			// Post rows share type 0 and header i gets type i + 1, so createRowView can find the
			// header again from its type.
			return (position < mHeaders.size()) ? position + 1 : 0;
		}

		@Override
		protected IRecyclerView createRowView(ViewGroup parent, int viewType)
		{
			if (viewType == 0)
			{
				return new DiscussionListFragment.PostRow(parent, SearchPostsFragment.this, mViewReason);
			}
			// Type 1 maps back to header 0; the row only wraps the header view, so populate has
			// nothing to fill.
			final View header = mHeaders.get(viewType - 1);
			return new IRecyclerView()
			{
				@Override
				public void populate(Object data, int index)
				{
				}

				@Override
				public View getView()
				{
					return header;
				}
			};
		}

		@Override
		protected String getNoItemsText()
		{
			return getString(R.string.search_posts_no_items);
		}
	}
}
