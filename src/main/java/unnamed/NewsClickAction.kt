/*
 * Routes one result for the card item to the presenter; each branch casts blindly, so a value
 * other than a map in mode 0, or other than a Throwable otherwise, throws ClassCastException.
 */
package unnamed

import com.elvera.ioniq.model.dashboard.ui.DashboardListItem
import java.io.FileNotFoundException

/**
 * Handles either a loaded result (mode 0) or a failure (any other mode) for a news card.
 */
class NewsClickAction(
    val presenter: NewsViewModel,
    val item: DashboardListItem.NewsCardItem,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val result = value as MutableMap<String, String>
                presenter.onNewsOpened(item, result)
            }
            else -> {
                val error = value as Throwable
                // A missing file counts as an empty result, not a failure, so the item still opens
                // with an empty map.
                if (error is FileNotFoundException) {
                    presenter.onNewsOpened(item, mutableMapOf())
                } else {
                    presenter.onNewsOpenFailed(item, error)
                }
            }
        }
    }
}
