/*
 * Opens the weather screen in forecast mode with a fade transition when the view is tapped,
 * passing along the current home state, and ignores rapid repeat taps.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.elvera.ioniq.ui.activities.weather.WeatherActivity
import org.koin.android.ext.android.get

import kotlin.jvm.internal.Ref

class WeatherForecastClickListener(
    val lastClickTime: Ref.LongRef,
    val fragment: ScopeOwner
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Ignore clicks that come within a second of the last handled one
        if (System.currentTimeMillis() > this.lastClickTime.element + 1000L) {
            // With no context nothing is logged or started, but the timestamp below still updates,
            // so the next second of taps is ignored.
            val context: Context? = fragment.context
            if (context != null) {
                fragment.get<AnalyticsLogger>().logEvent("forecast_tapped")
                val bundle: Bundle = context.makeFadeAnimation().toBundle()
                val state: HomeState = fragment.viewModel.formattedHomeData.homeState
                val intent = Intent(context, WeatherActivity::class.java)
                intent.putExtra("extra_weather_state", state)
                intent.putExtra("screen_type", "forecast_screen")
                fragment.startActivity(intent, bundle)
            }
            // With a last click at 5000 ms, a tap at 5800 is ignored and a tap at 6001 is handled.
            this.lastClickTime.element = System.currentTimeMillis()
        }
    }
}
