/*
 * Kotlin function-reference object for UUID.randomUUID; each invoke returns a new random UUID, and
 * RANDOM_UUID is a shared instance of it.
 */
package unnamed

import java.util.UUID

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

class RandomUuidFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function0<Any?> {

    override fun invoke(): Any {
        return UUID.randomUUID()
    }

    companion object {
        @JvmField
        val RANDOM_UUID = RandomUuidFunction(0, UUID::class.java, "randomUUID", "randomUUID()Ljava/util/UUID;", 0)
    }
}
