package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ioniq.R

class FaqListFragment : BaseFragment(R.layout.fragment_faq_list) {

    companion object

    val binding by viewBinding(this, FaqListBinder)

    lateinit var mAdapter: FaqCategoryAdapter
    val viewModel by lazy { ViewModelProvider(this).get(FaqViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home navigates back but still returns the superclass result.
            android.R.id.home -> handleBackPress()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            prepareToolbar()
            setupToolbar(R.id.toolbar)
            setNavigationIcon(R.drawable.icn_arrow_left)
            mAdapter = FaqCategoryAdapter(this@FaqListFragment::scrollToPosition)
            val layoutManager = LinearLayoutManager(context)
            recycler.apply {
                isNestedScrollingEnabled = false
                setHasFixedSize(false)
                setLayoutManager(layoutManager)
                addItemDecoration(DividerItemDecoration(this.context, layoutManager.orientation))
                (itemAnimator as? SimpleItemAnimatorCompat)?.setSupportsChangeAnimations(false)
                setAdapter(mAdapter)
            }
            // This must run after mAdapter is assigned, since it clears the adapter's items. The
            // list starts empty until data arrives.
            showEmptyState()
            with(viewModel) {
                faqs.observe(this@FaqListFragment, Observer {
                    it.value?.run { mAdapter.setFAQs(faqs) }
                })
                // An empty value switches to the empty state and clears the list; otherwise
                // existing items are redrawn.
                noConnection.observe(this@FaqListFragment, Observer {
                    it.value?.run {
                        if (isEmpty()) showEmptyState() else mAdapter.notifyDataSetChanged()
                    }
                })
                // Both loading and loadingFinished hide the progress views, whatever value they
                // carry.
                loading.observe(this@FaqListFragment, Observer { hideProgressBar() })
                loadingFinished.observe(this@FaqListFragment, Observer { hideProgressBar() })
                expandedItem.observe(this@FaqListFragment, Observer {
                    mAdapter.setExpandedItem(layoutManager, it)
                })
                // Only a bound holder at that position is toggled; if none is found, the toggle is
                // skipped.
                faqToggled.observe(this@FaqListFragment, Observer {
                    (recycler.findViewHolderForAdapterPosition(it) as? FaqCategoryItemViewHolder)?.changeFAQState()
                })
                categoryToggled.observe(this@FaqListFragment, Observer {
                    (recycler.findViewHolderForAdapterPosition(it) as? FaqCategoryViewHolder)?.changeCategoryState(mAdapter)
                })
            }
            toolbarLayout.title.text = getString(R.string.faq_title)
            // Loading starts only after all observers are registered, so the first results are
            // handled.
            viewModel.loadFAQs(this@FaqListFragment.activity)
        }
    }

    private fun scrollToPosition(position: Int) {
        binding.recycler.scrollToPosition(position)
    }

    /**
     * The progress indicator stays visible here while the message and button are hidden.
     */
    fun showEmptyState() {
        binding.errorView.apply {
            progress.show()
            image.setImageResource(R.drawable.img_no_results)
            description.text = getString(R.string.faq_empty_title)
            message.hide()
            button.hide()
            mAdapter.items.clear()
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun hideProgressBar() = binding.errorView.apply {
        progress.hide()
        image.hide()
        description.hide()
        button.hide()
    }
}
