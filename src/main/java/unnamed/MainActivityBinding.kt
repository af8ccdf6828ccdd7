/*
 * Gives the main activity typed access to its layout's root and five children, among them the
 * bottom navigation, the content container and a progress overlay with its bar. inflate builds the
 * view tree and hands it to bind. bind casts the root to ConstraintLayout and looks up each child
 * with requiredView.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ioniq.R

/**
 * View binding of layout/activity_main.xml.
 */
class MainActivityBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val bottomNavigation: BottomNavigationView,
    @JvmField val mainContainer: FrameLayout,
    @JvmField val separator: View,
    @JvmField val progressOverlay: FrameLayout,
    @JvmField val progressBar: ProgressBar,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Inflated with no parent and not attached, so the caller attaches getRoot() itself, for
         * example as its content view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MainActivityBinding =
            bind(inflater.inflate(R.layout.activity_main, null, false))

        @JvmStatic
        fun bind(view: View): MainActivityBinding = MainActivityBinding(
                view as ConstraintLayout,
                requiredView(view, R.id.bottomNavigation),
                requiredView(view, R.id.mainContainer),
                requiredView(view, R.id.separator),
                requiredView(view, R.id.progressOverlay),
                requiredView(view, R.id.progressBar)
        )
    }
}
