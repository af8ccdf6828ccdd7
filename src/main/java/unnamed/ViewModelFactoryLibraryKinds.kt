/*
 * One function object whose kind picks one of several unrelated bodies. Each body casts target to
 * the type it needs and returns a value, and a target of another type fails with
 * ClassCastException. Kind 1 groups key entries into a MultiMap, 2 builds a polymorphic
 * descriptor, 3 and the else branch produce and check a DataStore file, and 20 resumes the next
 * frame awaiter. The other kinds forward to a single factory or computation. Any kind not listed
 * goes to the else branch, the active-file check.
 */
package unnamed

import java.io.File
import java.util.concurrent.CancellationException

// ViewModelFactory.2.kt's library kinds: copies of Compose runtime (pending key groups, Recomposer frame awaiter), kotlinx.serialization (polymorphic descriptor) and DataStore (file checks, preferences store) internals.
class ViewModelFactoryLibraryKinds(
    val target: Any,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            
            1 -> {
                // Groups the entries by their combined key; a repeated key collects its entries in a list.
                val t = this.target as PendingKeyGroups
                // Sized to the entry count, the most distinct keys there can be.
                val map = SlotMap(t.keyInfos.size)
                val keyInfos = t.keyInfos
                for (index in 0 until keyInfos.size) {
                    val keyInfo = keyInfos[index] as KeyEntry
                    val objectKey = keyInfo.objectKey
                    // Entries with an object key are keyed by the pair, so equal keys with
                    // different object keys stay apart.
                    val joinedKey: Any = if (objectKey != null) {
                        CompositeKey(keyInfo.key, objectKey)
                    } else {
                        keyInfo.key
                    }
                    // A negative slot means the key is absent and its bitwise inverse is where to
                    // insert it, e.g. -3 inverts to 2; zero or more is the index of the existing
                    // entry.
                    val slot = map.findInsertIndex(joinedKey)
                    val inserting = slot < 0
                    val previous = if (inserting) null else map.values[slot]
                    // First entry for a key is stored bare; the second turns it into a two-element
                    // list, and later ones append to that list.
                    val value: Any = when (previous) {
                        null -> keyInfo
                        is MutableList<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            (previous as MutableList<Any?>).add(keyInfo)
                            previous
                        }
                        else -> CollectionHelpers.mutableListOfTwo(previous, keyInfo)
                    }
                    if (inserting) {
                        // A new slot gets both key and value. An existing slot keeps its key and
                        // only gets the new value, which for a list is the same list, already
                        // grown in place above.
                        val insertionIndex = slot.inv()
                        map.keys[insertionIndex] = joinedKey
                        map.values[insertionIndex] = value
                    } else {
                        map.values[slot] = value
                    }
                }
                MultiMap(map)
            }
            2 -> {
                val t = this.target as PolymorphicTypeSerializer
                // The descriptor has no type parameters, and its elements come from kind 14 of
                // DispatchLambda2 over the same serializer. ClassBoundDescriptor ties the result
                // to the serializer's baseClass.
                ClassBoundDescriptor(
                    DescriptorBuilder.build(
                        name = "kotlinx.serialization.Polymorphic",
                        kind = PolymorphicKinds.DEFAULT,
                        typeParameters = arrayOf(),
                        builder = DispatchLambda2(
                            t,
                            14
                        )
                    ),
                    t.baseClass
                )
            }
            
            3 -> {
                // Rejects any file whose extension is not exactly preferences_pb; a name with no
                // extension yields the empty default and also fails.
                val file = (this.target as ActionLambda).invoke() as File
                val name = file.name
                if (FileNames.extensionOf(name, "") != "preferences_pb") {
                    throw IllegalStateException(
                        "File extension for file: $file does not match required extension" +
                                " for Preferences file: preferences_pb"
                    )
                }
                // The file is returned unchanged; the only effect of the check is the possible
                // exception.
                file
            }
            
            20 -> {
                val t = this.target as FrameRecomposer
                var chain: FrameAwaiter? = null
                // The awaiter is taken and the phase read under one lock, so both come from the
                // same state.
                synchronized(t.stateLock) {
                    // The awaiter is taken before the shutdown check, so on shutdown the taken
                    // awaiter is not resumed and the exception is thrown instead.
                    chain = t.nextFrameAwaiter()
                    // This throws for ShuttingDown and for any phase that compares lower than it.
                    if ((t.state.value as RecomposerPhase).compareTo(RecomposerPhase.ShuttingDown) <= 0) {
                        throw CancellationException(
                            "Recomposer shutdown; frame clock awaiter will never resume"
                        ).apply { initCause(t.closeCause) }
                    }
                }
                // Resuming happens outside the lock so the continuation never runs while stateLock
                // is held.
                if (chain != null) {
                    (chain as AwaiterContinuation).resumeWith(Result.success(Unit))
                }
                Unit
            }
            
            22 -> PreferencesStore(this.target as Collectable)
            
            24 -> ScopeFactory.create(this.target as ScopeSource)
            26 -> {
                val t = this.target as BuiltDescriptor
                // The hash is computed from the descriptor together with its type parameters.
                DescriptorHashing.hashOf(
                    t, t.typeParameters
                )
            }
            
            28 -> (this.target as DeferredValue).compute()
            else -> {
                // Records the absolute path so two stores on the same file fail fast; the check
                // and the add share one lock so two callers cannot both pass.
                val file = (this.target as SuspendStateHolder).produceFile.invoke() as File
                val absolutePath = file.absolutePath
                synchronized(SuspendStateHolder.activeFilesLock) {
                    val activeFiles = SuspendStateHolder.activeFiles
                    if (activeFiles.contains(absolutePath).not()) {
                        activeFiles.add(absolutePath)
                    } else {
                        throw IllegalStateException(
                            "There are multiple DataStores active for the same file: $file. You should either " +
                                    "maintain your DataStore as a singleton or confirm that there is no " +
                                    "two DataStore's active on the same file (by confirming that the scope" +
                                    " is cancelled)."
                        )
                    }
                }
                // The path stays recorded after the file is returned, so a second call for the
                // same absolute path throws.
                file
            }
        }
    }
}
