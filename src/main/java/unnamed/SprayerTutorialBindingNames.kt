/*
 * Extension properties that give the tutorial's image, title and subtitle views under names ending
 * in View.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView

/** The pairing tutorial's views under the names UiStateObserver (kind 18) sets them by. */
val SprayerTutorialBinding.imageView: ImageView get() = image
val SprayerTutorialBinding.titleView: TextView get() = title
val SprayerTutorialBinding.subtitleView: TextView get() = subtitle
