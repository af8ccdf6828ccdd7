package unnamed

import android.os.Bundle
import android.widget.FrameLayout
import com.ioniq.R
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.stopKoin

/** Base of the tests whose App starts Koin, which stays started across test classes. */
abstract class AppKoinTest {
    companion object {
        @BeforeClass @AfterClass @JvmStatic
        fun stopStartedKoin() {
            stopKoin()
        }
    }
}

/** Hosts a screen's fragment in R.id.container, as the app's own hosting activities do. */
class TestHost : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
    }
}
