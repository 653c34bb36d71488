/*
 * Renders one selectable plan option as a FrameLayout that inflates its own layout and reads
 * title, description, selected and popular-badge attributes from XML. It keeps the radio button's
 * checked state matching the view's selected state. The radio button's tint switches between two
 * colors depending on that state. When the badge attribute is set, the main container is pushed
 * down and a badge view is pinned to the top end corner.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.store

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.dordalin.android.lib.R

/**
 * attrs is kept as a property so that afterViews can read the styled attributes after the
 * constructor delegates to FrameLayout.
 */
class PremiumPlanOptionView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    private lateinit var radioButton: RadioButton
    private lateinit var title: TextView
    private lateinit var description: TextView

    var freeTrialDays = 0

    /**
     * Inflating with attachToRoot set to true makes the layout's views children of this view,
     * which lets findViewById in afterViews find them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.premium_plan_option_view, this, true)
        afterViews()
    }

    private fun afterViews() {
        val styles = context.obtainStyledAttributes(attrs, R.styleable.PremiumPlanOptionView)
        val title = styles.getString(R.styleable.PremiumPlanOptionView_title)
        val description = styles.getString(R.styleable.PremiumPlanOptionView_description)
        val selected = styles.getBoolean(R.styleable.PremiumPlanOptionView_selected, false)
        val showPopularBadge = styles.getBoolean(R.styleable.PremiumPlanOptionView_showPopularBadge, false)
        // The TypedArray is recycled only after every value has been copied into locals, since it
        // must not be read after recycling.
        styles.recycle()

        radioButton = findViewById(R.id.radio_button)
        this.title = findViewById(R.id.title)
        this.description = findViewById(R.id.description)

        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        // Skipped in the layout editor preview; otherwise the theme's selectable-item background
        // is resolved to a resource id and set as the foreground, which gives touch feedback over
        // the content.
        if (!isInEditMode) {
            val outValue = TypedValue()
            context.theme
                .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            foreground = ContextCompat.getDrawable(context, outValue.resourceId)
        }

        this.title.text = title
        this.description.text = description
        if (showPopularBadge) {
            showPopularBadge()
        }

        // The first row matches the not-selected state (negated id) and the second matches
        // selected; the list uses the first row that matches.
        radioButton.buttonTintList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_selected),
            ),
            intArrayOf(
                ContextCompat.getColor(context, R.color.premium_plan_option_unselected),
                ContextCompat.getColor(context, R.color.material_primary_light)
            ),
        )

        // Note isSelected instead of selected
        isSelected = selected
    }

    /**
     * Mirrors selection onto the radio button. afterViews sets isSelected only after radioButton
     * has been assigned, which keeps this lateinit access valid there.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        radioButton.isChecked = selected
    }

    /**
     * Takes a string resource id, whereas setDescription takes literal text.
     */
    fun setTitle(@StringRes text: Int) {
        this.title.setText(text)
    }

    fun setDescription(text: String) {
        this.description.text = text
    }

    /**
     * The cast requires the main container's layout params to be FrameLayout params, meaning it is
     * a direct child of this view. The top margin makes room for the badge, which is added at a
     * fixed height from resources and pinned to the top end. Each call adds another badge.
     */
    private fun showPopularBadge() {
        val mainContainer = findViewById<View>(R.id.main_container)
        (mainContainer.layoutParams as LayoutParams).topMargin =
            resources.getDimensionPixelSize(R.dimen.premium_plan_option_top_margin_for_popular_badge)

        addView(
            LayoutInflater.from(context).inflate(
                R.layout.premium_plan_option_popular_badge_view,
                this,
                false,
            ),
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                resources.getDimensionPixelSize(R.dimen.premium_plan_option_popular_badge_height),
                Gravity.TOP or Gravity.END
            )
        )
    }
}
