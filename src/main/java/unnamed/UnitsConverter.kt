/*
 * Shows server temperatures in the user's unit. The unit setting is read on every call, so a
 * change in the settings shows in the next formatted value.
 */
package unnamed

import com.elvera.ioniq.model.CELSIUS
import com.elvera.ioniq.model.FAHRENHEIT

/**
 * Shows values from the server (metric) in the units the user picked in the settings.
 */
class UnitsConverter(val sharedPrefs: DeviceApi) {

    /**
     * temperature is in degrees Celsius; it is shown in Fahrenheit when "temperature_unit" says so.
     */
    fun formatTemperature(temperature: Int): String {
        // A missing key falls back to CELSIUS. sharedPrefs must be a PreferencesHolder for the
        // cast.
        val unit = (sharedPrefs as PreferencesHolder).sharedPreferences.getString("temperature_unit", CELSIUS)
        // Integer math truncates: 21 gives 21*9=189, 189/5=37, 37+32=69, so "69°" rather than
        // 69.8.
        return if (unit == FAHRENHEIT) "${temperature * 9 / 5 + 32}°" else "$temperature°"
    }
}
