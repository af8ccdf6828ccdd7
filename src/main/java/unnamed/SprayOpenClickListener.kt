/*
 * Click handler with a one-second debounce shared through lastClickTime. It replaces the container
 * with a CartridgeFragment whose arguments mark it as not opened from the guided spray flow.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.ioniq.R
import kotlin.jvm.internal.Ref

class SprayOpenClickListener(
    val lastClickTime: Ref.LongRef,
    val this__homeFragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime > lastClickTime.element + 1000L) {
            // With no attached activity nothing is navigated, yet the timestamp below still
            // updates and blocks clicks for another second.
            this__homeFragment.activity?.let { activity ->
                val arguments = Bundle()
                arguments.putBoolean("opened_from_guided_spray", false)
                val fragment = CartridgeFragment()
                fragment.arguments = arguments
                FragmentNavigator.replaceFragment(activity, R.id.container, fragment, tag = null)
            }
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
