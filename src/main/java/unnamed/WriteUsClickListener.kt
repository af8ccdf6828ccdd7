/*
 * The last-click time lives in a shared Ref.LongRef, so listeners built on one ref throttle
 * together. The time is stamped only after openUrl returns, so if openUrl throws, the next click
 * is let through.
 */
package unnamed

import android.view.View
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * The guided spraying's "write us" link (cartridge almost empty): opens the customer service page.
 * Clicks within 1000 ms of the last handled one are ignored.
 */
class WriteUsClickListener(val lastClickRef: Ref.LongRef, val fragment: CartridgeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickRef.element + 1000L) {
            fragment.openUrl(fragment.getString(R.string.ioniq_customer_service))
            lastClickRef.element = System.currentTimeMillis()
        }
    }
}
