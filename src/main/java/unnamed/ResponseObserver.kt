/*
 * One observer class serves four view models: the kind given at construction decides how target is
 * cast and which subjects fire on success or error. Each branch first ends the loading state (a
 * flag, a LiveData or a finish or dismiss signal) and then reports the outcome, so screens hide
 * progress before they react. A kind without a branch does nothing in either callback.
 */
package unnamed

import com.elvera.ioniq.model.explore.news.NewsItems
import com.elvera.ioniq.model.user.response.UserResponse
import com.elvera.ioniq.model.user.response.AuthorizationResponse
import io.reactivex.observers.DisposableSingleObserver
import retrofit2.HttpException

/**
 * The result of a view model's request, handled by kind.
 * 2: ProfileEditViewModel's saved profile (user/me), kept as the session's user.
 * 4: a page of NewsPagingViewModel's category news.
 * 5: LoginViewModel's auth/sign-in: the session is kept (LoginResults.signedIn); a refusal tells
 * a not activated account (403) from a wrong email or password.
 * 6: AuthViewModel's social/google or social/facebook: the session is kept, a new user is counted
 * as registered with the provider, then the questionnaire follows.
 */
class ResponseObserver(val target: Any, val kind: Int) : DisposableSingleObserver<Any>() {
    override fun onSuccess(value: Any) {
        when (kind) {
            2 -> {
                val viewModel = target as ProfileEditViewModel
                // The response is applied to the view model's user before loading ends.
                BaseViewModel.applyUserResponse(viewModel.user, value as UserResponse)
                viewModel.loading.setValue(false)
                viewModel.photoUploaded.emit()
            }
            4 -> {
                val viewModel = target as NewsPagingViewModel
                val page = value as NewsItems
                viewModel.isLoading = false
                viewModel.totalPages = page.paginationData.lastPageNumber
                // currPage itself is not changed here. Example: with currPage 2, nextPage becomes
                // 3 and totalPages takes the page's last page number.
                viewModel.nextPage = viewModel.currPage + 1
                // An empty list counts as empty only on the first page; an empty later page is
                // still posted as articles.
                if (viewModel.currPage == 1 && page.allNews.isEmpty()) {
                    viewModel.emptyFlow.emit()
                } else {
                    viewModel.articlesLiveData.value = page
                }
            }
            5 -> {
                val viewModel = target as LoginViewModel
                // loginFinished comes first, so the progress ends before any navigation signal.
                viewModel.loginFinished.emit()
                val response = value as AuthorizationResponse
                LoginResults.signedIn(viewModel.user, response, viewModel.email)
                // The checks run in order, so missing acceptance comes before a missing profile.
                // Example: acceptsTerms true and acceptsPolicy false post Pair(true, false), and
                // neither the questionnaire nor main opens.
                when {
                    !response.acceptsTerms || !response.acceptsPolicy ->
                        viewModel.showTerms.value = Pair(response.acceptsTerms, response.acceptsPolicy)
                    response.userData == null -> viewModel.openQuestionnaire.emit()
                    else -> viewModel.openMain.emit()
                }
            }
            6 -> {
                val viewModel = target as AuthViewModel
                viewModel.dismissSubject.emit()
                val response = value as AuthorizationResponse
                // A social sign-in stores the session with an empty email.
                LoginResults.signedIn(viewModel.user, response, "")
                // Only a new user sets successSubject; navigationSubject is emitted in both cases.
                if (!response.existingUser) viewModel.successSubject.value = viewModel.provider
                viewModel.navigationSubject.emit()
            }
        }
    }

    override fun onError(e: Throwable) {
        when (kind) {
            2 -> {
                val viewModel = target as ProfileEditViewModel
                viewModel.loading.setValue(false)
                // A failure to reach the server is told apart from a refused save.
                if (e is java.io.IOException) viewModel.networkError.emit() else viewModel.error.emit()
            }
            4 -> {
                val viewModel = target as NewsPagingViewModel
                viewModel.isLoading = false
                viewModel.errorFlow.emit()
            }
            5 -> {
                val viewModel = target as LoginViewModel
                viewModel.loginFinished.emit()
                // A non-HTTP error gives a null code, which falls through to requestError.
                val code = (e as? HttpException)?.code()
                when (code) {
                    403 -> viewModel.notActivated.emit()
                    // 400 and 401 both mean wrong credentials, 404 leads to wrongEmail and 409 to
                    // socialAccount.
                    400, 401 -> viewModel.wrongCredentials.emit()
                    404 -> viewModel.wrongEmail.emit()
                    409 -> viewModel.socialAccount.emit()
                    else -> viewModel.requestError.emit()
                }
            }
            6 -> {
                val viewModel = target as AuthViewModel
                viewModel.dismissSubject.emit()
                // Every error, HTTP or not, gives the same errorSubject after the dismiss.
                viewModel.errorSubject.emit()
            }
        }
    }
}
