/*
 * Dashboard screen that shows suggestions in a list, reloads its data through the news view model
 * on every resume, and prepares Google sign-in. onViewCreated wires the click listeners, attaches
 * the adapter, and observes the view model's state and notifications. The sign-in options built
 * there are read back through googleSignInOptions, which therefore needs onViewCreated to have run
 * with an activity attached.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.ioniq.R
import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import org.koin.android.ext.android.get

class DashboardFragment : BaseFragment(R.layout.fragment_dashboard), NavigationHost {

    val binding by viewBinding(DashboardBinder.INSTANCE)
    val newsViewModel = lazy { ViewModelOwnerLambda(this, 2)() as NewsViewModel }
    val viewModel by newsViewModel
    val locationViewModel = lazy { ActionLambda(5, this, ViewModelOwnerLambda(this, 1))() as LocationViewModel }
    private val permissionsHelper by lazy { ViewModelOwnerLambda(this, 0)() as UnitsConverter }
    private var signInOptions: GoogleSignInOptions? = null
    /**
     * Built on first use, which also creates permissionsHelper, and attached to suggestionsList in
     * onViewCreated.
     */
    val adapter by lazy { DashboardAdapter(permissionsHelper, DashboardClickHandler(this, 0), DashboardClickHandler(this, 1), DashboardClickHandler(this, 2)) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_dashboard, container, false)

    /**
     * Reloads on every resume, not only on first creation, so returning to the screen refreshes
     * the dashboard.
     */
    override fun onResume() {
        super.onResume()
        loadDashboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            tvUserName.let {
                it.setMaxLines(2)
            }

            disableBackNavigation()
            sprayerStatus.setOnClickListener(DebouncedClickListener10(kotlin.jvm.internal.Ref.LongRef(), this@DashboardFragment))
            // Opening settings is signalled by setting the location view model's navigation value
            // instead of navigating here.
            settings.setOnClickListener { locationViewModel.value.navigation.value = MainNavigation.SETTINGS }


            suggestionsList.apply {
                context.let { requireContext ->
                    layoutManager = LinearLayoutManager(requireContext)
                    adapter = this@DashboardFragment.adapter
                }
            }

            // Both observers are tied to viewLifecycleOwner, so they stop with the view; index 0
            // handles state and index 1 handles notifications.
            viewModel.state
                .observe(viewLifecycleOwner, DashboardStateObserver(this@DashboardFragment, 0))

            viewModel.notifications
                .observe(viewLifecycleOwner, DashboardStateObserver(this@DashboardFragment, 1))


            // Skipped when no activity is attached; signInOptions then stays null and
            // googleSignInOptions throws.
            activity?.run {
                signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(getString(R.string.web_client_id))
                    .build()
                // Replaces any earlier signInClient with one built for these options.
                startSignIn(this, signInOptions!!)
            }
        }
    }

    fun loadDashboard() {
        // The online flag is read at call time and passed to the view model.
        viewModel.loadDashboard(activity.isOnline())
    }

    /**
     * Hosts calling loadContent get the same reload that onResume performs.
     */
    override fun loadContent() = loadDashboard()

    companion object

    /** The Google sign-in options of the session, as signing out needs them. */
    val googleSignInOptions: GoogleSignInOptions
        get() = signInOptions!!
    var signInClient: GoogleSignInClient? = null

    /** The Google sign-in client of the session, for the options requested here. */
    fun startSignIn(activity: Activity, options: GoogleSignInOptions) {
        signInClient = GoogleSignIn.getClient(activity, options)
    }
}
