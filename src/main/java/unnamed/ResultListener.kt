/*
 * Handles a dialog result for a host fragment, chosen by `kind`. Kind 0 forwards the bundle and
 * error to the host. Any other kind returns the bundle as RESULT_OK and finishes the host's
 * activity.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class ResultListener(
    val owner: DialogHostFragment,
    val kind: Int,
    ) : DialogCompleteListener {
    override fun onFragmentResult(
        bundle: Bundle?,
        error: DialogError?,
    ) {
        when (kind) {
            0 -> owner.onDialogComplete(bundle, error)
            else -> {
                val activity = owner.activity
                // A detached fragment has no activity, so the result is dropped and nothing is
                // finished.
                if (activity != null) {
                    val intent = Intent()
                    // A null bundle becomes an empty Bundle, so the result Intent always carries
                    // extras. The error is not consulted here.
                    intent.putExtras(bundle ?: Bundle())
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
        }
    }
}
