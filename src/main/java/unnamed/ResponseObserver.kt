package unnamed

import com.elvera.ioniq.model.explore.news.NewsItems
import io.reactivex.observers.DisposableSingleObserver

/**
 * The result of a view model's request, handled by kind.
 * 4: a page of NewsPagingViewModel's category news.
 */
class ResponseObserver(val target: Any, val kind: Int) : DisposableSingleObserver<Any>() {
    override fun onSuccess(value: Any) {
        when (kind) {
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
            4 -> {
                val viewModel = target as NewsPagingViewModel
                viewModel.isLoading = false
                viewModel.errorFlow.emit()
            }
        }
    }
}
