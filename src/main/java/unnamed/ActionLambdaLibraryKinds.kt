/*
 * Runs one of several unrelated actions chosen by kind, casting receiver and argument to the types
 * that kind needs. Kind 1 sends a key event to a ComposeView2, 11 places a node's coordinator at a
 * recorded position, 12 runs the current measure block and 15 builds a preferences file path. Any
 * other kind returns Unit, and a receiver or argument of the wrong type fails its cast.
 */
package unnamed

import android.content.Context
import android.view.KeyEvent
import java.io.File

// ActionLambda's kinds that copy Compose UI's AndroidComposeView key event and placement internals and DataStore's preferences file name.
class ActionLambdaLibraryKinds(val kind: Int, val receiver: Any?, val argument: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Returns whatever sendKeyEvent reports for the event.
            1 -> return ComposeView2.sendKeyEvent(receiver as ComposeView2, argument as KeyEvent)
            11 -> {
                val typedBox = receiver as NodeLayoutDelegate
                // Falls back to the root view's placement scope when the coordinator has no
                // parent, so a root node can still be placed.
                val placementScope = typedBox.coordinator().parent?.placementScope ?: (ImageLoader.requireRootView(typedBox.node) as ComposeView2).placementScope
                // The record supplies the position, the z-index and an optional layer block, all
                // read from it on each call.
                val offsetCallback = argument as PlacementRecord
                val callback = offsetCallback.layerBlock
                // Both branches differ only in the layer block handed to placeAt; a null block
                // places without a layer.
                if (callback == null) {
                    val coordinator = typedBox.coordinator()
                    val position = offsetCallback.position
                    val zIndex = offsetCallback.zIndex
                    // prepare takes the chosen scope and the coordinator, and is called before
                    // placeAt in both branches.
                    PlacementScope.prepare(placementScope, coordinator)
                    // The recorded position is shifted by the coordinator's own offset, e.g.
                    // position (10, 20) with offset (3, 4) places at (13, 24).
                    coordinator.placeAt(ArrayUtils.addOffsets(position, coordinator.offset), zIndex, null)
                } else {
                    val coordinator = typedBox.coordinator()
                    val position = offsetCallback.position
                    val zIndex = offsetCallback.zIndex
                    PlacementScope.prepare(placementScope, coordinator)
                    coordinator.placeAt(ArrayUtils.addOffsets(position, coordinator.offset), zIndex, callback)
                }
                return Unit
            }
            12 -> {
                // currentBlock is read on each call, so the block held in state at that moment is
                // the one that runs.
                val block = (receiver as PlacementBlockHolder).state.currentBlock()
                // With no current block nothing is measured, and Unit is still returned.
                if (block != null) {
                    with(argument as MeasureScope) {
                        // The block sees the measure scope only through a MeasureScopeWrapper.
                        block.invoke(MeasureScopeWrapper(this))
                    }
                }
                return Unit
            }
            // The file name is the delegate name between the fixed prefix and suffix, resolved
            // under the application files directory rather than the calling context's.
            15 -> return (receiver as Context).applicationContext.filesDir.let { dir -> File(dir, "datastore/" + "${(argument as PreferencesStoreDelegate).name}.preferences_pb") }
            else -> return Unit
        }
    }
}
