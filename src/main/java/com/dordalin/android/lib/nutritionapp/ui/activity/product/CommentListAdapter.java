/*
 * Supplies a product's comments to a paging list. The base class asks getMoreItems to request a
 * page from the service helper, then hands each response to digestItems, which appends up to the
 * allowed number of comments. createView binds comment rows and marks the last row as a footer,
 * while the loading and empty-list views reuse the same row class. At most one comment is expanded
 * at a time.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Comment;
import com.dordalin.android.lib.common.data.CommentsData;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.WebListAdapter;

import java.util.ArrayList;

public class CommentListAdapter extends WebListAdapter {
	
	private static String TAG = CommentListAdapter.class.getSimpleName();
	
	public CommentListAdapter(ICommentListAdapter listAdapter, Product product) {
		super(listAdapter);
		mComments = new ArrayList<Comment>();
		mProduct = product;
	}
	
	@Override
	public Integer getMoreItems(int offset, int count) {
		return DordalinServiceHelper.getInstance().getProductComments(mListAdapter.getHostingActivity(), mProduct, offset, count);
	}

	@Override
	public int digestItems(ServiceResponse sRes, int maxNumberToDigest) {
		CommentsData cd = (CommentsData) sRes.getData();
		ArrayList<Comment> comments = cd.getComments();
		DordalinApp.debugLog(TAG, String.format("Got %d comments", comments.size()));
		int numItemsArrived = comments.size();
		while (comments.size() > maxNumberToDigest) {
			comments.remove(maxNumberToDigest);
		}
		mComments.addAll(comments);
		return (numItemsArrived);
	}
	
	protected void clear() {
		mComments.clear();
		super.clear();
	}
	
	protected int getItemCount() {
		return (mComments.size());
	}
	
	private Product mProduct = null;
	ArrayList<Comment> mComments = null;
	protected View createView(int pos, View convertView) {
		// Every row view this adapter builds is a CommentListItemView, so a recycled view can be
		// cast and rebound.
		CommentListItemView item = (CommentListItemView) convertView;
		Comment cmnt = mComments.get(pos);
		if (item == null) {
			item = new CommentListItemView((ICommentListAdapter) mListAdapter, cmnt, pos);
		} else {
			item.setComment(cmnt, pos);
		}
    	item.setExpandState((mExpandedCommentPosition != null) ? pos == mExpandedCommentPosition : false);
		// A row is a footer when there are no comments, or when it is the last comment and nothing
		// more is available or loading.
		boolean isFooter = (mComments.size() != 0 && (hasMore() || loadingMore() || pos != mComments.size() - 1)) ? false : true;
		if (isFooter) {
			item.setFooter(true);
		}
		return (item);
	}

	protected View createLoadingView(int pos, View convertView) {
		CommentListItemView item = (CommentListItemView) convertView;
		if (item == null) {
			item = new CommentListItemView((ICommentListAdapter)mListAdapter);
			item.clearContents();
		} else {
			item.clearContents();
		}
		item.showProgressBar();
		item.setFooter(true);
		return (item);
	}


	protected View createNoItemsView(View convertView) {
		CommentListItemView item = (CommentListItemView) convertView;
		if (item == null) {
			item = new CommentListItemView((ICommentListAdapter)mListAdapter);
			item.clearContents();
		} else {
			item.clearContents();
		}
		item.setNoItemsView(mListAdapter.getHostingActivity().getString(R.string.no_comments));
		item.setFooter(true);
		return (item);
	}

	private Integer mExpandedCommentPosition = null;
	/**
	 * A tap on the expanded row collapses it; a tap on any other row expands that one instead, and
	 * the refresh rebinds visible rows with the new state.
	 */
	public void setExpandCommentState(Comment comment, int position) {
		if (mExpandedCommentPosition == null) {
			mExpandedCommentPosition = position;
		} else if (mExpandedCommentPosition == position) {
			mExpandedCommentPosition = null;
		} else {
			mExpandedCommentPosition = position;
		}
		notifyDataSetChanged();
	}
}
