/*
 * Text from a string resource with format arguments, resolved against a Context.
 */
package unnamed

import android.content.Context
import androidx.annotation.StringRes

data class ResourceTextWithArgs(
    @StringRes
    val resId: Int,
    val args: List<Any>
) : ContextText {
    override fun resolve(context: Context): String {
        // Nested ContextText arguments are resolved to strings first; any other argument is passed
        // to the formatter unchanged.
        val resolvedArgs: List<Any> = args.map { arg ->
            (arg as? ContextText)?.resolve(context) ?: arg
        }
        return context.getString(resId, *resolvedArgs.toTypedArray())
    }

    override fun toString(): String = "IdTextResourceWithArgs(id=$resId, args=$args)"
}
