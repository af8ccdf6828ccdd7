/*
 * Each constant carries its page's text resource; HISTORY has ordinal 0 and SETTINGS 1.
 */
package unnamed

import com.ioniq.R

/**
 * The pages of the pager shown while no sprayer has been paired, each with its text; the settings
 * page's text is HTML and the history page also shows the history view.
 */
enum class NeverPairedPage(val textRes: Int) {
    HISTORY(R.string.never_paired_history),
    SETTINGS(R.string.never_paired_settings)
}
