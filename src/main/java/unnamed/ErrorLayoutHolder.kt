/*
 * Binds an included error layout by its root alone; bind casts the view to ConstraintLayout and
 * looks up no child views, so only the whole layout is reachable through it.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of the included error layouts whose views the screens only check for: it keeps the
 * root (layout/layout_no_internet.xml, layout/layout_error_try_again.xml).
 */
class ErrorLayoutHolder(
    private val rootView: ConstraintLayout,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ErrorLayoutHolder = ErrorLayoutHolder(
                view as ConstraintLayout
        )
    }
}
