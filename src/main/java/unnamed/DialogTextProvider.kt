/*
 * One lazily called text getter per dialog slot, reading the arguments anew on each call.
 */
package unnamed

/**
 * Reads one text of a GeneralChoiceDialog from its arguments: index 0 the title, 1 the message
 * (subtitle), 2 the confirm button and 3 the cancel button; a missing text reads as empty.
 */
internal class DialogTextProvider(private val dialog: GeneralChoiceDialog, private val index: Int) : () -> String {
    override fun invoke(): String {
        // Any index other than 0 to 2 maps to the cancel text, e.g. 7 reads negative_button_text.
        val key = when (index) {
            0 -> "title"
            1 -> "message"
            2 -> "positive_button_text"
            else -> "negative_button_text"
        }
        // Null arguments and a missing key both give the empty string.
        return dialog.arguments?.getString(key) ?: ""
    }
}
