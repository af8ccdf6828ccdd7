package unnamed

import io.reactivex.functions.Function

class FunctionAdapter2(
    val target: Any,
    val kind: Int
) : Function<Any, Any?> {
    /**
     * The kind picks both the target type and the cast; a mismatched target fails with a
     * ClassCastException.
     */
    override fun apply(input: Any): Any? {
        when (kind) {
            5 -> {
                val action = target as DispatchLambda
                return action.invoke(input!!) as Unit
            }
            // The other kinds (result types and targets that exist nowhere: ModuleResult, Dispatcher, Flag;
            // Crashlytics' error sink and task chain) are in FunctionAdapter2LibraryKinds.kt, left out.
            else -> throw IllegalArgumentException("FunctionAdapter2 kind $kind")
        }
    }
}
