/*
 * Applies view model updates to the feed details screen, with one instance per event or value,
 * chosen by index. Each change goes to one branch that updates the fragment's bindings, comments
 * adapter or alerts, and every branch does nothing for a null value. Branches that cast the value
 * expect the type their event carries, so a mismatched value throws.
 */
package unnamed

import android.widget.TextView
import com.elvera.ioniq.model.explore.categories.NewsCategory
import com.elvera.ioniq.model.explore.news.NewsAuthor
import com.elvera.ioniq.model.explore.news.NewsItem
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ioniq.R
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Observer for the feed details screen; [index] selects which view model event or value
 * this instance handles.
 */
class CommentScreenObserver(
    val fragment: FeedDetailsFragment,
    val index: Int,
) : ValueObserver {
    override fun onChanged(value: Any?) {
        val f = fragment
        // Indexes 0 to 16 each have their own branch; any other index shows the no-internet alert,
        // so an unassigned index still produces visible output.
        when (index) {
            0 -> if (value != null) BaseFragment.show(
                f,
                f.getString(R.string.general_network_error_title),
                f.getString(R.string.general_network_error_subtitle),
                f.getString(R.string.alert_positive),
                null,
                24
            )
            1 -> if (value != null) ViewUtils.showKeyboard(f.getBinding().commentInput)
            2 -> if (value != null) f.getBinding().commentInput.getText().clear()
            3 -> if (value != null) f.getBinding().scrollView.fullScroll(130)
            // The value must be a String; any other non-null type throws ClassCastException.
            4 -> if (value != null) f.commentsAdapter.postId = value as String
            // Indexes 5 and 6 are a pair: 5 lets the comment input take focus, including from
            // touch, and 6 removes both.
            5 -> if (value != null) f.getBinding().commentInput.apply {
                setFocusable(true)
                setFocusableInTouchMode(true)
            }
            6 -> if (value != null) f.getBinding().commentInput.apply {
                setFocusable(false)
                setFocusableInTouchMode(false)
            }
            7 -> if (value != null) BaseFragment.show(
                f,
                f.getString(R.string.comment_not_logged_alert_message),
                "",
                f.getString(R.string.alert_positive),
                null,
                24
            )
            8 -> if (value != null) BaseFragment.show(
                f,
                f.getString(R.string.unauthorized),
                f.getString(R.string.routine_not_authorized),
                f.getString(R.string.alert_positive),
                null,
                24
            )
            9 -> if (value != null) {
                val item = value as NewsItem
                val binding = f.getBinding()
                ImageLoader.load(binding.newsImage, item.image, R.drawable.placeholder_explore_feed)
                val category: NewsCategory? = item.category
                binding.categoryTitle.text = category?.title
                binding.newsTitle.text = item.title
                val context = f.getContext()
                if (context != null) {
                    // The article HTML is built and loaded only while the fragment has a context;
                    // when detached, the web view keeps its old content while the other fields
                    // still update.
                    val html = ConstraintFactory.buildHtml(context, item.text)
                    binding.newsContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                }
                val date = binding.authorLayout.date as TextView
                val createdAt = item.createdAt
                // The creation date uses the device locale but a fixed day.month.year pattern, so
                // days and months always have two digits.
                date.text = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(createdAt)
                val layoutParams = binding.bottomSheet.layoutParams
                // The bottom sheet must sit in a CoordinatorLayout with a BottomSheetBehavior;
                // otherwise this branch throws after the article fields have already been filled
                // in.
                if (layoutParams !is CoordinatorLayout.LayoutParams) {
                    throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
                }
                val behavior = layoutParams.behavior
                if (behavior !is BottomSheetBehavior<*>) {
                    throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
                }
                behavior.state = 5
            }
            10 -> if (value != null) {
                val author = value as NewsAuthor
                val binding = f.getBinding()
                val authorImage = binding.authorLayout.authorImage as CircleImageView
                ImageLoader.load(authorImage, author.profileImage, R.drawable.placeholder_explore_category)
                (binding.authorLayout.authorName as TextView).text = author.fullName
            }
            11 -> if (value != null) {
                val adapter = f.commentsAdapter
                val comments = adapter.comments
                comments.clear()
                // The adapter's list is replaced in place rather than reassigned, then a full
                // refresh redraws every row; an empty list clears all comments.
                comments.addAll(value as List<Nothing>)
                adapter.notifyDataSetChanged()
            }
            12 -> if (value != null) {
                // The count both picks the plural form and fills the placeholder, so in English 1
                // gives the singular string and 3 the plural string with 3 in it.
                val count = (value as Number).toInt()
                f.getBinding().commentsCount.text =
                    f.getResources()
                        .getQuantityString(R.plurals.quantity_comments, count, count)
            }
            13 -> if (value != null) {
                val binding = f.getBinding()
                // Send is enabled and tinted primary_dark; without a context the tint is skipped,
                // but the button is still enabled.
                ViewUtils.enableView(binding.sendComment)
                val context = f.getContext()
                if (context != null) {
                    binding.sendComment.imageTintList =
                        ResourcesCompat.getColorStateList(context.resources, R.color.primary_dark, context.theme)
                }
            }
            14 -> if (value != null) {
                val binding = f.getBinding()
                // Mirror of the enable branch: it disables send and tints it light_shade, again
                // tinting only when a context exists.
                ViewUtils.disableView(binding.sendComment)
                val context = f.getContext()
                if (context != null) {
                    binding.sendComment.imageTintList =
                        ResourcesCompat.getColorStateList(context.resources, R.color.light_shade, context.theme)
                }
            }
            // Indexes 15 and 16 show and hide the progress indicator.
            15 -> if (value != null) ViewUtils.setVisible(f.getBinding().progress)
            16 -> if (value != null) ViewUtils.setGone(f.getBinding().progress)
            else -> if (value != null) BaseFragment.show(
                f,
                f.getString(R.string.location_error_no_internet_title),
                f.getString(R.string.location_error_no_internet_subtitle),
                f.getString(R.string.alert_positive),
                null,
                24
            )
        }
    }
}
