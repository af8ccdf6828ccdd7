package unnamed

import androidx.compose.runtime.Composable

/**
 * The loading dots the pairing success screen shows until the sprayer's information arrives. Drawn
 * with Compose UI, which is not served here: the ComposeView stand-in keeps it without drawing.
 */
@Composable
fun DotsLoaderComponent() {
}
