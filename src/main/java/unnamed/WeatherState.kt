package unnamed

/**
 * Weather of a weather entry; UNKNOWN when the server sends none the app knows.
 */
enum class WeatherState {
    SUNNY, CLOUDY, RAINY, FOGGY, SNOWY, THUNDERSTORM, UNKNOWN
}
