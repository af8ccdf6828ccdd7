/*
 * Turns a stored instant and zone into a clock-time string only when resolve gets a Context. The
 * 12- or 24-hour choice therefore follows the device setting at display time, not when the value
 * was built.
 */
package unnamed

import android.content.Context
import android.text.format.DateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Shows time like "5:47 AM" / "5:47 PM" or "17:47" depending on the device's 24-hour setting.
 */
data class TimeTextResource(
    @JvmField val epochMillis: Long,
    @JvmField val zoneId: ZoneId
) : ContextText {
    override fun resolve(context: Context): String {
        // Neither pattern pads the hour, e.g. 05:07 prints "5:07" and 17:47 prints "17:47" or
        // "5:47 PM".
        val pattern = if (DateFormat.is24HourFormat(context)) "H:mm" else "h:mm a"
        // The formatter uses the default locale, which sets the AM/PM text.
        val formatter = DateTimeFormatter.ofPattern(pattern)
        val instant = Instant.ofEpochMilli(epochMillis)
        // Conversion uses the stored zoneId, not the device zone, so the same millis can print
        // differently.
        val localTime = LocalDateTime.ofInstant(instant, zoneId)
        // Only hour, minute and, in 12-hour form, AM/PM are printed; the date part of localTime is
        // dropped.
        return formatter.format(localTime)
    }
}
