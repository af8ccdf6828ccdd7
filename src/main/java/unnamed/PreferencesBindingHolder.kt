/*
 * Binds the sprayer preferences fragment's views: the battery and liquid texts, the hardware
 * version, the MAC address and the firmware update item. The root is found two levels above
 * batterySeparator. That view must therefore sit in a container placed directly inside the
 * ScrollView, or the cast throws when the binding is created.
 */
package unnamed

import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elvera.ioniq.ui.view.IoniqPreferencesItem

/**
 * View binding of layout/fragment_preferences.xml.
 */
class PreferencesBindingHolder(
    @JvmField val batterySeparator: View,
    @JvmField val firmwareUpdate: IoniqPreferencesItem,
    @JvmField val hardwareVersion: TextView,
    @JvmField val macAddress: TextView,
    @JvmField val prefsBatteryPercentage: TextView,
    @JvmField val prefsLiquidLevel: TextView,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of batterySeparator that
    // is the root of layout/fragment_preferences.xml.
    private val rootView: ScrollView = (batterySeparator.parent as View).parent as ScrollView

    override fun getRoot(): ScrollView = rootView
}
