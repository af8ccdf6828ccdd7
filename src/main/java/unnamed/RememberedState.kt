/*
 * Supplies a KD0 to a composable. It returns the shared EmptyState when both the key and
 * NavigationHost2.D equal their defaults, and otherwise an instance remembered for the key.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

object RememberedState {
    val EmptyState = KD0(
        I8.a,
        NavigationHost2.C
    )

    @Composable
    fun rememberState(key: G8): KD0 {
        val holder = NavigationHost2.D

        return if (key != I8.a || holder != NavigationHost2.C) {
            // Only key is passed to remember, so if holder changes while key stays the same, the
            // cached instance is returned.
            remember(key) { KD0(key, holder) }
        } else {
            EmptyState
        }
    }
}
