// Stand-in for BlurView (eightbitlab.com.blurview, com.github.Dimezis:BlurView), which no registry
// here serves: a plain FrameLayout that holds its children without blurring what lies behind it.
package eightbitlab.com.blurview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Has no setupWith, unlike the library's BlurView.
 */
open class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
