/*
 * Base screen that shows a web page with a title in the toolbar; subclasses supply url and title.
 * onViewCreated sets up the toolbar and the web view, wires the error button and loads the URL.
 * The network callbacks switch the screen between the error layout, the web view and the progress
 * bar: showNoInternet swaps the web view for the error layout, and showLoadingState swaps it back
 * once the device is online.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.ioniq.R

import kotlin.jvm.internal.Ref

/**
 * Shows a webView and a loader
 */
abstract class WebFragment : NetworkAwareFragment() {

    val binding by viewBinding(BindWebFunction::invoke)

    abstract val url: String

    abstract val title: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_web, container, false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBackPress()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The web view is configured before loadUrl, so its settings apply to the first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        disableBackNavigation()
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left)

        binding.toolbar.titleView.text = title
        setupWebView(binding.webView)

        (binding.errorLayout.errorButton as Button).setOnClickListener(UrlClickListener(Ref.LongRef(), this))

        // An empty url leaves the web view blank and loads nothing.
        if (url.isNotEmpty()) {
            binding.webView.loadUrl(url)
        }
    }

    override fun showNoInternet() {
        binding.run {
            // The block runs only while the binding has an error layout. The web view is set to
            // gone, so it also gives up its space in the layout.
            if (errorLayout != null) {
                ViewUtils.setVisible(errorLayout.root as ScrollView)
                (errorLayout.errorImage as ImageView).setImageResource(2131231235)
                (errorLayout.errorTitle as TextView).text = getString(R.string.location_error_no_internet_title)
                errorLayout.errorDescription.text = getString(R.string.location_error_no_internet_subtitle)
                ViewUtils.setVisible(errorLayout.errorButton as Button)
                ViewUtils.setGone(webView)
            }
        }
    }

    override fun showLoader() {
        ViewUtils.setVisible(binding.progressBar)
    }

    override fun showLoadingState() {
        // Invisible hides the bar but keeps its space. The error layout is removed only if the
        // device is online and the layout is showing, which means visibility 0, Android's
        // View.VISIBLE; in every other case the views stay as they are.
        ViewUtils.setInvisible(binding.progressBar)
        if (ConstraintFactory.isOnline(activity) && (binding.errorLayout.root as ScrollView).visibility == 0) {
            ViewUtils.setGone(binding.errorLayout.root as ScrollView)
            ViewUtils.setVisible(binding.webView)
        }
    }
}
