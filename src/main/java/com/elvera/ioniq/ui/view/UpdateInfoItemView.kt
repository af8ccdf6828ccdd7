/*
 * Holds a single TextView created in code, and setValue writes into it.
 */
package com.elvera.ioniq.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** One line of the firmware update details: shows the value that [setValue] is given. */
class UpdateInfoItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val valueView = TextView(context).also { addView(it) }

    /**
     * A null value leaves the line empty.
     */
    fun setValue(value: String?) {
        valueView.text = value
    }
}
