/*
 * Shows a bottom-sheet menu of journal entry types and reports the picked one through an
 * externally assigned listener. Every entry button goes through one handler that passes the
 * clicked view's id to the listener and then dismisses the sheet; the close button only dismisses.
 * The measure button is hidden when the app config turns off measurements. The listener is cleared
 * together with the binding in onDestroyView, so a recreated view reports nothing until a caller
 * assigns a listener again.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordalin.android.lib.R
import com.dordalin.android.lib.databinding.JournalAddMenuBottomSheetFragmentBinding
import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class JournalAddMenuBottomSheetFragment : BottomSheetDialogFragment() {

    interface IJournalAddMenuBottomSheetFragmentListener {
        fun menuItemSelected(itemId: Int)
    }

    companion object {
        @JvmStatic
        fun newInstance(): JournalAddMenuBottomSheetFragment {
            return JournalAddMenuBottomSheetFragment()
        }
    }

    /**
     * Assigned by the caller after creation, not looked up from the host; it may be null, in which
     * case selections only dismiss the sheet.
     */
    var listener: IJournalAddMenuBottomSheetFragmentListener? = null
    private var _binding: JournalAddMenuBottomSheetFragmentBinding? = null
    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    override fun getTheme(): Int {
        return R.style.Fdct_Theme_Material_JournalAddMenuBottomSheet
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = JournalAddMenuBottomSheetFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Dropping the listener here avoids holding the caller past the view's life, at the cost
        // of needing it set again if the view is recreated.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener {
            close()
        }
        binding.foodButton.setOnClickListener {
            menuButtonClicked(it)
        }
        binding.exerciseButton.setOnClickListener {
            menuButtonClicked(it)
        }
        binding.waterButton.setOnClickListener {
            menuButtonClicked(it)
        }
        binding.quickCaloriesButton.setOnClickListener {
            menuButtonClicked(it)
        }
        binding.weightButton.setOnClickListener {
            menuButtonClicked(it)
        }
        binding.measureButton.setOnClickListener {
            menuButtonClicked(it)
        }
        binding.noteButton.setOnClickListener {
            menuButtonClicked(it)
        }
        // The button is only hidden, not left without a handler, so showing it again would need
        // just a visibility change.
        if (!DordalinApp.getApp().getAppConfig().getShowMeasurements()) {
            binding.measureButton.visibility = View.GONE
        }
    }

    /**
     * The listener gets the button's resource id, so it must tell entries apart by those view ids;
     * it is notified before the sheet is dismissed.
     */
    private fun menuButtonClicked(view: View) {
        listener?.menuItemSelected(view.id)
        close()
    }

    private fun close() {
        // Dismissing while allowing state loss keeps a click that arrives after the host saved its
        // state from throwing.
        dismissAllowingStateLoss()
    }

}
