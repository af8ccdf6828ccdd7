/*
 * Opens the spray tutorial activity on click and ignores clicks within 1000 ms of the last
 * accepted one. The time is stored only after startActivity returns, so a throwing launch leaves
 * the next click free.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import kotlin.jvm.internal.Ref

class SprayTutorialClickListener(private val lastRef: Ref.LongRef, private val owner: SprayerDetailsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (System.currentTimeMillis() > lastRef.element + 1000) {
            val context = owner.requireContext()
            owner.startActivity(Intent(context, SprayTutorialActivity::class.java))
            lastRef.element = System.currentTimeMillis()
        }
    }
}
