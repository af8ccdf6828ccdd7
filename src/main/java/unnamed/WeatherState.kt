/*
 * Each constant carries the resource id of its icon drawable, so finding a state's icon needs no
 * lookup table.
 */
package unnamed

import com.ioniq.R

/**
 * Weather of a weather entry; UNKNOWN when the server sends none the app knows.
 * resourceIconDrawable is the icon shown for it.
 */
enum class WeatherState(val resourceIconDrawable: Int) {
    SUNNY(R.drawable.ic_weather_sunny),
    CLOUDY(R.drawable.ic_weather_cloudy),
    RAINY(R.drawable.ic_weather_rainy),
    FOGGY(R.drawable.ic_weather_foggy),
    SNOWY(R.drawable.ic_weather_snowy),
    THUNDERSTORM(R.drawable.ic_weather_thunderstorm),
    UNKNOWN(R.drawable.ic_weather_unknown)
}
