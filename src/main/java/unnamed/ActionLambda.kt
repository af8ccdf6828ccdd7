/*
 * Defers a view model lookup until it is invoked. Each branch casts the receiver to a screen type
 * and picks a view model class. It casts the argument to a provider type and passes both to
 * ViewModelResolver.resolve, with null in the third and fifth positions. The branch is chosen only
 * by the stored kind, so nothing is resolved while the object is just held.
 */
package unnamed

import androidx.fragment.app.Fragment

/**
 * Each kind selects one fixed pairing of receiver and argument types; passing values of other
 * types fails with a ClassCastException when invoked, not at construction. Each kind resolves a
 * screen's view model against the owner the argument gives (the screens no code names are plain
 * fragments here); the kinds that copy Compose UI and DataStore internals are in
 * ActionLambdaLibraryKinds.kt.
 */
class ActionLambda(val kind: Int, val receiver: Any?, val argument: Any?) : () -> Any? {
    /**
     * Returns whatever ViewModelResolver.resolve gives back for the chosen branch, and calls it
     * again on every invoke.
     */
    override fun invoke(): Any? {
        // Kinds with no branch of their own fall to else. These include 1, 11, 12 and 15, plus any
        // negative kind or any kind above 28. For example, kind 12 casts the receiver to
        // SunReactionFragment.
        when (kind) {
            // Kinds 0 and 3 both resolve LocationViewModel from a plain function argument and
            // differ only in the receiver cast.
            0 -> return ViewModelResolver.resolve(receiver as Fragment, LocationViewModel::class, null, argument as () -> Any?, null)
            // Kinds 2 and 6 take exactly the same path.
            2 -> return ViewModelResolver.resolve(receiver as Fragment, SkinQuestionnairePresenter::class, null, argument as ProviderLambda, null)
            3 -> return ViewModelResolver.resolve(receiver as ConfirmConnectionFragment, LocationViewModel::class, null, argument as () -> Any?, null)
            // Kinds 4 and 5 are the only ones that take an OwnerLazyProvider or a
            // ViewModelOwnerLambda as the argument.
            4 -> return ViewModelResolver.resolve(receiver as ConfirmationSuccessFragment, LocationViewModel::class, null, argument as OwnerLazyProvider, null)
            5 -> return ViewModelResolver.resolve(receiver as DashboardFragment, LocationViewModel::class, null, argument as ViewModelOwnerLambda, null)
            6 -> return ViewModelResolver.resolve(receiver as Fragment, SkinQuestionnairePresenter::class, null, argument as ProviderLambda, null)
            7 -> return ViewModelResolver.resolve(receiver as Fragment, FaqViewModel::class, null, argument as ProviderLambda, null)
            8 -> return ViewModelResolver.resolve(receiver as Fragment, FirmwareUpdateViewModel::class, null, argument as ProviderLambda, null)
            9 -> return ViewModelResolver.resolve(receiver as FirmwareUpdateFragment, FirmwareUpdateController::class, null, argument as ProviderLambda, null)
            10 -> return ViewModelResolver.resolve(receiver as FirmwareReleaseNotesFragment, FirmwareUpdateController::class, null, argument as ProviderLambda, null)
            13 -> return ViewModelResolver.resolve(receiver as Fragment, LocationViewModel::class, null, argument as ProviderLambda, null)
            14 -> return ViewModelResolver.resolve(receiver as NotificationPermissionFragment, PermissionViewModel::class, null, argument as ProviderLambda, null)
            16 -> return ViewModelResolver.resolve(receiver as Fragment, FirmwareUpdateController::class, null, argument as () -> Any?, null)
            17 -> return ViewModelResolver.resolve(receiver as QuestionnaireFragment, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
            18 -> return ViewModelResolver.resolve(receiver as QuestionnaireResultBodyFragment, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
            19 -> return ViewModelResolver.resolve(receiver as EyeColorQuestionnaireFragment, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
            // Kinds 20, 21, 27 and 28 take exactly the same path: a plain Fragment receiver with a
            // plain function argument.
            20 -> return ViewModelResolver.resolve(receiver as Fragment, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
            21 -> return ViewModelResolver.resolve(receiver as Fragment, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
            22 -> return ViewModelResolver.resolve(receiver as HairColorFragment, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
            23 -> return ViewModelResolver.resolve(receiver as IntroFragment, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
            // Kinds 24 and 25 cast the receiver to FragmentTags rather than to a fragment type.
            24 -> return ViewModelResolver.resolve(receiver as FragmentTags, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
            // Kind 25 is the only branch that resolves SkinTypePickerState, and it needs a
            // RetakeQuestionnaireConfirmListener as the argument.
            25 -> return ViewModelResolver.resolve(receiver as FragmentTags, SkinTypePickerState::class, null, argument as RetakeQuestionnaireConfirmListener, null)
            26 -> return ViewModelResolver.resolve(receiver as SkinToneFragment, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
            27 -> return ViewModelResolver.resolve(receiver as Fragment, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
            28 -> return ViewModelResolver.resolve(receiver as Fragment, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
            else -> return ViewModelResolver.resolve(receiver as SunReactionFragment, SkinQuestionnairePresenter::class, null, argument as () -> Any?, null)
        }
    }
}
