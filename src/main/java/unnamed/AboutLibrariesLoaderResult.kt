package unnamed

import android.content.Context
import com.mikepenz.aboutlibraries.LibsBuilder

/** What the about-libraries screen loads with: the app context, its settings and the loader. */
class AboutLibrariesLoaderResult(
    val context: Context,
    val settings: LibsBuilder,
    val loader: AboutLibrariesLoader
)
