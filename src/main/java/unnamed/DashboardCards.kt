/*
 * Gathers the dashboard list's view holders, debounced click listeners for the weather and skin
 * cards, and small aliases giving existing properties and helpers the names the dashboard code
 * calls. Listeners built with the same Ref share one debounce window, so a tap on one card blocks
 * taps on the other for that second.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvera.ioniq.model.dashboard.ui.DashboardListItem
import kotlin.jvm.internal.Ref

/**
 * Keeps the skin card's binding so the adapter can fill it; the holder's item view is that
 * binding's root.
 */
class SkinViewHolder(val binding: SkinCardBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * The same for the news card: its binding's root is the item view.
 */
class NewsViewHolder(val binding: NewsCardBinding) : RecyclerView.ViewHolder(binding.root)

/** Taps on the weather card, at most one a second. */
class WeatherCardClickListener(
    private val lastClickTime: Ref.LongRef,
    private val clickListener: DashboardClickHandler,
    private val data: DashboardListItem.WeatherCardItem?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            // data may be null; the handler receives it as is.
            clickListener.invoke(data)
            // Stamped after the handler returns, so a handler that throws leaves the window open.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}

/** Taps on the skin card, at most one a second. */
class SkinCardClickListener(
    private val lastClickTime: Ref.LongRef,
    private val data: DashboardListItem.SkinCardItem?,
    private val clickListener: DashboardClickHandler
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            // As with the weather card, a null item is passed through unchanged.
            clickListener.invoke(data)
            // Stamped only after a handled tap, so ignored taps do not extend the window.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}

/** The weather card's picture of a weather state. */
val WeatherState.imageRes: Int
    get() = resourceIconDrawable

/** textRes, under the name the dashboard uses. */
val UvIntensity.stringRes: Int
    get() = textRes

/** Shows the view when visible is true, else hides it. */
fun ViewUtils.setVisible(view: View, visible: Boolean) = setVisibilityIf(view, visible)

/** Whether there is a connection; a null context counts as offline. */
fun Context?.isOnline(): Boolean = NetworkUtils.isConnected(this)

/** BaseFragment.showDialog with one button, in the named form the dashboard calls it. */
fun BaseFragment.Companion.showDialogWithDefaults(context: BaseFragment, title: String?, message: String?, buttonLabel: String?) =
    context.showDialog(title, message, buttonLabel)

/** The skin type of the server's number (toSkinType), for its label. */
fun SkinTypeLabel.fromSkinType(value: Int): SkinType = toSkinType(value)

/** The skin type's name, under the name the dashboard uses. */
val SkinType.stringRes: Int
    get() = labelRes

/** The body care type's name, under the name the dashboard uses. */
val BodyResult.stringRes: Int
    get() = titleRes
