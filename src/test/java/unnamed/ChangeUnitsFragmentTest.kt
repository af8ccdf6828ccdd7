package unnamed

import android.widget.RadioButton
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeUnitsFragmentTest : AppKoinTest() {
    @Test
    fun chosenUnitsAreShownKeptAndUsedForTemperatures() {
        val prefs = appPrefs()
        prefs.sharedPreferences.edit().putString("temperature_unit", "fahrenheit").commit()

        // As the settings screen opens the units.
        val controller = launching<ProfileContainerActivity>("screen_type" to "change_measurement_units")
        val host = controller.get()
        fun option(id: Int) = host.findViewById<RadioButton>(id)!!
        assertTrue(option(R.id.fahrenheitOption).isChecked)
        assertFalse(option(R.id.celsiusOption).isChecked)
        assertTrue(option(R.id.kilogramsOption).isChecked)
        assertEquals("68°", app<UnitsConverter>().formatTemperature(20))

        option(R.id.poundsOption).performClick()
        option(R.id.celsiusOption).performClick()
        assertEquals("pounds", prefs.sharedPreferences.getString("weight_unit", null))
        assertEquals("20°", app<UnitsConverter>().formatTemperature(20))

        controller.pause().resume()
        assertTrue(option(R.id.poundsOption).isChecked)
        assertFalse(option(R.id.kilogramsOption).isChecked)
        assertTrue(option(R.id.celsiusOption).isChecked)
    }
}
