package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvera.ioniq.model.explore.categories.NewsCategory
import com.ioniq.R

class FeedFragment : BaseFragment(R.layout.fragment_feed), NavigationHost {
    var autoLoad: Boolean = true
    val viewModelLazy = lazy(ProviderLambda(this, 11))
    val binding: FragmentFeedBinding by ChoreographerProvider.viewBinding(this, FeedBinder.INSTANCE)
    lateinit var adapter: FeedAdapter

    val viewModel: NewsPagingViewModel
        get() = this.viewModelLazy.value as NewsPagingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val args = arguments
        if (args != null) {
            // Without a category the cursor and newItems stay as the view model had them.
            val category = args.getSerializable("extra_category") as NewsCategory?
            if (category != null) {
                // The category id is the starting cursor for loadNews.
                viewModel.nextCursor = category.id
                // Observer 5 receives this category once the view registers it.
                viewModel.newItems.setValue(category)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.viewModel.disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBackPress()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding
        applyTransparentStatusBar()
        setupToolbar(R.id.toolbar)
        setNavigationIcon(R.drawable.icn_arrow_left_white)

        binding.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.S1BoldDark)
        val requireContext = requireContext()
        binding.collapsingToolbar.setCollapsedTitleTypeface(ColorResolver.getFont(requireContext, R.font.proxima_nova_bold))
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.H0BoldWhiteCenter)
        val requireContext2 = requireContext()
        binding.collapsingToolbar.setExpandedTitleTypeface(ColorResolver.getFont(requireContext2, R.font.belta_bold))

        val dispatchLambda = DispatchLambda(this, 9)
        // Called by the adapter when the last item is reached, to fetch the next page.
        val lastItemReached = MethodReferenceLambda(0, this, FeedFragment::class.java, "onLastItemReached", "onLastItemReached()V", 0, 3)
        adapter = FeedAdapter(dispatchLambda, lastItemReached)
        context
        val layoutManager = LinearLayoutManager(1)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setAdapter(adapter)

        val offsetListener = FeedOffsetListener(this, binding, 1)
        binding.appBar.addOnOffsetChangedListener(offsetListener)

        val viewModel = this.viewModel
        // Observers must be attached before loadContent so the first results and refresh state
        // reach the view.
        viewModel.empty.observe(this, FeedObserver(this, 0))
        viewModel.refreshing.observe(this, FeedObserver(this, 1))
        viewModel.loading.observe(this, FeedObserver(this, 2))
        viewModel.error.observe(this, FeedObserver(this, 3))
        viewModel.items.observe(this, FeedObserver(this, 4))
        viewModel.newItems.observe(this, FeedObserver(this, 5))

        // The first load runs on every view creation, starting again from page one.
        loadContent()
    }

    override fun loadContent() {
        val viewModel = this.viewModel
        val connected = ConstraintFactory.isNetworkAvailable(activity)
        // Both counters reset to 1 so a reload starts from the first page instead of appending.
        viewModel.page = 1
        viewModel.currentPage = 1
        if (connected) {
            viewModel.loadNews(viewModel.nextCursor, true)
        } else {
            // Offline, only the refreshing event fires, so the refresh indicator can end without a
            // request.
            viewModel.refreshing.call()
        }
    }

    companion object {
        @JvmField val factory = SwitchableFactory(12)
    }
}
