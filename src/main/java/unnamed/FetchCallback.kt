/*
 * Loads a result through delegate and stores it in a shared ObjectRef, where the caller reads it
 * after invoke.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal class FetchCallback(val resultRef : Ref.ObjectRef<AuthResult>, private val delegate: FocusNode) :
        Function0<Unit> {
    override fun invoke() {
        resultRef.element = delegate.loadResult()
    }
}
