/*
 * Builds the text values of the home screen and the time checks it makes on weather answers. There
 * are context-bound text types, aliases for two shared text types, a trim for the SPF factor and
 * sunrise and sunset arithmetic. The sun helpers take Unix seconds and compare them with the
 * current clock, so their answers depend on when they are called.
 */
package unnamed

import android.content.Context
import androidx.annotation.StringRes
import java.time.Instant
import java.time.ZoneId

/** A string resource without arguments, as a ContextText. */
data class ResourceText(@StringRes val resId: Int) : ContextText {
    override fun resolve(context: Context): String = context.getString(resId)
}

/** A length of time given in milliseconds, shown in hours and minutes ("2h 10min"). */
data class DurationText(val millis: Long) : ContextText {
    /**
     * Millis are cut to whole minutes before formatting: 7 830 000 ms gives 130 minutes and the
     * half minute is dropped. The context is not used.
     */
    override fun resolve(context: Context?): String = TextFormatter.formatProtection(true, millis / 60000L)
}

/** A time of day in a given zone: TimeTextResource, under the name the home screen uses. */
typealias ZonedTime = TimeTextResource

/** Plain text: SimpleTextResource, under the name the home screen uses. */
typealias PlainText = SimpleTextResource

/** The SPF factor as the home texts show it. */
object PrefsKeys {
    @JvmStatic
    fun formatFactor(factor: String): String = factor.trim()
}

/** Sunrise and sunset times of the weather answers, which give them in Unix seconds. */
object SunHelper {
    /** The sunset in milliseconds; none (polar weather) is 0. */
    @JvmStatic
    fun sunsetTime(sunset: Number?, timeZone: String): Long = (sunset?.toLong() ?: 0L) * 1000L

    /** True before sunrise or after sunset. */
    @JvmStatic
    fun isNight(timeZone: String, sunrise: Number, sunset: Number): Boolean {
        // One clock read is compared with both bounds in milliseconds; epoch times need no zone,
        // so timeZone is not used.
        val now = System.currentTimeMillis()
        // With sunrise at 100 s and sunset at 200 s, now at 150 000 ms is day and now at 250 000
        // ms is night.
        return now < sunrise.toLong() * 1000L || now > sunset.toLong() * 1000L
    }

    /** True while it is still the sunset's day in the place's time zone, that is before midnight. */
    @JvmStatic
    fun isBeforeMidnight(sunset: Number, timeZone: String): Boolean {
        // ZoneId.of throws on an unknown or malformed zone id.
        val zone = ZoneId.of(timeZone)
        val sunsetDay = Instant.ofEpochSecond(sunset.toLong()).atZone(zone).toLocalDate()
        // Equal dates mean today is still the sunset's day; any other date, later or earlier,
        // gives false.
        return Instant.now().atZone(zone).toLocalDate() == sunsetDay
    }
}
