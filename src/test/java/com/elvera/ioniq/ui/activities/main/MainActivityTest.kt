/*
 * Covers the two ways the main screen opens. With the SHOP_FRAGMENT extra it shows the web shop
 * fragment, selects the shop tab, reports isShopShown and hides the bottom navigation. After a
 * sign-in the dashboard's settings view opens settings, which the test checks by the screen_type
 * extra and by the fragment shown.
 */
package com.elvera.ioniq.ui.activities.main

import android.view.View
import androidx.fragment.app.Fragment
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AccountTestSupport
import unnamed.AppKoinTest
import unnamed.SettingsFragment
import unnamed.WebShopFragment
import unnamed.launch
import unnamed.screen
import unnamed.shown

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppKoinTest() {

    @Test
    fun mainScreenOpensOnTheShopOrTheDashboardWhoseSettingsViewOpensSettings() {
        // Opened for the shop: the app selects the shop's tab and shows its page; the navigation stays hidden.
        val activity = launch<MainActivity>("SHOP_FRAGMENT" to true)
        // shown() gives the fragment currently displayed, so this checks the shop fragment is
        // actually visible and not only its tab.
        assertTrue(activity.shown() is WebShopFragment)
        assertEquals(R.id.shop, activity.binding.bottomNavigation.selectedItemId)
        assertTrue(activity.isShopShown)
        assertEquals(View.GONE, activity.binding.bottomNavigation.visibility)

        // Opened after a sign-in: the dashboard, whose settings view opens the settings.
        val settings = AccountTestSupport.openSettings()
        // The settings screen is chosen through the screen_type extra, so both the extra and the
        // resulting fragment are checked.
        assertEquals("settings_screen", settings.intent.getStringExtra("screen_type"))
        assertTrue(settings.screen<Fragment>() is SettingsFragment)
    }
}
