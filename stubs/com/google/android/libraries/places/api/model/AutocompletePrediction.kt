// Stand-in for the Places SDK (see Places.kt): one suggestion for a typed query.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

class AutocompletePrediction(
    val placeId: String,
    private val primaryText: String,
    private val secondaryText: String
) {
    /** The place's name; a style, when given, marks the whole text. */
    fun getPrimaryText(matchStyle: CharacterStyle?): SpannableString = styled(primaryText, matchStyle)

    /** Where the place lies (its country). */
    fun getSecondaryText(matchStyle: CharacterStyle?): SpannableString = styled(secondaryText, matchStyle)

    /** "name, country". */
    fun getFullText(matchStyle: CharacterStyle?): SpannableString = styled("$primaryText, $secondaryText", matchStyle)

    private fun styled(text: String, style: CharacterStyle?): SpannableString = SpannableString(text).apply {
        // The SDK spans only the parts that match the query.
        if (style != null) setSpan(style, 0, text.length, 0)
    }
}
