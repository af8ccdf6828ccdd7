/*
 * A Function0 whose work is picked by the kind number fixed at construction: invoke() switches on
 * kind and casts target to the type that kind expects, so a target of the wrong type fails with
 * ClassCastException. Each kind is independent of the others, and a kind without a branch returns
 * Unit. The only state shared across calls is the static layer scope of kind 28. Lambda(0)
 * declares arity zero, which matches Function0.
 */
package unnamed

import android.database.sqlite.SQLiteOpenHelper
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.elvera.ioniq.App
import java.io.File
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda
import kotlin.time.AbstractLongTimeSource
import org.koin.android.ext.android.getKoin

// ProviderLambda's kinds that copy library internals (stdlib time source and array iterator, androidx.sqlite's open helper, OkHttp's certificate lambda, Compose UI's keyboard, layout and layer passes), and those of an app service and two screens that exist under no name (no code calls them).
class ProviderLambdaLibraryKinds(@JvmField val target: Any?, @JvmField val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * The config argument is not stored; this form always selects kind 1.
     */
    constructor(owner: ScopeOwner, config: ScopeConfig) : this(owner, 1)

    /**
     * Wraps another lambda with kind 18, which invokes it and maps a certificate failure to an
     * empty list.
     */
    constructor(function: Function0<*>) : this(function as Lambda<*>, 18)

    /**
     * Every branch yields its result as Any?; kinds that only change state return Unit.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 only checks the target's type and then always yields 0L.
                target as AbstractLongTimeSource
                0L
            }
            // Kind 2 looks AppService up in the app's Koin container with no qualifier and no
            // parameters.
            2 -> {
                (target as App).getKoin()
                    .get<Any?>(AppService::class, null, null)
            }
            // Kind 3 returns a fresh iterator over the target array on every call.
            3 -> {
                (target as Array<*>).iterator()
            }
            // Kinds 6 and 24 resolve their screen's view model through ViewModelResolver with null
            // qualifier and parameters.
            6 -> {
                ViewModelResolver.resolve(target as ContentFragment, ContentViewModel::class, null, null)
            }
            15 -> {
                // Example: name "app.db" with the no-backup flag gives the path
                // noBackupFilesDir/app.db; the same name without the flag is handed on as "app.db"
                // unchanged.
                val config = target as DatabaseHelperConfig
                val helper: SQLiteOpenHelper
                // With a name and the no-backup flag, the database lives in the no-backup directory.
                if (config.name != null && config.useNoBackupDirectory) {
                    // noBackupFilesDir is excluded from automatic backup, so the database file
                    // stays out of backups.
                    val path = File(config.context.noBackupFilesDir, config.name).absolutePath
                    helper = DatabaseOpenHelper(
                        config.context,
                        path,
                        ValueHolder(18),
                        config.callback,
                        config.allowDataLossOnRecovery,
                    )
                } else {
                    // Here the name is passed unchanged; a null name gives an in-memory database
                    // under SQLiteOpenHelper rules.
                    helper = DatabaseOpenHelper(
                        config.context,
                        config.name,
                        ValueHolder(18),
                        config.callback,
                        config.allowDataLossOnRecovery,
                    )
                }
                // The write-ahead flag is applied on both paths before the helper is returned.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                // A new helper is built on each invoke; nothing is cached here.
                helper
            }
            17 -> {
                // Kind 17 hands the target back as a nullable list; a null target yields null.
                target as List<*>?
            }
            18 -> {
                // The casts run inside the try, but a ClassCastException is not caught, so a wrong
                // target type still fails.
                try {
                    (target as Lambda<*> as Function0<*>).invoke() as List<*>?
                } catch (e: SSLPeerUnverifiedException) {
                    // Only a peer-verification failure becomes an empty list; any other exception
                    // still propagates.
                    emptyList<Any>()
                }
            }
            // Kind 19 gets the input-method service from the context of the controller's view;
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            19 -> {
                ((target as KeyboardController).view as View).context
                    .getSystemService("input_method") as InputMethodManager
            }
            20 -> {
                // Kind 20 only sets flags; the lookahead pass is optional and skipped when absent.
                val delegate = (target as TreeNode).layoutDelegate
                // Both the measure pass and any lookahead pass are marked as needing layout.
                delegate.measurePass.layoutPending = true
                val lookahead = delegate.lookaheadPass
                if (lookahead != null) {
                    lookahead.layoutPending = true
                }
                Unit
            }
            21 -> {
                // Kind 21 lays out the children of the pass's node in four sweeps: reset, clear
                // alignment-line use, place and compare, then save alignment-line use.
                val pass = target as MeasurePass
                val delegate = pass.layoutDelegate
                // Children are reset first: previous order is saved, order set to MAX_VALUE and
                // placed set false, so any child not placed again keeps MAX_VALUE.
                delegate.pendingCount = 0
                // Remember each child's previous place order before the children are placed again.
                val children = delegate.node.children()
                val items = children.items
                // The range 0..size-1 is empty when size is 0, so a node without children skips
                // the loop.
                for (i in 0..children.size - 1) {
                    val childPass = (items[i] as TreeNode).layoutDelegate.measurePass
                    childPass.previousPlaceOrder = childPass.placeOrder
                    // MAX_VALUE marks "not placed this pass"; the check after placement relies on
                    // it.
                    childPass.placeOrder = Integer.MAX_VALUE
                    childPass.isPlaced = false
                    // A usage of 2 becomes 3; every other usage value is left as it is.
                    if (childPass.usage == 2) {
                        childPass.usage = 3
                    }
                }
                // sameDelegate is the same object as delegate, read again from the pass.
                val sameDelegate = pass.layoutDelegate
                val children2 = sameDelegate.node.children()
                val items2 = children2.items
                for (i in 0..children2.size - 1) {
                    val child = items2[i] as TreeNode
                    // Cleared for every child before placement; the last sweep copies the value
                    // present after placement into previouslyUsedInLayout.
                    child.layoutDelegate.measurePass.alignmentLines.usedInLayout = false
                }
                // Placing children assigns fresh place orders that the loop below compares with
                // the saved ones.
                pass.innerCoordinator().measureResult().placeChildren()
                val node = sameDelegate.node
                val children3 = node.children()
                val count3 = children3.size
                // The do-while runs its body before testing, so the size check is what keeps an
                // empty child list from being indexed.
                if (count3 > 0) {
                    val items3 = children3.items
                    var index = 0
                    do {
                        val child = items3[index] as TreeNode
                        val childPass = child.layoutDelegate.measurePass
                        // A changed order marks the node for re-ordering and layer invalidation; a
                        // child still at MAX_VALUE was dropped and is marked not placed.
                        if (childPass.previousPlaceOrder != child.placeOrder()) {
                            // These run once per differing child, so several changed children call
                            // them several times.
                            node.markOrderChanged()
                            node.invalidateLayers()
                            if (child.placeOrder() == Integer.MAX_VALUE) {
                                childPass.markNotPlaced()
                            }
                        }
                    } while (++index < count3)
                }
                val children4 = node.children()
                val count4 = children4.size
                val items4 = children4.items
                var i3 = 0
                while (i3 < count4) {
                    val lines = (items4[i3] as TreeNode).layoutDelegate.measurePass.alignmentLines
                    // Saves this pass's alignment-line use so the next pass can compare against
                    // it.
                    lines.previouslyUsedInLayout = lines.usedInLayout
                    i3++
                }
                Unit
            }
            22 -> {
                val delegate = target as NodeDelegate
                // Kind 22 measures with the delegate's current constraints and returns Unit
                // whatever measure produces.
                val measurer = delegate.measurer()
                measurer.measure(delegate.constraints)
                Unit
            }
            24 -> {
                ViewModelResolver.resolve(target as LoginFlowFragment, LoginFlowViewModel::class, null, null)
            }
            27 -> {
                val coordinator = target as Coordinator
                // Only the wrapping coordinator is invalidated; nothing happens when there is
                // none.
                coordinator.wrappedBy?.invalidateLayer()
                Unit
            }
            28 -> {
                // Every kind-28 call uses the same static scope, so the outline left on it is the
                // one computed by the latest call.
                val scope = Coordinator.sharedLayerScope
                val block = target as (LayerScope) -> Any?
                block.invoke(scope)
                // The block mutates a shared scope, so the outline is recomputed afterwards from
                // its final shape, size, direction and density.
                scope.outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density)
                Unit
            }
            else -> Unit
        }
    }
}
