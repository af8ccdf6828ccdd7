package unnamed

import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.onboarding.OnboardingActivity
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Single lambda class that serves many call sites: kind picks the branch and target is cast to the
 * type that branch expects, so a kind paired with the wrong target fails with ClassCastException.
 */
class ViewModelFactory(
    val target: Any,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> ViewModelResolver.resolve(
                this.target as OnboardingActivity,
                OnboardingViewModel::class,
                null,
                null
            )
            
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
                file
            }
            
            4 -> ViewModelResolver.resolve(
                this.target as PreferencesActivity,
                PreferencesViewModel::class,
                null,
                null
            )
            
            5 -> ViewModelResolver.resolve(
                this.target as ProfileContainerActivity,
                ProfileViewModel::class,
                null,
                null
            )
            
            6 -> ViewModelResolver.resolve(
                this.target as QuestionnaireActivity,
                SkinQuestionnairePresenter::class,
                null,
                null
            )
            
            // Kinds 7 to 18 and 23 hand back the host activity as a ViewModelStoreOwner; before
            // attach or after detach activity is null and this throws instead.
            7 -> {
                val activity = (this.target as QuestionnaireAgeGroupFragment).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            8 -> {
                val activity = (this.target as BodyCareResultFragment).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            9 -> {
                val activity = (this.target as EyeColorQuestionnaireFragment).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            10 -> {
                val activity = (this.target as QuestionnaireStepFragment).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            11 -> {
                val activity = (this.target as OptionsDialog).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            12 -> {
                val activity = (this.target as HairColorFragment).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            13 -> {
                val activity = (this.target as IntroFragment).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            14 -> {
                val activity = (this.target as FragmentTags).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            15 -> {
                val activity = (this.target as SkinToneFragment).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            16 -> {
                val activity = (this.target as SkinTypeResultFragment).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            17 -> {
                val activity = (this.target as SkinTypeDetailFragment).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            18 -> {
                val activity = (this.target as SunReactionFragment).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            19 -> ViewModelResolver.resolve(
                this.target as FeatureScreen,
                FeatureScreenViewModel::class,
                null,
                null
            )
            
            20 -> {
                val t = this.target as FrameRecomposer
                var chain: FrameAwaiter? = null
                // The awaiter is taken and the phase read under one lock, so both come from the
                // same state.
                synchronized(t.stateLock) {
                    chain = t.nextFrameAwaiter()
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
            
            21 -> ViewModelResolver.resolve(
                this.target as SectionScreen,
                SectionScreenViewModel::class,
                null,
                null
            )
            
            22 -> PreferencesStore(this.target as Collectable)
            23 -> {
                val activity = (this.target as SharedViewModelFragment).activity
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
            
            24 -> ScopeFactory.create(this.target as ScopeSource)
            // Returns the target unchanged.
            25 -> this.target
            26 -> {
                val t = this.target as BuiltDescriptor
                DescriptorHashing.hashOf(
                    t, t.typeParameters
                )
            }
            
            27 -> ViewModelResolver.resolve(
                this.target as SettingsFragment,
                SettingsViewModel::class,
                null,
                null
            )
            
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
                file
            }
        }
    }
}
