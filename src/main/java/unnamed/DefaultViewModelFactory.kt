/*
 * Builds view models through their no-argument constructors, and both extras overloads ignore the
 * extras and end in the reflective create. The companion's getter makes one factory on its first
 * read.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

open class DefaultViewModelFactory : Factory {
    /**
     * A missing, abstract or inaccessible constructor becomes a RuntimeException naming the class,
     * but errors thrown by the constructor itself pass through.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) = try {
        modelClass.getDeclaredConstructor().newInstance()
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras) =
        create(modelClass)

    fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras) =
        create(modelClass.java, extras)

    companion object {
        // Reading it never gives null, despite its nullable type.
        var instance: DefaultViewModelFactory? = null
            get() {
                if (field == null) {
                    field = DefaultViewModelFactory()
                }
                return field
            }
            private set
    }
}
