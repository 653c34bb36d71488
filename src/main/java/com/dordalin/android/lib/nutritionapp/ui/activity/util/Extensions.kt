/*
 * Adds a dot-badge toggle to the bottom navigation bar. The badge layout is inflated into an item
 * view once; after that it is found by its id and only its visibility changes.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordalin.android.lib.R
import com.dordalin.android.lib.databinding.BottomNavigationBadgeBinding
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Shows or hides the dot badge of one bottom-navigation item. The badge view is added to the
 * item the first time it is shown.
 */
fun BottomNavigationView.setBadge(itemId: Int, show: Boolean) {
    // An id with no matching item view is ignored.
    val itemView = findViewById<ViewGroup>(itemId) ?: return
    // Hiding a badge that was never shown returns early, so nothing is inflated.
    val badge = itemView.findViewById<View>(R.id.menuItemBadge)
        ?: if (show) BottomNavigationBadgeBinding.inflate(LayoutInflater.from(context), itemView).menuItemBadge else return
    badge.visibility = if (show) View.VISIBLE else View.GONE
}
