/*
 * Wraps a RawTypeDescriptor and delegates every TypeDescriptor member to it except the name, which
 * adds the class's simple name in angle brackets, e.g. List and String give List<String>.
 */
package unnamed

import kotlin.jvm.internal.ClassReference

class ContextDescriptor(
    private val original: RawTypeDescriptor,
    private val kClass: ClassReference
): TypeDescriptor by original {
    private val name = "${original.name}<${kClass.simpleName}>"

    override fun getName() = name

    /**
     * Only another ContextDescriptor with an equal original and kClass matches.
     */
    override fun equals(other: Any?) = when {
        other !is ContextDescriptor -> false
        else -> original == other.original && other.kClass == kClass
    }

    override fun hashCode(): Int {
        return kClass.hashCode() * 31 + name.hashCode()
    }

    override fun toString(): String {
        return "ContextDescriptor(kClass: $kClass, original: $original)"
    }
}
