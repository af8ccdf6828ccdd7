/*
 * Function object that binds a View into DialogFragmentGeneralBinding; INSTANCE shares one
 * instance.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl

class DialogBindingFunction : (View) -> DialogFragmentGeneralBinding {

    override fun invoke(view: View) = DialogFragmentGeneralBinding.bind(view)

    companion object {
        val INSTANCE = DialogBindingFunction()
    }

}
