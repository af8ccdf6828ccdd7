/*
 * Fifteen screen states; only the sunny range splits into cold, low, middle and high, while cloudy
 * has no middle step.
 */
package unnamed

/**
 * What the home screen shows: the weather at the user's location by temperature, night, or no
 * location or an error.
 */
enum class HomeState {
    NO_LOCATION,
    ERROR,
    NIGHT,
    NIGHT_COLD,
    SUNNY_COLD,
    SUNNY_LOW_TEMP,
    SUNNY_MIDDLE_TEMP,
    SUNNY_HIGH_TEMP,
    CLOUDY_COLD,
    CLOUDY_LOW_TEMP,
    CLOUDY_HIGH_TEMP,
    RAINY,
    FOGGY,
    SNOWY,
    THUNDERSTORM
}
