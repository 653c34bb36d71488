/*
 * Renders one promo as a rounded card in either a small or a medium layout. Call inflate before
 * bind: inflate chooses which generated binding exists, and the private view getters read only
 * from that binding, so before inflate they return null and bind leaves the views untouched. bind
 * fills in text and colours, using the global config whenever the promo leaves a colour null, and
 * loads the images through Picasso. It also wires two click paths. The card opens the expanded
 * screen, while the CTA either runs the promo's own action with analytics or falls back to the
 * card click, and both paths notify the optional listener.
 */
package com.torverel.trumpet.ui.cell

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import com.torverel.mm_trumpet.R
import com.torverel.mm_trumpet.databinding.TrumpetMessageMediumCellViewBinding
import com.torverel.mm_trumpet.databinding.TrumpetMessageSmallCellViewBinding
import com.torverel.trumpet.MM_Trumpet
import com.torverel.trumpet.model.ActionType
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.model.Template
import com.torverel.trumpet.ui.LayoutType
import com.torverel.trumpet.ui.cta.CtaUtils
import com.torverel.trumpet.ui.expanded.TrumpetExpandedScreen
import com.torverel.trumpet.util.RoundedCornersTransformation
import com.torverel.trumpet.util.toActivity
import com.squareup.picasso.Picasso
import io.torverel.commons.android.MM_UiUtils

internal class MessageSmallCellView : CardView {
  interface PromoClickListener {
    fun onPromoClicked(promo: Promo)
  }
  
  enum class Type {
    SMALL, MEDIUM
  }
  
  /**
   * Set by inflate, and every view getter below switches on it to pick the binding; it defaults to
   * SMALL, whose binding stays null until inflate runs.
   */
  private var type = Type.SMALL
  /**
   * These three are kept as fields because the click handlers read them when a click happens, so
   * they report the values from the most recent bind.
   */
  private var parentLayoutType: LayoutType = LayoutType.CAROUSEL
  private var placement: String = ""
  private var scrollDepth: Int? = null
  private var smallCellBinding: TrumpetMessageSmallCellViewBinding? = null
  private var mediumCellBinding: TrumpetMessageMediumCellViewBinding? = null
  
  private val title: TextView?
    get() {
      return when (type) {
        Type.SMALL -> smallCellBinding?.title
        Type.MEDIUM -> mediumCellBinding?.title
      }
    }
  private val subtitle: TextView?
    get() {
      return when (type) {
        Type.SMALL -> smallCellBinding?.subtitle
        Type.MEDIUM -> mediumCellBinding?.subtitle
      }
    }
  private val backgroundImage: ImageView?
    get() {
      return when (type) {
        Type.SMALL -> smallCellBinding?.background
        Type.MEDIUM -> mediumCellBinding?.background

      }
    }
  private val icon: ImageView?
    get() {
      return when (type) {
        Type.SMALL -> smallCellBinding?.icon
        Type.MEDIUM -> mediumCellBinding?.icon
      }
    }
  private val cta: TextView?
    get() {
      return when (type) {
        Type.SMALL -> smallCellBinding?.cta
        Type.MEDIUM -> mediumCellBinding?.cta
      }
    }
  
  constructor(context: Context) : this(context, null)
  
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  )
  
  /**
   * The two-argument binding inflate attaches the layout straight into this card, so each call
   * adds its views as children here.
   */
  fun inflate(type: Type) {
    this.type = type
    when (type) {
      Type.SMALL -> smallCellBinding =
        TrumpetMessageSmallCellViewBinding.inflate(LayoutInflater.from(context), this)
      Type.MEDIUM -> mediumCellBinding =
        TrumpetMessageMediumCellViewBinding.inflate(LayoutInflater.from(context), this)
      
    }
    setRadius(resources.getDimension(R.dimen.trumpet_cell_radius))
  }
  
  fun bind(
    promo: Promo,
    layoutType: LayoutType,
    placement: String = "",
    scrollDepth: Int? = null,
    clickListener: PromoClickListener? = null
  ) {
    parentLayoutType = layoutType
    this.placement = placement
    this.scrollDepth = scrollDepth
    
    // Every colour below falls back to this config when the promo's value is null, e.g. a promo
    // with no subtitle colour uses config.subtitle.textColor.
    val config = MM_Trumpet.getInstance(context).getGlobalConfig()
    val titleColor = promo.title.textColor ?: config.title.textColor
    title?.text = promo.title.text
    title?.setTextColor(titleColor.colorInt)
    
    val subtitleColor = promo.subtitle?.textColor ?: config.subtitle.textColor
    subtitle?.text = promo.subtitle?.text
    subtitle?.setTextColor(subtitleColor.colorInt)
    
    // With null or empty subtitle text, the subtitle is hidden and the title may wrap to two lines
    // in its place; otherwise each gets one line.
    if (promo.subtitle?.text.isNullOrEmpty()) {
      title?.maxLines = 2
      subtitle?.visibility = View.GONE
    } else {
      title?.maxLines = 1
      subtitle?.visibility = View.VISIBLE
    }
    
    Picasso.get().load(promo.backgroundImage.url).into(backgroundImage)
    
    // The icon is hidden when absent or for TEMPLATE_2, and both text views then get an 8 dp start
    // margin; the cast requires their parent to supply MarginLayoutParams.
    if (promo.icon == null || promo.templateId == Template.TEMPLATE_2) {
      icon?.visibility = View.GONE
      title?.apply {
        val layoutParams = layoutParams as MarginLayoutParams
        layoutParams.marginStart = MM_UiUtils.dpToPx(context, 8f)
        setLayoutParams(layoutParams)
      }
      subtitle?.apply {
        val layoutParams = layoutParams as MarginLayoutParams
        layoutParams.marginStart = MM_UiUtils.dpToPx(context, 8f)
        setLayoutParams(layoutParams)
      }
    } else {
      // promo.icon is non-null here because the null case took the branch above; the icon is drawn
      // with 10 dp rounded corners.
      Picasso.get().load(promo.icon.url)
        .transform(RoundedCornersTransformation(MM_UiUtils.dpToPx(context, 10f)))
        .into(icon)
      icon?.visibility = View.VISIBLE
    }
    
    val ctaTextColor = promo.ctaButton?.textColor ?: config.ctaButton.textColor
    val ctaBackgroundColor =
      promo.ctaButton?.backgroundColor ?: config.ctaButton.backgroundColor
    
    cta?.text = CtaUtils.getCtaLabelThumbnail(context, promo)
    cta?.setTextColor(ctaTextColor.colorInt)
    cta?.backgroundTintList =
      ColorStateList.valueOf(ctaBackgroundColor.colorInt)
    // With no action or OPEN_EXPANDED, the CTA just triggers the card's own listener (expanded
    // screen plus listener), and no CTA analytics are sent. Any other action is tracked twice,
    // handled directly and reported to the listener, and the expanded screen is not opened.
    cta?.setOnClickListener {
      val action = promo.ctaButton?.action
      if (action == null || action.type == ActionType.OPEN_EXPANDED) {
        callOnClick()
        return@setOnClickListener
      }
      
      MM_Trumpet.getInstance(context).getAnalyticsWrapper()
        .trackThumbnailCTA(promo, parentLayoutType, placement)
      MM_Trumpet.getInstance(context).getAnalyticsWrapper()
        .trackCTAAll(promo, parentLayoutType, placement, scrollDepth = scrollDepth)
      
      CtaUtils.handleAction(context, action)
      clickListener?.onPromoClicked(promo)
    }
    
    // context.toActivity() must yield a FragmentActivity, or this cast throws when the card is
    // clicked.
    setOnClickListener {
      TrumpetExpandedScreen.show(context.toActivity() as FragmentActivity, promo, parentLayoutType, placement)
      
      clickListener?.onPromoClicked(promo)
    }
  }
  
}
