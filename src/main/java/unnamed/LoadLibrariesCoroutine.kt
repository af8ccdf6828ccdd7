package unnamed

import com.mikepenz.aboutlibraries.ui.LibsSupportFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [G50] for the given fragment on the main dispatcher.
 *
 * @param fragment the fragment handed to [G50]
 */
suspend fun loadLibrariesCoroutine(fragment: LibsSupportFragment) {
    // Suspends the caller until G50 finishes on the main dispatcher, then resumes in the caller's
    // context.
    withContext(Dispatchers.Main, G50(fragment))
}
