package unnamed

import kotlin.jvm.internal.Ref

class DistinctFlow(val upstream: Flow) : Flow {

    override suspend fun collect(collector: FlowCollector) {
        // Starts at the sentinel value before anything has been collected.
        val objectRef = Ref.ObjectRef<Any?>()
        // A fresh ref per collect keeps each collector's last value separate, starting from
        // NO_VALUE.
        objectRef.element = ScopeResolver.NO_VALUE
        this.upstream.collect(DistinctCollector(this, objectRef, collector))
    }
}
