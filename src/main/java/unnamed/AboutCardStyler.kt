package unnamed

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/** The views of an about-libraries library card that take colours from the styled attributes. */
class AboutCardStyler(
    val card: MaterialCardView,
    val titleText: TextView,
    val versionText: TextView,
    val dividerA: View,
    val licenseText: TextView,
    val dividerB: View,
    val authorText: TextView,
    val extraText: TextView
) {
    /** The card's own ripple colour, kept when the card is styled. */
    var rippleColor: ColorStateList? = null
}
