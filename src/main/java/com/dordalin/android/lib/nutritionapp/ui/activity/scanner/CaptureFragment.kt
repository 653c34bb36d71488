/*
 * Hosts a capture screen: it inflates a layout holding an app bar and a content container, routes
 * the app bar's menu and search actions to the hosting activity, and places a new
 * CaptureContentFragment in the container. Dialog, login, user-information and service-callback
 * events go to the base class first and are then passed to whichever child fragment occupies the
 * container. The binding is only valid between onCreateView and onDestroyView, so these forwarding
 * methods throw if they run outside that window.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.scanner

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordalin.android.lib.databinding.FragmentCaptureBinding
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory

class CaptureFragment : DordalinFragment(), CaptureContentFragment.ICaptureContentFragmentListener {
    private var _binding: FragmentCaptureBinding? = null
    /**
     * Non-null accessor for _binding; it throws if read before onCreateView or after
     * onDestroyView.
     */
    private val binding: FragmentCaptureBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCaptureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appBar.apply {
            // Safe casts mean menu and search taps do nothing when the activity is not of the
            // expected type.
            setMenuOnClickListener(View.OnClickListener {
                (activity as? FdctMainMenuActivity)?.toggleSideMenu()
            })
            setOnSearchSubmittedListener { searchLocation, searchTerm ->
                (activity as? FdctActionBarActivity)?.onAppTopSearch(searchLocation, searchTerm)
            }
        }

        // Runs on every view creation, so each recreated view gets a fresh content fragment that
        // replaces whatever was in the container.
        val contentFragment = CaptureContentFragment()
        contentFragment.setListener(this)
        childFragmentManager.beginTransaction().apply {
            replace(binding.fragmentContent.id, contentFragment)
            commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not retained; any later read of
        // binding throws.
        _binding = null
    }

    override fun onResult(resultCode: Int, data: Intent) {
    }

    override fun updateAppTop() {
        super.updateAppTop()
        binding.appBar.refreshLoggedUser()
    }

    override fun onDialogShown(dialogType: DialogFactory.DialogType) {
        super.onDialogShown(dialogType)

        getContentFragment()?.onDialogShown(dialogType)
    }

    override fun onDialogDismiss(dialogType: DialogFactory.DialogType) {
        super.onDialogDismiss(dialogType)

        getContentFragment()?.onDialogDismiss(dialogType)
    }

    override fun setSearchText(text: String) {
        binding.appBar.setSearchText(text)
    }

    /**
     * The content fragment handles the response first, and the base class sees it only when the
     * child is absent or returns false.
     */
    override fun handleServiceCallback(response: ServiceResponse?, requestContext: Any?): Boolean {
        getContentFragment()?.let {
            if (it.handleServiceCallback(response, requestContext)) {
                return true
            }
        }

        return super.handleServiceCallback(response, requestContext)
    }

    override fun onUserInformationChanged() {
        super.onUserInformationChanged()

        getContentFragment()?.userInformationChanged()
    }

    override fun loginStateChanged() {
        super.loginStateChanged()

        getContentFragment()?.loginStateChanged()
    }

    /**
     * Looks up the child by the container's id and returns null when no fragment has been placed
     * there yet.
     */
    private fun getContentFragment(): DordalinFragment? {
        return findFragment(binding.fragmentContent.id)
    }
}
