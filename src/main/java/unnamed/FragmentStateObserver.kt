/*
 * Shows a feed screen's changes from observed values, with one class serving several streams: the
 * kind given at construction picks which branch of onChanged runs. Kinds 0 and 1 show an error
 * dialog, 2 and 3 show or hide the progress view, 4 loads a page of items into the fragment's
 * adapter, and any other kind fills the header from a NewsCategory. Every branch does nothing when
 * the value is null. Paging reads the view model's page at the moment a value arrives.
 */
package unnamed

import android.annotation.SuppressLint
import com.elvera.ioniq.model.explore.categories.NewsCategory
import com.ioniq.R

class FragmentStateObserver(
    val fragment: FeedFragment,
    val kind: Int
) : ValueObserver {
    @SuppressLint("NotifyDataSetChanged")
    override fun onChanged(data: Any?) {

        val fragment = fragment

        // For kinds 0 to 3 the value acts only as a signal: any non-null value triggers the
        // action, and its content is never read.
        when (kind) {
            0 -> {
                data?.let {
                    fragment.showDialogWithDefaults(
                        fragment.getString(R.string.general_network_error_title),
                        fragment.getString(R.string.general_network_error_subtitle),
                        fragment.getString(R.string.alert_positive)
                    )
                }
            }

            1 -> {
                data?.let {
                    fragment.showDialogWithDefaults(
                        fragment.getString(R.string.location_error_no_internet_title),
                        fragment.getString(R.string.location_error_no_internet_subtitle),
                        fragment.getString(R.string.alert_positive)
                    )
                }
            }

            2 -> {
                data?.let {
                    fragment.binding20.progress.setVisible()
                }
            }

            3 -> {
                data?.let {
                    fragment.binding20.progress.setGone()
                }
            }

            4 -> {
                data?.let {
                    // A value that is not a List fails this cast with a ClassCastException.
                    @Suppress("UNCHECKED_CAST")
                    val categories = data as List<Nothing>

                    val binding = fragment.binding20

                    // An empty page sets the adapter's isLoadingMore flag. On page 1 it also hides
                    // the subtitle and shows the empty-list layout, so the user sees a placeholder
                    // instead of a blank list.
                    if (categories.isEmpty()) {
                        fragment.adapter.isLoadingMore = true
                        if (fragment.viewModel.page == 1) {

                            binding.viewSubtitle.setGone()
                            binding.layoutEmptyList.root.setVisible()
                        }
                    }

                    val adapter = fragment.adapter
                    val page = fragment.viewModel.page
                    val items = adapter.items
                    // The first page replaces the current list, later pages are appended.
                    if (page == 1) {
                        items.clear()
                    }
                    items.addAll(categories)
                    // The whole list is redrawn, and the lint suppression on onChanged allows
                    // this. For example, page 1 with 3 items gives a list of 3, then page 2 with 2
                    // more gives 5.
                    adapter.notifyDataSetChanged()
                }

            }

            else -> {
                // Any kind above 4 expects a NewsCategory, and another type throws a
                // ClassCastException here.
                data?.let {
                    data as NewsCategory

                    val binding = fragment.binding20

                    // The two images fall back to their drawables, and the category title is used
                    // in both the subtitle and the collapsing title.
                    binding.categoryImage.load(data.coverImage, R.drawable.placeholder_explore_feed)
                    binding.viewSubtitle.text =
                        String.format(
                            fragment.getString(R.string.feed_category_subtitle),
                            data.title
                        )
                    binding.viewContent.title = data.title
                    binding.layoutEmptyList.noPostsImage.load(
                        data.smallImage,
                        R.drawable.img_no_posts
                    )
                }
            }
        }
    }
}
