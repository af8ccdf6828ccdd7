/*
 * A function object that turns a View into its FragmentWebBinding by calling
 * FragmentWebBinding.bind on it.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl

object BindWebFunction : FunctionReferenceImpl(
    1, FragmentWebBinding::class.java, "bind",
    "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentWebBinding;", 0
), Function1<View, Any?> {
    override fun invoke(p0: View): FragmentWebBinding {
        return FragmentWebBinding.bind(p0)
    }
}
