/*
 * Shows an image whose drawable state includes state_checked while it is checked. Because
 * duplicate parent state is on, it takes the rest of its state from its parent.
 */
package com.elvera.ioniq.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

/** An ImageView that can be checked, and that takes the checked state of a checkable parent. */
class CheckableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs), Checkable {

    private var checked = false

    init {
        // With this on, the base onCreateDrawableState returns the parent's state, so a checked
        // CheckableLinearLayout parent shows as checked here too.
        isDuplicateParentStateEnabled = true
    }

    override fun setChecked(checked: Boolean) {
        // Refreshing only on a change avoids rebuilding the drawable state when nothing changed.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is requested so that mergeDrawableStates has room for state_checked.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, CHECKED)
        return state
    }

    private companion object {
        val CHECKED = intArrayOf(android.R.attr.state_checked)
    }
}
