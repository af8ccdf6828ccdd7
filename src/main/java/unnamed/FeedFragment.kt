/*
 * Shows a paged news feed for the category passed in its arguments. onCreate seeds the view
 * model's cursor and featured category, and onViewCreated styles the collapsing toolbar, wires a
 * vertical list whose adapter calls back when the last item is reached, and observes the view
 * model's state. loadContent restarts paging from page one, and onLastItemReached fetches the
 * following pages. The view model's currPage, totalPages and isLoading values decide whether
 * another page is requested.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvera.ioniq.model.explore.categories.NewsCategory
import com.ioniq.R

class FeedFragment : BaseFragment(R.layout.fragment_feed), NavigationHost {
    @JvmField
    var autoLoad: Boolean = true
    val viewModelLazy = lazy(ProviderLambda(this, 11))
    val binding: FragmentFeedBinding by viewBinding(FragmentFeedBinding::bind)
    lateinit var adapter: NewsFeedAdapter

    val viewModel: NewsPagingViewModel
        get() = this.viewModelLazy.value as NewsPagingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val args = arguments
        if (args != null) {
            // The key matches the one written by newInstance. Missing arguments or a missing
            // category leave the view model's cursor and featured value unchanged.
            val category = args.getSerializable("extra_category") as NewsCategory?
            if (category != null) {
                // The category id becomes the cursor that every loadNews call from this fragment
                // passes.
                viewModel.nextCursor = category.id
                viewModel.featuredLiveData.setValue(category)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model survives view recreation, so its pending disposables are cleared together
        // with the view.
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
        FragmentNavigator.attach(requireActivity())
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left_white)

        binding.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.S1BoldDark)
        val requireContext = requireContext()
        binding.collapsingToolbar.setCollapsedTitleTypeface(ResourcesCompat.getFont(requireContext, R.font.proxima_nova_bold))
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.H0BoldWhiteCenter)
        val requireContext2 = requireContext()
        binding.collapsingToolbar.setExpandedTitleTypeface(ResourcesCompat.getFont(requireContext2, R.font.belta_bold))

        val dispatchLambda = DispatchLambda(this, 9)
        // A bound function reference lets the adapter trigger the next page load without holding
        // the view model.
        val lastItemReached = ::onLastItemReached
        adapter = NewsFeedAdapter(dispatchLambda, lastItemReached)
        this.context
        // The list is laid out vertically and not reversed.
        val layoutManager = LinearLayoutManager(context, 1, false)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setAdapter(adapter)

        // The offset listener gets the binding so it can update the toolbar as the app bar
        // collapses or expands.
        val offsetListener = ToolbarOffsetListener(this, binding, 1)
        binding.appBar.addOnOffsetChangedListener(offsetListener)

        val viewModel = this.viewModel
        viewModel.emptyFlow.observe(viewLifecycleOwner, FeedObserver(this, 0))
        viewModel.refreshingFlow.observe(viewLifecycleOwner, FeedObserver(this, 1))
        viewModel.loadingFlow.observe(viewLifecycleOwner, FeedObserver(this, 2))
        viewModel.errorFlow.observe(viewLifecycleOwner, FeedObserver(this, 3))
        viewModel.articlesLiveData.observe(viewLifecycleOwner, FeedObserver(this, 4))
        viewModel.featuredLiveData.observe(viewLifecycleOwner, FeedObserver(this, 5))

        // A load starts every time the view is created, including after returning from the back
        // stack.
        loadContent()
    }

    override fun loadContent() {
        val viewModel = this.viewModel
        val connected = ConstraintFactory.isOnline(activity)
        // Both counters reset before the connectivity branch, so going offline also restarts
        // paging. For example, after paging to page 3, a reload sets currPage to 1 and the next
        // end-of-list call asks for page 2.
        viewModel.nextPage = 1
        viewModel.currPage = 1
        if (connected) {
            viewModel.loadNews(viewModel.nextCursor, true)
        } else {
            // When offline, no request is made; an emit on refreshingFlow signals the observers
            // instead.
            viewModel.refreshingFlow.emit()
        }
    }

    fun onLastItemReached() {
        // The next page is asked for only while none is loading and more pages remain.
        if (!viewModel.isLoading && viewModel.currPage < viewModel.totalPages) {
            // Example: with currPage 2 and totalPages 3, currPage becomes 3 and a non-refresh load
            // runs; the next call sees 3 < 3 fail and stops.
            viewModel.currPage++
            viewModel.loadNews(viewModel.nextCursor, false)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(category: NewsCategory): FeedFragment = FeedFragment().apply {
            // The category is serialized under the same key that onCreate reads.
            arguments = Bundle().apply { putSerializable("extra_category", category) }
        }
    }
}
