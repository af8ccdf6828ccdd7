/*
 * Applies each stream of the feed view model to the list adapter or the toolbar, using one
 * observer per stream, chosen by kind. Kinds 0 to 3 ignore the value, while kinds 4 and 5 drop
 * null.
 */
package unnamed

import com.elvera.ioniq.model.explore.categories.NewsCategory
import com.elvera.ioniq.model.explore.news.NewsItems
import com.ioniq.R

/**
 * Observers of FeedFragment's view model, by kind: 0 empty category, 1 refresh ended without a
 * request, 2 first page loading, 3 failed request, 4 a loaded page, 5 the category shown.
 */
class FeedObserver(val fragment: FeedFragment, val kind: Int) : ValueObserver {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                fragment.adapter.items.clear()
                fragment.adapter.notifyDataSetChanged()
            }
            // Clearing isLoadingMore lets the adapter stop showing its loading state.
            1 -> fragment.adapter.isLoadingMore = false
            2 -> fragment.adapter.isLoadingMore = true
            3 -> {
                fragment.adapter.isLoadingMore = false
                fragment.showDialog(
                    fragment.getString(R.string.general_network_error_title),
                    fragment.getString(R.string.general_network_error_subtitle),
                    fragment.getString(R.string.alert_positive)
                )
            }
            4 -> if (value != null) {
                val page = value as NewsItems
                val adapter = fragment.adapter
                // The first page replaces what was shown; later pages are appended.
                if (fragment.viewModel.currPage == 1) {
                    adapter.items.clear()
                }
                // Example: on page 1, a page of 10 items replaces the rows shown; on page 2,
                // another 10 items makes 20.
                adapter.items.addAll(page.allNews)
                adapter.isLoadingMore = false
                // The whole list is redrawn because the change may be both a clear and an append.
                adapter.notifyDataSetChanged()
            }
            5 -> if (value != null) {
                fragment.binding.collapsingToolbar.title = (value as NewsCategory).title
            }
        }
    }
}
