package unnamed

import android.content.Context
import android.view.KeyEvent
import java.io.File

/**
 * Each kind selects one fixed pairing of receiver and argument types; passing values of other
 * types fails with a ClassCastException when invoked, not at construction.
 */
class ActionLambda(val kind: Int, val receiver: Any?, val argument: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Every resolve call passes null in the second and fourth slots, so only the receiver,
            // the target class and the argument vary between kinds.
            0 -> return ViewModelResolver.resolve(receiver as LocationHost, LocationViewModel::class, null, argument as LocationHostOwnerProvider, null)
            1 -> return ComposeView2.sendKeyEvent(receiver as ComposeView2, argument as KeyEvent)
            2 -> return ViewModelResolver.resolve(receiver as QuestionnaireSkinTypeFragment, SkinQuestionnairePresenter::class, null, argument as ProviderLambda, null)
            3 -> return ViewModelResolver.resolve(receiver as ConfirmConnectionFragment, LocationViewModel::class, null, argument as ConnectionOwnerProvider, null)
            4 -> return ViewModelResolver.resolve(receiver as LocationViewModelFragment, LocationViewModel::class, null, argument as OwnerLazyProvider, null)
            5 -> return ViewModelResolver.resolve(receiver as DashboardFragment, LocationViewModel::class, null, argument as ViewModelOwnerLambda, null)
            6 -> return ViewModelResolver.resolve(receiver as QuestionnaireHostFragment, SkinQuestionnairePresenter::class, null, argument as ProviderLambda, null)
            7 -> return ViewModelResolver.resolve(receiver as FaqListFragment, FaqViewModel::class, null, argument as ProviderLambda, null)
            8 -> return ViewModelResolver.resolve(receiver as FirmwareUpdateHostFragment, FirmwareUpdateViewModel::class, null, argument as ProviderLambda, null)
            9 -> return ViewModelResolver.resolve(receiver as FirmwareUpdateFragment, FirmwareUpdateController::class, null, argument as ProviderLambda, null)
            10 -> return ViewModelResolver.resolve(receiver as FirmwareControllerFragment, FirmwareUpdateController::class, null, argument as ProviderLambda, null)
            11 -> {
                val typedBox = receiver as NodeLayoutDelegate
                // Falls back to the root view's placement scope when the coordinator has no
                // parent, so a root node can still be placed.
                val placementScope = typedBox.coordinator().parent?.placementScope ?: (ImageLoader.requireRootView(typedBox.node) as ComposeView2).placementScope
                val offsetCallback = argument as PlacementRecord
                val callback = offsetCallback.layerBlock
                // Both branches differ only in the layer block handed to placeAt; a null block
                // places without a layer.
                if (callback == null) {
                    val coordinator = typedBox.coordinator()
                    val position = offsetCallback.position
                    val zIndex = offsetCallback.zIndex
                    PlacementScope.prepare(placementScope, coordinator)
                    // The recorded position is shifted by the coordinator's own offset, e.g.
                    // position (10, 20) with offset (3, 4) places at (13, 24).
                    coordinator.placeAt(ArrayUtils.addOffsets(position, coordinator.offset), zIndex, null)
                } else {
                    val coordinator = typedBox.coordinator()
                    val position = offsetCallback.position
                    val zIndex = offsetCallback.zIndex
                    PlacementScope.prepare(placementScope, coordinator)
                    coordinator.placeAt(ArrayUtils.addOffsets(position, coordinator.offset), zIndex, callback)
                }
                return Unit
            }
            12 -> {
                val block = (receiver as PlacementBlockHolder).state.currentBlock()
                // With no current block nothing is measured, and Unit is still returned.
                if (block != null) {
                    with(argument as MeasureScope) {
                        block.invoke(MeasureScopeWrapper(this))
                    }
                }
                return Unit
            }
            13 -> return ViewModelResolver.resolve(receiver as LocationStatusFragment, LocationViewModel::class, null, argument as ProviderLambda, null)
            14 -> return ViewModelResolver.resolve(receiver as NotificationPermissionFragment, NotificationPermissionViewModel::class, null, argument as ProviderLambda, null)
            // The file name is the delegate name between the fixed prefix and suffix, resolved
            // under the application files directory rather than the calling context's.
            15 -> return (receiver as Context).applicationContext.filesDir.let { dir -> File(dir, ".preferences_pb${(argument as PreferencesStoreDelegate).name}" + "datastore/") }
            16 -> return ViewModelResolver.resolve(receiver as FirmwareUpdateFragment2, FirmwareUpdateController::class, null, argument as FirmwareOwnerProvider, null)
            17 -> return ViewModelResolver.resolve(receiver as QuestionnaireFragment, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
            18 -> return ViewModelResolver.resolve(receiver as QuestionnaireResultBodyFragment, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
            19 -> return ViewModelResolver.resolve(receiver as EyeColorQuestionnaireFragment, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
            20 -> return ViewModelResolver.resolve(receiver as QuestionnaireStepFragment, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
            21 -> return ViewModelResolver.resolve(receiver as QuestionnaireQuestionFragment, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
            22 -> return ViewModelResolver.resolve(receiver as HairColorFragment, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
            23 -> return ViewModelResolver.resolve(receiver as IntroFragment, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
            24 -> return ViewModelResolver.resolve(receiver as FragmentTags, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
            // Kind 24 and kind 25 take the same receiver type but resolve different classes with
            // different argument types.
            25 -> return ViewModelResolver.resolve(receiver as FragmentTags, SkinTypePickerState::class, null, argument as RetakeQuestionnaireConfirmListener, null)
            26 -> return ViewModelResolver.resolve(receiver as SkinToneFragment, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
            27 -> return ViewModelResolver.resolve(receiver as QuestionnaireAnswerFragment, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
            28 -> return ViewModelResolver.resolve(receiver as QuestionnaireOptionFragment, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
            else -> return ViewModelResolver.resolve(receiver as SunReactionFragment, SkinQuestionnairePresenter::class, null, argument as ViewModelFactory, null)
        }
    }
}
