package unnamed

import com.elvera.ioniq.model.explore.news.NewsItems
import com.elvera.ioniq.model.user.response.UserResponse
import io.reactivex.observers.DisposableSingleObserver

/**
 * The result of a view model's request, handled by kind.
 * 2: ProfileEditViewModel's saved profile (user/me), kept as the session's user.
 * 4: a page of NewsPagingViewModel's category news.
 */
class ResponseObserver(val target: Any, val kind: Int) : DisposableSingleObserver<Any>() {
    override fun onSuccess(value: Any) {
        when (kind) {
            2 -> {
                val viewModel = target as ProfileEditViewModel
                BaseViewModel.applyUserResponse(viewModel.user, value as UserResponse)
                viewModel.loading.setValue(false)
                viewModel.photoUploaded.emit()
            }
            4 -> {
                val viewModel = target as NewsPagingViewModel
                val page = value as NewsItems
                viewModel.isLoading = false
                viewModel.totalPages = page.paginationData.lastPageNumber
                viewModel.nextPage = viewModel.currPage + 1
                if (viewModel.currPage == 1 && page.allNews.isEmpty()) {
                    viewModel.emptyFlow.emit()
                } else {
                    viewModel.articlesLiveData.value = page
                }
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
        }
    }
}
