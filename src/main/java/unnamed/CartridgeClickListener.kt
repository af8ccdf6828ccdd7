/*
 * Handles a tap on the cartridge screen. Taps less than a second after the last accepted one are
 * ignored. Otherwise it shows an alert when the cartridge has an issue or is unsupported, finishes
 * the activity once every body part is done, or moves the controller to the next body part and
 * refreshes the fragment.
 */
package unnamed

import android.view.View
import com.ioniq.R

// Click listener that ignores clicks within one second of the previous one (tracked in `lastClickTime`).
class CartridgeClickListener(
    val lastClickTime: kotlin.jvm.internal.Ref.LongRef,
    val cartridgeFragment: CartridgeFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            val f = cartridgeFragment
            // Branches are tried in order, so the issue alert wins when both flags are set.
            when {
                f.hasIssue -> BaseFragment.show(f, f.getString(R.string.cartridge_issue_title), f.getString(R.string.cartridge_issue_msg), f.getString(R.string.alert_positive), null, 24)
                f.notSupported -> BaseFragment.show(f, f.getString(R.string.cartridge_not_supported_title), f.getString(R.string.cartridge_not_supported_msg), f.getString(R.string.alert_positive), null, 24)
                f.getCartridgeController().bodyParts.areAllBodyPartsFinished() -> f.getActivity()?.finish()
                else -> {
                    f.getCartridgeController().setBodyPart(f.getCartridgeController().bodyParts.getNextBodyPart())
                    f.refreshBodyPart()
                }
            }
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
