/*
 * Maps a call with a defaults mask onto BaseFragment.showDialog and passes a no-op action when the
 * action bit is set or no action is given.
 */
package unnamed

/**
 * BaseFragment.showDialog in the form its compiled callers use: the fragment first, then the
 * texts, the action and the bit mask of the arguments left at their defaults (8: the action),
 * as in `BaseFragment.show(f, title, message, button, null, 24)`.
 */
fun BaseFragment.Companion.show(
    fragment: BaseFragment,
    title: String?,
    message: String?,
    buttonText: String?,
    action: (() -> Unit)?,
    mask: Int
) {
    // Example: mask 24 has bit 8 set, so even a non-null action is replaced by an empty one.
    fragment.showDialog(title, message, buttonText, if (mask and 8 != 0 || action == null) ({}) else action)
}
