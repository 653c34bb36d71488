/*
 * Shows one Product in a community object view and keeps that view in step with the product as it
 * changes. The product is read from the fragment arguments on attach and can later be replaced
 * through updateProduct or an objectUpdated callback. The first populate after a view is created
 * builds ProductSections with setObjectView, and later ones only call updateObjects; a flag reset
 * in onDestroyView picks between the two. Service callbacks and context menu picks go to the
 * object view first and reach the base class only if it does not handle them. Adding to the
 * journal opens the serving-size dialog for the current product.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.product

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.dordalin.android.lib.R
import com.dordalin.android.lib.common.data.CommunityPost
import com.dordalin.android.lib.common.data.ICommunityObject
import com.dordalin.android.lib.common.data.ItemListItem
import com.dordalin.android.lib.common.data.ListItemType
import com.dordalin.android.lib.common.data.Product
import com.dordalin.android.lib.databinding.ProductMainBinding
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView
import java.util.GregorianCalendar

class ProductMainFragment : DordalinFragment(), CommunityObjectView.ICommunityObjectViewListener, ProductSections.IProductSectionsListener {

    companion object {
        const val TAG = "ProductMainFragment"
        /**
         * Bundle key under which createInstance stores the product and onAttach reads it back.
         */
        const val PARAM_PRODUCT = "product"

        interface IProductMainListener {
            fun showAlternates()
        }

        @JvmStatic
        fun createInstance(product: Product): ProductMainFragment {
            val fragment = ProductMainFragment()
            val args = Bundle().apply {
                putParcelable(PARAM_PRODUCT, product)
            }
            fragment.arguments = args
            return fragment
        }

    }

    private var _binding: ProductMainBinding? = null
    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    var listener: IProductMainListener? = null
    /**
     * True once the object view of the current binding has been set up; it lives only as long as
     * the view.
     */
    private var mInitialized: Boolean = false
    private var mProduct: Product? = null

    override fun shouldTrackPageView(): Boolean {
        return false
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Runs on every attach, so the product is reloaded from the arguments each time the
        // fragment is attached.
        mProduct = arguments?.getParcelable(PARAM_PRODUCT)
        if (activity is IProductMainListener) {
            listener = activity
        }
    }

    /**
     * populate uses the binding once a product is set, so this may only be called while the view
     * exists.
     */
    fun updateProduct(product: Product) {
        mProduct = product
        populate()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProductMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // A new view gets a fresh object view, so the next populate must run the full setup again.
        mInitialized = false
    }

    override fun onStart() {
        super.onStart()
        populate()
    }

    private fun populate() {
        // With no product nothing is shown, and the flag stays false so setup happens once a
        // product arrives.
        val product = mProduct ?: return
        if (!mInitialized) {
            binding.objectView.setObjectView(this, ProductSections(hostingActivity, product, this), true, null)
            mInitialized = true
        } else {
            binding.objectView.updateObjects(product, false, null, false)
        }
    }

    override fun objectDeleted() {
        // do nothing for this one
    }

    override fun objectUpdated(obj: ICommunityObject) {
        // Only the stored product changes; the view is not refreshed here, and the next populate
        // shows the new value.
        if (obj is Product) {
            mProduct = obj
        }
    }

    override fun objectBlocked() {
        // do nothing for this one
    }

    override fun addToJournal(obj: ICommunityObject) {
        val item = ItemListItem(ListItemType.eProduct)
        item.setTimestamp(GregorianCalendar().time)
        // The item is built from mProduct rather than obj, and it needs mProduct to be set.
        item.setContainedItem("product", mProduct!!.productId, mProduct)
        val data = Bundle().apply {
            putParcelable("item", item)
            // The dialog gets the item with the current time, asks for a meal, and uses the "food
            // today" title.
            putBoolean("show-meal-selection", true)
            putString("title", activity?.getString(R.string.popup_journal_serving_size_title_food_today))
        }
        hostingActivity.showDordalinDialog(DialogFactory.DialogType.eJournalServingSize, data, null)
    }

    fun postAdded(newPost: CommunityPost) {
        val product = mProduct!!
        // The post count goes up before the view update, so the view gets the new count and the
        // new post in one call.
        product.communityInfo.incPostCount()
        binding.objectView.updateObjects(product, false, newPost, true)
    }

    override fun handleServiceCallback(response: ServiceResponse?, requestContext: Any?): Boolean {
        // The object view gets the first chance at the response; a true result stops it from
        // reaching the base class.
        if (binding.objectView.handleServiceCallback(response, requestContext)) { return true }
        return super.handleServiceCallback(response, requestContext)
    }

    override fun showAlternates() {
        listener?.showAlternates()
    }

    // handle the context menu selection
    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Same order as for service callbacks: the object view handles its own menu items first.
        if (binding.objectView.onContextItemSelected(item)) { return true }
        return super.onContextItemSelected(item)
    }

}
