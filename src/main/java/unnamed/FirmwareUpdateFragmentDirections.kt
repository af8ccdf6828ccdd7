/*
 * A FragmentDirection wraps a factory for its target fragment, and navigate calls it and shows the
 * result, as a dialog over the current screen or as a screen that replaces it.
 */
package unnamed

import androidx.fragment.app.Fragment

/** A screen to go to from another: its fragment, made when the screen is shown. */
class FragmentDirection(val destination: () -> Fragment)

/** Where the firmware update screen leads: on to the installation with its progress. */
object FirmwareUpdateFragmentDirections {
    fun actionFirmwareUpdateFragmentToFirmwareUpdateProgressFragment() = FragmentDirection { FirmwareUpdateProgressDialog() }
}

/**
 * Shows the destination of [direction]: a dialog over this screen, any other screen in its place.
 */
fun BaseFragment.navigate(direction: FragmentDirection) {
    // destination is called on every navigate, so every call gets a new fragment.
    val fragment = direction.destination()
    // The installation's progress dialog tells the hosting screen (the sprayer preferences) how it ended.
    val listener = activity
    // The listener is set only when the hosting activity implements DfuListener; otherwise the
    // dialog gets none.
    if (fragment is FirmwareUpdateProgressDialog && listener is DfuListener) {
        fragment.dfuListener = listener
    }
    if (fragment is androidx.fragment.app.DialogFragment) {
        // The dialog is shown on the child fragment manager, tagged with its class name.
        fragment.show(childFragmentManager, fragment.javaClass.simpleName)
    } else {
        showFragment(fragment, true, true)
    }
}
