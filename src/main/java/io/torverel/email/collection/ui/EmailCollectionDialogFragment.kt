/*
 * A factory picks the popup type, kept in arguments, and the config, kept in a field. onCreate
 * closes the dialog when the field is empty, and onCreateView builds the view from both. While the
 * view exists, the fragment listens to MM_EmailCollection and closes itself when it is told the
 * popup closed.
 */
package io.torverel.email.collection.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import io.torverel.email.collection.MM_EmailCollection
import io.torverel.email.collection.model.MM_EmailCollectionConfig
import io.torverel.email.collection.model.MM_EmailCollectionUiType

/**
 * Shows MM_EmailCollectionView over the whole screen and closes when the view closes. The config
 * is held only in memory, so a popup recreated by the system closes at once.
 */
class EmailCollectionDialogFragment : DialogFragment(), MM_EmailCollection.EventsListener {

    companion object {
        private const val ARG_UI_TYPE = "uiType"

        fun newInstanceOnboarding(config: MM_EmailCollectionConfig) = newInstance(MM_EmailCollectionUiType.ONBOARDING, config)

        fun newInstanceInAppPopup(config: MM_EmailCollectionConfig) = newInstance(MM_EmailCollectionUiType.IN_APP, config)

        fun newInstancePreDiscount(config: MM_EmailCollectionConfig) = newInstance(MM_EmailCollectionUiType.PRE_DISCOUNT, config)

        private fun newInstance(uiType: MM_EmailCollectionUiType, config: MM_EmailCollectionConfig) =
            EmailCollectionDialogFragment().apply {
                // The type is stored by its enum name, which valueOf reads back in onCreateView
                // even after the fragment is recreated.
                arguments = bundleOf(ARG_UI_TYPE to uiType.name)
                this.config = config
            }
    }

    private var config: MM_EmailCollectionConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives a full-screen light theme with no action bar. setStyle has to run before the
        // dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        if (config == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = MM_EmailCollectionView(requireContext())
        val uiType = MM_EmailCollectionUiType.valueOf(requireArguments().getString(ARG_UI_TYPE)!!)
        // Without a config the view stays uninitialized, and the dismiss already requested in
        // onCreate closes the dialog.
        config?.let { view.initialize(uiType, it) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MM_EmailCollection.getInstance().registerEventsListener(this)
        // Only on a first display, so onViewDisplayed runs once per popup and not again when the
        // view is rebuilt from saved state.
        if (savedInstanceState == null) {
            (view as MM_EmailCollectionView).onViewDisplayed()
        }
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated, so a destroyed view receives no further
        // events.
        MM_EmailCollection.getInstance().unregisterEventsListener(this)
        super.onDestroyView()
    }

    /**
     * A submission needs nothing here; closing arrives separately through onClosed.
     */
    override fun onEmailSubmitted(email: String, optedInToPersonalization: Boolean, viaDiscountOffer: Boolean) = Unit

    override fun onClosed() = dismissAllowingStateLoss()
}
