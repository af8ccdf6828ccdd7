/*
 * A LinearLayout that adds state_checked to its drawable state while checked. Its refresh also
 * reaches children that duplicate parent state, such as CheckableImageView, so they show the state
 * too.
 */
package com.elvera.ioniq.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout

/** A LinearLayout that can be checked; its children show the checked state through their drawables. */
class CheckableLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), Checkable {

    private var checked = false

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        // toggle goes through setChecked, so it refreshes like any other change.
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one more slot than the caller did, which mergeDrawableStates fills with
        // state_checked. For example, extraSpace 0 leaves room for exactly that one state.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, CHECKED)
        return state
    }

    private companion object {
        val CHECKED = intArrayOf(android.R.attr.state_checked)
    }
}
