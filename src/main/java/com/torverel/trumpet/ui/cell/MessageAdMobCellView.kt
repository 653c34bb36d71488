package com.torverel.trumpet.ui.cell

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * Cell for an AdMob native ad among the promos. The app's ads provider supplies no native ads, so
 * no list creates one.
 */
class MessageAdMobCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr)
