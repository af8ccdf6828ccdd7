/*
 * Builds the item list for a library screen and hands it to the emitter on the main thread.
 * Libraries come from the settings source. On any failure the error is logged and the error
 * coroutine runs instead. Otherwise an optional header with the app icon comes first, followed by
 * one item per library.
 */
package unnamed

import android.content.pm.PackageItemInfo
import android.graphics.drawable.Drawable
import android.util.Log
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun libraryLoadingCoroutine(params: LibraryLoaderParams, emitter: Emitter) {
  val context = params.context
  val libs = try {
    params.settingsSource.loadLibraries()
  } catch (e: Throwable) {
    Log.e("AboutLibraries", "Unable to read the library information", e)

    withContext(Dispatchers.Main) {
      ShowErrorCoroutine(emitter).coroutine()
    }

    // Nothing is published after a load failure.
    return
  }

  val libraryFields = params.settings
  val lib = libs.libraries
  val data = ArrayList<Any>()

  val info: PackageItemInfo? = try {
    context.packageManager.getApplicationInfo(context.packageName, 0)
  } catch (e: Exception) {
    // If the package cannot be found, there is no icon, and loading carries on.
    null
  }
  val applicationIcon: Drawable? = info?.loadIcon(context.packageManager)

  // The header is only added when at least one of its parts is enabled
  if (libraryFields.showHeader) {
    if (libraryFields.showIcon || libraryFields.showTitle || libraryFields.showSubtitle) {
      val header = HeaderItem()
      header.settings = libraryFields
      header.title = params.title
      header.subtitle = params.subtitle
      header.icon = applicationIcon
      data.add(header)
    }
  }

  for (l in lib) {
    data.add(LibraryListItem(l, libraryFields))
  }

  withContext(Dispatchers.Main) {
    PublishLibrariesCoroutine(emitter, data).coroutine()
  }
}
