/*
 * Routes LiveData-style updates for a FAQ list screen onto FaqListFragment, using the id chosen
 * when the observer is created. Ids 0 to 5 treat the value as a Unit signal and each triggers one
 * UI action: two error dialogs, showing or hiding progress, showing the empty state or hiding the
 * error layout. Any other id treats the value as a list that replaces the adapter's items.
 */
package unnamed

import com.ioniq.R

class FaqObserver(
    @JvmField val instance: FaqListFragment,
    @JvmField val id: Int,
) : ValueObserver {

    override fun onChanged(value: Any?) {
        with(instance) {
            // Compares the observer's own id, qualified because inside with(instance) a bare id
            // could resolve to a fragment member.
            when (this@FaqObserver.id) {
                0 -> {
                    // A null value is ignored; a non-null value that is not Unit throws
                    // ClassCastException from the cast.
                    value as Unit? ?: return
                    showDialog(
                        title = getString(R.string.general_network_error_title),
                        message = getString(R.string.general_network_error_subtitle),
                        buttonText = getString(R.string.alert_positive)
                    )
                }

                1 -> {
                    value as Unit? ?: return
                    showDialog(
                        title = getString(R.string.location_error_no_internet_title),
                        message = getString(R.string.location_error_no_internet_subtitle),
                        buttonText = getString(R.string.alert_positive)
                    )
                }

                2 -> {
                    value as Unit? ?: return
                    binding.progress.show()
                }

                3 -> {
                    value as Unit? ?: return
                    binding.progress.hide()
                }

                4 -> {
                    value as Unit? ?: return
                    showEmptyState()
                }

                5 -> {
                    value as Unit? ?: return
                    binding.errorLayout.root.invisible()
                }

                else -> {
                    // A null list is ignored, so the adapter keeps its old items; an empty list
                    // clears them.
                    val list = value as List<*>? ?: return
                    with(mAdapter) {
                        items.clear()
                        items.addAll(list)
                        // The whole list is refreshed, since items are replaced wholesale rather
                        // than diffed.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
