/*
 * Binds the spray tutorial start screen: a nested ToolbarBinding, a seek bar, title, distance and
 * disclaimer texts, the start button, and the cartridge row with its name. bind looks every child
 * up by id once, and the fields then keep those view objects. statusText and actionButton are the
 * same objects as sunProtectionDisclaimer and startButton, not copies.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_spray_tutorial_start_session.xml. The start button is also
 * called actionButton and the disclaimer statusText, the names the sprayer state observer uses.
 */
class TutorialBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val seekBar: SeekBar,
    @JvmField val sunProtectionDisclaimer: TextView,
    @JvmField val startButton: Button,
    @JvmField val titleText: TextView,
    @JvmField val distanceText: TextView,
    @JvmField val cartridgeGroup: LinearLayout,
    @JvmField val cartridgeName: TextView,
) : ViewBinding {
    /**
     * The alias shares the instance, so text the sprayer state observer sets through statusText
     * appears in sunProtectionDisclaimer.
     */
    @JvmField val statusText: TextView = sunProtectionDisclaimer
    @JvmField val actionButton: Button = startButton

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The toolbar child found by R.id.toolbar goes to ToolbarBinding.bind, which needs it to
         * be a Toolbar. The root itself must be a LinearLayout for the cast.
         */
        @JvmStatic
        fun bind(view: View): TutorialBinding = TutorialBinding(
                view as LinearLayout,
                ToolbarBinding.bind(requiredView(view, R.id.toolbar)),
                requiredView(view, R.id.seekBar),
                requiredView(view, R.id.sunProtectionDisclaimer),
                requiredView(view, R.id.startButton),
                requiredView(view, R.id.titleText),
                requiredView(view, R.id.distanceText),
                requiredView(view, R.id.cartridgeGroup),
                requiredView(view, R.id.cartridgeName)
        )
    }
}
