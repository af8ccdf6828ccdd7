/*
 * Opens the units screen from settings and checks three things. The choices must start at Celsius
 * and kilograms. Tapping pounds and Fahrenheit must write them to shared preferences and change
 * UnitsConverter's temperature output. After a pause and resume, the radio buttons must still show
 * the saved choices.
 */
package unnamed

import android.widget.RadioButton
import android.widget.TextView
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
        val controller = AccountTestSupport.openRow<ProfileContainerActivity>(AccountTestSupport.openSettings(), R.string.settings_unit)
        val host = controller.get()
        fun option(id: Int) = host.findViewById<RadioButton>(id)!!
        assertEquals(listOf("Temperature", "Height", "Weight"),
            listOf(R.id.temperatureLabel, R.id.distanceLabel, R.id.weightLabel).map { host.findViewById<TextView>(it)!!.text.toString() })
        assertTrue(option(R.id.celsiusOption).isChecked)
        assertTrue(option(R.id.kilogramsOption).isChecked)
        assertEquals("20°", app<UnitsConverter>().formatTemperature(20))

        tap(option(R.id.poundsOption))
        tap(option(R.id.fahrenheitOption))
        assertEquals("pounds", appPrefs().sharedPreferences.getString("weight_unit", null))
        // 20 °C in Fahrenheit is 20 × 9/5 + 32 = 68, so the converter now reports 68° for the same
        // input.
        assertEquals("68°", app<UnitsConverter>().formatTemperature(20))

        // The radio states after this lifecycle pass must match what was saved, with kilograms no
        // longer checked.
        controller.pause().resume()
        assertTrue(option(R.id.poundsOption).isChecked)
        assertFalse(option(R.id.kilogramsOption).isChecked)
        assertTrue(option(R.id.fahrenheitOption).isChecked)
    }
}
