/*
 * A function reference that measures its receiver view through ComposeHost, using that view's
 * current display density and font scale.
 */
package unnamed

import android.view.View
import java.io.Serializable
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

class DensityMeasureFunction(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function3<Any?, Any?, Serializable, Any?> {

    override fun invoke(
        composeUi: Any?,
        scaleFactorRem1: Any?,
        block: Serializable,
    ): Any? {
        // the first argument is only ever null
        if (composeUi != null) {
            throw ClassCastException()
        }
        // Used only as a type check; the value is not read afterwards.
        scaleFactorRem1 as ComposeScope
        val callback = block as (Any?) -> Unit
        // The receiver must be an AndroidHostView. The measure request carries 0L as its second
        // value and takes its callback from the third argument.
        val view: View = receiver as AndroidHostView
        val resources = view.context.resources
        val density = resources.displayMetrics.density
        val fontScale = resources.configuration.fontScale
        val density2 = DensityInfo(density, fontScale)
        val newRequest = MeasureRequest(density2, 0L, callback)
        return ComposeHost.host.measure(view, null, newRequest)
    }
}
