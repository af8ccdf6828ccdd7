/*
 * Holds the questionnaire result screen: the collapsing app bar with back and ok images, the
 * result text, the retake and set-manually actions, and tabs over a view pager. The root is the
 * direct parent of appBar, so the app bar must be a child of the root CoordinatorLayout.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout

/**
 * View binding of layout/fragment_questionnaire_result.xml.
 */
class FragmentQuestionnaireResultBinding(
    @JvmField val appBar: AppBarLayout,
    @JvmField val back: ImageView,
    @JvmField val collapsingToolbar: CollapsingToolbarLayout,
    @JvmField val questionnaireOk: ImageView,
    @JvmField val resultText: TextView,
    @JvmField val retakeQuestionnaire: Button,
    @JvmField val setManually: TextView,
    @JvmField val tabsLayout: TabLayout,
    @JvmField val viewPager: ViewPager,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of appBar that
    // is the root of layout/fragment_questionnaire_result.xml.
    private val rootView: CoordinatorLayout = appBar.parent as CoordinatorLayout

    override fun getRoot(): CoordinatorLayout = rootView
}
