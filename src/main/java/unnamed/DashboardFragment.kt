package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.ioniq.R

class DashboardFragment : BaseFragment(R.layout.fragment_dashboard), NavigationHost {

    private val binding by viewBindingOf(DashboardBinder)
    private val viewModel by lazy(ViewModelOwnerLambda(this, 2))
    private val deviceLocator by lazy(ViewModelProducerLambda(5, this, ViewModelOwnerLambda(this, 1)))
    private val permissionsHelper by lazy(ViewModelOwnerLambda(this, 0))
    private var signInOptions: GoogleSignInOptions? = null
    private val adapter by lazy(SwitchFunction0(this, 2))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_dashboard, container, false)

    /**
     * Reloads on every resume, so returning to the screen refreshes the data.
     */
    override fun onResume() {
        super.onResume()
        loadDashboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            tvUserName.let {
                // Limits the user name to two lines.
                it.setMaxLines(2)
            }

            disableBackNavigation()

            weatherSkinCard.onSingleClick { context?.navigate(UvExposureNavigation()) }
            skinStatusCard.onSingleClick {
                context?.navigationManager?.navigateToSkinHealth()
            }

            suggestionsList.apply {
                context.let { requireContext ->
                    layoutManager = LinearLayoutManager(requireContext)
                    adapter = this@DashboardFragment.adapter
                }
            }

            // The second argument picks the observer's handler: 0 handles state, 1 handles
            // notifications.
            viewModel.state
                .observe(this@DashboardFragment, DashboardStateObserver(this@DashboardFragment, 0))

            viewModel.notifications
                .observe(this@DashboardFragment, DashboardStateObserver(this@DashboardFragment, 1))


            // Sign-in starts only while the fragment is attached to an activity. It requests the
            // email and an ID token for the web client ID resource.
            activity?.run {
                signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(getString(R.string.web_client_id))
                    .build()
                // signInOptions was assigned on the line above, so it is non-null here.
                startSignIn(this, signInOptions!!)
            }
        }
    }

    override fun loadDashboard() {
        // Passes the current connectivity, so the view model can tell online from offline loading.
        viewModel.loadDashboard(activity.isOnline())
    }

    companion object
}
