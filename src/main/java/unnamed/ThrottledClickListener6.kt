/*
 * Selects the Back body part on click, ignoring clicks within 1000 ms of the last accepted one,
 * whose time the LongRef holds.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.spraytutorial.BodyParts
import kotlin.jvm.internal.Ref

class ThrottledClickListener6(
    val lastClickTime: Ref.LongRef,
    val presenter: HomeFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            presenter.selectBodyPart(BodyParts.Back)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
