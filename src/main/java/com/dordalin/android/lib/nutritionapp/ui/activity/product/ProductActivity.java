/*
 * Shows one product. onCreate reads the product from the intent, places ProductMainFragment in the
 * layout, and may send a view event and a request for a fresh copy of the product. The answers
 * come back through handleServiceCallback, which keeps the product and alternatives answers for
 * itself and passes everything else on to the fragment. showAlternates, called by the fragment,
 * asks for the alternatives. The first answer builds a list over the fragment and later answers
 * refill it. Back hides that list before it leaves the screen.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.AlternatesData;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.databinding.ProductAlternativesBinding;
import com.dordalin.android.lib.databinding.ProductViewBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;

/**
 * The product screen (ProductMainFragment), opened with the product under "product" and the view
 * reason under "reason". It reports the view when asked to, fetches the product again when the
 * server marked it for refreshing, and lists the alternatives on request.
 */
public class ProductActivity extends FdctActionBarActivity implements ProductMainFragment.Companion.IProductMainListener
{
	/**
	 * The pages of the tabbed product view (ProductPagerAdapter), by position.
	 */
	public enum TabIndex
	{
		/**
		 * id matches the tab's position, from 0 to 3.
		 */
		eProduct(0),
		eDetails(1),
		eNutrition(2),
		eAlternatives(3);

		public final int id;

		TabIndex(int id)
		{
			this.id = id;
		}
	}

	private ProductViewBinding mBinding = null;
	private ProductAlternativesBinding mAlternatives = null;
	private ProductMainFragment mMainFragment = null;
	private Product mProduct = null;
	private String mReason = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mProduct = getIntent().getParcelableExtra("product");
		// Without a product the screen closes before any view is built, so the other fields stay
		// null; getLaunchContentId allows for that.
		if (mProduct == null)
		{
			finish();
			return;
		}
		mReason = getIntent().getStringExtra("reason");

		mBinding = ProductViewBinding.inflate(getLayoutInflater());
		setContentView(mBinding.getRoot());
		setMenuType(AppTop.MenuType.eBack);
		mBinding.appTop.setTitle(mProduct.getFullName());

		mMainFragment = ProductMainFragment.createInstance(mProduct);
		getSupportFragmentManager().beginTransaction().replace(mBinding.mainFragment.getId(), mMainFragment).commit();

		// The view event is sent only when the caller set "send-event", which defaults to false.
		if (getIntent().getBooleanExtra("send-event", false))
		{
			DordalinServiceHelper.getInstance().productViewEvent(this, mProduct.getProductId(), mReason);
		}
		if (mProduct.shouldRefresh())
		{
			// The fresh product arrives in handleServiceCallback, which replaces mProduct and
			// hands it to the fragment.
			DordalinServiceHelper.getInstance().getProductByID(this, mProduct.getProductId(), mReason, mProduct.getCampingId());
		}
	}

	@Override
	protected String getLaunchContentId()
	{
		return mProduct != null ? mProduct.getProductId() : null;
	}

	@Override
	public void showAlternates()
	{
		DordalinServiceHelper.getInstance().getProductAlternatives(this, mProduct.getProductId());
	}

	private void showAlternatesList(AlternatesData alternates)
	{
		// The list is inflated into the fragment's container and given its adapter only on the
		// first answer; later answers reuse both.
		if (mAlternatives == null)
		{
			mAlternatives = ProductAlternativesBinding.inflate(getLayoutInflater(), mBinding.mainFragment, true);
			mAlternatives.endlessList.setBackgroundResource(R.color.white);
			mAlternatives.endlessList.setAdapter(new AlternatesAdapter(this));
		}
		((AlternatesAdapter)mAlternatives.endlessList.getAdapter()).setAlternatesList(alternates.getAlternates(), alternates.getTitle());
		// The list is made visible again on every answer, because Back only hides it.
		mAlternatives.endlessList.setVisibility(View.VISIBLE);
	}

	/**
	 * Back closes the alternatives list first.
	 */
	@Override
	public void onBackPressed()
	{
		if (mAlternatives != null && mAlternatives.endlessList.getVisibility() == View.VISIBLE)
		{
			mAlternatives.endlessList.setVisibility(View.GONE);
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful add-post result that carries data is handled here. A null post is
		// dropped, but the result is still consumed. Every other result goes to the base class.
		if (requestCode == ActivityUtil.DordalinActivityRequestCode.eAddUserPost.ordinal() && resultCode == Activity.RESULT_OK && data != null)
		{
			CommunityPost post = data.getParcelableExtra("post");
			if (post != null)
			{
				mMainFragment.postAdded(post);
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected DordalinSubscriberActivity.ServiceHandlerResult handleServiceCallback(final ServiceResponse response, boolean hasContext, Object context)
	{
		// Answers without a request context are reported as not handled and go no further.
		if (!hasContext)
		{
			return new DordalinSubscriberActivity.ServiceHandlerResult(false);
		}

		if (response.getRequestType() == RequestType.eGetProductAlternatives && response.isSuccess())
		{
			// The views are changed on the UI thread. True is returned at once, before the list is
			// shown.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showAlternatesList((AlternatesData)response.getData());
				}
			});
			return new DordalinSubscriberActivity.ServiceHandlerResult(true);
		}
		else if (response.getRequestType() == RequestType.eGetProductByID && response.isSuccess())
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mProduct = (Product)response.getData();
					mMainFragment.updateProduct(mProduct);
				}
			});
			return new DordalinSubscriberActivity.ServiceHandlerResult(true);
		}

		// Any other answer counts as handled only if the fragment says so.
		return new DordalinSubscriberActivity.ServiceHandlerResult(mMainFragment.handleServiceCallback(response, context));
	}
}
