/*
 * An RxJava error consumer: accept hands every throwable straight to the view model and ignores
 * kind.
 */
package unnamed

import io.reactivex.functions.Consumer

/**
 * Hands a failure of the guided spraying's connection events to the view model's handleError.
 */
class GuidedSprayingCallback(val viewModel: PersonalDataViewModel, val kind: Int) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        viewModel.handleError(throwable)
    }
}
