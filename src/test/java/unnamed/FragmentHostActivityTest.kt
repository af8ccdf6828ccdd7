/*
 * Checks back handling in a fragment host, using WebActivity. After a second fragment is pushed
 * onto the back stack, the first back press pops it without finishing. The second press, with the
 * stack empty, finishes the activity.
 */
package unnamed

import com.elvera.ioniq.ui.activities.WebActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentHostActivityTest : AppKoinTest() {

    @Test
    fun backPopsTheBackStackFirstAndFinishesWhenItIsEmpty() {
        // WebActivity shows the terms as its first screen, with no back stack.
        val host = launch<WebActivity>("screen_type" to "terms_screen")
        val fragments = host.supportFragmentManager
        val second = PrivacyWebFragment()
        host.showFragment(second, addToBackStack = true, animate = true)
        // executePendingTransactions makes the commit take effect, so the container lookup sees
        // the new fragment.
        fragments.executePendingTransactions()
        assertSame(second, fragments.findFragmentById(R.id.container))

        host.onBackPressed()
        fragments.executePendingTransactions()
        assertEquals(0, fragments.backStackEntryCount)
        assertFalse(host.isFinishing)

        host.onBackPressed()
        assertTrue(host.isFinishing)
    }
}
