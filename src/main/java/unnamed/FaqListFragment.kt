/*
 * Shows FAQ categories in a RecyclerView under a back-arrow toolbar, driven by FaqViewModel.
 * onViewCreated builds the adapter, then calls showEmptyState, which clears the adapter's items.
 * It then subscribes one FaqObserver per view-model stream, each tagged with a distinct integer,
 * and only then asks the view model to load the FAQs. The adapter calls back into scrollToPosition
 * to move the list.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.SimpleItemAnimator
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.ioniq.R

class FaqListFragment : BaseFragment(R.layout.fragment_faq_list) {

    companion object {
        fun newInstance() = FaqListFragment()
    }

    val binding by viewBinding(this, FaqListBinder.INSTANCE)

    /**
     * Assigned in onViewCreated, and showEmptyState touches it, so showEmptyState must not run
     * before that.
     */
    lateinit var mAdapter: FaqCategoryAdapter
    val viewModel: FaqViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> handleBackPress()
        }
        // Back handling runs first, but the item still goes to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            enableBackNavigation()
            setupToolbar(R.id.toolbar)
            configureActionBar(R.drawable.icn_arrow_left)
            // The adapter receives a scroll callback bound to this fragment.
            mAdapter = FaqCategoryAdapter(this@FaqListFragment::scrollToPosition)
            val layoutManager = LinearLayoutManager(context)
            recycler.apply {
                isNestedScrollingEnabled = false
                setHasFixedSize(false)
                setLayoutManager(layoutManager)
                addItemDecoration(DividerItemDecoration(this.context, layoutManager.orientation))
                (itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
                setAdapter(mAdapter)
            }
            // Runs after setAdapter because it clears mAdapter.items and notifies the adapter.
            showEmptyState()
            with(viewModel) {
                // Each stream gets its own FaqObserver, told apart only by the integer tag 0 to 6.
                loadState.observe(viewLifecycleOwner, FaqObserver(this@FaqListFragment, 0))
                errorState.observe(viewLifecycleOwner, FaqObserver(this@FaqListFragment, 1))
                successState.observe(viewLifecycleOwner, FaqObserver(this@FaqListFragment, 2))
                refreshState.observe(viewLifecycleOwner, FaqObserver(this@FaqListFragment, 3))
                dismissState.observe(viewLifecycleOwner, FaqObserver(this@FaqListFragment, 4))
                cancelState.observe(viewLifecycleOwner, FaqObserver(this@FaqListFragment, 5))
                sink.observe(viewLifecycleOwner, FaqObserver(this@FaqListFragment, 6))
            }
            toolbarLayout.title.text = getString(R.string.faq_title)
            // Loading starts only after every observer is attached, and it passes the host
            // activity, which may be null.
            viewModel.loadFAQs(this@FaqListFragment.activity)
        }
    }

    /**
     * Passed to the adapter as a callback, and it jumps to the row without a smooth scroll.
     */
    private fun scrollToPosition(position: Int) {
        binding.recycler.scrollToPosition(position)
    }

    /**
     * The progress indicator, message and button are hidden here.
     */
    fun showEmptyState() {
        binding.errorView.apply {
            binding.progress.hide()
            image.setImageResource(R.drawable.img_no_results)
            description.text = getString(R.string.faq_empty_title)
            message.hide()
            button.hide()
            // Also empties the list and redraws it in full.
            mAdapter.items.clear()
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Hides the progress bar and the error view's image, description and button, and leaves
     * message as it is.
     */
    private fun hideProgressBar() = binding.errorView.apply {
        binding.progress.hide()
        image.hide()
        description.hide()
        button.hide()
    }
}
