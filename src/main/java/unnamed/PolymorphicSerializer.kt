/*
 * Serializer for values of a polymorphic base class that keeps the base class and its annotations.
 * The descriptor is built on first access and may be computed by several threads at once, with the
 * first published result kept.
 */
package unnamed

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.ClassReference

class PolymorphicSerializer(val baseClass: ClassReference, annotations: Array<out Annotation>) :
    PolymorphicSerializerBase() {

    var annotations: List<Annotation> = emptyList()

    override val descriptor: TypeDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION, LazyInitializers(this, 2))

    init {
        this.annotations = annotations.asList2()
    }

    override fun toString(): String {
        return "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
    }
}
