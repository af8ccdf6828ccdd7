/*
 * resolve gives ViewModelProvider a factory whose create ignores the requested class and asks Koin
 * for clazz, with the qualifier and parameters. The lifecycle store decides reuse and Koin only
 * builds. receiver must be a ComponentCallbacks, and, when owner gives nothing, also a
 * ViewModelStoreOwner. Otherwise the cast fails.
 */
package unnamed

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * Gets a view model from Koin's definitions for the fragment or activity in receiver.
 */
object ViewModelResolver {

    /**
     * owner supplies the ViewModelStoreOwner that keeps the view model (the host activity for a
     * shared one); without it the receiver keeps it. An existing instance in that store is
     * returned, otherwise Koin builds one with parameters.
     */
    @JvmStatic
    fun <T : ViewModel> resolve(
        receiver: Any,
        clazz: KClass<T>,
        qualifier: Qualifier?,
        owner: (() -> Any?)?,
        parameters: (() -> ParametersHolder)? = null
    ): T {
        // An owner lambda that returns null also falls back to receiver.
        val storeOwner = (owner?.invoke() ?: receiver) as ViewModelStoreOwner
        val koin = (receiver as ComponentCallbacks).getKoin()
        val factory = object : ViewModelProvider.Factory {
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                @Suppress("UNCHECKED_CAST")
                return koin.get<Any>(clazz, qualifier, parameters) as VM
            }
        }
        // The store keys the instance by class name alone. Two calls for the same class and owner
        // therefore share one instance, even with different qualifiers, and only the first call's
        // parameters are used.
        return ViewModelProvider(storeOwner, factory).get(clazz.java)
    }
}
