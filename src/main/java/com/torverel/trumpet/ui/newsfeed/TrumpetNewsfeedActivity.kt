/*
 * Lists current promos in a RecyclerView of medium message cells, reading them off the main thread
 * on every start and whenever Trumpet reports loaded promos. It listens to MM_Trumpet only between
 * onStart and onStop, and dismisses the notification badge on create and whenever one is shown.
 * The screen impression is sent once per instance, and each promo's impression the first time its
 * cell is attached. Finishing emits the dismissed event and cleans up ads.
 */
package com.torverel.trumpet.ui.newsfeed

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torverel.mm_trumpet.R
import com.torverel.trumpet.MM_Trumpet
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.ui.LayoutType
import com.torverel.trumpet.ui.cell.MessageSmallCellView
import com.torverel.trumpet.util.AppExecutors
import kotlin.math.roundToInt

/**
 * All current promos in a list, opened from a carousel title, the side menu or a deeplink. Opening
 * it counts as seeing the new content, so the notification badge goes away.
 */
class TrumpetNewsfeedActivity : AppCompatActivity(), MM_Trumpet.EventsListener {

    companion object {
        /**
         * Intent extra naming where the list was opened; analytics carry it.
         */
        const val EXTRA_PLACEMENT = "placement"
    }

    private val trumpet get() = MM_Trumpet.getInstance(this)
    /**
     * Used when the intent has no placement extra.
     */
    private var placement = "newsfeed"
    private val adapter = Adapter()
    /**
     * Promo ids already reported, so scrolling back to a cell sends no second impression.
     */
    private val trackedPromoIds = mutableSetOf<String>()
    /**
     * Kept in memory only, so a recreated activity reports its impression again.
     */
    private var impressionTracked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trumpet_newsfeed)
        placement = intent.getStringExtra(EXTRA_PLACEMENT) ?: placement

        findViewById<TextView>(R.id.title).text = trumpet.carouselTitle ?: trumpet.globalConfig.carouselTitle.text
        findViewById<android.view.View>(R.id.close_button).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@TrumpetNewsfeedActivity)
            adapter = this@TrumpetNewsfeedActivity.adapter
        }

        val ads = trumpet.adsProvider
        if (ads != null && ads.isAdsEnabled && ads.showAdsInNewsfeed) {
            val adContainer = findViewById<FrameLayout>(R.id.ad_container)
            ads.ensureAdsConsent {
                // Consent may answer after the activity is destroyed; nothing is added then.
                if (!isDestroyed) ads.provideBannerAd(this, adContainer)?.let { adContainer.addView(it) }
            }
        }

        // The displayed event is skipped on recreation, though the badge below is dismissed every
        // time.
        if (savedInstanceState == null) {
            trumpet.emitEvent { it.onNewsfeedDisplayed() }
        }
        trumpet.dismissNotificationBadge()
    }

    override fun onStart() {
        super.onStart()
        trumpet.registerEventsListener(this)
        // Reloads on every start, since promos may have changed while stopped and unheard.
        refresh()
    }

    override fun onResume() {
        super.onResume()
        if (!impressionTracked) {
            impressionTracked = true
            trumpet.analyticsWrapper.trackNewsfeedImpression(placement)
            trumpet.analyticsWrapper.trackImpression(placement, LayoutType.NEWSFEED)
        }
    }

    override fun onStop() {
        trumpet.unregisterEventsListener(this)
        super.onStop()
    }

    override fun onDestroy() {
        // Only a real close, not a configuration change, cleans up ads and sends the dismissed
        // event.
        if (isFinishing) {
            trumpet.adsProvider?.cleanUp()
            trumpet.emitEvent { it.onNewsfeedDismissed() }
        }
        super.onDestroy()
    }

    private fun refresh() {
        // Promos are read on the io executor and applied on the main thread.
        AppExecutors.ioExecutor.execute {
            val promos = trumpet.promos
            AppExecutors.mainThreadExecutor.execute {
                // The activity may have closed while the read ran.
                if (isDestroyed) return@execute
                adapter.promos = promos
                findViewById<TextView>(R.id.empty_text).isVisible = promos.isEmpty()
                if (promos.isEmpty()) {
                    // Sent on every refresh that finds no promos, not just the first.
                    trumpet.emitEvent { it.onNewsfeedEmptyState() }
                }
            }
        }
    }

    private fun onPromoAttached(promo: Promo, position: Int) {
        if (!trackedPromoIds.add(promo.id)) return
        // Depth is the attached cell's position as a percent of the list: position 3 of 10 gives
        // 30, and the first cell 0.
        val scrollDepth = (position / adapter.promos.size.toDouble() * 100.0).roundToInt()
        trumpet.analyticsWrapper.trackThumbnailImpressionNewsfeed(promo, scrollDepth)
        trumpet.analyticsWrapper.trackThumbnailImpressionAll(promo, LayoutType.NEWSFEED, placement)
    }

    override fun onPromosLoaded() = refresh()
    override fun onPromosFailedToLoad() = Unit
    override fun onCarouselEmptyState() = Unit
    override fun onNewsfeedEmptyState() = Unit
    override fun onCarouselDisplayed() = Unit
    override fun onNewsfeedDisplayed() = Unit
    override fun onNewsfeedDismissed() = Unit
    /**
     * A badge shown while the list is open is cleared at once, since the user is already looking
     * at the content.
     */
    override fun onNotificationBadgeDisplayed() = trumpet.dismissNotificationBadge()
    override fun onNotificationBadgeDismissed() = Unit
    override fun onExpandedScreenDisplayed() = Unit
    override fun onExpandedScreenDismissed() = Unit

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        var promos: List<Promo> = emptyList()
            set(value) {
                field = value
                // Any new list rebinds every row.
                notifyDataSetChanged()
            }

        override fun getItemCount() = promos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val cell = MessageSmallCellView(parent.context)
            cell.inflate(MessageSmallCellView.Type.MEDIUM)
            val margin = resources.getDimensionPixelSize(R.dimen.trumpet_newsfeed_cell_margin)
            // Margins go only on the top and sides; the next cell's top margin spaces the rows.
            cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.trumpet_newsfeed_cell_height))
                .apply { setMargins(margin, margin, margin, 0) }
            return Holder(cell)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val promo = promos[position]
            holder.promo = promo
            holder.cell.bind(promo, LayoutType.NEWSFEED, placement)
        }

        override fun onViewAttachedToWindow(holder: Holder) {
            // Counts a cell when it is attached, not when bound; a holder never bound has no promo
            // and is skipped.
            val promo = holder.promo ?: return
            onPromoAttached(promo, holder.bindingAdapterPosition)
        }
    }

    private class Holder(val cell: MessageSmallCellView) : RecyclerView.ViewHolder(cell) {
        var promo: Promo? = null
    }
}
