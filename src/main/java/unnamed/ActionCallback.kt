/*
 * A callback that does nothing. Its kind only labels where it was passed, and both invoke and
 * onDismiss are empty for every kind.
 */
package unnamed

import androidx.fragment.app.DialogFragment

/**
 * What a dialog's dismissing button or cancel does beyond closing, by kind; the kinds passed so far
 * (8 and 9 the permission rationales' negative buttons, 11 the cancelled media chooser) do nothing
 * more.
 */
class ActionCallback(@JvmField val kind: Int) : () -> Unit {
    override fun invoke() {}

    fun onDismiss(dialog: DialogFragment, owner: CommentSettings) {}
}
