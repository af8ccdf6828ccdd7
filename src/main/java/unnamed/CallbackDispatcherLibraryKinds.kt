/*
 * Handles CallbackDispatcher's first three case indexes, casting the untyped target and value to
 * the types each case expects. Case 0 registers a callback on a ComposeHostView. Case 1 runs a
 * focus search among a ComposeHostView's views and returns whether focus moved. Case 2 starts a
 * camera capture into a temp file, or a gallery pick, for a CropImageActivity. A target or value
 * of the wrong type fails with ClassCastException, and any other caseIndex throws
 * IllegalArgumentException.
 */
package unnamed

import android.view.FocusFinder
import com.canhub.cropper.CropImageActivity
import java.io.File

// CallbackDispatcher's kinds 0–2, moved out unchanged: copies of Compose UI's AndroidComposeView focus-search and callback internals and of CropImageActivity's private camera/gallery launchers.
internal fun CallbackDispatcher.libraryKind(target: Any?, value: Any?): Any? {
		// Cases 0 and 2 return Unit and case 1 returns a Boolean, so the caller must know which
		// case it asked for before using the result.
		return when (caseIndex) {
			0 -> run {
				val callback = value as () -> Unit

				val callbackTarget = target as ComposeHostView

				// Registering the same callback twice is a no-op, so it runs at most once per
				// dispatch.
				if (!callbackTarget.callbacks.contains(callback)) {
					callbackTarget.callbacks.add(callback)
				}

				kotlin.Unit
			}
			1 -> run {
				val direction = (value as FocusDirection).value

				val composeView = target as ComposeHostView

				// Directions 7 and 8 have no Android counterpart here, so focus search is declined
				// rather than mapped.
				if (FocusDirection.matches(direction, 7) || FocusDirection.matches(direction, 8)) {
					false
				} else {
					// A direction the mapping cannot convert counts as a broken state and throws,
					// unlike 7 and 8, which simply decline.
					val androidDirection = ResourceFactory.toAndroidDirection(direction)
						?: throw IllegalStateException("Invalid focus direction")

					val focusDirection = androidDirection.toInt()
					// With no focus rect the search starts from the currently focused child;
					// otherwise it starts from the rect, which is also passed on when requesting
					// focus.
					val rect = composeView.getFocusRect()?.toRect()

					val focused = FocusFinder.getInstance().let { finder ->
						if (rect == null) {
							finder.findNextFocus(composeView, composeView.findFocus(), focusDirection)
						} else {
							finder.findNextFocusFromRect(composeView, rect, focusDirection)
						}
					}

					// The found view is asked with the same direction and rect; when nothing lies
					// in that direction the result is false.
					if (focused != null) {
						ResourceFactory.requestFocusIn(focused, focusDirection, rect)
					} else {
						false
					}
				}
			}
			2 -> run {
				val source = value as PickSource
				val activity = target as CropImageActivity

				when (source) {
					PickSource.CAMERA -> {
						val picturesDir = activity.cacheDir
						// The temp file lives in the cache dir and is deleted on exit; its URI is
						// kept on the activity before the capture is launched so the result can be
						// read from it.
						val tempImage = File.createTempFile(
							"tmp_image_file",
							".png",
							picturesDir
						)
						tempImage.createNewFile()
						tempImage.deleteOnExit()

						val tempImageUri = FileUriHelper.uriFor(activity, tempImage)
						activity.v = tempImageUri
						activity.x.a(tempImageUri)
					}
					PickSource.GALLERY -> {
						activity.w.a("image/*")
					}
				}

				kotlin.Unit
			}
			else -> throw IllegalArgumentException("Not a library kind: $caseIndex")
		}
}
