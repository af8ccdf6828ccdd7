/*
 * Covers the open-source libraries screen and AboutLibrariesLoader. The screen test opens the
 * licences row from settings, waits for the library list to fill off the main thread, then lays
 * the list out tall enough to bind every row and collects all visible text to find the expected
 * library names. The loader test checks that parsing without data throws, that licences are keyed
 * by their JSON key, and that malformed JSON or a licence missing its name gives empty results
 * instead of failing. Koin is stopped after each test so the next one can start it again.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ioniq.R
import com.mikepenz.aboutlibraries.ui.LibsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutLibrariesScreenTest : AppKoinTest() {
    @After
    fun stopAppKoin() = stopKoin()

    /** The open-source screen (LibsActivity with its LibsSupportFragment), opened from the settings, lists the app's libraries. */
    @Test
    fun listsTheLibrariesTheAppIsBuiltWith() {
        val activity = AccountTestSupport.openRow<LibsActivity>(AccountTestSupport.openSettings(), R.string.settings_licences).get()
        val list = findList(activity.window.decorView)!!
        // The libraries are read off the main thread; the list fills once they are there.
        waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        // The list is measured 1080 wide and 20000 tall, both exact, so every row is bound and
        // laid out; a smaller height would leave later names out of the collected text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val shown = texts(list)
        for (name in listOf("Retrofit", "RxAndroidBle", "Android DFU Library", "Koin")) {
            assertTrue("$name in $shown", name in shown)
        }
    }

    /** AboutLibrariesLoader: data is required; licences are read with their keys; unreadable data gives nothing. */
    @Test
    fun loaderReadsLicencesByKeyAndGivesNothingForUnreadableData() {
        // The loader needs data to parse; built with none, parseLibraries throws
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { AboutLibrariesLoader().parseLibraries() }
        val data = AboutLibrariesLoader(
            """{"licenses":{"Apache-2.0":{"name":"Apache License 2.0","url":"https://www.apache.org/licenses/LICENSE-2.0"}},"libraries":[]}"""
        ).parseLibraries()
        // With one licence and no libraries, the licence list has exactly one entry, which carries
        // the map key as licenseKey.
        val licence = data.licenses.single() as LicenseEntry
        assertEquals("Apache-2.0", licence.licenseKey)
        assertEquals("Apache License 2.0", licence.name)
        // A licence without its required name makes the whole file unreadable.
        for (json in listOf("{", """{"licenses":{"MIT":{}},"libraries":[]}""")) {
            // Both the truncated "{" and the nameless licence yield empty libraries and licences
            // rather than an exception.
            val empty = AboutLibrariesLoader(json).parseLibraries()
            assertTrue(empty.libraries.isEmpty() && empty.licenses.isEmpty())
        }
    }

    /**
     * Searches depth first and returns the first RecyclerView found, or null if the tree holds
     * none.
     */
    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }

    /**
     * Collects the text of every TextView in tree order; views that are neither text nor groups
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
