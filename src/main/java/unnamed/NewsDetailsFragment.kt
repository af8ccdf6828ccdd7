/*
 * Fragment showing one news item. The model arrives as a serialized argument set by newInstance,
 * and the body text is read from the "newsContentFile" file. onViewCreated sets up the toolbar and
 * WebView, fills the image, tag and title from the model, wraps the file text as HTML and loads
 * it. applyToolbarTheme switches the navigation icon colour and back navigation when the light
 * mode changes. onDestroy removes the content file unless the activity is being recreated.
 */
package unnamed

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.elvera.ioniq.model.dashboard.response.DashboardNewsModel
import com.ioniq.R
import java.io.File

class NewsDetailsFragment : BaseFragment() {

    private val binding by viewBinding(NewsDetailsBinding::bind)
    private var isLightMode = true
    /**
     * The cast is non-null, so a missing or null argument throws on first access in onViewCreated.
     */
    private val newsModelLazy by lazy {
        arguments?.getSerializable(EXTRA_NEWS_MODEL) as DashboardNewsModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_news_details, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the home item would not reach onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The file read in onViewCreated is deleted here unless the activity is changing
        // configurations. A later instance needs it written again first, or openFileInput throws
        // FileNotFoundException.
        if (activity?.isChangingConfigurations != true) {
            File(requireContext().filesDir.path, "newsContentFile").delete()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {

            enableBackNavigation()

            setupToolbar(R.id.toolbar)

            configureActionBar(R.drawable.icn_arrow_left_white)

            appBar.addOnOffsetChangedListener(ToolbarOffsetListener(this@NewsDetailsFragment, this, 2))

            setupWebView(webView)

            val newsModel = newsModelLazy
            ImageLoader.load(imageNewsPhoto, newsModel.image, R.drawable.placeholder_explore_feed)
            tvNewsTag.text = newsModel.tag
            tvNewsTitle.text = newsModel.title

            // A fragment detached from its context skips loading the content entirely.
            context?.let { context ->
                val content = context.openFileInput("newsContentFile")
                    .use { it.bufferedReader().readText() }
                val newsContent = ConstraintFactory.buildHtml(context, content)
                // A null base URL makes the WebView use about:blank as the page origin.
                webView.loadDataWithBaseURL(null, newsContent, "text/html", "UTF-8", null)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The back press is handled, but the return value still comes from super.
                handleBackPress()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Acts only when the mode changes. Light tints the icon pure_white and enables back
     * navigation, and dark tints it primary_dark and disables it. The field starts true, so a
     * first call with true does nothing.
     */
    fun applyToolbarTheme(context: Context, isLightMode: Boolean) {
        binding.run {
            if (this@NewsDetailsFragment.isLightMode != isLightMode) {
                if (isLightMode) {
                    toolbar.navigationIcon?.setColorFilter(
                        ContextCompat.getColor(context, R.color.pure_white),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    enableBackNavigation()
                } else {
                    toolbar.navigationIcon?.setColorFilter(
                        ContextCompat.getColor(context, R.color.primary_dark),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    disableBackNavigation()
                }
                this@NewsDetailsFragment.isLightMode = isLightMode
            }
        }
    }

    companion object {
        const val EXTRA_NEWS_MODEL = "extra_news_model"

        @JvmStatic
        fun newInstance(newsModel: DashboardNewsModel): NewsDetailsFragment = NewsDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable(EXTRA_NEWS_MODEL, newsModel) }
        }
    }
}
