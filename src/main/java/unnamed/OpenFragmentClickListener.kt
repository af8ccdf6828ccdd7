/*
 * On click, replaces the content of mainContainer with a new DestinationFragment, ignoring clicks
 * within one second of the last accepted one.
 */
package unnamed

import android.view.View

import com.ioniq.R

import kotlin.jvm.internal.Ref

class OpenFragmentClickListener(@JvmField val clickTimeRef: Ref.LongRef, @JvmField val fragment: HostScreenFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now > clickTimeRef.element + 1000L) {
            // With no attached activity nothing opens, yet the click time below is still updated.
            fragment.activity?.let { FragmentNavigator.replaceFragment(it, R.id.mainContainer, DestinationFragment(), true, false) }
            clickTimeRef.element = System.currentTimeMillis()
        }
    }
}
