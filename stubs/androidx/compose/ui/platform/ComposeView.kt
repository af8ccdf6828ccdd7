// Stand-in for Compose UI's androidx.compose.ui.platform.ComposeView (androidx.compose.ui:ui), which
// is not served here: a FrameLayout that keeps the composable content it is given. Nothing composes
// or draws that content.
package androidx.compose.ui.platform

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable

class ComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The content last set. */
    var content: (@Composable () -> Unit)? = null
        private set

    /**
     * Compose UI's setContent composes and shows the content; this stub only stores it.
     */
    fun setContent(content: @Composable () -> Unit) {
        this.content = content
    }
}
