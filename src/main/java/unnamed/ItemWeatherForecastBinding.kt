/*
 * One forecast row: the day, temperature, weather icon, SPF label and factor, all passed in by the
 * caller, with the ConstraintLayout root returned as it is.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/item_weather_forecast.xml.
 */
class ItemWeatherForecastBinding(
    private val rootView: ConstraintLayout,
    @JvmField val day: TextView,
    @JvmField val factor: TextView,
    @JvmField val spf: TextView,
    @JvmField val temperature: TextView,
    @JvmField val weatherIcon: ImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
