/*
 * Lists a product's headlines in a container, one inflated row each. setHeadlines clears the
 * container and builds a fresh row per headline, so a repeated call replaces all the rows. Each
 * row shows its image and title and starts collapsed; a tap toggles its text and links. The links
 * open through the activity given by setActivity, which must be set before any link is tapped.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Headline;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.databinding.ProductHeadlinesBinding;
import com.dordalin.android.lib.databinding.VpeHeadlineBinding;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

import java.util.List;

/**
 * The product's headlines, one row each: its image and title, and on a tap its text and links.
 */
public class ProductHeadlinesView extends FrameLayout
{
	private DordalinSubscriberActivity mActivity = null;
	private ProductHeadlinesBinding mBinding = null;

	public ProductHeadlinesView(Context context)
	{
		super(context);
		createView();
	}

	public ProductHeadlinesView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		createView();
	}

	private void createView()
	{
		if (!isInEditMode())
		{
			mBinding = ProductHeadlinesBinding.inflate(LayoutInflater.from(getContext()), this, true);
		}
	}

	/**
	 * The activity opens the headlines' links.
	 */
	public void setActivity(DordalinSubscriberActivity activity)
	{
		mActivity = activity;
	}

	public void setHeadlines(List<Headline> headlines)
	{
		// Rows are never reused, so visibility set on an old row does not carry over to a new
		// list.
		mBinding.headlinesContainer.removeAllViews();
		for (Headline headline : headlines)
		{
			VpeHeadlineBinding row = VpeHeadlineBinding.inflate(LayoutInflater.from(getContext()), mBinding.headlinesContainer, true);
			populateHeadline(row, headline);
		}
	}

	/**
	 * Each part of a headline row is hidden (GONE) when its field is null. The two links are also
	 * hidden when empty.
	 */
	private void populateHeadline(final VpeHeadlineBinding row, final Headline h)
	{
		row.headImage.setImageResource(h.getHeadlineDrawable());
		setTextOrHide(row.headTitle, h.getTitle());
		setTextOrHide(row.headContent, h.getContent());
		row.headlineContainer.setVisibility(View.GONE);

		// The internal link goes to the activity's handleUrl after Util.formatUri; the external
		// link below opens in an outside browser instead.
		if (h.getLink() != null && h.getLink().length() != 0)
		{
			row.headLink.setText(R.string.headline_more_info);
			row.headLink.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Both the link and mActivity are read at tap time, so setActivity may come
					// after setHeadlines as long as it comes before a tap.
					mActivity.handleUrl(Util.formatUri(h.getLink()));
				}
			});
		}
		else
		{
			row.headLink.setVisibility(View.GONE);
		}

		if (h.getExternalLink() != null && h.getExternalLink().length() != 0)
		{
			row.headExternalLink.setText(R.string.headline_more_info_external);
			row.headExternalLink.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ActivityUtil.startExternalBrowserActivity(mActivity, Util.formatUri(h.getExternalLink()));
				}
			});
		}
		else
		{
			row.headExternalLink.setVisibility(View.GONE);
		}

		// A tap on the row opens or closes its text and links.
		row.clickOverlay.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The state is read from the current visibility, so each tap flips it. Shown
				// content is hidden and the icon turns to expand-more; hidden content is shown
				// with expand-less.
				boolean expand = row.expandedContent.getVisibility() != View.VISIBLE;
				row.expandedContent.setVisibility(expand ? View.VISIBLE : View.GONE);
				row.expandButton.setImageResource(expand ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp);
			}
		});
	}

	private static void setTextOrHide(TextView view, String text)
	{
		// Only null hides the view; an empty string is still set, and the view stays visible.
		if (text != null)
		{
			view.setText(text);
		}
		else
		{
			view.setVisibility(View.GONE);
		}
	}
}
