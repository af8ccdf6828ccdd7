/*
 * Opens the torso body part on HomeFragment when clicked, ignoring clicks within one second of the
 * last accepted click. The time is kept in a Ref.LongRef held by the caller.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.spraytutorial.BodyParts
import kotlin.jvm.internal.Ref

internal class DebouncedTorsoClickListener(val lastClickTime : Ref.LongRef, val fragment : HomeFragment) : View.OnClickListener{
    override fun onClick(v: View) {
           val now = System.currentTimeMillis() // current time in ms
            if (now > lastClickTime.element + 1000) {
                HomeFragment.openBodyPart(fragment, BodyParts.Torso)
                // The time is read again after opening, so time spent in openBodyPart counts
                // toward the one-second gap.
                lastClickTime.element = System.currentTimeMillis() // update the last click time
            }
    }

}
