/*
 * Drives a three-level browse inside one view. start asks the service for the category tree, and
 * the reply fills the first list with the tree's children. A tap on a category with children fills
 * the second list, while a tap on a leaf opens a tabbed pager of its products with one page per
 * sort. Which of browsePart1, browsePart2 and queryPart is visible records the current level, and
 * goBack undoes one level by reading that. mQueryAdapters holds one QueryAdapter per sort for the
 * open category, and query responses go to whichever adapter claims them.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.BrowseCategory;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.databinding.BrowseListItemBinding;
import com.dordalin.android.lib.databinding.BrowseListViewBinding;
import com.dordalin.android.lib.databinding.BrowseQueryListBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.search.SearchProductsAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IProductListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Browsing the product categories: the top categories, then the categories under the chosen one,
 * then the chosen category's products, sorted as the tab above them says.
 */
public class BrowseListView extends FrameLayout implements IProductListAdapter
{
	/**
	 * The product sorts, one tab and page each, as the server names them.
	 */
	private static final String[] SORTS = { "grade", "calories", "name" };
	/**
	 * Indexed in step with SORTS, so entry i is the tab title for sort i, and both arrays must
	 * keep the same length and order.
	 */
	private static final int[] SORT_TITLES = { R.string.browse_sort_grade, R.string.browse_sort_calories, R.string.browse_sort_name };

	private DordalinSubscriberActivity mActivity = null;
	private BrowseListViewBinding mBinding = null;
	/**
	 * The root category as last received; its children make up the top list.
	 */
	private BrowseCategory mTree = null;
	/**
	 * The leaf category whose products the query pages ask for; it is set in showProducts before
	 * the adapters are built.
	 */
	private BrowseCategory mCategory = null;
	/**
	 * One adapter per sort, in SORTS order, so pager page i and tab i both map to
	 * mQueryAdapters.get(i); the list is emptied when the products are left.
	 */
	private final List<QueryAdapter> mQueryAdapters = new ArrayList<QueryAdapter>();

	public BrowseListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// In the layout editor nothing is inflated, so mBinding stays null there.
		if (!isInEditMode())
		{
			mBinding = BrowseListViewBinding.inflate(LayoutInflater.from(context), this, true);
		}
	}

	/**
	 * Asks for the category tree.
	 */
	public void start(DordalinSubscriberActivity activity)
	{
		mActivity = activity;
		// The reply reaches handleServiceCallback through the hosting activity and BrowseFragment,
		// and that path uses mActivity, so mActivity is set before the request goes out.
		DordalinServiceHelper.getInstance().getBrowseTree(activity);
	}

	public boolean handleServiceCallback(final ServiceResponse response)
	{
		// A failed tree request is not claimed and falls through to return false.
		if (response.getRequestType() == RequestType.eGetBrowseTree && response.isSuccess())
		{
			// The list adapter is set on the UI thread, and true is returned without waiting for
			// that to run.
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mTree = (BrowseCategory)response.getData();
					showCategories(mBinding.browseList1, mTree);
				}
			});
			return true;
		}
		else if (response.getRequestType() == RequestType.eGetBrowseQuery)
		{
			// Each sort's adapter is offered the response in turn, and the first one that claims
			// it ends the loop; successes go to itemsArrived and failures to errorResponse. After
			// goBack clears the list, a late reply finds no adapter and gets false.
			for (QueryAdapter adapter : mQueryAdapters)
			{
				if (response.isSuccess() ? adapter.itemsArrived(response) : adapter.errorResponse(response))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * One step back: from the products to their categories, from the sub-categories to the top;
	 * false at the top.
	 */
	public boolean goBack()
	{
		// Checked innermost first, because the product pages sit over the category lists. Clearing
		// the adapters drops the sort pages' data, and replies for them are no longer offered to
		// anyone.
		if (mBinding.queryPart.getVisibility() == View.VISIBLE)
		{
			mBinding.queryPart.setVisibility(View.GONE);
			mQueryAdapters.clear();
			return true;
		}
		// Going from the second list back to the first only swaps visibility; the second list
		// keeps its adapter until another category replaces it.
		if (mBinding.browsePart2.getVisibility() == View.VISIBLE)
		{
			mBinding.browsePart2.setVisibility(View.GONE);
			mBinding.browsePart1.setVisibility(View.VISIBLE);
			return true;
		}
		// At the top list nothing is hidden, so the caller handles the back key itself.
		return false;
	}

	private void showCategories(ListView list, final BrowseCategory parent)
	{
		// The click listener looks the category up by position in the same children list that the
		// adapter shows, so row 0 is child 0.
		list.setAdapter(new CategoryAdapter(parent.getChildren()));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				categorySelected(parent.getChildren().get(position));
			}
		});
	}

	private void categorySelected(BrowseCategory category)
	{
		// A category with no children is a leaf and opens its products, and any other category
		// fills the second list. A second-list child that has children of its own refills the
		// second list in place, so goBack from there returns straight to the top list.
		if (category.getChildren().isEmpty())
		{
			showProducts(category);
		}
		else
		{
			showCategories(mBinding.browseList2, category);
			mBinding.browsePart1.setVisibility(View.GONE);
			mBinding.browsePart2.setVisibility(View.VISIBLE);
		}
	}

	private void showProducts(BrowseCategory category)
	{
		mCategory = category;
		// The old adapters are dropped before new ones are built, so positions stay aligned with
		// SORTS. For example, with three sorts, tabs 0 to 2 and pages 0 to 2 are grade, calories
		// and name.
		mQueryAdapters.clear();
		List<TabControl.TabElement> tabs = new ArrayList<TabControl.TabElement>();
		for (int i = 0; i < SORTS.length; ++i)
		{
			tabs.add(new TabControl.TabElement(getResources().getString(SORT_TITLES[i]), SORTS[i]));
			mQueryAdapters.add(new QueryAdapter(SORTS[i]));
		}
		// The tab control and the pager keep each other in step: a tab change moves the pager, and
		// a swipe sets the active tab. Tab 0 is active first.
		mBinding.tabCont.setTabs(tabs, 0, new TabControl.ITabListener()
		{
			@Override
			public void onTabChanged(int prevTab, int newTab, Object newTabUserObj)
			{
				mBinding.browseQueryPager.setCurrentItem(newTab);
			}
		});
		// All sorts keep their pages, so each loads once.
		mBinding.browseQueryPager.setOffscreenPageLimit(SORTS.length - 1);
		// A fresh pager adapter makes the pager build new pages, and instantiateItem starts each
		// new QueryAdapter. With the offscreen limit at SORTS.length - 1, every page is made at
		// once, so all sorts start loading when the products open.
		mBinding.browseQueryPager.setAdapter(new QueryPagerAdapter());
		// Listeners left from an earlier category are removed, so a page change sets the tab once.
		mBinding.browseQueryPager.clearOnPageChangeListeners();
		mBinding.browseQueryPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				mBinding.tabCont.setActiveTab(position, true);
			}
		});
		mBinding.queryPart.setVisibility(View.VISIBLE);
	}

	// IProductListAdapter
	@Override
	public DordalinSubscriberActivity getHostingActivity()
	{
		return mActivity;
	}

	@Override
	public boolean supportLongClick()
	{
		return false;
	}

	@Override
	public void onProductSelected(Product product, Integer index)
	{
		// Opens the product with the view reason "browse" and a slide-left transition; the index
		// is not used.
		ActivityUtil.startProductActivity(mActivity, product, "browse", ActivityUtil.TransitionAnimation.eSlideLeft, true);
	}

	@Override
	public void onProductLongClick(Product product, Integer index)
	{
	}

	/**
	 * Shows one category per row, with a fixed icon and a title formatted from the category's name
	 * and product count; the item id is the row position.
	 */
	private class CategoryAdapter extends BaseAdapter
	{
		private final List<BrowseCategory> mCategories;

		CategoryAdapter(List<BrowseCategory> categories)
		{
			mCategories = categories;
		}

		@Override
		public int getCount()
		{
			return mCategories.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mCategories.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row is bound again rather than inflated anew.
			BrowseListItemBinding row = (convertView != null) ? BrowseListItemBinding.bind(convertView) : BrowseListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
			BrowseCategory category = mCategories.get(position);
			row.nodeNavImage.setImageResource(R.drawable.menu_browse);
			row.nodeNavTitle.setText(getResources().getString(R.string.browse_category_title, category.getName(), category.getProductCount()));
			return row.getRoot();
		}
	}

	/**
	 * The products of the chosen category in one sort, a page at a time.
	 */
	private class QueryAdapter extends SearchProductsAdapter
	{
		private final String mSort;

		QueryAdapter(String sort)
		{
			super(BrowseListView.this);
			mSort = sort;
		}

		@Override
		protected Integer getMoreItems(int offset, int count)
		{
			// Asks for count products from offset in mCategory under this adapter's sort, and
			// returns the request id to the base adapter.
			return DordalinServiceHelper.getInstance().getBrowseQuery(mActivity, offset, count, null, mCategory.getId(), mSort, null);
		}
	}

	/**
	 * One page per query adapter; each page is an endless list wired to its adapter, and loading
	 * starts when the page is made.
	 */
	private class QueryPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return mQueryAdapters.size();
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position)
		{
			// Inflated with attach set to true, so the page is already in the container and its
			// root is the object the pager keeps; isViewFromObject compares by identity.
			BrowseQueryListBinding page = BrowseQueryListBinding.inflate(LayoutInflater.from(getContext()), container, true);
			QueryAdapter adapter = mQueryAdapters.get(position);
			page.endlessQueryList.setAdapter(adapter);
			adapter.start();
			return page.getRoot();
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
		{
			container.removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
		{
			return view == object;
		}
	}
}
