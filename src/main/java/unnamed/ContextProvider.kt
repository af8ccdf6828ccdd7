/*
 * Supplies a Koin-style (Scope, ParametersHolder) function that returns the stored Context. Tag 0
 * returns it as it is; any other tag casts it to Application, which throws ClassCastException if
 * it is not one.
 */
package unnamed

import android.app.Application
import android.content.Context
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextProvider(
    val property: Context,
    val tag: Int,
) : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {

    override operator fun invoke(registry: Scope, request: ParametersHolder): Any? =
        when (tag) {
            0 -> property
            else -> property as Application
        }
}
