/*
 * A compound view on a product screen that lets the logged-in user comment on the product, vote on
 * it, and add it to the food journal. The constructors inflate the layout and wire the listeners.
 * The host then calls setActivity and setProduct before any listener can fire, because posting,
 * voting and adding all use mActivity and mProduct without a null check. setProduct fills in the
 * comment hint, the vote text and the vote icons. Comments and votes go to DordalinServiceHelper.
 * A posted comment shows a progress dialog, and a vote redraws the icons at once.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.ListItemType;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;

import java.util.GregorianCalendar;

public class ProductCommunityActionsView extends FrameLayout {


	private DordalinSubscriberActivity mActivity = null;
	private Product mProduct = null;
	private Context mContext = null;
	
	private ViewGroup mRoot = null;
	private RemoteImageView mAvatarRemoteImage = null;
	private EditText mEnterComment = null;
	private View mVotePositive = null;
	private View mVoteNegative = null;
	private View mAddButton = null;
	private TextView mVoteText = null;
	private ImageView mVotePositiveImage = null;
	private ImageView mVoteNegativeImage = null;
	
	public ProductCommunityActionsView(Context context) {
		super(context);
		mContext = context;
		// Skipped in the layout editor preview, where inflation and listener setup would reach
		// DordalinApp's logged-in user and the app resources.
		if (!isInEditMode()) {
			createView();
			setupUIListeners();
		}
		
	}
	
	public ProductCommunityActionsView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		if (!isInEditMode()) {
			createView();
			setupUIListeners();
		}
	}
	
	private void createView() {
		// With attachToRoot set to true, inflate returns the root it attached to, so mRoot is this
		// FrameLayout itself.
		mRoot = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.product_community_actions, this, true);
		mEnterComment = (EditText)mRoot.findViewById(R.id.enter_comment);
		mAvatarRemoteImage = (RemoteImageView)mRoot.findViewById(R.id.user_avatar);
		String userAvatar = null;
		UserData user = DordalinApp.getApp().getLoggedUser();
		if (user!=null) {
			userAvatar = DordalinApp.getApp().getLoggedUser().getAvatar();
		}
		// The avatar shows only when a user is logged in and has an avatar URL. INVISIBLE, not
		// GONE, keeps its space in the row either way.
		if (userAvatar!=null) {
			mAvatarRemoteImage.setVisibility(View.VISIBLE);
			mAvatarRemoteImage.setRoundCornerPct(getResources().getInteger(R.integer.avatar_corner_pct));
			mAvatarRemoteImage.setImageUrl(userAvatar, R.drawable.generic_dude_circle);
		}
		else {
			mAvatarRemoteImage.setVisibility(View.INVISIBLE);
		}
		mVotePositive= mRoot.findViewById(R.id.vote_positive);
		mVoteNegative = mRoot.findViewById(R.id.vote_negative);
		mVoteText = (TextView)mRoot.findViewById(R.id.vote_text);
		mVotePositiveImage = (ImageView)mRoot.findViewById(R.id.vote_positive_image);
		mVoteNegativeImage = (ImageView)mRoot.findViewById(R.id.vote_negative_image);
		mAddButton = mRoot.findViewById(R.id.add_button);
	}
	
	private void setupUIListeners() {
		mEnterComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.showSoftKeyboard(mContext, mEnterComment);
			}
		});
		
		mEnterComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the done action is consumed. Any other action returns false, so the default
				// editor handling still runs.
				if (Util.isDoneAction(actionId,event)) {
			        // The comment is read and posted before the keyboard is hidden and focus is
			        // dropped.
			        postComment();
			        Util.hideSoftKeyboard(mContext, mEnterComment);
			        mEnterComment.clearFocus();
					handled = true;
			    }
				return handled;
			}
		});
		mVotePositive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performVote("positive");
			}
		});

		mVoteNegative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performVote("negative");
			}
		});
		mAddButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps the current product in a product list item stamped with the current time.
				// It then opens the serving-size dialog with meal selection turned on.
				ItemListItem item = new ItemListItem(ListItemType.eProduct);
    			item.setTimestamp(new GregorianCalendar().getTime());
    			item.setContainedItem("product", mProduct.getProductId(), mProduct);
    			
        		Bundle additionalParams = new Bundle();
        		additionalParams.putParcelable("item", item);
        		additionalParams.putBoolean("show-meal-selection", true);
        		additionalParams.putString("title",mActivity.getString(R.string.popup_journal_serving_size_title_food_today));
        		mActivity.showDordalinDialog(DialogFactory.DialogType.eJournalServingSize, additionalParams, null);
			}
		});
	}
	public void setActivity(DordalinSubscriberActivity activity) {
		mActivity = activity;
	}
	
	public void setProduct(Product product) {
		mProduct = product;
		populate();
	}
	
	private void populate() {
		// The hint depends on the comment count. With 0 comments the first-comment hint shows;
		// with 3 the regular hint shows.
		updateCommentHint(mProduct.getTotalComments()<=0);
		mVoteText.setText(mProduct.getVoteText());
		// draw vote icons accordingly.
		setVoteButtonImages(mProduct.getUserVote());
	}
	
	private void updateCommentHint(boolean firstComment) {
		if (firstComment) {
			mEnterComment.setHint(R.string.enter_comment_hint_first);
		}
		else {
			mEnterComment.setHint(R.string.enter_comment_hint);
		}
	}
	private void postComment() {
		String commentText = mEnterComment.getText().toString();
		commentText = commentText.trim();
		// Text made only of whitespace trims to an empty string. Nothing is sent and the field is
		// left as it is.
		if ( commentText.length()> 0) {
			DordalinServiceHelper.getInstance().updateComment(mActivity, mProduct, commentText);
			Bundle additionalParameters = new Bundle();
			additionalParameters.putString("title", DordalinApp.getApp().getStringResource(R.string.posting_comment));
			mActivity.showDordalinDialog(DialogFactory.DialogType.eProgress, additionalParameters, null);
			// The field is cleared and the hint switched to the regular one straight after the
			// request is issued, without waiting for the service to answer.
			mEnterComment.setText("");
			updateCommentHint(false);
		}
	}
	
	private void performVote(String vote) {
		// The comparison ignores case, so tapping positive when the stored vote is "POSITIVE"
		// sends nothing. A null stored vote never matches, so the first vote is always sent. The
		// icons are redrawn from the new vote, not from the product.
		if (!vote.equalsIgnoreCase(mProduct.getUserVote())) {
			DordalinServiceHelper.getInstance().voteForProduct(mActivity, mProduct.getProductId(), vote);
			setVoteButtonImages(vote);
		}
	}
	
	/**
	 * A null vote, or any value other than positive or negative, leaves both icons grey. The match
	 * ignores case, so "Negative" highlights the negative icon.
	 */
	private void setVoteButtonImages(String userVote) {
		if (userVote == null) {
			mVotePositiveImage.setImageResource(R.drawable.vote_positive_grey);
			mVoteNegativeImage.setImageResource(R.drawable.vote_negative_grey);
		}
		else if(userVote.equalsIgnoreCase("positive")) {
			mVotePositiveImage.setImageResource(R.drawable.vote_positive);
			mVoteNegativeImage.setImageResource(R.drawable.vote_negative_grey);
		}
		else if (userVote.equalsIgnoreCase("negative")) {
			mVotePositiveImage.setImageResource(R.drawable.vote_positive_grey);
			mVoteNegativeImage.setImageResource(R.drawable.vote_negative);
		} 
		else {
			mVotePositiveImage.setImageResource(R.drawable.vote_positive_grey);
			mVoteNegativeImage.setImageResource(R.drawable.vote_negative_grey);
		}
		
	}
	
	/**
	 * Public so the host can dismiss the keyboard and take focus away from the comment field.
	 */
	public void hideSoftInputs() {
		Util.hideSoftKeyboard(mContext, mEnterComment);
        mEnterComment.clearFocus();
	}
}
