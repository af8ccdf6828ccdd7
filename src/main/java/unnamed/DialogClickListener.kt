/*
 * Handles a dialog click by branching on kind. Kind 0 passes an image source to a
 * CallbackDispatcher: button index 0 picks CAMERA and any other index picks GALLERY. Every other
 * kind rebuilds the DialogController's content view, sets it on the current dialog if one exists,
 * and reapplies any stored preview.
 */
package unnamed

import android.content.DialogInterface

class DialogClickListener (
    @JvmField val target: Any,
    @JvmField val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                (target as CallbackDispatcher).invoke(
                    when (which) {
                        0 -> {
                            ImageSource.CAMERA
                        }
                        else -> {
                            ImageSource.GALLERY
                        }
                    },
                )
                return
            }
            else -> {
                val target = target as DialogController
                val view = target.buildContentView(false)
                target.currentDialog?.setContentView(view)
                target.preview?.let(target::applyPreview)
                return
            }
        }
    }
}
