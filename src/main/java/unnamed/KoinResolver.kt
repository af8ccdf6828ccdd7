/*
 * Wraps one Koin instance: get passes the class, the qualifier and the parameter supplier straight
 * to Koin.get, and registry returns this same wrapper.
 */
package unnamed

import org.koin.core.Koin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * A screen's way into Koin for its lazy values (LazyDependencyProvider): registry looks a
 * definition up by its class.
 */
class KoinResolver(val koin: Koin) {
    val registry: KoinResolver
        get() = this

    /**
     * Koin throws when no definition matches; the Any? type lets a nullable definition's result
     * pass through.
     */
    fun get(type: KClass<*>, qualifier: Qualifier?, parameters: (() -> ParametersHolder)?): Any? =
        koin.get<Any?>(type, qualifier, parameters)
}
