/*
 * Hosts the expanded screen for deeplink opens: it looks the promo up by the link's id, shows it
 * with a null layout type, and finishes once that fragment is destroyed.
 */
package com.torverel.trumpet.ui.expanded

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torverel.trumpet.MM_Trumpet

/**
 * Opens a promo's expanded screen from a deeplink, trumpet://expanded?id=<promo id>, and closes
 * with it. An unknown promo closes at once.
 */
class TrumpetExpandedScreenActivity : AppCompatActivity() {

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            if (f is TrumpetExpandedScreen) finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the restore check, so a screen restored after recreation still
        // finishes the activity when it goes.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
        // On recreation the fragment manager restores the screen itself.
        if (savedInstanceState != null) return

        val promo = intent.data?.getQueryParameter("id")?.let { MM_Trumpet.getInstance(this).getPromo(it) }
        // show() returns null on a finishing activity or while a screen is already open, leaving
        // nothing to host.
        if (promo == null || TrumpetExpandedScreen.show(this, promo, null, "deeplink") == null) {
            finish()
        }
    }

    override fun onDestroy() {
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        super.onDestroy()
    }
}
