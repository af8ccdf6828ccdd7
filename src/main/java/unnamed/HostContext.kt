/*
 * Base activity that checks location permissions, plus Bluetooth scan and connect permissions on
 * API 31 and above. It requests only the missing ones under request code 1 and reports the outcome
 * as a sticky PermissionsEvent on the default event bus. requestLocationPermissions sets
 * rationaleMessage first, so the result callback can show that text in a snackbar when the system
 * says a rationale is due. Subclasses supply anchorView for that snackbar. permissionGranted
 * mirrors the latest outcome, and both an all-granted check and each result under request code 1
 * post an event.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.elvera.ioniq.model.PermissionsEvent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.ioniq.R

abstract class HostContext : FragmentHostActivity() {
    var permissionGranted: Boolean = false
    var rationaleMessage: String = ""

    fun requestLocationPermissions(forBluetooth: Boolean) {
        rationaleMessage = getString(R.string.location_permission_message)
        // The Bluetooth-specific text replaces the default message, so the rationale snackbar
        // later shows it instead.
        if (forBluetooth) {
            rationaleMessage = getString(R.string.location_permission_bluetooth_android)
        }
        val fineLocation = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
        val coarseLocation = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
        val sdk = Build.VERSION.SDK_INT
        // Below API 31 these are treated as granted (0), so they are never added to the request.
        val bluetoothScan = if (sdk >= 31) ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN") else 0
        val bluetoothConnect = if (sdk >= 31) ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") else 0
        val missing = ArrayList<String>()
        if (fineLocation != 0) {
            missing.add("android.permission.ACCESS_FINE_LOCATION")
        }
        if (coarseLocation != 0) {
            missing.add("android.permission.ACCESS_COARSE_LOCATION")
        }
        if (bluetoothScan != 0) {
            missing.add("android.permission.BLUETOOTH_SCAN")
        }
        if (bluetoothConnect != 0) {
            missing.add("android.permission.BLUETOOTH_CONNECT")
        }
        if (!missing.isEmpty()) {
            // The answer arrives in onRequestPermissionsResult under request code 1. Nothing is
            // posted here until then.
            ActivityCompat.requestPermissions(this, missing.toTypedArray(), 1)
        } else {
            permissionGranted = true
            postPermissionsEvent(true)
        }
    }

    abstract val anchorView: View

    open fun postPermissionsEvent(permissionGranted: Boolean) {
        val bus = EventBusHolder.getDefault()
        val event = PermissionsEvent(permissionGranted)
        // The event is stored as sticky under its class, so each post replaces the previous one.
        // It is then dispatched.
        bus.postSticky(event)
    }

    /**
     * Declared final so subclasses cannot replace this handling. Other request codes reach only
     * the superclass.
     */
    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // Only the first result is checked. If fine location is denied and coarse is granted,
            // the request counts as denied. If fine is granted and a later entry is denied, it
            // counts as granted. An empty array counts as denied.
            if (grantResults.isEmpty() || grantResults[0] != 0) {
                permissionGranted = false
                val showLocationRationale: Boolean
                val showOtherRationale: Boolean
                // On API 31 and above, the two location checks are combined and BLUETOOTH_SCAN is
                // checked on its own. Below that, fine and coarse location are checked separately.
                if (Build.VERSION.SDK_INT >= 31) {
                    showLocationRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") or
                            ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")
                    showOtherRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.BLUETOOTH_SCAN")
                } else {
                    showLocationRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")
                    showOtherRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")
                }
                if (showLocationRationale or showOtherRationale) {
                    val view = anchorView
                    val message = rationaleMessage
                    val actionText = getString(R.string.alert_positive)
                    val action = ActivityCallback(this, 19)
                    val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                    // The action button is added only when the positive label is non-empty.
                    if (!TextUtils.isEmpty(actionText)) {
                        val listener = CallbackClickListener(action, 8)
                        val snackbarView: ViewGroup = snackbar.view as ViewGroup
                        // Shows the action button, which runs the listener and then dismisses the
                        // snackbar.
                        snackbar.setAction(actionText, listener)
                        // The action text is colored by reaching into the snackbar's first child,
                        // which the cast requires to be a SnackbarContentLayout.
                        val color = ContextCompat.getColor(view.context, R.color.snack_bar_action)
                        (snackbarView.getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(color)
                    }
                    snackbar.show()
                }
            } else {
                permissionGranted = true
            }
            // Posted for both outcomes, so listeners see a denial as well as a grant.
            postPermissionsEvent(permissionGranted)
        }
    }

}
