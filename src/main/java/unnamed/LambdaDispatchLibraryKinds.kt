/*
 * One Lambda class stands for many single-argument functions: kind, fixed at construction, picks
 * the branch invoke runs, and the companion holds shared instances of the named kinds. Most
 * branches first cast the input to the type their caller passes, so a wrong type throws
 * ClassCastException before anything else runs. Two branches log a corrupt data store and answer
 * with a result that lets the store go on, one wraps a view group, two take part in a layout tree
 * walk and one makes a new value.
 */
package unnamed

// LambdaDispatch's library kinds, copies of library internals (Firebase Sessions' DataStore corruption handlers and scopes, androidx.core's view-group wrapper, Compose UI's layout-node traversal, stdlib helpers); left out of the build.

import android.app.Application
import android.os.Build
import android.util.Log
import kotlin.jvm.internal.Lambda

/**
 * arity goes to Lambda; every shared instance uses 1, the one input that invoke takes.
 */
class LambdaDispatch(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    /**
     * The branches return Unit, a result object, a traversal decision, null or a new value, or
     * they throw, so the return type is Any?.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            input as ScopeReceiver
            Unit
        }

        1 -> {
            // Logs the corruption and returns CorruptionResult(true) instead of rethrowing, so the
            // caller can carry on rather than fail.
            val exception = input as lu
            // myProcessName needs API 33; older releases fall back to the other lookups, ending in
            // an empty name.
            val processName = if (Build.VERSION.SDK_INT >= 33) {
                android.os.Process.myProcessName()
            } else {
                Application.getProcessName() ?: ProcessUtils.processName() ?: ""
            }
            // The process name in the message shows which process hit the corrupt store.
            Log.w(
                "FirebaseSessionsRepo",
                "CorruptionException in sessions DataStore in $processName.",
                exception
            )
            CorruptionResult(true)
        }

        2 -> {
            // Same as kind 1 but tagged for the settings store, so the two stores' logs stay
            // apart.
            val exception = input as lu
            val processName = if (Build.VERSION.SDK_INT >= 33) {
                android.os.Process.myProcessName()
            } else {
                Application.getProcessName() ?: ProcessUtils.processName() ?: ""
            }
            Log.w(
                "SessionsSettings",
                "CorruptionException in settings DataStore in $processName.",
                exception
            )
            CorruptionResult(true)
        }

        // Kinds 0, 3, 4 and 5 only check the input type and return Unit; a wrong type throws
        // ClassCastException.
        3 -> {
            input as DataStoreScope
            Unit
        }

        4 -> {
            input as DataStoreScope
            Unit
        }


        6 -> {
            input as ThrowingScope
            // Always throws after the cast, so callers of this kind never get a return value.
            throw NullPointerException()
        }

        7 -> {
            // A View that is not a ViewGroup gives null; a ViewGroup gives a new wrapper on every
            // call.
            val view = input as View
            (view as? ViewGroup)?.let { ViewGroupWrapper(it) }
        }


        14 -> {
            val target = input as TraversalNode
            // Attached nodes have their cached result cleared and their children visited; detached
            // nodes have their whole subtree skipped.
            if (target.node.isAttached) {
                // The cache is cleared on every attached node the walk reaches, so each of them
                // computes its result again.
                target.cachedResult = null
                TraversalResult.ContinueTraversal
            } else {
                TraversalResult.SkipSubtreeAndContinueTraversal
            }
        }

        15 -> {
            // invoke returns Unit whatever handle does with the state.
            TraversalHelper.handle(input as TraversalState)
            Unit
        }

        16 -> {
            // Fails with NullPointerException on null input before creating a value.
            input!!
            // The input is only checked for null and then ignored; every call creates a new value
            // from the shared factory.
            ValueFactory.INSTANCE.create()
        }

        else -> {
            // Kinds 5 and 8 to 13, and any number without a branch, come here; if this call
            // returns, a NullPointerException follows.
            kotlin.collections.c.U(input, null)
            throw NullPointerException()
        }
    }

    /**
     * One shared instance per named kind, so callers reuse them instead of building new lambdas;
     * kinds 14 to 16 have no shared instance here.
     */
    companion object {
        @JvmField
        val NO_OP_SCOPE = LambdaDispatch(1, 0)
        @JvmField
        val SESSIONS_CORRUPTION_HANDLER = LambdaDispatch(1, 1)
        @JvmField
        val SETTINGS_CORRUPTION_HANDLER = LambdaDispatch(1, 2)
        @JvmField
        val NO_OP_LIST_HANDLER = LambdaDispatch(1, 3)
        @JvmField
        val NO_OP_BINDING_HANDLER = LambdaDispatch(1, 4)
        @JvmField
        val NO_OP_THROWING_HANDLER = LambdaDispatch(1, 6)
        @JvmField
        val VIEW_GROUP_WRAPPER = LambdaDispatch(1, 7)
    }
}
