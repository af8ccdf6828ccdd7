package unnamed

import androidx.compose.runtime.Composable

/**
 * The connected sprayer's information ([info]) on the pairing success screen. Drawn with Compose
 * UI, which is not served here: the ComposeView stand-in keeps it without drawing.
 */
@Composable
fun SprayerInfoComponent(info: String) {
}
