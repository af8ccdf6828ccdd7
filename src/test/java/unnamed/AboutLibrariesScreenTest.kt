package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.aboutlibraries.LibsBuilder
import com.mikepenz.aboutlibraries.ui.LibsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutLibrariesScreenTest : AppKoinTest() {
    /** The open-source screen (LibsActivity with its LibsSupportFragment) lists the app's libraries. */
    @Test
    fun listsTheLibrariesTheAppIsBuiltWith() {
        val app = RuntimeEnvironment.getApplication()
        LibsBuilder().start(app)
        val activity = Robolectric.buildActivity(LibsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = findList(activity.window.decorView)!!
        // The libraries are read off the main thread; the list fills once they are there.
        val deadline = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(activity.mainLooper).idle()
            Thread.sleep(50)
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val shown = texts(list)
        for (name in listOf("Retrofit", "RxAndroidBle", "Android DFU Library", "Koin")) {
            assertTrue("$name in $shown", name in shown)
        }
    }

    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
