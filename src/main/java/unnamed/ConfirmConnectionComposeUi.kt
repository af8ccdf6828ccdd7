/*
 * Exposes, through a static field, a composable that emits nothing, for use as a ComposeView's
 * content.
 */
package unnamed

import androidx.compose.runtime.Composable

/**
 * The pairing's step indicator on the confirm connection screen. Drawn with Compose UI, which is
 * not served here: the ComposeView stand-in keeps it without drawing.
 */
object ConfirmConnectionComposeUi {
    @JvmField
    val INSTANCE: @Composable () -> Unit = {}
}
