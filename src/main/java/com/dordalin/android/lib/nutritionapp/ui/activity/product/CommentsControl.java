/*
 * A frame holding the endless comment list and acting as the adapter interface its rows call back
 * into. Callers set the activity, then the product, which builds a fresh CommentListAdapter, then
 * call start to load. Responses are passed in through commentsArrived, and a tapped comment
 * toggles its expansion and scrolls the list to it.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Comment;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

public class CommentsControl extends FrameLayout implements ICommentListAdapter {

    public CommentsControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // In the layout editor nothing is inflated, so mList stays null and the other methods need
        // a running app.
        if (!isInEditMode()) {
            mRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.comments_control, this, true);
            mList = (ListView) mRoot.findViewById(R.id.endless_list);
        }
    }

    public void setActivity(DordalinSubscriberActivity activity) {
        mActivity = activity;
    }

    public void addHeader(View header) {
        // The header is added as not selectable.
        mList.addHeaderView(header, null, false);
    }

    public void setProduct(Product prod) {
        mProduct = prod;
        // Rows take their context and inflater from getHostingActivity, so setActivity must be
        // called before the list builds any row.
        mCommentListAdapter = new CommentListAdapter(this, mProduct);
        mList.setAdapter(mCommentListAdapter);
    }

    public void start() {
        mCommentListAdapter.refreshData();
    }

    @Override
    public void onCommentSelected(Comment comment, int position) {
        if (comment != null) {
            mCommentListAdapter.setExpandCommentState(comment, position);
            mList.smoothScrollToPosition(position);
        }
    }

    @Override
    public DordalinSubscriberActivity getHostingActivity() {
        return mActivity;
    }

    public void commentsArrived(ServiceResponse sRes) {
        mCommentListAdapter.itemsArrived(sRes);
    }

    public boolean errorResponse(ServiceResponse sRes) {
        // Returns false for every response without acting on it.
        return false;
    }

    private Context mContext = null;
    private ViewGroup mRoot = null;
    private Product mProduct = null;
    private ListView mList = null;
    private CommentListAdapter mCommentListAdapter = null;
    private DordalinSubscriberActivity mActivity = null;
}
