/*
 * A new SimpleDateFormat is made per call, so concurrent callers share no formatter state.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the screens show them (dd.MM.yyyy, as the comments do). */
object DateFormatter {
    @JvmStatic
    fun format(date: Date): String = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date)
}
