/*
 * Routes callbacks from several sources (activity results, Play Services task success and failure,
 * and RxJava consumers) to one `target`, using `kind` to decide how `target` is cast and which
 * method receives the value. Each interface method reads `kind` on every call, so one instance
 * serves whatever callback it is registered as. A `kind` that does not match `target`'s real type
 * fails with a ClassCastException at the cast.
 */
package unnamed

import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.functions.Consumer
import unnamed.ScannerCallback

public class CallbackDispatcher2(
    public val target: Any,
    public val kind: Int,
    ) : ActivityResultCallback<Boolean>, OnSuccessListener<Any?>, Consumer<Any?>, OnFailureListener {

    override fun onActivityResult(obj: Boolean) {
        when (this.kind) {
            else -> {
                val isGranted = obj as Boolean
                // Only a granted permission does anything; a denial is ignored.
                if (isGranted) {
                    val settingsViewModel = (this.target as NotificationPermissionFragment).viewModel.value as PermissionViewModel
                    val hasQuestionnaireData = (settingsViewModel.user as UserSessionManager).user.hasQuestionnaireData
                    // Which action fires depends on the current user's questionnaire data; for
                    // example, false emits questionnaireMissingAction.
                    val stateFlow = if (hasQuestionnaireData) settingsViewModel.questionnaireDoneAction else settingsViewModel.questionnaireMissingAction
                    stateFlow.emit()
                }
            }
        }
    }

    override fun onSuccess(obj: Any?) {
        val intValue = this.kind
        when (intValue) {
            // Kind 0 goes to a LocationCallbackHandler; every other kind is dispatched to a
            // CaseDispatcher.
            0 -> (this.target as LocationCallbackHandler).invoke(obj)
            1 -> (this.target as CaseDispatcher).invoke(obj)
            else -> (this.target as CaseDispatcher).invoke(obj)
        }
    }

    override fun accept(obj: Any?) {
        val intValue = this.kind
        when (intValue) {
            // The `!!` means a null value throws NullPointerException before ScannerCallback sees
            // it.
            3, 4, 7 -> (this.target as ScannerCallback).accept(obj!!)
            22 -> (this.target as DispatchLambda).invoke(obj)
            23, 26 -> (this.target as ConnectionCallbackAdapter).invoke(obj)
            24, 25, 27 -> (this.target as NotificationHandler).invoke(obj)
            // Kinds with no case of their own fall through to the generic function call, the same
            // as kind 28.
            28 -> (this.target as Function1<Any?, *>).invoke(obj)
            else -> (this.target as Function1<Any?, *>).invoke(obj)
        }
    }

    override fun onFailure(exceptionIs: Exception) {
        when (this.kind) {
            else -> {
                // The exception itself is not inspected; any failure produces the same error
                // emission.
                val locationViewModel = (this.target as LocationViewModel2)
                locationViewModel.selectedLocationError.emit()
            }
        }
    }
}
