package unnamed

import android.content.Context
import android.widget.RadioButton
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChangeUnitsFragmentTest : AppKoinTest() {
    @Test
    fun chosenUnitsAreShownKeptAndUsedForTemperatures() {
        val prefs = PreferencesHolder(
            RuntimeEnvironment.getApplication().getSharedPreferences("units_test", Context.MODE_PRIVATE)
        )
        prefs.sharedPreferences.edit().putString("temperature_unit", "fahrenheit").commit()
        // The ChangeUnitsViewModel definition the app's Koin modules are to hold.
        loadKoinModules(module { viewModel { ChangeUnitsViewModel(prefs) } })

        val controller = Robolectric.buildActivity(TestHost::class.java).setup()
        val host = controller.get()
        host.showFragment(ChangeUnitsFragment(), addToBackStack = false, animate = false)
        host.supportFragmentManager.executePendingTransactions()
        fun option(id: Int) = host.findViewById<RadioButton>(id)!!
        assertTrue(option(R.id.fahrenheitOption).isChecked)
        assertFalse(option(R.id.celsiusOption).isChecked)
        assertTrue(option(R.id.kilogramsOption).isChecked)
        assertEquals("68°", UnitsConverter(prefs).formatTemperature(20))

        option(R.id.poundsOption).performClick()
        option(R.id.celsiusOption).performClick()
        assertEquals("pounds", prefs.sharedPreferences.getString("weight_unit", null))
        assertEquals("20°", UnitsConverter(prefs).formatTemperature(20))

        controller.pause().resume()
        assertTrue(option(R.id.poundsOption).isChecked)
        assertFalse(option(R.id.kilogramsOption).isChecked)
        assertTrue(option(R.id.celsiusOption).isChecked)
    }
}
