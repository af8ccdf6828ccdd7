/*
 * Gives typed access to the author header's image, name and date. bind casts the given view to
 * LinearLayout and looks up the three children by id; there is no inflate, so callers hand in a
 * view that is already inflated.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * View binding of layout/layout_news_author.xml: a post's or comment's author and date.
 */
class NewsAuthorBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val authorImage: CircleImageView,
    @JvmField val authorName: TextView,
    @JvmField val date: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): NewsAuthorBinding = NewsAuthorBinding(
                view as LinearLayout,
                requiredView(view, R.id.authorImage),
                requiredView(view, R.id.authorName),
                requiredView(view, R.id.date)
        )
    }
}
