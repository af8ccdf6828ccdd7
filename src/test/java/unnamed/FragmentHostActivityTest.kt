package unnamed

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentHostActivityTest : AppKoinTest() {
    class Host : FragmentHostActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.container })
        }
    }

    @Test
    fun backPopsTheBackStackFirstAndFinishesWhenItIsEmpty() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragments = host.supportFragmentManager
        host.showFragment(Fragment(), addToBackStack = false, animate = false)
        val second = Fragment()
        host.showFragment(second, addToBackStack = true, animate = true)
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
