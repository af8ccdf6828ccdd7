/*
 * Reacts to TabLayout selection changes depending on kind. Only kind 0 reacts to unselection, and
 * reselection is ignored for every kind.
 */
package unnamed

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/**
 * Tab listener: kind 0 switches the tab title font, kind 1 drives a ViewPager,
 * any other kind a ViewPager2.
 */
class TabListenerAdapter(val target: Any, val kind: Int) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) { }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (kind) {
            // Kind 1 and the default branch both require a non-null tab and use its position as
            // the page index.
            1 -> tab!!.run {
                (target as ViewPager).currentItem = position
            }
            0 ->{
                // The tab's custom view must be a ViewGroup whose second child is the title
                // TextView; a missing custom view or child makes the cast throw.
                val textView: TextView = (tab?.customView as ViewGroup?)?.getChildAt(1) as TextView
                val typeFace: Typeface? =
                    Typeface.createFromAsset((target as Fragment).requireContext().assets, "fonts/proxima_nova_semibold.otf")
                textView.setTypeface(typeFace)
            }
            else -> tab!!.run {
                (target as ViewPager2).currentItem = position
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        when (kind) {
            0 ->{
                // Same view layout rule as on selection, switching the title back to the regular
                // font.
                val textView: TextView = (tab?.customView as ViewGroup?)?.getChildAt(1) as TextView
                val typeFace: Typeface? =
                    Typeface.createFromAsset((target as Fragment).requireContext().assets, "fonts/proxima_nova_regular.otf")
                textView.setTypeface(typeFace)
            }
        }
    }

    private fun onTabHidden(tab: TabLayout.Tab?) { }
}
