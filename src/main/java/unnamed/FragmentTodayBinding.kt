/*
 * Holds the today screen's views for callers that already have them: background, location, time,
 * temperature and weather texts and icons, the SPF and natural protection texts, three
 * included-layout bindings, the reminder toggle, and the scroll and content containers. A second
 * set of fields exposes some of them under other names. The root is the direct parent of back,
 * taken once at construction.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * View binding of layout/fragment_today.xml. The blur views are FrameLayouts until the app has the blur
 * library.
 */
class FragmentTodayBinding(
    @JvmField val back: ImageView,
    @JvmField val backgroundImage: ImageView,
    @JvmField val cityTextView: TextView,
    @JvmField val contentContainer: ConstraintLayout,
    @JvmField val factorSPFTextView: TextView,
    @JvmField val factorValueTextView: TextView,
    @JvmField val homeMoodText: TextView,
    @JvmField val info: ImageView,
    @JvmField val localTimeTextView: TextView,
    @JvmField val locationBlurView: FrameLayout,
    @JvmField val locationContainer: FrameLayout,
    @JvmField val naturalSPFContainer: FrameLayout,
    @JvmField val naturalSPFDescription: TextView,
    @JvmField val naturalSPFDuration: TextView,
    @JvmField val noInternetContainer: NoInternetContainerBinding,
    @JvmField val noLocationContainer: NoLocationContainerBinding,
    @JvmField val progressBar: ProgressBarBinding,
    @JvmField val reapplyTextView: TextView,
    @JvmField val reminderToggle: FloatingActionButton,
    @JvmField val scrollView: ScrollView,
    @JvmField val temperatureBlurView: FrameLayout,
    @JvmField val temperatureTextView: TextView,
    @JvmField val timeBlurView: FrameLayout,
    @JvmField val uvIndexTextView: TextView,
    @JvmField val weatherContainer: FrameLayout,
    @JvmField val weatherIcon: ImageView,
) : ViewBinding {
    // The today screen's observers name some views otherwise: the natural protection's duration
    // and description, the city, the SPF and mood texts, the included no-internet, no-location and
    // progress layouts, the temperature, UV and weather icon, and the reapply text.
    @JvmField val naturalProtectionText: TextView = naturalSPFDuration
    /**
     * Each alias holds the same object as the constructor field it is assigned from, not a copy.
     * Changing a view through either name changes the one view, and the pairing is fixed at
     * construction.
     */
    @JvmField val protectionText: TextView = naturalSPFDescription
    @JvmField val city: TextView = cityTextView
    @JvmField val spfValue: TextView = factorSPFTextView
    @JvmField val moodValue: TextView = homeMoodText
    /**
     * These three hold whole included-layout bindings, not views: contentBinding is
     * noInternetContainer, protectionBinding is noLocationContainer, and loadingBinding is
     * progressBar.
     */
    @JvmField val contentBinding: NoInternetContainerBinding = noInternetContainer
    @JvmField val protectionBinding: NoLocationContainerBinding = noLocationContainer
    @JvmField val loadingBinding: ProgressBarBinding = progressBar
    @JvmField val temperature: TextView = temperatureTextView
    @JvmField val uvIntensity: TextView = uvIndexTextView
    @JvmField val homeStateImage: ImageView = weatherIcon
    @JvmField val reapplyValue: TextView = reapplyTextView

    // The callers build this binding without its root: it is the ancestor of back that
    // is the root of layout/fragment_today.xml.
    private val rootView: CoordinatorLayout = back.parent as CoordinatorLayout

    /**
     * Returns the cached parent. Construction throws unless back sits directly inside a
     * CoordinatorLayout and is already attached.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
