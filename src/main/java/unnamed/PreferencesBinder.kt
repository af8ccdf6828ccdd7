/*
 * Binds the preferences layout as a one-argument function reference named bind, returning a holder
 * with six of its child views. Seven views are looked up in a fixed order, from batterySeparator
 * to prefsLiquidLevel. The first missing view ends the chain, and its resource name goes into a
 * NullPointerException.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.elvera.ioniq.ui.view.IoniqPreferencesItem
import com.ioniq.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The superclass arguments describe the reference: arity 1, the owner PreferencesBindingHolder,
 * the name bind, and its JVM signature.
 */
object PreferencesBinder : FunctionReferenceImpl(
    1, PreferencesBindingHolder::class.java, "bind",
    "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentPreferencesBinding;", 0
), Function1<View, Any?> {
    override fun invoke(viewParam: View): PreferencesBindingHolder {
        // Set before each lookup, so it names the view being sought; for example, with
        // hardwareVersion absent the message carries the resource name of R.id.hardwareVersion.
        var missingViewId: Int
        val batterySeparator = ViewBindings.findChildViewById<View>(viewParam, R.id.batterySeparator)
        if (batterySeparator != null) {
            missingViewId = R.id.firmwareUpdate
            val firmwareUpdateModule = ViewBindings.findChildViewById<IoniqPreferencesItem>(viewParam, R.id.firmwareUpdate)
            if (firmwareUpdateModule != null) {
                missingViewId = R.id.hardwareVersion
                val hardwareVersion = ViewBindings.findChildViewById<TextView>(viewParam, R.id.hardwareVersion)
                if (hardwareVersion != null) {
                    missingViewId = R.id.macAddress
                    val macAddress = ViewBindings.findChildViewById<TextView>(viewParam, R.id.macAddress)
                    if (macAddress != null) {
                        missingViewId = R.id.prefsBatteryPercentage
                        val prefsBatteryPercentage = ViewBindings.findChildViewById<TextView>(viewParam, R.id.prefsBatteryPercentage)
                        if (prefsBatteryPercentage != null) {
                            missingViewId = R.id.prefsCardTitle
                            // prefsCardTitle must exist, but it is not passed to the holder.
                            if (ViewBindings.findChildViewById<TextView>(viewParam, R.id.prefsCardTitle) != null) {
                                missingViewId = R.id.prefsLiquidLevel
                                val prefsLiquidLevel = ViewBindings.findChildViewById<TextView>(viewParam, R.id.prefsLiquidLevel)
                                if (prefsLiquidLevel != null) {
                                    // A root that is not a ScrollView fails with
                                    // ClassCastException, even after every child was found.
                                    val root = viewParam as ScrollView
                                    return PreferencesBindingHolder(
                                        batterySeparator, firmwareUpdateModule,
                                        hardwareVersion, macAddress, prefsBatteryPercentage, prefsLiquidLevel
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } else {
            missingViewId = R.id.batterySeparator
        }
        throw NullPointerException("Missing required view with ID: ${viewParam.resources.getResourceName(missingViewId)}")
    }
}
