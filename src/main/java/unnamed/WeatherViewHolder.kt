/*
 * Fills a weather card from a WeatherUiModel, or with fixed night texts, icon and background when
 * bindNightState is called instead.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elvera.ioniq.model.weather.WeatherUiModel
import com.ioniq.R

class WeatherViewHolder(
    val binding: WeatherCardBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindWeather(item: WeatherUiModel) {
        binding.apply {
            // A factor of "natural" selects the not-needed and don't-worry strings; any other
            // factor is put into the SPF text.
            factorText.text = if (item.factor == "natural") {
                root.context.getString(R.string.home_spf_not_needed)
            } else {
                root.context.getString(R.string.dashboard_spf_text, item.factor)
            }
            weatherIcon.setImageResource(item.weatherState.resourceIconDrawable)
            tillSunburnText.apply {
                text = if (item.factor == "natural") {
                    root.context.getString(R.string.weather_card_dont_worry)
                } else {
                    // The time until sunburn is the item's natural protection, formatted by
                    // TextFormatter with the flag false.
                    root.context.getString(
                        R.string.dashboard_till_sunburn,
                        TextFormatter.formatProtection(false, item.naturalProtection)
                    )
                }
            }
        }
    }

    fun bindNightState() {
        binding.apply {
            factorText.text = root.context.getString(R.string.home_spf_not_needed)
            weatherIcon.setImageResource(R.drawable.ic_weather_night_dashboard)
            tillSunburnText.text = root.context.getString(R.string.weather_card_dont_worry)
            // Only the night state sets the background image here.
            background.setImageResource(R.color.cloudy_100)
        }
    }
}
