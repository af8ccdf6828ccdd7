package unnamed

import com.mikepenz.aboutlibraries.ui.LibsSupportFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * Collects the fragment's library flow on the main dispatcher.
 */
internal suspend fun collectLibraryFlow(fragment: LibsSupportFragment) {
  (fragment.t.value as LibraryLoaderParams).flow.flowOn(Dispatchers.Main).collect(
      LibraryLoadCollector(fragment, 1)
    )
}
