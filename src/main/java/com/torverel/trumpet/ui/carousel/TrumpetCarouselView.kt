/*
 * Shows promos in a horizontal RecyclerView, tracks carousel and per-promo impressions, and
 * auto-scrolls on a timer until the user touches it. The host calls init with a placement and then
 * forwards onResume and onPause; state must reach RESUMED before impressions are sent or
 * auto-scroll starts. Promos are read on an IO executor and handed to the adapter on the main
 * thread. The adapter reports each attached cell back, and those promo impressions are queued
 * until the view is resumed and attached. The last visible position and the collapsed flag are
 * stored in Prefs per placement; when PromoUpdatesHelper reports new content, the position is
 * reset to 0 instead.
 */
package com.torverel.trumpet.ui.carousel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torverel.mm_trumpet.R
import com.torverel.mm_trumpet.databinding.TrumpetCarouselAdapterTemplate1Binding
import com.torverel.mm_trumpet.databinding.TrumpetCarouselViewBinding
import com.torverel.trumpet.MM_Trumpet
import com.torverel.trumpet.data.PromoUpdatesHelper
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.model.Template
import com.torverel.trumpet.ui.LayoutType
import com.torverel.trumpet.ui.cell.MessageSmallCellView
import com.torverel.trumpet.ui.icon.TrumpetIconView
import com.torverel.trumpet.util.AppExecutors
import com.torverel.trumpet.util.Prefs
import com.torverel.trumpet.util.layoutInflater
import com.torverel.trumpet.util.toActivity
import io.torverel.commons.android.MM_UiUtils
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Implements the events listener only while attached to a window, so onPromosLoaded can re-run
 * refresh; the other events are ignored.
 */
class TrumpetCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), MM_Trumpet.EventsListener
{
    // Main-looper handler that runs the auto-scroll runnable, because the Timer fires on its own
    // background thread.
    private val mainThread by lazy { Handler(Looper.getMainLooper()) }
    // Promo ids that were already reported or queued, so each id is counted at most once per view
    // instance even when recycled cells attach again.
    private val trackedPromoImpressionsMap = mutableMapOf<String, Boolean>()
    // Promos seen while the state was not RESUMED; checkImpressions reports and clears them.
    private val promoImpressionsQueue = mutableListOf<Promo>()
    private var binding: TrumpetCarouselViewBinding? = null
    private var state = State.NOT_INITIALIZED
    private var placement = ""
    // Keeps the carousel-level impression to a single send per instance.
    private var impressionTracked = false
    private var notificationsBadgeEnabled: Boolean = true
    private var adapter: Adapter? = null
    private var autoScrollTimer: Timer? = null
    private var autoScrollRunnable: Runnable? = null
    // Paused only silences ticks; disabled is permanent once set by a touch or a promo click;
    // running stops a second Timer from being created.
    private var autoScrollPaused = false
    private var autoScrollDisabled = false
    private var autoScrollRunning = false
    // Index estimate counted by ticks and restored positions, not read from the layout manager.
    private var autoScrollCurrentItem = 0

    private var isCollapsable = false
    private var expandCollapseListener: ExpandCollapseListener? = null

    // Expanded is inferred from the recycler's visibility; it is false while binding is still
    // null.
    val isExpanded: Boolean
        get() = binding?.recyclerView?.visibility == View.VISIBLE

    override fun onFinishInflate()
    {
        super.onFinishInflate()

        orientation = VERTICAL
        // Until this runs, binding is null and every binding call in this class does nothing.
        binding = TrumpetCarouselViewBinding.inflate(LayoutInflater.from(context), this)

        setupTitle()
        setupRecyclerView()
    }

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()
        MM_Trumpet.getInstance(context).registerEventsListener(this)
        MM_Trumpet.getInstance(context).emitEvent { it.onCarouselDisplayed() }
        // A collapsed carousel still registers and emits the displayed event, but skips
        // impressions and scrolling.
        if (isCollapsable && !isExpanded) return // don't track impressions while collapsed
        checkImpressions()
        resumeAutoScroll()
    }

    override fun onDetachedFromWindow()
    {
        super.onDetachedFromWindow()
        // With auto-scroll disabled, the user's own scroll position is read from the layout;
        // otherwise pauseAutoScroll saves the tick counter.
        when
        {
            autoScrollDisabled -> saveLastCurrentlyVisiblePosition()
            else -> pauseAutoScroll()
        }
        MM_Trumpet.getInstance(context).unregisterEventsListener(this)
    }

    private fun saveLastCurrentlyVisiblePosition()
    {
        // Tries the last fully visible item, then the first visible item, then an estimate.
        // Example: offset 1500 px and a child 480 px wide with 10 px margins on each side gives
        // 1500 / 500 = position 3.
        val recycler = binding?.recyclerView ?: return
        val lm = recycler.layoutManager as? LinearLayoutManager

        val currentPosition = lm?.findLastCompletelyVisibleItemPosition()
            ?.takeIf { it != RecyclerView.NO_POSITION }
            ?: lm?.findFirstVisibleItemPosition()
            ?.takeIf { it != RecyclerView.NO_POSITION }
            ?: run {
                // estimate the position from the scroll offset and the width of one item
                val scrollX = recycler.computeHorizontalScrollOffset()
                val itemWidth = recycler.getChildAt(0)?.run {
                    measuredWidth +
                            ((layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) +
                            ((layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0)
                }

                if (itemWidth != null && itemWidth > 0) {
                    scrollX / itemWidth
                } else {
                    null
                }
            } ?: RecyclerView.NO_POSITION

        // NO_POSITION is -1, so every index from 0 up is saved.
        if (currentPosition > RecyclerView.NO_POSITION) {
            saveLastPosition(currentPosition)
        }
    }

    private fun setupTitle()
    {
        val title = MM_Trumpet.getInstance(context).globalConfig.carouselTitle
        // A runtime title set on the SDK wins over the title in the global config.
        binding?.title?.text = MM_Trumpet.getInstance(context).carouselTitle ?: title.text
        binding?.titleContainer?.setOnClickListener {
            when {
                // While collapsed, tapping the title acts like pressing the collapse/expand
                // button.
                !isCollapsable || isExpanded -> {
                    // If the context does not resolve to a FragmentActivity, the click returns
                    // early, before any analytics are sent.
                    MM_Trumpet.getInstance(context).showNewsFeed(context.toActivity() as? FragmentActivity ?: return@setOnClickListener, placement)
                    MM_Trumpet.getInstance(context).analyticsWrapper.trackCarouselTitleClick(placement)
                    binding?.icon?.onNotificationBadgeClicked()
                }
                else -> binding?.buttonCollapseExpand?.callOnClick()
            }
        }
    }

    private fun setupRecyclerView()
    {
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // The adapter starts with the placement held at this point; refresh copies the current
        // placement into it before promos are set.
        adapter = Adapter(
            placement,
            object : MessageSmallCellView.PromoClickListener
            {
                override fun onPromoClicked(promo: Promo) {
                    // A click on index 0, or on a promo not found in the list (-1), leaves
                    // auto-scroll running; any later index disables it.
                    val position = adapter?.promos?.indexOf(promo) ?: 0
                    if (position > 0) {
                        disableAutoScroll()
                    }
                }
            },
            onImpression = ::onPromoAddedToCarousel
        )
        binding?.recyclerView?.adapter = adapter

        binding?.recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener
        {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean
            {
                // Any touch reaching the recycler disables auto-scroll for good; returning false
                // lets scrolls and clicks pass through.
                if (!autoScrollDisabled) disableAutoScroll()
                return false // do not block clicks
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
        })
    }

    // Called by the adapter on every cell attach; the id is marked as tracked even when it was
    // only queued.
    private fun onPromoAddedToCarousel(promo: Promo)
    {
        if (trackedPromoImpressionsMap[promo.id] == true) return
        when (state) {
            State.RESUMED -> trackPromoImpression(promo)
            else -> promoImpressionsQueue.add(promo)
        }
        trackedPromoImpressionsMap[promo.id] = true
    }

    private fun trackPromoImpression(promo: Promo)
    {
        // Example: index 2 in a list of 8 gives depth 25.
        val scrollDepth = calculateScrollDepth(promo)
        val analytics = MM_Trumpet.getInstance(context).analyticsWrapper
        analytics.trackThumbnailImpressionCarousel(promo, scrollDepth, placement)
        analytics.trackThumbnailImpressionAll(promo, LayoutType.CAROUSEL, placement)
    }

    private fun checkNotificationBadge()
    {
        // A non-collapsible carousel with a visible recycler counts as expanded, so its badge is
        // dismissed on resume.
        if (notificationsBadgeEnabled && isExpanded) {
            MM_Trumpet.getInstance(context).dismissNotificationBadge()
        }
    }

    // Placement is set before the icon, refresh and the Prefs lookups that are keyed by it.
    // Because state becomes INITIALIZED here, the resumeAutoScroll and checkImpressions calls
    // return at once; scrolling and impressions wait for onResume.
    @JvmOverloads
    fun init(placement: String, collapsable: Boolean = false, expandableListener: ExpandCollapseListener? = null)
    {
        this.placement = placement
        this.state = State.INITIALIZED
        setupIcon()
        refresh()
        resumeAutoScroll()
        checkImpressions()
        setCollapsable(collapsable, expandableListener)
    }

    // While expanded, the icon badge stays off whatever the flag is; the flag is applied again on
    // collapse.
    fun setNotificationBadgeEnabled(enabled: Boolean)
    {
        notificationsBadgeEnabled = enabled
        when {
            !isExpanded -> binding?.icon?.setNotificationBadgeEnabled(enabled)
            else -> { //if expanded, disable the icon's notification badge
                binding?.icon?.setNotificationBadgeEnabled(false)
            }
        }
    }

    fun onResume()
    {
        // A collapsed carousel keeps its previous state; expanding it calls onResume again.
        if (isCollapsable && !isExpanded) return // don't resume while collapsed
        this.state = State.RESUMED
        checkImpressions()
        resumeAutoScroll()
        checkNotificationBadge()
    }

    fun onPause()
    {
        this.state = State.PAUSED
        // The visible position is saved only when auto-scroll is disabled, since pauseAutoScroll
        // returns early in that case.
        if (autoScrollDisabled) saveLastCurrentlyVisiblePosition()
        pauseAutoScroll()
    }

    @JvmOverloads
    fun setCollapsable(collapsable: Boolean, listener: ExpandCollapseListener? = null)
    {
        isCollapsable = collapsable
        this.expandCollapseListener = listener
        if (collapsable) {
            setupExpandableUi()
            restoreCollapsedState()
        } else {
            hideExpandableUi()
        }
    }

    // Each hook runs the lambda on an inner view; before inflation it does nothing.
    fun setCarouselStyle(applyStyle: RecyclerView.() -> Unit) { binding?.recyclerView?.applyStyle() }
    fun setTitleStyle(applyStyle: TextView.() -> Unit) { binding?.title?.applyStyle() }
    fun setIconStyle(applyStyle: TrumpetIconView.() -> Unit) { binding?.icon?.applyStyle() }
    fun setTitleContainerStyle(applyStyle: LinearLayout.() -> Unit) { binding?.titleContainer?.applyStyle() }
    fun setCollapseExpandButtonStyle(applyStyle: ImageButton.() -> Unit) { binding?.buttonCollapseExpand?.applyStyle() }

    private fun setupIcon() = binding?.icon?.init(placement)

    // Requires being attached, a non-empty placement and RESUMED; it is called from attach, init
    // and onResume, so whichever comes last sends the impressions.
    private fun checkImpressions()
    {
        if (!isAttachedToWindow || placement.isEmpty() || state != State.RESUMED) return
        if (!impressionTracked) {
            MM_Trumpet.getInstance(context).analyticsWrapper.trackCarouselImpression(placement)
            MM_Trumpet.getInstance(context).analyticsWrapper.trackImpression(placement, LayoutType.CAROUSEL)
            impressionTracked = true
        }
        if (promoImpressionsQueue.isNotEmpty()) {
            promoImpressionsQueue.forEach(::trackPromoImpression)
            promoImpressionsQueue.clear()
        }
    }

    // An empty list hides the whole view and emits the empty-state event; a non-empty list
    // restores the saved position and shows the view.
    private fun refresh()
    {
        AppExecutors.ioExecutor.execute {
            val promos = MM_Trumpet.getInstance(context).promos

            AppExecutors.mainThreadExecutor.execute {
                adapter?.let {
                    it.placement = placement
                    it.promos = promos
                }

                if (promos.isEmpty()) {
                    MM_Trumpet.getInstance(context).emitEvent { it.onCarouselEmptyState() }
                    visibility = GONE
                } else {
                    restoreLastPosition()
                    visibility = VISIBLE
                }
            }
        }
    }

    override fun onPromosLoaded() = refresh()
    override fun onPromosFailedToLoad() = Unit
    override fun onCarouselEmptyState() = Unit
    override fun onNewsfeedEmptyState() = Unit
    override fun onCarouselDisplayed() = Unit
    override fun onNewsfeedDisplayed() = Unit
    override fun onNewsfeedDismissed() = Unit
    override fun onNotificationBadgeDisplayed() = Unit
    override fun onNotificationBadgeDismissed() = Unit
    override fun onExpandedScreenDisplayed() = Unit
    override fun onExpandedScreenDismissed() = Unit

    // Same formula as the adapter's. Example: with 8 promos, the last index 7 gives 87.5, rounded
    // to 88.
    private fun calculateScrollDepth(promo: Promo): Int {
        val promos = adapter?.promos ?: return 0
        return (promos.indexOf(promo) / promos.size.toDouble() * 100.0).roundToInt()
    }

    private fun setupExpandableUi()
    {
        binding?.buttonCollapseExpand?.isVisible = true
        // Collapse calls onPause and expand calls onResume, so state, impressions and auto-scroll
        // follow visibility.
        binding?.buttonCollapseExpand?.setOnClickListener { _ ->
            if (isExpanded) {
                collapseCarousel()
                onPause()
                MM_Trumpet.getInstance(context).analyticsWrapper.trackCarouselCollapsed(placement)
            } else {
                expandCarousel()
                onResume()
                MM_Trumpet.getInstance(context).analyticsWrapper.trackCarouselExpanded(placement)
            }
        }
    }

    // Stores the expanded flag and dismisses the badge; when there is new content, it also jumps
    // back to the first promo.
    private fun expandCarousel()
    {
        binding?.recyclerView?.isVisible = true
        binding?.buttonCollapseExpand?.setImageResource(R.drawable.trumpet_ic_arrow_up)
        expandCollapseListener?.onExpanded()
        Prefs.setCarouselCollapsed(context, placement, false)
        if (notificationsBadgeEnabled) {
            binding?.icon?.setNotificationBadgeEnabled(false)
            MM_Trumpet.getInstance(context).dismissNotificationBadge()
        }

        if (PromoUpdatesHelper.hasNewContent(context)) {
            restoreLastPosition()
        }
    }

    // The stored flag lets restoreCollapsedState collapse the view again on the next
    // setCollapsable call.
    private fun collapseCarousel()
    {
        binding?.recyclerView?.isVisible = false
        binding?.buttonCollapseExpand?.setImageResource(R.drawable.trumpet_ic_arrow_down)
        expandCollapseListener?.onCollapsed()
        Prefs.setCarouselCollapsed(context, placement, true)
        if (notificationsBadgeEnabled) {
            binding?.icon?.setNotificationBadgeEnabled(true)
        }
    }

    private fun hideExpandableUi() {
        binding?.buttonCollapseExpand?.isGone = true
    }

    private fun restoreCollapsedState()
    {
        // Only acts when the collapsed flag was stored; otherwise the view is left as it is.
        if (Prefs.isCarouselCollapsed(context, placement)) {
            collapseCarousel()
        }
    }

    private fun saveLastPosition(position: Int) {
        Prefs.setCarouselLastVisiblePosition(context, placement, position)
    }

    // New content resets the stored position and counter to 0 and marks the content as viewed, so
    // later calls use the stored position. Otherwise a stored position above 0 is scrolled to with
    // an offset of minus the start padding; for example, padding 16 gives offset -16.
    private fun restoreLastPosition()
    {
        if (PromoUpdatesHelper.hasNewContent(context)) {
            Prefs.setCarouselLastVisiblePosition(context, placement, 0)
            PromoUpdatesHelper.onNewContentViewed(context)
            autoScrollCurrentItem = 0
            binding?.recyclerView?.scrollToPosition(0)
        } else {
            val position = Prefs.getCarouselLastVisiblePosition(context, placement)
            if (position > 0) {
                autoScrollCurrentItem = position
                val recycler = binding?.recyclerView
                if (recycler != null) {
                    val toPadding = max(recycler.paddingLeft, recycler.paddingStart)
                    val lm = recycler.layoutManager as? LinearLayoutManager
                    lm?.scrollToPositionWithOffset(autoScrollCurrentItem, -toPadding)
                }
            }
        }
    }

    private fun pauseAutoScroll()
    {
        // The early return keeps the position saved from the layout from being overwritten by the
        // stale tick counter.
        if (autoScrollDisabled) return
        autoScrollPaused = true
        cancelAutoScroll()
        saveLastPosition(autoScrollCurrentItem)
    }

    private fun resumeAutoScroll()
    {
        if (!isAttachedToWindow || state != State.RESUMED || autoScrollDisabled) return
        autoScrollPaused = false
        setupAutoScroll()
        // The position is restored after the timer is set up, so the counter matches the list
        // before the first tick.
        restoreLastPosition()
    }

    private fun disableAutoScroll()
    {
        autoScrollDisabled = true
        cancelAutoScroll()
    }

    private fun cancelAutoScroll()
    {
        // With no runnable there is also no timer to cancel. A cancelled Timer cannot be reused,
        // so setupAutoScroll always creates a new one.
        val runnable = autoScrollRunnable ?: return
        mainThread.removeCallbacks(runnable)
        autoScrollTimer?.cancel()
        autoScrollRunning = false
    }

    private fun setupAutoScroll()
    {
        // The running flag stops a duplicate Timer when resume is called more than once.
        if (autoScrollDisabled || autoScrollRunning) return
        autoScrollPaused = false

        // Each tick scrolls a fixed 256 dp instead of measuring an item.
        val scrollDistance = MM_UiUtils.dpToPx(context, 256f)
        autoScrollRunnable = Runnable runnable@{
            if (autoScrollDisabled || autoScrollPaused) return@runnable

            when {
                // Example with 3 promos: 0 goes to 1 (256 dp plus the start padding), 1 goes to 2,
                // and 2 wraps back to 0. With an empty adapter the last index is -1, so a counter
                // of 0 takes the second branch.
                autoScrollCurrentItem == (adapter?.itemCount ?: 0) - 1 -> {
                    autoScrollCurrentItem = 0
                    binding?.recyclerView?.smoothScrollToPosition(0)
                }
                autoScrollCurrentItem == 0 -> {
                    autoScrollCurrentItem++
                    binding?.recyclerView?.let {
                        val toPadding = max(it.paddingLeft, it.paddingStart)
                        it.smoothScrollBy(scrollDistance + toPadding, 0)
                    }
                }
                else -> {
                    autoScrollCurrentItem++
                    binding?.recyclerView?.smoothScrollBy(scrollDistance, 0)
                }
            }
        }

        // The timer thread only posts to the main handler, so the RecyclerView is touched on the
        // UI thread; the first tick comes after 5 s and then every 5 s.
        autoScrollTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    autoScrollRunnable?.let { mainThread.post(it) }
                }
            }, AUTO_SCROLL_DELAY_MS, AUTO_SCROLL_PERIOD_MS)
        }

        autoScrollRunning = true
    }

    // Only RESUMED allows impressions and auto-scroll; PAUSED is set by onPause.
    private enum class State { NOT_INITIALIZED, INITIALIZED, RESUMED, PAUSED }

    private class Adapter(
        var placement: String,
        private val clickListener: MessageSmallCellView.PromoClickListener,
        private val onImpression: (Promo) -> Unit
    ) : RecyclerView.Adapter<Holder>()
    {
        /**
         * Replacing the list redraws every cell.
         */
        var promos: List<Promo> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Templates 1 and 2 share one view type; any other template throws, which fails the
         * layout.
         */
        override fun getItemViewType(position: Int): Int
        {
            val promo = promos[position]
            return when (promo.templateId) {
                Template.TEMPLATE_1 -> TEMPLATE_1
                Template.TEMPLATE_2 -> TEMPLATE_1 // template 2 is shown with the small cell view as well
                else -> throw IllegalStateException("Invalid template ${promo.templateId}")
            }
        }

        override fun getItemCount(): Int = promos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder
        {
            return when (viewType) {
                TEMPLATE_1 -> TrumpetCarouselAdapterTemplate1Binding.inflate(parent.layoutInflater, parent, false)
                    .apply { cell.inflate(MessageSmallCellView.Type.SMALL) }
                    .run { Template1Holder(this, placement, clickListener) }
                else -> throw IllegalArgumentException("Unknown viewType $viewType")
            }
        }

        override fun onBindViewHolder(holder: Holder, position: Int)
        {
            when (holder) {
                is Template1Holder -> holder.bind(promos[position], calculateScrollDepth(position))
            }
        }

        /**
         * Example: with 4 promos, index 3 gives 75.
         */
        private fun calculateScrollDepth(index: Int): Int {
            return (index / promos.size.toDouble() * 100.0).roundToInt()
        }

        /**
         * Fires on every attach, including scrolling back to a cell; duplicates are filtered in
         * onPromoAddedToCarousel. A holder with no promo is skipped.
         */
        override fun onViewAttachedToWindow(holder: Holder) {
            when (holder) {
                is Template1Holder -> onImpression(holder.promo ?: return)
            }
        }

        companion object
        {
            private const val TEMPLATE_1 = 0
        }
    }

    private abstract class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class Template1Holder(
        private val binding: TrumpetCarouselAdapterTemplate1Binding,
        private val placement: String,
        private val clickListener: MessageSmallCellView.PromoClickListener
    ) : Holder(binding.root)
    {
        /**
         * Set in bind and read when the holder attaches, to report its impression.
         */
        var promo: Promo? = null

        fun bind(promo: Promo, scrollDepth: Int) {
            this.promo = promo
            with(binding.cell) {
                bind(
                    promo = promo,
                    layoutType = LayoutType.CAROUSEL,
                    placement = placement,
                    scrollDepth = scrollDepth,
                    clickListener = clickListener
                )
            }
        }
    }

    // Called on expand and collapse, including when setCollapsable restores a stored collapsed
    // state.
    interface ExpandCollapseListener {
        fun onExpanded()
        fun onCollapsed()
    }

    companion object
    {
        // Both values are in milliseconds and passed to Timer.schedule as the period and the
        // initial delay.
        @Deprecated("")
        private const val AUTO_SCROLL_PERIOD_MS = 5000L

        @Deprecated("")
        private const val AUTO_SCROLL_DELAY_MS = 5000L
    }
}
