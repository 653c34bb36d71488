/*
 * A header card for a product screen. It is built from an activity, a product and an optional
 * click listener, inflates its layout, forwards taps on the image, grade, calories, labels and
 * add-image button to that listener, and fills every view from the product. The community strip
 * opens a relations list for votes or followers. Because it implements IHeaderObject, a hosting
 * community view can read the product and the view and push an updated product back, which
 * replaces mProduct and runs populate again.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityRelation;
import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.Label;
import com.dordalin.android.lib.common.data.MissingInfo;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.util.StorageFacility;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.graders.GraderFactory;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.graders.IGrader;
import com.dordalin.android.lib.nutritionapp.ui.view.LabelsView;
import com.dordalin.android.lib.nutritionapp.ui.view.ProductImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectStatsStrip;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView;

import java.util.List;

public class ProductKartisia extends FrameLayout implements CommunityObjectView.IHeaderObject
{
	/**
	 * Callbacks for taps on the card's areas. Each one is called only when a listener was
	 * supplied, so a null listener simply makes the card inert.
	 */
	public static interface IKartisiaClickListener
	{
		public void productImageClick ();
		public void gradeClick ();
		public void caloriesClick ();
		public void labelsClick ();
		public void helpUsOut ();
	}

	private DordalinActivity mActivity = null;
	private IKartisiaClickListener mClickListener = null;
	private Product mProduct = null;
	
	private ViewGroup mRoot = null;
	private ProductImageView mProdImage = null;
	private TextView mProductFullName = null;
	private ImageView mGradeImage = null;
	private TextView mCalories = null;
	private TextView mContributedText = null;
	private ViewGroup mGradeArea = null;
	private ViewGroup mCaloriesArea = null;
	private LabelsView mLabels = null;
	private ImageButton mAddImageButton = null;
	private CommunityObjectStatsStrip mCommunityStrip = null;

	/**
	 * The order matters: createView fills the fields that setupUIListeners and populate
	 * dereference, and in edit mode none of the three run.
	 */
	public ProductKartisia (DordalinActivity activity, Product product, IKartisiaClickListener listener)
	{
		super(activity);

		mActivity = activity;
		mClickListener = listener;
		mProduct = product;
		if (isInEditMode() == false)
		{
			createView();
			setupUIListeners();
			populate();
		}
	}
	
	private void createView ()
	{
		mRoot = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.product_kartisia, this, true);
		mProdImage = (ProductImageView) mRoot.findViewById(R.id.prodimage);
		mProductFullName = (TextView) mRoot.findViewById(R.id.product_full_name);
		mGradeImage = (ImageView) mRoot.findViewById(R.id.grade_image);
		mCalories = (TextView) mRoot.findViewById(R.id.calories);
		mContributedText = (TextView) mRoot.findViewById(R.id.contributed_text);
		mGradeArea = (ViewGroup) mRoot.findViewById(R.id.grade_container);
		mCaloriesArea = (ViewGroup) mRoot.findViewById(R.id.calories_container);
		mLabels = (LabelsView) mRoot.findViewById(R.id.labels);
		// mRoot is this view itself, because inflate with attach returns the parent, so looking
		// this button up on this finds the same child a lookup on mRoot would.
		mAddImageButton = (ImageButton) findViewById(R.id.image_not_found);
		mCommunityStrip = (CommunityObjectStatsStrip) mRoot.findViewById(R.id.community_strip);
		// Both callbacks open the relations activity with a CommunityRelation whose type is vote
		// or follow and whose last argument is the tapped object. The votes list is titled with
		// the object's full name, the followers list with a formatted title string, and each
		// passes its own empty-list message.
		mCommunityStrip.setListener(new CommunityObjectStatsStrip.ICommunityStripListener() 
		{
			@Override
			public void onVotesList(ICommunityObject obj)
			{
				ActivityUtil.startRelationsActivity(mActivity, new CommunityRelation(CommunityRelationType.eVote, null, null, obj), obj.getFullName(), getResources().getString(R.string.relations_vote_no_items));
			}

			@Override
			public void onFollowList(ICommunityObject obj)
			{
				ActivityUtil.startRelationsActivity(mActivity, new CommunityRelation(CommunityRelationType.eFollow, null, null, obj), getResources().getString(R.string.relations_title_followers, obj.getFullName()), getResources().getString(R.string.relations_followers_no_items));
			}
		});
	}
	
	private void setupUIListeners ()
	{
		mProdImage.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if (mClickListener != null)
				{
					mClickListener.productImageClick();
				}
			}
		});
		mGradeArea.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if (mClickListener != null)
				{
					mClickListener.gradeClick();
				}
			}
		});
		mCaloriesArea.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if (mClickListener != null)
				{
					mClickListener.caloriesClick();
				}
			}
		});
		mLabels.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if (mClickListener != null)
				{
					mClickListener.labelsClick();
				}
			}
		});
		mAddImageButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if (mClickListener != null)
				{
					mClickListener.helpUsOut();
				}
			}
		});
	}
	
	/**
	 * populate can run more than once because objectUpdated calls it again, so each branch sets
	 * visibility both ways to undo what an earlier pass left behind.
	 */
	private void populate ()
	{
		mProdImage.setProduct(mProduct, R.drawable.product_pic_ua);
		mProductFullName.setText(mProduct.getFullName());
		// The grader is chosen by the product's grade system and asked for the normal-size
		// resource, with the boolean argument false.
		mGradeImage.setImageResource(GraderFactory.getGrader(mProduct.getGradeSystem()).getGradeResource(IGrader.GradeSize.eNormal, mProduct, false));
		// When getCalories equals PRODUCT_INT_NOT_DEFINED, the unknown-calories string is shown;
		// otherwise the value's own text is shown, for example "120".
		mCalories.setText(mProduct.getCalories() == Product.PRODUCT_INT_NOT_DEFINED ? mActivity.getString(R.string.calories_unknown) : mProduct.getCalories().toString());

		if (mProduct.getContributerNick() != null)
		{
			// The contributor nick is substituted into the format string resource, and the line is
			// shown only while a nick exists.
			mContributedText.setText(String.format(mActivity.getString(R.string.product_kartisia_contributed_by), mProduct.getContributerNick()));
			mContributedText.setVisibility(View.VISIBLE);
		}
		else
		{
			mContributedText.setVisibility(View.GONE);
		}
		
		List<Label> labels = mProduct.getLabels();
		// An empty label list hides the labels view entirely instead of showing an empty strip.
		if (labels.size() > 0)
		{
			mLabels.setVisibility(View.VISIBLE);
			mLabels.setLabels(labels);
		}
		else
		{
			mLabels.setVisibility(View.GONE);
		}
		
		View cameraCaption = findViewById(R.id.image_not_found_caption);
		// The image is made visible again first, because an earlier pass may have hidden it in
		// favour of the camera button.
		mProdImage.setVisibility(View.VISIBLE);
		
		// Show camera button if no image available. But only if can save because otherwise we cannot supply this info anyway.
		// If has an image - no camera.
		if (mProduct.isMissingInfo(MissingInfo.eImage) && StorageFacility.canSave())
		{
			// If an image is missing and nothing can be saved, this branch is skipped. With no
			// URL, the image view is swapped for the add-image button. With a URL, the image stays
			// and the button hides. The camera caption shows in both cases.
			if (mProduct.getImageUrl() == null)
			{
				mProdImage.setVisibility(View.GONE);
				mAddImageButton.setVisibility(View.VISIBLE);
			}
			else
			{
				mAddImageButton.setVisibility(View.GONE);
			}
			
			cameraCaption.setVisibility(View.VISIBLE);
		}
		else
		{
			// Without missing-image info or the ability to save, neither the button nor the
			// caption appears.
			cameraCaption.setVisibility(View.GONE);
			mAddImageButton.setVisibility(View.GONE);
		}

		// The strip is rebound on every pass, so after objectUpdated it reflects the new product.
		mCommunityStrip.setCommunityObject(mProduct);
	}

	// IHeaderObject
	@Override
	public ICommunityObject getObject ()
	{
		// Returns the current product, which objectUpdated may have replaced since construction.
		return mProduct;
	}

	@Override
	public View getView ()
	{
		return this;
	}

	@Override
	public void objectUpdated (ICommunityObject obj)
	{
		// Objects that are not a Product are ignored, leaving the card as it was.
		if (obj instanceof Product)
		{
			mProduct = (Product)obj;
			populate();
		}
	}
}
