/*
 * Exposes ViewParent.parent as a shared function object, which returns null at the top of the
 * hierarchy.
 */
package unnamed

import android.view.ViewParent

internal class ParentGetterFunction : (ViewParent) -> ViewParent? {
    override fun invoke(viewParent: ViewParent): ViewParent? {
        return viewParent.parent
    }

    companion object {
        val GET_PARENT = ParentGetterFunction()
    }
}
