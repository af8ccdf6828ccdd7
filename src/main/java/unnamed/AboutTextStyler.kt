package unnamed

import android.view.View
import android.widget.TextView

/** The text views of an about-libraries header that take colours from the styled attributes. */
class AboutTextStyler(
    val name: TextView,
    val version: TextView,
    val author: TextView,
    val divider: View,
    val licenseName: TextView,
    val licenseVersion: TextView,
    val licenseAuthor: TextView
)
