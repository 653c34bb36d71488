/*
 * Builds a product detail panel: the constructor inflates the layout, wires every click handler
 * once and then calls populate, which fills each section from the current product. Tapping a card
 * or its arrow toggles that card's container and swaps the arrow icon. The help buttons open a
 * dialog for one kind of missing info, and the stats strip opens vote or follower lists. As a
 * header object it hands out the product and itself, and objectUpdated with a Product swaps the
 * field and reruns populate on the same views, so populate sets each view's visibility in both
 * branches.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product

import android.graphics.Bitmap
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dordalin.android.lib.R
import com.dordalin.android.lib.common.data.CommunityRelation
import com.dordalin.android.lib.common.data.CommunityRelationType
import com.dordalin.android.lib.common.data.ICommunityObject
import com.dordalin.android.lib.common.data.MissingInfo
import com.dordalin.android.lib.common.data.ObjectNutrient
import com.dordalin.android.lib.common.data.Product
import com.dordalin.android.lib.common.util.StorageFacility
import com.dordalin.android.lib.databinding.ProductSectionsBinding
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil
import com.dordalin.android.lib.nutritionapp.ui.activity.util.graders.GraderFactory
import com.dordalin.android.lib.nutritionapp.ui.activity.util.graders.IGrader
import com.dordalin.android.lib.nutritionapp.ui.dialog.HelpUsOutDialog
import com.dordalin.android.lib.nutritionapp.ui.util.ColorHelper
import com.dordalin.android.lib.nutritionapp.ui.view.CircularProgress
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectStatsStrip
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView

/**
 * Both product and listener are var: product is replaced in objectUpdated, and the listener is
 * read only when alternates is clicked, so reassigning it takes effect on the next click.
 */
class ProductSections(
        val activity: DordalinSubscriberActivity,
        var product: Product,
        var listener: IProductSectionsListener
) : FrameLayout(activity), CommunityObjectView.IHeaderObject {
    interface IProductSectionsListener {
        fun showAlternates()
    }

    companion object

    /**
     * Inflating with this as parent and attach set to true adds the layout as this FrameLayout's
     * child; initializers run in declaration order, so binding is ready before the init block
     * below.
     */
    private val binding: ProductSectionsBinding =
            ProductSectionsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The activity is handed to headlines before populate fills them at the end of init.
        binding.headlines.setActivity(activity)

        //setup community stat strip
        binding.communityStrip.setListener(object : CommunityObjectStatsStrip.ICommunityStripListener {
            override fun onVotesList(obj: ICommunityObject) {
                // The activity must be a DordalinActivity, or this cast throws when the list is
                // opened.
                ActivityUtil.startRelationsActivity(
                        activity as DordalinActivity,
                        CommunityRelation(CommunityRelationType.eVote, null, null, obj),
                        obj.fullName,
                        resources.getString(R.string.relations_vote_no_items)
                )
            }

            // Unlike the vote list, which uses the bare full name as its title, the follower title
            // wraps the name in a formatted string.
            override fun onFollowList(obj: ICommunityObject) {
                ActivityUtil.startRelationsActivity(
                        activity as DordalinActivity,
                        CommunityRelation(CommunityRelationType.eFollow, null, null, obj),
                        resources.getString(R.string.relations_title_followers, obj.fullName),
                        resources.getString(R.string.relations_followers_no_items)
                )
            }
        })

        //expand / contract explanations
        val expandExplanationsListener = object : OnClickListener {
            override fun onClick(v: View?) {
                // Only GONE and VISIBLE toggle; an INVISIBLE container falls to the empty branch,
                // so the container, labels and arrow stay as they are.
                when (binding.explanationsContainer.visibility) {
                    View.GONE -> {
                        binding.explanationsContainer.visibility = View.VISIBLE
                        // Labels go multi-line while explanations are open and back to single-line
                        // when they close.
                        binding.labels.setMultiLine(true)
                        binding.expandExplanationsArrow.setImageResource(R.drawable.ic_expand_less_black_24dp)
                    }
                    View.VISIBLE -> {
                        binding.explanationsContainer.visibility = View.GONE
                        binding.labels.setMultiLine(false)
                        binding.expandExplanationsArrow.setImageResource(R.drawable.ic_expand_more_black_24dp)
                    }
                    else -> {
                    }
                }

                // Labels are set again after every click, open or closed, so the strip is refilled
                // in its new line mode; with no labels it is left untouched.
                if (product.labels.size > 0) {
                    binding.labels.setLabels(product.labels)
                }
            }
        }
        // set both the view and surrounding area to allow touch of both
        listOf<View>(
                binding.mainCardExpandClickArea,
                binding.expandExplanationsArrow).forEach { view -> view.setOnClickListener(expandExplanationsListener) }


        // Same toggle as the explanations card, but the labels are not touched.
        val expandNutrientsListener = object : OnClickListener {
            override fun onClick(v: View?) {
                when (binding.nutrientsContainer.visibility) {
                    View.GONE -> {
                        binding.nutrientsContainer.visibility = View.VISIBLE
                        binding.expandNutrientsArrow.setImageResource(R.drawable.ic_expand_less_black_24dp)
                    }
                    View.VISIBLE -> {
                        binding.nutrientsContainer.visibility = View.GONE
                        binding.expandNutrientsArrow.setImageResource(R.drawable.ic_expand_more_black_24dp)
                    }
                    else -> {
                    }
                }
            }
        }
        // set both the view and surrounding area to allow touch of both
        listOf<View>(
                binding.nutritionCardExpandClickArea,
                binding.expandNutrientsArrow).forEach { view -> view.setOnClickListener(expandNutrientsListener) }

        //setup help us out buttons
        binding.imageNotFound.setOnClickListener {
            // Each help button passes a single MissingInfo value, which showHelpUsOut wraps in a
            // one-item list.
            showHelpUsOut(MissingInfo.eImage)
        }

        binding.nutrientsIncorrect.setOnClickListener {
            showHelpUsOut(MissingInfo.eNutrients)
        }

        binding.ingredientsIncorrect.setOnClickListener {
            showHelpUsOut(MissingInfo.eIngredients)
        }

        //set listener
        binding.alternates.setOnClickListener {
            listener.showAlternates()
        }

        populate()
    }

    private fun populate() {
        if (product == null) {
            return
        }
        product.let {
            // A successful load tints the overlay from the loaded bitmap; a failed load hides the
            // overlay.
            binding.prodimage.setProduct(it, R.drawable.product_pic_ua, object : RemoteImageView.IRemoteImageViewCallback {
                override fun onSuccess() {
                    setBackgroundColorFromBitmap(binding.prodimage.remoteImage.imageBitmap)
                }

                override fun onFail() {
                    setBackgroundColorFromBitmap(null)
                }
            })

            // image not found
            binding.prodimage.visibility = View.VISIBLE
            // Image visibility is reset just above, so a GONE from an earlier run does not stick.
            // If the image is flagged missing and storage can save: with no imageUrl, the image is
            // hidden and the not-found button is shown; with a URL, the image stays and the button
            // is hidden. The caption shows in both cases. Otherwise the caption and the button are
            // both hidden.
            if (it.isMissingInfo(MissingInfo.eImage) && StorageFacility.canSave()) {
                if (it.imageUrl == null) {
                    binding.prodimage.visibility = View.GONE
                    binding.imageNotFound.visibility = View.VISIBLE
                } else {
                    binding.imageNotFound.visibility = View.GONE
                }
                binding.imageNotFoundCaption.visibility = View.VISIBLE
            } else {
                binding.imageNotFoundCaption.visibility = View.GONE
                binding.imageNotFound.visibility = View.GONE
            }

            binding.productName.text = it.fullName
            binding.categoryName.text = it.category
            // PRODUCT_INT_NOT_DEFINED marks unknown calories, which show a text instead of the raw
            // number.
            binding.calories.text = if (it.calories == Product.PRODUCT_INT_NOT_DEFINED) {
                context.getString(R.string.calories_unknown)
            } else {
                it.calories.toString()
            }
            // The grader is picked by the product's grade system; the same lookup gives the
            // relative score text below.
            binding.gradeImage.setImageResource(
                    GraderFactory.getGrader(it.gradeSystem).getGradeResource(IGrader.GradeSize.eNormal, it, false))

            //labels
            val labels = it.labels
            if (labels.size > 0) {
                binding.labels.visibility = View.VISIBLE
                binding.labels.setLabels(labels)
            } else {
                binding.labels.visibility = View.GONE
            }

            //headlines
            binding.headlines.setHeadlines(it.headlines)

            //Scale
            binding.gradeScale.drawScale(it)
            binding.gradeRelative.text = GraderFactory.getGrader(it.gradeSystem).getRelativeScoreString(it)

            //Serving size
            binding.servingSizeText.text = Html.fromHtml(resources.getString(R.string.serving_label) + " <b>" + (it.servingSizeText ?: resources.getString(R.string.general_na)) + "</b>")

            //Macro percentages
            setNutrient(binding.progressProtein, it.getNutrient("protein"), 0)
            setNutrient(binding.progressCarbs, it.getNutrient("total_carbohydrate"), 0)
            setNutrient(binding.progressFat, it.getNutrient("total_fat"), 1)

            //Nutrition table
            if (it.hasNutrients()) {
                binding.nutrientsTable.visibility = View.VISIBLE
                binding.nutrientsTable.setProduct(it)
            } else {
                binding.nutrientsTable.visibility = View.GONE
            }

            //Ingredients
            binding.ingredients.text = it.ingredientsText ?: resources.getString(R.string.general_na)

            // Each incorrect-info button shows only when the product allows that report and
            // storage can save.
            binding.nutrientsIncorrect.visibility = if (it.isMissingInfo(MissingInfo.eAllowIncorrectNutrients) && StorageFacility.canSave()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.ingredientsIncorrect.visibility = if (it.isMissingInfo(MissingInfo.eAllowIncorrectIngredients) && StorageFacility.canSave()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            binding.communityStrip.setCommunityObject(it)
        }
    }

    /**
     * The maximum is set to 100, so progress is the percent of daily value. For a value of 8 with
     * uom "g" and a daily value of 50, the text is "8g" and the progress is 8 / 50 * 100 = 16.
     * toInt truncates, and a value above the daily value goes past 100. A null or non-positive
     * daily value gives 0, and a null nutrient shows n/a with 0.
     */
    private fun setNutrient(progress: CircularProgress, nut: ObjectNutrient?, decimalPoints: Int) {
        progress.setMaxProgress(100)
        if (nut != null) {
            progress.setText(String.format("%." + decimalPoints + "f", nut.value) + (nut.uom ?: ""))
            progress.setProgress(if (nut.getDailyValue() != null && nut.getDailyValue()!! > 0.0f) ((nut.value!!.div(nut.getDailyValue()!!)) * 100).toInt() else 0)
        } else {
            progress.setText(progress.resources.getString(R.string.general_na))
            progress.setProgress(0)
        }
    }

    private fun setBackgroundColorFromBitmap(bitmap: Bitmap?) {
        // The helper may return null even for a bitmap; then, as with a null bitmap, the overlay
        // is hidden rather than keeping an old color.
        val color = if (bitmap != null) ColorHelper.calculateProductImageOverlayColor(bitmap) else null
        if (color != null) {
            binding.colorOverlay.visibility = View.VISIBLE
            binding.colorOverlay.setBackgroundColor(color)
        } else {
            binding.colorOverlay.visibility = View.GONE
        }
    }

    //region implement IHeaderObject
    override fun getObject(): ICommunityObject {
        // Returns the current field, so after objectUpdated it returns the replacement product.
        return product
    }

    override fun getView(): View {
        return this
    }

    override fun objectUpdated(obj: ICommunityObject?) {
        // Null or non-Product updates are ignored and leave the views as they were.
        if (obj is Product) {
            product = obj
            populate()
        }
    }
    //endregion

    //region Private methods

    private fun showHelpUsOut(missing: MissingInfo) {
        val missingInfoList = arrayListOf<MissingInfo>()
        missingInfoList.add(missing)

        // The UPC and id are read from the current product at click time, so they follow any
        // product swapped in by objectUpdated.
        ActivityUtil.showHelpUsOut(
                activity as DordalinActivity,
                HelpUsOutDialog.HelpUsOutType.eUpdate,
                null,
                "A",
                null,
                product.productUpc,
                product.productId,
                missingInfoList)
    }
    //endregion
}
