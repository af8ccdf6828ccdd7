/*
 * Binds a dashboard news card's image, tag and title. inflate always inflates without attaching,
 * then adds the view to parent itself when asked. bind casts the root to CardView before looking
 * up the children by id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/dashboard_news_card.xml.
 */
class NewsCardBinding private constructor(
    private val rootView: CardView,
    @JvmField val newsImage: ImageView,
    @JvmField val newsTag: TextView,
    @JvmField val newsTitle: TextView,
) : ViewBinding {
    override fun getRoot(): CardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NewsCardBinding {
            // Passing parent even without attaching lets the card's root layout parameters come
            // from parent.
            val view = inflater.inflate(R.layout.dashboard_news_card, parent, false)
            // With a null parent nothing is added, even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): NewsCardBinding = NewsCardBinding(
                view as CardView,
                requiredView(view, R.id.newsImage),
                requiredView(view, R.id.newsTag),
                requiredView(view, R.id.newsTitle)
        )
    }
}
