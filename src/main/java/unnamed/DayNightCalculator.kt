/*
 * A pure check of the current clock against two instants, where the zone decides what local time
 * all three mean.
 */
package unnamed

import java.time.Instant
import java.time.ZoneId

/**
 * Tells night from day at a place from its sunrise and sunset (Unix seconds), compared by time of
 * day in the place's timezone, so times from another date still count. Without a sunrise or a
 * sunset (polar day or night) it is not night here; the part of day decides then.
 */
object DayNightCalculator {
    @JvmStatic
    fun isNight(timezone: String, sunrise: Number?, sunset: Number?): Boolean {
        // Either value missing answers day at once, before any zone is parsed.
        if (sunrise == null || sunset == null) return false
        // An unknown or empty timezone falls back to the device's.
        val zone = try { ZoneId.of(timezone) } catch (e: Exception) { ZoneId.systemDefault() }
        val now = Instant.now().atZone(zone).toLocalTime()
        val rise = Instant.ofEpochSecond(sunrise.toLong()).atZone(zone).toLocalTime()
        val set = Instant.ofEpochSecond(sunset.toLong()).atZone(zone).toLocalTime()
        // Night is before sunrise or at or after sunset; e.g. sunrise 06:00 and sunset 20:00 make
        // 05:59 and 20:00 night and 12:00 day.
        return now.isBefore(rise) || !now.isBefore(set)
    }
}
