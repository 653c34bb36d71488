/*
 * Shows one community object as a list header above its comments, with optional vote, share and
 * follow strips, and sends user actions to the service helper and the hosting activity.
 * setObjectView must run first: it stores the listener, header and object, adds header views, then
 * builds and starts the comments adapter. Service results come back through handleServiceCallback,
 * which applies relation changes and refreshes views via updateObjects on the UI thread. For the
 * context menu, an onMore callback stores a pending ContextMenuAction and opens the menu,
 * onCreateContextMenu inflates the delete or flag menu for it, and onContextItemSelected carries
 * it out.
 */
package com.dordalin.android.lib.nutritionapp.ui.view.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.CommunityPostsData;
import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.CommunityVoteType;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.ContentModerationHelper;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RelationUpdateRequestContext;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IHostingActivity;

public class CommunityObjectView extends FrameLayout implements View.OnCreateContextMenuListener
{
	/**
	 * Used only as the log tag when blocking is requested for an object that is not a
	 * CommunityPost.
	 */
	private static final String TAG = "CommunityObjectView";

	/**
	 * Host callbacks; getHostingActivity from IHostingActivity supplies the activity for every
	 * service call and every hop to the UI thread.
	 */
	public interface ICommunityObjectViewListener extends IHostingActivity {
		void objectUpdated(ICommunityObject op);
		void objectDeleted();
		void addToJournal(ICommunityObject obj);
		/**
		 * Default no-op, so hosts that never block the root object need not implement it.
		 */
		default void objectBlocked() {}
	}

	/**
	 * Supplies the header row and the object it shows; updateObjects pushes each refreshed object
	 * back through objectUpdated.
	 */
	public interface IHeaderObject {
		void objectUpdated(ICommunityObject op);
		View getView();
		ICommunityObject getObject();
	}

	private ListView mCommentsList = null;
	private ViewGroup mRoot = null;
	private IHeaderObject mObjectView = null;
	private ICommunityObject mObject = null;
	private CommentsAdapter mPostsAdapter = null;
	private ICommunityObjectViewListener mListener = null;
	/**
	 * One listener instance is shared by the header and footer strips, so both send the same
	 * requests.
	 */
	private CommunityObjectActionsView.ICommunityActionsListener mActionsViewListener = null;
	private CommunityObjectActionsView mCommunityActionsViewHeader = null;
	/**
	 * Created lazily in the eGetPosts branch, once the adapter holds at least 5 rows.
	 */
	private CommunityObjectActionsView mCommunityActionsViewFooter = null;
	/**
	 * Pending action between an onMore callback and the menu selection; null means no menu is
	 * inflated.
	 */
	private ContextMenuAction mContextMenuAction = null;
	private boolean mShowActionsStrips = true;
	/**
	 * True when the pending action came from a comment row and false when it came from a strip; it
	 * decides what a successful block does.
	 */
	private boolean mIsContextMenuCommentAction = false;

	public CommunityObjectView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		createView(context, attrs);
	}

	public CommunityObjectView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		createView(context, attrs);
	}

	private void createView(Context context, AttributeSet attrs)
	{
		// With attachToRoot true, inflate returns this view itself, so mRoot is the FrameLayout
		// holding the inflated children.
		mRoot = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.community_object_posts_view, this, true);
		mCommentsList = (ListView)mRoot.findViewById(R.id.endless_list);

		// Built before setObjectView and reads mListener only when a callback fires, so strip
		// actions work only after setObjectView has run.
		mActionsViewListener = new CommunityObjectActionsView.ICommunityActionsListener() {
			@Override
			public void onVoteChange(ICommunityObject obj, CommunityVoteType newVote)
			{
				// Clearing a vote (eNone) is sent as "delete"; the same value goes into the
				// request context so handleServiceCallback can store it on success.
				String value = (newVote == CommunityVoteType.eNone ? "delete" : newVote.getText());
				DordalinServiceHelper.getInstance().updateCommunityRelation(mListener.getHostingActivity(), obj,
						CommunityRelationType.eVote, value,
						new RelationUpdateRequestContext(obj, CommunityRelationType.eVote, value));
			}

			@Override
			public void onShare(ICommunityObject obj)
			{
				mListener.getHostingActivity().startShareSequence(obj.getShareType(), obj.getObjectType(), obj.getObjectId(), null);
			}

			@Override
			public void onFollowChange(ICommunityObject obj, boolean isFollow)
			{
				// Following sends a null value and unfollowing sends "delete".
				String value = (isFollow ? null : "delete");
				DordalinServiceHelper.getInstance().updateCommunityRelation(mListener.getHostingActivity(), obj,
						CommunityRelationType.eFollow, value,
						new RelationUpdateRequestContext(obj, CommunityRelationType.eFollow, value));
			}

			@Override
			public void onMore(ICommunityObject obj)
			{
				mIsContextMenuCommentAction = false;

				UserData loggedUser = DordalinApp.getApp().getLoggedUser();
				// Permissions come from the root object; flag is preferred over delete, and with
				// neither no menu opens.
				if(mObject.isSupportFlag(loggedUser))
				{
					mContextMenuAction = new ContextMenuAction(obj, ContextMenuAction.ActionType.eFlag);
					showContextMenu();
				}
				else if(mObject.isSupportDelete(loggedUser))
				{
					mContextMenuAction = new ContextMenuAction(obj, ContextMenuAction.ActionType.eDelete);
					showContextMenu();
				}

			}

			@Override
			public void onAddToTracker(ICommunityObject obj)
			{
				// Throws unless the object supports the tracker.
				if(obj.isSupportTracker() == false) {
					throw new RuntimeException("obj does not support the tracker, so we should not get here");
				}
				mListener.addToJournal(obj);
			}

			@Override
			public void onNewComment(ICommunityObject obj, String parentCommentId) {
				ActivityUtil.startNewPostActivity(mListener.getHostingActivity(), obj,null, parentCommentId);
			}
		};

		// Lets showContextMenu reach onCreateContextMenu on this view.
		this.setOnCreateContextMenuListener(this);
	}

	/**
	 * Each call adds header views again, so it belongs once per view. The object header is added
	 * before the strip, so the strip sits below it, and footerView precedes any action footer
	 * added later.
	 */
	public void setObjectView(ICommunityObjectViewListener listener, IHeaderObject objectView, boolean showActionsStrips, View footerView)
	{
		mListener = listener;
		mObjectView = objectView;

		mObject = mObjectView.getObject();
		mShowActionsStrips = showActionsStrips;

		// Passing false as isSelectable makes the header rows unclickable as list items.
		mCommentsList.addHeaderView(mObjectView.getView(), null, false);

		if(footerView != null) {
			mCommentsList.addFooterView(footerView, null, false);
		}

		if(mShowActionsStrips)
		{
			//add the comment actions strip to the header
			mCommunityActionsViewHeader = new CommunityObjectActionsView(getContext(), mObject, mActionsViewListener);
			mCommentsList.addHeaderView(mCommunityActionsViewHeader, null, false);
		}

		//set adapter for the comments
		mPostsAdapter = new CommentsAdapter(mObject, new CommentsAdapter.ICommentsAdapterListener() {
			@Override
			public DordalinSubscriberActivity getHostingActivity() {
				return mListener.getHostingActivity();
			}

			@Override
			public void onVoteChange(CommunityPost post, CommunityVoteType newVote) {
				String value = (newVote == CommunityVoteType.eNone ? "delete" : newVote.getText());
				DordalinServiceHelper.getInstance().updateCommunityRelation(mListener.getHostingActivity(), post,
						CommunityRelationType.eVote, value,
						new RelationUpdateRequestContext(post, CommunityRelationType.eVote, value));
			}

			@Override
			public void onReply(CommunityPost post) {
				// Replies pass the comment as the parent object and no parent comment id.
				ActivityUtil.startNewPostActivity(mListener.getHostingActivity(), post,null,null);
			}

			@Override
			public void onMore(CommunityPost post) {
				mIsContextMenuCommentAction = true;

				UserData loggedUser = DordalinApp.getApp().getLoggedUser();
				if(post.isSupportFlag(loggedUser)) {
					mContextMenuAction = new ContextMenuAction(post, ContextMenuAction.ActionType.eFlag);
				}
				else if(post.isSupportDelete(loggedUser)) {
					mContextMenuAction = new ContextMenuAction(post, ContextMenuAction.ActionType.eDelete);
				}
				else {
					// Neither permission applies, so no menu opens and the pending action stays as
					// it was.
					return;
				}

				showContextMenu();
			}
		});
		mCommentsList.setAdapter(mPostsAdapter);
		mPostsAdapter.start();
	}

	public void removePost(CommunityPost deletedPost) {
		mPostsAdapter.removePost(deletedPost);
	}

	public void replacePost(CommunityPost oldPost, CommunityPost newPost) {
		mPostsAdapter.replacePost(oldPost, newPost);
	}

	/**
	 * Returns true only for a handled successful response; failures and other request types return
	 * false.
	 */
	public boolean handleServiceCallback(final ServiceResponse response, final Object context)
	{
		switch(response.getRequestType())
		{
			case eUpdateRelation:
			{
				// A context of another type belongs to a request not sent by this view.
				if(!(context instanceof RelationUpdateRequestContext))
					return false;
				final RelationUpdateRequestContext relationContext = (RelationUpdateRequestContext)context;
				final ICommunityObject updatedObj = relationContext.getObject();
				// Matches the root by type and id rather than by reference, because the context's
				// object may be a separate instance.
				if(mObject.getObjectType().equals(updatedObj.getObjectType()) &&
						mObject.getObjectId().equals(updatedObj.getObjectId()))
				{
					// The stored relation changes only on success, but the refresh below runs
					// either way so the views redraw from the stored state.
					if(response.isSuccess()) {
						mObject.getCommunityInfo().updateUserRelationChange(relationContext.getType(), relationContext.getValue());
					}

					// View updates are posted to the UI thread because the callback thread is not
					// assumed.
					mListener.getHostingActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateObjects(mObject, false, null, false);
						}
					});
				}
				else if(updatedObj instanceof CommunityPost) {
					final CommunityPost upadtedComment = (CommunityPost)updatedObj;

					if(response.isSuccess()) {
						upadtedComment.getCommunityInfo().updateUserRelationChange(relationContext.getType(), relationContext.getValue());
					}

					mListener.getHostingActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateObjects(null, false, upadtedComment, false);
						}
					});
				}
				else {
					// Every relation request sent here targets either the root object or a
					// CommunityPost.
					throw new RuntimeException("updated object is not a post and not the root object");
				}
				return response.isSuccess();
			}

			case eGetPosts:
			{
				if(!response.isSuccess())
					return false;

				mListener.getHostingActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The row count and the top row's pixel offset are captured before adding
						// posts, so the visible position can be restored afterwards.
						int count = mPostsAdapter.getCount();
						int topOffset = 0;
						if(count > 1)
						{
							//adding a header view will cause the other rows to be offset by 1
							View topRow = mCommentsList.getChildAt(mCommentsList.getHeaderViewsCount() + 1);
							// The child is null when that row is not laid out; topOffset then
							// stays 0.
							if(topRow != null) {
								topOffset = topRow.getTop(); 
							}
						}
						
						mPostsAdapter.addPosts(response.getRequestId(), ((CommunityPostsData) response.getData()).getPosts());
						int newCount = mPostsAdapter.getCount();


						// Only when a list that already had rows grows. For example, with count
						// 10, newCount 30 and 2 headers, position 23 is pinned at topOffset, then
						// a smooth scroll moves the offset down by min_comment_height over 250 ms
						// to show part of the row above. Scroll exceptions are swallowed.
						if(count > 1 && newCount > count)
						{
							try{
								mCommentsList.setSelectionFromTop(newCount - count + mCommentsList.getHeaderViewsCount() + 1, topOffset);
							}catch(Exception e){}

							final int distanceFromTop = topOffset;
							mCommentsList.post(new Runnable() {
								@Override
								public void run() {
									try {
										mCommentsList.smoothScrollToPositionFromTop(newCount - count + mCommentsList.getHeaderViewsCount() + 1,
												distanceFromTop + Math.round(getResources().getDimension(R.dimen.min_comment_height)), 250);
									} catch (Exception e) {
									}
								}
							});
						}

						// Added at most once and only after 5 rows, so a short thread keeps just
						// the header strip.
						if (mShowActionsStrips && mCommunityActionsViewFooter == null && mPostsAdapter.getCount() >= 5) {
							mCommunityActionsViewFooter = new CommunityObjectActionsView(getContext(), mObject, mActionsViewListener);
							mCommentsList.addFooterView(mCommunityActionsViewFooter, null, false);
						}
					}
				});

				
				return true;
			}
			case eDeletePost:
			{
				if(!response.isSuccess())
					return false;

				// Delete requests pass the post itself as the context, which this cast relies on.
				final CommunityPost deletedPost = (CommunityPost)context;
				mListener.getHostingActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Deleting the root object hands control to the host; deleting a comment
						// lowers the post count, removes the row and refreshes the header.
						if(mObject.getObjectType().equals(deletedPost.getObjectType()) &&
								mObject.getObjectId().equals(deletedPost.getObjectId())) {
							mListener.objectDeleted();
						}
						else {
							mObject.getCommunityInfo().decPostCount();

							mPostsAdapter.removePost(deletedPost);
							updateObjects(mObject, false, null, false);
						}
					}
				});
				return true;
			}
		}
		return false;
	}

	/**
	 * A non-null updatedObj refreshes both strips, the header and the host. Then reload takes
	 * precedence over updatedPost, and a new post is appended and scrolled into view.
	 */
	public void updateObjects(ICommunityObject updatedObj, boolean reload, CommunityPost updatedPost, boolean newPost)
	{
		if(updatedObj != null)
		{
			if(mCommunityActionsViewHeader != null) {
				mCommunityActionsViewHeader.setObject(updatedObj);
			}

			if(mCommunityActionsViewFooter != null) {
				mCommunityActionsViewFooter.setObject(updatedObj);
			}

			mObjectView.objectUpdated(updatedObj);
			mListener.objectUpdated(updatedObj);
		}

		if(reload)
		{
			//reload the post list
			mPostsAdapter.reload();
		}
		else if(updatedPost != null)
		{
			if(newPost)
			{
				mPostsAdapter.postAdded(updatedPost);
				scrollToBottom(true);
			}
			else {
				mPostsAdapter.postUpdated(updatedPost);
			}
		}
	}

	public void scrollToBottom(boolean showMoreAnimation) {
		// With no rows there is nothing to scroll to.
		if (mPostsAdapter.getCount() <= 0) {
			return;
		}

		try {
			if(!showMoreAnimation) {
				mCommentsList.setSelection(mPostsAdapter.getCount() - 1);
			}
			else {
				// Posted so the smooth scroll runs after the list has laid out any newly added
				// row.
				mCommentsList.post(new Runnable() {
					@Override
					public void run() {
						mCommentsList.smoothScrollToPositionFromTop(mPostsAdapter.getCount() - 1, 0);
					}
				});
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Without a pending action the menu is left empty.
		if(mContextMenuAction == null)
			return;

		MenuInflater inflater = mListener.getHostingActivity().getMenuInflater();
		int menuId;
		switch (mContextMenuAction.getAction()) {
			case eDelete: menuId = R.menu.community_context_menu_delete; break;
			case eFlag: menuId = R.menu.community_context_menu_flag; break;
			default: throw new RuntimeException("unknown action");
		}
		inflater.inflate(menuId, menu);
}

	/**
	 * Not an override here, so the host must forward menu selections. It returns false when the
	 * item does not match the pending action, leaving the host to handle it.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		if(mContextMenuAction == null)
			return false;

		ContextMenuAction.ActionType action = mContextMenuAction.getAction();
		if(item.getItemId() == R.id.cm_community_delete && action == ContextMenuAction.ActionType.eDelete) {
			// Deleting anything other than a CommunityPost consumes the item without a request and
			// returns before the pending action is cleared.
			if(!(mContextMenuAction.getObject() instanceof  CommunityPost))
				return true;
			// The post doubles as the request context, which the eDeletePost branch casts back.
			DordalinServiceHelper.getInstance().deleteCommunityPost(mListener.getHostingActivity(), (CommunityPost)mContextMenuAction.getObject(),
					mContextMenuAction.getObject());
		}
		else if(item.getItemId() == R.id.cm_community_flag && action == ContextMenuAction.ActionType.eFlag) {
			DordalinServiceHelper.getInstance().updateCommunityRelation(mListener.getHostingActivity(), mContextMenuAction.getObject(), CommunityRelationType.eFlag, null,
					new RelationUpdateRequestContext(mContextMenuAction.getObject(), CommunityRelationType.eFlag, null));
		}
		else if (item.getItemId() == R.id.cm_community_block && action == ContextMenuAction.ActionType.eFlag) {
			ICommunityObject obj = mContextMenuAction.getObject();
			if (obj instanceof CommunityPost) {
				ContentModerationHelper.blockCommunityPost(getContext(), (CommunityPost) obj, post -> {
					// A blocked comment is dropped from the list and the header refreshed; a
					// blocked root object is reported to the host.
					if (mIsContextMenuCommentAction) {
						if (mObject != null) {
							mPostsAdapter.removePost(post);
							updateObjects(mObject,false, null, false);
						}
					} else {
						if(mListener != null) {
							mListener.objectBlocked();
						}
					}
				});
			} else {
				DordalinApp.debugLog(TAG, obj.getClass().getSimpleName() + " blocking is unsupported");
			}
		}
		else {
			return false;
		}

		// Cleared after any handled item, so a later menu cannot reuse a stale action.
		mContextMenuAction = null;
		return true;
	}

	/**
	 * Pairs the target object with the chosen action; its fields are set only in the constructor.
	 */
	private static class ContextMenuAction {
		public ContextMenuAction(ICommunityObject obj, ActionType action) {
			this.mObj = obj;
			this.mAction = action;
		}

		public ICommunityObject getObject() {
			return mObj;
		}

		public ActionType getAction() {
			return mAction;
		}

		private ICommunityObject mObj;
		private ActionType mAction;

		public enum ActionType {
			eFlag,
			eDelete
		}
	}
}
