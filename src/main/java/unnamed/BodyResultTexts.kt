/*
 * Maps each body care result to its title, subtitle and description strings with exhaustive when
 * expressions, so a new BodyResult constant does not compile until every mapping covers it.
 */
package unnamed

import com.ioniq.R

/** The texts of a body care result; a descriptionRes of 0 means the result has no description. */
val BodyResult.titleRes: Int
    get() = when (this) {
        BodyResult.DRY -> R.string.body_result_dry_title
        BodyResult.NORMAL -> R.string.body_result_normal_title
        BodyResult.SEASONALLY_DRY -> R.string.body_result_seasonally_dry_title
    }

val BodyResult.subtitleRes: Int
    get() = when (this) {
        BodyResult.DRY -> R.string.body_result_dry_subtitle
        BodyResult.NORMAL -> R.string.body_result_normal_subtitle
        BodyResult.SEASONALLY_DRY -> R.string.body_result_seasonally_dry_subtitle
    }

val BodyResult.descriptionRes: Int
    get() = when (this) {
        BodyResult.DRY -> R.string.body_result_dry_description
        // 0 is not a valid resource id, so callers must check for it before loading the text.
        BodyResult.NORMAL -> 0
        BodyResult.SEASONALLY_DRY -> R.string.body_result_seasonally_dry_description
    }
