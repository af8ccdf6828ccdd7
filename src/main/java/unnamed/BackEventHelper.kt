/*
 * Exposes the platform BackEvent constructor and its four getters as plain calls on one object, so
 * back-gesture data can be built and read in one place.
 */
package unnamed

import android.window.BackEvent

object BackEventHelper {
    fun createBackEvent(touchX: Float, touchY: Float, progress: Float, swipeEdge: Int): BackEvent =
        BackEvent(touchX, touchY, progress, swipeEdge)

    fun progress(backEvent: BackEvent): Float = backEvent.progress

    fun swipeEdge(backEvent: BackEvent): Int = backEvent.swipeEdge

    fun touchX(backEvent: BackEvent): Float = backEvent.touchX

    fun touchY(backEvent: BackEvent): Float = backEvent.touchY
}
