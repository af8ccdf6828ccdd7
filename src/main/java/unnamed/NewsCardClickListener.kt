/*
 * Forwards a news card item to the dashboard click handler, dropping clicks that arrive within
 * 1000 ms of the last accepted one.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.dashboard.ui.DashboardListItem
import kotlin.jvm.internal.Ref

class NewsCardClickListener(
    private val lastClickTime: Ref.LongRef,
    private val data: DashboardListItem.NewsCardItem,
    private val clickListener: DashboardClickHandler,
    ) : View.OnClickListener {

    override fun onClick(v: View?) {
        // lastClickTime is a shared Ref, so every listener given the same Ref shares one debounce
        // window.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            clickListener.invoke(data)
            lastClickTime.element = System.currentTimeMillis()
        }
    }

}
