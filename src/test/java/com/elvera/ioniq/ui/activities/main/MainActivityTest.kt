package com.elvera.ioniq.ui.activities.main

import androidx.fragment.app.Fragment
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.weather.WeatherActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer
import unnamed.AppKoinTest
import unnamed.DashboardFragment
import unnamed.SprayerDetailsFragment
import unnamed.WebShopFragment
import unnamed.appPrefs
import unnamed.launch
import unnamed.useSprayer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppKoinTest() {

    @Test
    fun bottomNavigationSwitchesBetweenShopHomeAndTheOtherScreens() {
        appPrefs().sharedPreferences.edit().putBoolean("update_check_disabled", true).commit()
        useSprayer(FakeSprayer())
        val activity = launch<MainActivity>("SHOP_FRAGMENT" to true)
        fun shown(): Fragment? = activity.supportFragmentManager.run {
            executePendingTransactions()
            findFragmentById(R.id.mainContainer)
        }
        val navigation = activity.binding.bottomNavigation

        // Opened for the shop: the shop page is shown, and back goes through its page history.
        assertTrue(shown() is WebShopFragment)
        assertEquals(R.id.shop, navigation.selectedItemId)
        assertTrue(activity.isShopShown)

        // Weather and settings open their own screens; the shop tab stays selected.
        navigation.selectedItemId = R.id.weather
        assertEquals(WeatherActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        navigation.selectedItemId = R.id.settings
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(ProfileContainerActivity::class.java.name, settings.component!!.className)
        assertEquals("settings_screen", settings.getStringExtra("screen_type"))
        assertEquals(R.id.shop, navigation.selectedItemId)

        // Home shows the dashboard, and the shop's back handling ends with it.
        navigation.selectedItemId = R.id.home
        assertTrue(shown() is DashboardFragment)
        assertFalse(activity.isShopShown)

        // The sprayer tab shows the sprayer's details.
        navigation.selectedItemId = R.id.sprayer
        assertTrue(shown() is SprayerDetailsFragment)
        assertEquals(R.id.sprayer, navigation.selectedItemId)
    }
}
