/*
 * Shows one news post and its comments, driven by the view model's LiveData streams. newInstance
 * puts the post id in the arguments, and onCreate hands it to the view model. onViewCreated styles
 * the collapsing toolbar, sets up the comments list and click listeners, and registers one
 * numbered observer per stream. It then raises the user-state events and, when online, starts the
 * post fetch. That fetch is added to the view model's disposable, which onDestroyView clears.
 */
package unnamed

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.Single

import com.elvera.ioniq.model.explore.news.NewsItem
import com.ioniq.R

import kotlin.jvm.internal.Ref

class FeedDetailsFragment : BaseFragment() {
    /**
     * Built by the viewBinding delegate from the root view inflated in onCreateView.
     */
    @get:JvmName("binding") val binding: FragmentFeedDetailsBinding by viewBinding(FragmentFeedDetailsBinding::bind)
    /**
     * Created on first access by invoking ProviderLambda with selector 10 and casting the result,
     * so a different returned type throws ClassCastException.
     */
    val viewModel: FeedDetailsViewModel by lazy { ProviderLambda(this, 10)() as FeedDetailsViewModel }

    /**
     * Tint state last applied by updateToolbarTheme; it starts true, so a first call asking for
     * the light theme changes nothing.
     */
    @JvmField
    var lightToolbar = true
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var commentsAdapter: CommentsAdapter
    /**
     * Read lazily from the arguments set by newInstance; requireArguments throws when there are
     * none, and a missing id becomes an empty string.
     */
    private val postId: String by lazy { requireArguments().getString(EXTRA_FEED_ITEM_ID).orEmpty() }

    fun updateToolbarTheme(context: Context?, shouldLightTheme: Boolean) {
        val views = binding
        // Returns without work when the requested theme matches the current one, so repeated calls
        // don't re-tint or toggle back navigation again.
        if (lightToolbar != shouldLightTheme) {
            if (shouldLightTheme) {
                // context must be non-null on both branches, otherwise the !! throws
                // NullPointerException.
                val colorLight = ContextCompat.getColor(context!!, R.color.pure_white)
                views.toolBar.navigationIcon?.setColorFilter(colorLight, PorterDuff.Mode.SRC_ATOP)
                views.backImageView.setColorFilter(colorLight, PorterDuff.Mode.SRC_ATOP)
                // The light theme also turns back navigation on, and the dark branch below turns
                // it off.
                enableBackNavigation()
            } else {
                val colorPrimary = ContextCompat.getColor(context!!, R.color.primary_dark)
                views.toolBar.navigationIcon?.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP)
                views.backImageView.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP)
                disableBackNavigation()
            }
            lightToolbar = shouldLightTheme
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives the toolbar's home item.
        setHasOptionsMenu(true)

        // Set before any view exists, so the post fetch in onViewCreated reads this id.
        viewModel.postID = postId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_feed_details, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.commentInput.clearFocus()
        // Clearing drops the subscriptions added to the view model's disposable, including the
        // post fetch from onViewCreated, so their callbacks stop reaching this view.
        viewModel.disposable.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                handleBackPress()
            }
        }

        // The superclass result is returned even after home is handled, so this method does not
        // itself report the event as consumed.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        enableBackNavigation()
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left_white)
        // The flag is set on the activity's window, so the pan-instead-of-resize behaviour for the
        // keyboard stays in effect after this fragment leaves.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        binding.apply {
            collapsingToolbar.setCollapsedTitleTextAppearance(R.style.S1BoldDark)
            collapsingToolbar.setCollapsedTitleTypeface(
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.proxima_nova_bold
                )
            )
            collapsingToolbar.setExpandedTitleTextAppearance(R.style.H0BoldWhiteCenter)
            collapsingToolbar.setExpandedTitleTypeface(
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.belta_bold
                )
            )

            appBarLayout.addOnOffsetChangedListener(ToolbarOffsetListener(this@FeedDetailsFragment, this, 0))

            registerForContextMenu(toobar)
        }

        binding.apply {
            commentsAdapter = CommentsAdapter(CommentActionHandler(this@FeedDetailsFragment, 8))

            // The list does not take part in nested scrolling itself, and setHasFixedSize tells
            // RecyclerView that adapter changes don't alter its own size.
            newsComments.isNestedScrollingEnabled = false
            newsComments.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(context)
            newsComments.layoutManager = layoutManager
            val commentsDividerItemDecoration = DividerItemDecoration(
                newsComments.context,
                layoutManager.orientation
            )
            newsComments.addItemDecoration(commentsDividerItemDecoration)
            newsComments.adapter = commentsAdapter
        }

        with(binding) {
            commentInput.addTextChangedListener(SearchTextWatcher(this@FeedDetailsFragment, 0))
            // Each listener gets its own new LongRef, so any click time one records is not shared
            // with the others.
            commentInput.setOnClickListener(CommentInputClickListener(Ref.LongRef(), this@FeedDetailsFragment))
            retryButton.setOnClickListener(RetryClickListener(Ref.LongRef(), this@FeedDetailsFragment))
            sendComment.setOnClickListener(DebouncedCommentClick(Ref.LongRef(), this@FeedDetailsFragment))
        }

        // The numbers pick which handler each observer runs. All are bound to this fragment's
        // view lifecycle.
        viewModel.resultItemState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 9))
        viewModel.resultPostCommentRequest.observe(viewLifecycleOwner, FeedDetailsObserver(this, 10))
        viewModel.resultDeleteCommentRequest.observe(viewLifecycleOwner, FeedDetailsObserver(this, 11))
        viewModel.resultUserDetailsState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 12))
        viewModel.showCommentTextInputState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 13))
        viewModel.showCommentOnLoginRequireState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 14))
        viewModel.showCommentOnLockedCommentState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 15))
        viewModel.resultCommentsState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 16))
        viewModel.showLoadingState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 17))
        viewModel.showContentState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 0))
        viewModel.loadNextPageState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 1))
        viewModel.retryState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 2))
        viewModel.showRetryState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 3))
        viewModel.showErrorRequest.observe(viewLifecycleOwner, FeedDetailsObserver(this, 4))
        viewModel.showCommentInputState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 5))
        viewModel.showLoginRequiredState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 6))
        viewModel.postUpdateState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 7))
        viewModel.commentUpdateState.observe(viewLifecycleOwner, FeedDetailsObserver(this, 8))

        // user details
        val userViewModel = viewModel
        // These events are raised only after every observer above is registered, so each has a
        // handler to reach.
        userViewModel.showCommentOnLoginRequireState.call()
        val session = userViewModel.session
        // With a token, the user's id is sent on showErrorRequest and the comment input is shown;
        // without one, only the login-required state is raised.
        if (session.hasToken()) {
            userViewModel.showErrorRequest.send(session.user.userId)
            userViewModel.showCommentInputState.call()
        } else {
            userViewModel.showLoginRequiredState.call()
        }

        // post details, only when the network is available
        val postViewModel = viewModel
        // When offline no fetch starts here, and the screen keeps whatever state the view model
        // already holds.
        if (ConstraintFactory.isOnline(activity)) {
            val postID = postViewModel.postID
            val request: Single<NewsItem> = postViewModel.repository.service.getNewsItem(postID)
            val schedulers = postViewModel.schedulers
            // The request runs on the IO scheduler and PostDetailsObserver receives its result on
            // the main scheduler.
            val scheduled = request.subscribeOn(schedulers.ioScheduler).observeOn(schedulers.mainScheduler)
            val observer = PostDetailsObserver(postViewModel, 2)
            scheduled.subscribe(observer)
            // Registering the observer lets onDestroyView's clear cancel a fetch still in flight.
            postViewModel.disposable.add(observer)
        }
    }

    /**
     * The property's JVM getter is renamed to binding, which leaves the name getBinding free for
     * this explicit method.
     */
    fun getBinding(): FragmentFeedDetailsBinding = binding

    companion object {
        const val EXTRA_FEED_ITEM_ID = "extra_feed_item_id"

        @JvmStatic
        fun newInstance(postId: String): FeedDetailsFragment = FeedDetailsFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_FEED_ITEM_ID, postId) }
        }
    }
}
