/*
 * This is the sprayer scanning screen. onCreate reads its source tag, and onViewCreated picks the
 * buttons, subscribes the scanner to Bluetooth state changes and observes scanState. Scanning then
 * runs from each onResume until onStop, and onResume also reinstalls the click listeners. The show
 * methods switch between three sub-layouts, and every back path leads to the home screen.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.elvera.ioniq.model.bluetooth.BluetoothSprayer
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SprayerScanFragment : BaseToolbarFragment(R.layout.fragment_sprayer_scan), BottomNavigationScreen {

    companion object {
        /** MainActivity's tutorial scan (OpenTutorialEvent); opened from the navigation, its source is "Navigation". */
        @JvmStatic
        fun newInstance(fromNavigation: Boolean): SprayerScanFragment = SprayerScanFragment().apply {
            // Without the navigation flag no arguments are set, so extraData keeps its default.
            if (fromNavigation) arguments = Bundle().apply { putString("extra_data", "Navigation") }
        }
    }

    val binding by viewBinding(SprayerScanBinder.bindFunction)

    val viewModel: SprayerPairingViewModel by viewModel()
    val locationViewModel: LocationViewModel by activityViewModel()
    /** The host's firmware update view model, told when a sprayer is found (UiStateObserver kind 19). */
    val permissionViewModel: Lazy<FirmwareUpdateViewModel> = activityViewModel()

    /**
     * Stays a single space unless the arguments carry extra_data (see onCreate).
     */
    var extraData = " "

    /**
     * Recomputed in both onViewCreated and onResume, so it holds the Bluetooth state as of the
     * last resume.
     */
    var bluetoothDisabled = false

    var sprayer: BluetoothSprayer? = null

    /** Set once the connected sprayer's next screen is launched (UiStateObserver kind 19); a resume clears it. */
    var launched = false
    /**
     * Delegates to launched, so writing isNavigating writes launched.
     */
    var isNavigating by this::launched

    /**
     * True only up to API 30 (Android 11), and evaluated once per fragment instance.
     */
    val isScanAvailable by lazy {
        Build.VERSION.SDK_INT <= Build.VERSION_CODES.R
    }

    override fun hasBottomNavigation(): Boolean = false

    /**
     * Each show method makes one sub-layout visible and hides the other two.
     */
    fun showTurnOnSprayer() {
        binding.turnOnSprayerLayout.root.visible()
        ImageLoader.load(binding.turnOnSprayerLayout.turnOnSprayerImage, R.raw.turn_on_sprayer)
        binding.scanLayout.root.gone()
        binding.locationLayout.root.gone()
    }

    fun showLocationPermissionOff() {
        binding.locationLayout.root.visible()
        binding.scanLayout.root.gone()
        binding.turnOnSprayerLayout.root.gone()
        val locationLayout = binding.locationLayout
        locationLayout.image.setImageResource(R.drawable.img_no_location)
        locationLayout.title.text = getString(R.string.location_permission_off_title)
        locationLayout.description.text = getString(R.string.location_permission_off_description)
        val context = context
        if (context != null) {
            // The bottom padding is getDimension's value times the density, truncated, e.g. 56.0 ×
            // 2.75 = 154. It is skipped while context is null.
            locationLayout.root.setPadding(
                0, 0, 0,
                (resources.getDimension(R.dimen.fab_content_size)
                        * context.resources.displayMetrics.density).toInt()
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the callback is only active while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val data = it.getString("extra_data")
            if (data != null) {
                extraData = data
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bluetoothDisabled = !viewModel.sprayerBleConnection.isBluetoothEnabled

        setupToolbar(R.id.toolbar)
        locationViewModel.toolbarState.setValue(ToolbarState.DEFAULT)

        setupNavigation()

        // When scanning is available, actionBtn is hidden and howToBtn shown; otherwise it is the
        // reverse.
        binding.actionBtn.goneIf(isScanAvailable)
        binding.howToBtn.goneIf(!isScanAvailable)

        binding.composeView.setContent(ComposeFactory.content)

        // The cast throws if the fragment is hosted by anything other than MainActivity.
        val activity = activity
        if (activity != null) {
            (activity as MainActivity).hideNavigationViews()
        }

        // Subscribe the scanner to scan results; the subscription is kept for later disposal
        val pairingViewModel = viewModel
        val scanner = pairingViewModel.scanner
        scanner.listener = pairingViewModel
        // The work runs on the io scheduler and results arrive on the main thread. The first
        // dispatcher gets each emitted item and the second any error.
        val results = scanner.bleClient.observeStateChanges()
        val schedulers = scanner.schedulers
        val stream = results.subscribeOn(schedulers.ioScheduler).observeOn(schedulers.mainScheduler)
        val observer = stream.subscribe(CallbackDispatcher2(ScannerCallback(scanner, 0), 3), CallbackDispatcher2(ScannerCallback(scanner, 1), 4))
        // The subscription is held by the scanner's disposables rather than the fragment, and
        // every onViewCreated adds another.
        scanner.disposables.add(observer)

        // Tied to the view lifecycle, so observation stops when the view is destroyed and resumes
        // with a new view.
        viewModel.scanState.observe(viewLifecycleOwner, UiStateObserver(this, 19))

        val title = getString(R.string.scanning_navigation_title)
        binding.toolbar.title.text = title
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag lets the next scan result launch a screen again after returning here.
        isNavigating = false
        bluetoothDisabled = !viewModel.sprayerBleConnection.isBluetoothEnabled
        // Paired with stopScan in onStop, so scanning runs only while the fragment is started.
        viewModel.startScan()

        // Each resume installs listeners with new zeroed LongRefs, so the first click after a
        // resume is always accepted.
        binding.scanLayout.scanButton.setOnClickListener(SprayerClickListener(Ref.LongRef(), this))

        val actionBtn = binding.actionBtn
        // Only the button left visible by isScanAvailable gets a listener.
        if (actionBtn.visibility == View.VISIBLE) {
            actionBtn.setOnClickListener(ActionButtonClickListener(Ref.LongRef(), this))
        }

        val howToBtn = binding.howToBtn
        if (howToBtn.visibility == View.VISIBLE) {
            howToBtn.setOnClickListener(SettingsClickListener(Ref.LongRef(), this))
        }
    }

    override fun onStop() {
        viewModel.stopScan()
        super.onStop()
    }

    /**
     * Hides the activity's navigation views again whenever this screen is returned to.
     */
    override fun onReturn() {
        val activity = activity
        if (activity != null) {
            (activity as MainActivity).hideNavigationViews()
        }
    }

    /** The screen has its own back and close buttons, not the toolbar's. */
    override fun shouldShowBackButton() = false

    /** The back and close buttons leave the screen as the system back does. */
    fun setupNavigation() {
        // Both buttons go through the dispatcher, so while BackPressCallback is enabled they post
        // HOME instead of popping.
        binding.back.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.close.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }
}

/** Back from the sprayer scan returns to MainActivity's home screen. */
class BackPressCallback(val fragment: SprayerScanFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // No fragment is popped here; the shared locationViewModel's navigation receives HOME.
        fragment.locationViewModel.navigation.setValue(MainNavigation.HOME)
    }
}

/** Scans again; clicks within a second of the last one are ignored. */
class ActionButtonClickListener(val lastClickTime: Ref.LongRef, val fragment: SprayerScanFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // With a last accepted click at 5000 ms, a click at 5800 is ignored and one at 6001
        // restarts scanning. The stored time is read after startScan returns.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            fragment.viewModel.startScan()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
