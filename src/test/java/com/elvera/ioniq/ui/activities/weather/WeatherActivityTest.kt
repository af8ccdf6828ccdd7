/*
 * Opens WeatherActivity with the sunburn explanation screen type, the way the today screen does.
 * It checks that the container holds the sunburn explanation fragment with its toolbar title, then
 * sends the home menu item straight to that fragment and expects the activity to finish.
 */
package com.elvera.ioniq.ui.activities.weather

import android.content.Intent
import android.widget.TextView
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem
import unnamed.SunburnExplanationFragment
import unnamed.AppKoinTest

@RunWith(RobolectricTestRunner::class)
class WeatherActivityTest : AppKoinTest() {
    @Test
    fun sunburnExplanationOpensFromTodayAndGoesBackWithHome() {
        val app = RuntimeEnvironment.getApplication()
        // The intent the today screen builds (ScopeOwner.openSunburnExplanation).
        val intent = Intent(app, WeatherActivity::class.java).apply {
            putExtra("screen_type", "sunburn_explanation_screen")
            // Marked as not coming from a reminder, matching an ordinary open from the today
            // screen.
            putExtra("extra_is_from_reminder", false)
        }
        val activity = Robolectric.buildActivity(WeatherActivity::class.java, intent).setup().get()
        // setup() runs the activity through resume, so the fragment chosen from screen_type is
        // already in the container.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(fragment is SunburnExplanationFragment)
        assertEquals("Time till sunburn", activity.findViewById<TextView>(R.id.toolbarTitle)!!.text.toString())

        // A RoboMenuItem with android.R.id.home stands for the toolbar's up arrow. It is passed
        // straight to the fragment, so the fragment itself must handle it by finishing the
        // activity.
        fragment!!.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }
}
