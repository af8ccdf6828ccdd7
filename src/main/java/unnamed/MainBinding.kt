/*
 * Holds the main layout's root and three children as fields; with a public constructor and no bind
 * or inflate, the caller supplies every view itself.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * View binding of layout/activity_main.xml.
 */
class MainBinding(
    private val rootView: ConstraintLayout,
    @JvmField val bottomNavigation: BottomNavigationView,
    @JvmField val mainContainer: FrameLayout,
    @JvmField val separator: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
