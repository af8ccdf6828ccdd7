/*
 * On each page change, marks the shown page's indicator selected and clears the other two, looking
 * them up in the activity by id.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.ioniq.R

/**
 * Page callback of the onboarding pager: the step indicator of the shown page is marked selected.
 */
class PageChangeListener(
    val activity: Activity,
    val kind: Int
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // The ?. skips an indicator that is absent from the layout. Position 1, for example,
        // leaves only stepTwoIndicator selected.
        activity.findViewById<View>(R.id.stepOneIndicator)?.isSelected = position == 0
        activity.findViewById<View>(R.id.stepTwoIndicator)?.isSelected = position == 1
        activity.findViewById<View>(R.id.stepThreeIndicator)?.isSelected = position == 2
    }
}
