/*
 * Builds a three-tab discussions screen from an app bar tab control and a ViewPager of list pages
 * supplied by DiscussionsPagerAdapter. Tabs and pager keep each other in step: onTabChanged moves
 * the pager, and onPageSelected marks the matching tab active. Results from the new-post and
 * discussion screens are passed to the tab control or to the page currently shown. Service
 * callbacks are offered to each registered page in order. setupViewPager runs from onViewCreated,
 * once the binding and the app bar listeners exist.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.discussions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.dordalin.android.lib.R
import com.dordalin.android.lib.common.data.CommunityPost
import com.dordalin.android.lib.databinding.FragmentDiscussionsBinding
import com.dordalin.android.lib.nutritionapp.gcm.FdctNotification
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil
import com.dordalin.android.lib.nutritionapp.ui.view.TabControl

class DiscussionsFragment : DordalinFragment(), TabControl.ITabListener,
    DiscussionListFragment.IDiscussionListListener {

    private var _binding: FragmentDiscussionsBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDiscussionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the references to the destroyed view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appBar.apply {
            menuOnClickListener = View.OnClickListener {
                (activity as? FdctMainMenuActivity)?.toggleSideMenu()
            }
            onSearchSubmittedListener = { location, searchTerm ->
                (activity as? FdctActionBarActivity)?.onAppTopSearch(location, searchTerm)
            }
            postOnClickListener = View.OnClickListener {
                startNewPostClicked()
            }

        }

        setupViewPager()
    }

    override fun updateAppTop() {
        super.updateAppTop()
        binding.appBar.refreshLoggedUser()
    }

    /**
     * Only "add", matched ignoring case, opens the new-post screen. Any other value, including
     * null, does nothing.
     */
    fun handleSubviewArgument(subview: String?) {
        if ("add".equals(subview, ignoreCase = true)) {
            (activity as? DordalinActivity)?.run {
                ActivityUtil.startNewPostActivity(this, null, null, null)
            }
        }
    }

    override fun onTabChanged(prevTab: Int, newTab: Int, newTabUserObj: Any?) {
        setActiveTabDefaults(newTabUserObj)
        binding.viewPager.currentItem = newTab
    }

    override fun handleServiceCallback(response: ServiceResponse?, requestContext: Any?): Boolean {
        // The first page fragment that accepts the response stops the loop. Unregistered pages and
        // pages that are not a DordalinFragment are skipped.
        binding.viewPager.adapter?.count?.let { numPages ->
            for (i in 0 until numPages) {
                val handled = ((binding.viewPager.adapter as DiscussionsPagerAdapter).getRegisteredFragment(
                    i
                ) as? DordalinFragment)?.handleServiceCallback(response, requestContext)
                if (true == handled) {
                    return true
                }
            }
        }
        return false
    }

    override fun onPostSelected(post: CommunityPost?, viewReason: String?, container: View?) {
        (activity as? DordalinActivity)?.run {
            ActivityUtil.startDiscussionActivity(this, post, viewReason)
        }
    }

    /**
     * Returns true for both known request codes even when nothing changes, and false for any other
     * code.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == ActivityUtil.DordalinActivityRequestCode.eAddUserPost.ordinal) {
            if (resultCode == Activity.RESULT_OK) {
                val post = data?.getParcelableExtra<CommunityPost>("post")
                if (null != post) {
                    // tab 2 lists the user's own posts
                    binding.appBar.tabControl?.apply {
                        // If the user's-posts tab is already showing, it is reloaded in place.
                        // Otherwise tab 2 is made active.
                        if (2 == activeTabIndex) {
                            reloadActiveTab()
                        } else {
                            setActiveTab(2, false)
                        }
                    }
                }
            }
            return true
        } else if (requestCode == ActivityUtil.DordalinActivityRequestCode.eDiscussion.ordinal) {
            val updatedPost =
                data?.getParcelableExtra<CommunityPost>("post")
            // A cancelled result or a missing post leaves the list as it is. RESULT_OK updates the
            // post, 1 deletes it and 2 blocks it, and any other code is ignored.
            if (resultCode != Activity.RESULT_CANCELED && (null != updatedPost)) {
                // Only the page now shown in the pager gets the change. If that page is not a
                // DiscussionListFragment, nothing happens.
                val discussionsFragment = (getActiveFragment() as? DiscussionListFragment)
                when (resultCode) {
                    Activity.RESULT_OK -> discussionsFragment?.postUpdated(updatedPost)
                    1 -> discussionsFragment?.postDeleted(
                        updatedPost
                    )
                    2 -> discussionsFragment?.postBlocked(
                        updatedPost
                    )
                }
            }
            return true
        } else {
            return false
        }
    }

    private fun setupViewPager() {

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A swipe passes true to setActiveTab, while tab taps arrive through onTabChanged
            // instead.
            override fun onPageSelected(position: Int) {
                binding.appBar.tabControl?.setActiveTab(position, true)
                setActiveTabDefaults(binding.appBar.tabControl?.getTabUserObj(position))
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The tabs are set with no active index. setup(true) below then activates tab 0.
        val activeTabIndex = -1
        val tabs: ArrayList<TabControl.TabElement> = ArrayList()
        tabs.add(
            TabControl.TabElement(
                getString(R.string.discussions_tab_popular), DiscussionsPostsQuery(
                    "popular", false, "discussions-popular", "discussions-popular"
                )
            )
        )
        tabs.add(
            TabControl.TabElement(
                getString(R.string.discussions_tab_recent), DiscussionsPostsQuery(
                    "recent", false, "discussions-recent", "discussions-recent"
                )
            )
        )
        // Index 2 is the tab that handleActivityResult switches to after a new post.
        tabs.add(
            TabControl.TabElement(
                getString(R.string.discussions_tab_my), DiscussionsPostsQuery(
                    "user", false, "discussions-user", "discussions-my"
                )
            )
        )

        binding.appBar.setTabs(tabs, activeTabIndex, this)

        // The adapter is created after setTabs, so it receives the tab control that already holds
        // the three tabs.
        binding.viewPager.adapter = DiscussionsPagerAdapter(childFragmentManager, binding.appBar.tabControl, this)
        setup(true)
    }

    private fun setup(firstRun: Boolean) {
        // On the first run tab 0 is always activated. On later runs, if tab 0 is already active,
        // its page is reloaded instead.
        if (!firstRun && binding.appBar.tabControl?.activeTabIndex == 0) {
            reloadActiveTab()
        } else {
            binding.appBar.tabControl?.setActiveTab(0, false)
        }
    }

    private fun startNewPostClicked() {
        // Clears the search first. The new-post screen gets the active tab's view name, for
        // example "discussions-my" on tab 2. If the active tab has no DiscussionsPostsQuery,
        // nothing opens.
        binding.appBar.resetSearchView()
        ((binding.appBar.tabControl?.activeTabUserObj) as? DiscussionsPostsQuery)?.let { discussionsPostsQuery ->
            (activity as? DordalinActivity)?.run {
                ActivityUtil.startNewPostActivity(
                    this@run,
                    null,
                    discussionsPostsQuery.newDiscussionViewName,
                    null
                )
            }
        }
    }

    private fun getActiveFragment(): DordalinFragment? {
        // Returns null when the current pager item has no registered fragment or is not a
        // DordalinFragment.
        return (binding.viewPager.adapter as DiscussionsPagerAdapter).getRegisteredFragment(
            binding.viewPager.currentItem
        ) as? DordalinFragment
    }

    private fun setActiveTabDefaults(newTabUserObj: Any?) {
        // Notifications are cleared only for a tab whose user object is a String.
        if (newTabUserObj is String) {
            activity?.let { FdctNotification.clearAllNotifications(it) }
        }
    }

    /**
     * Reloads only when the shown page is a DiscussionListFragment.
     */
    private fun reloadActiveTab() {
        (getActiveFragment() as? DiscussionListFragment)?.reloadDiscussions()
    }
}
