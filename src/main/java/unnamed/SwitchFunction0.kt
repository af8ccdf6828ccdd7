/*
 * A single Function0 that runs one of many small fragment actions, chosen by kind, with the target
 * cast to the type that kind expects. Action kinds return Unit. Reader kinds take a value from the
 * target's arguments, with a fallback when the arguments are missing, and any kind above 16 reads
 * the "extra scan" flag, defaulting to false. Builder kinds create adapters or a libraries loader
 * result. A target of the wrong type for its kind fails with a ClassCastException.
 */
package unnamed

import android.app.ActivityOptions
import android.content.Intent
import android.util.Log
import com.elvera.ioniq.model.dashboard.response.DashboardNewsModel
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.ioniq.R
import com.mikepenz.aboutlibraries.LibsBuilder
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.android.ext.android.get

class SwitchFunction0<R> (
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Function0<R> {
    // Each caller takes the result as the type its kind returns.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): R = dispatch() as R

    private fun dispatch(): Any? {
        when (kind) {
            0 -> {
                val fragment = FragmentTags.newInstance(false, false, false)
                (target as BaseFragment).showFragment(fragment, false, false)
                return Unit
            }
            // Missing arguments give false, and so does getBoolean for a missing key.
            1 -> return (target as ConfirmConnectionFragment).arguments?.getBoolean("extra_add_device") ?: false
            2 -> {
                val fragment = target as DashboardFragment
                // The converter is taken from the Koin container through the fragment, and the
                // three click handlers differ only in their kind, 0 to 2.
                return DashboardAdapter(
                    fragment.get<UnitsConverter>(),
                    DashboardClickHandler(fragment, 0),
                    DashboardClickHandler(fragment, 1),
                    DashboardClickHandler(fragment, 2)
                )
            }
            // Both a missing key and missing arguments give an empty string.
            3 -> return (target as FeedDetailsFragment).arguments?.getString("extra_feed_item_id", "") ?: ""
            4 -> {
                (target as Fragment).activity?.finish()
                return Unit
            }
            // The safe cast gives null when the argument is missing or of another type.
            5 -> return (target as FirmwareReleaseNotesFragment).arguments?.getSerializable("update_info") as? FirmwareUpdateResponse
            6 -> {
                // Gathers what the libraries screen needs: the application context, the
                // LibsBuilder from the "data" argument or a default one, and a loader.
                val target = target as LibsSupportFragment
                val applicationContext = target.requireContext().applicationContext
                var settings = target.arguments?.getSerializable("data") as? LibsBuilder
                if (settings == null) {
                    Log.i("AboutLibraries", "Fallback to default configuration, due to missing argument")
                    settings = LibsBuilder()
                }
                val loader = AboutLibrariesLoader()
                val context = target.requireContext()
                // getIdentifier returns 0 when no raw resource of that name exists, so opening it
                // then throws, and the catch below handles that.
                val identifier = context.resources.getIdentifier("aboutlibraries", "raw", context.packageName)
                try {
                    loader.jsonData = context.resources.openRawResource(identifier).bufferedReader().use { it.readText() }
                } catch (e: Throwable) {
                    Log.e(
                        "AboutLibraries",
                        "Unable to retrieve library information given the `raw` resource identifier. \nPlease make sure either the gradle plugin is properly set up, or the file is manually provided. "
                    )
                    println("Could not retrieve libraries")
                }
                return AboutLibrariesLoaderResult(applicationContext, settings, loader)
            }
            7 -> {
                (target as Function0<*>).invoke()
                return Unit
            }
            8 -> {
                val fragment = target as Fragment
                return OnboardingPagerAdapter(fragment.childFragmentManager, fragment.lifecycle)
            }
            9 -> return (target as NeverPairedPagerItemFragment).arguments?.getSerializable("pager_card") as? BatteryLowWarning
            // A missing or mismatched card gives null here, while kind 10 uses a plain cast and so
            // needs its argument to be present.
            10 -> return (target as NewsDetailsFragment).arguments?.getSerializable("extra_data") as DashboardNewsModel
            11 -> {
                (target as BottomSheetDialog).behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                return Unit
            }
            12 -> {
                val fragment = target as Fragment
                // Does nothing when the fragment has no activity. With NEW_TASK and CLEAR_TASK the
                // login screen starts a fresh task, and finish also ends the current activity.
                fragment.activity?.let { activity ->
                    val options = ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
                    val intent = ProfileContainerIntents.getStartIntent(activity, "login_screen")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    fragment.startActivity(intent, options)
                    activity.finish()
                }
                return Unit
            }
            13 -> {
                val fragment = target as AccountFragment
                fragment.activity?.let { activity ->
                    val options = ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
                    // Same as kind 12, but the login intent also carries the view model's
                    // loginExtra.
                    val intent = ProfileContainerIntents.getStartIntent(
                        activity,
                        "login_screen",
                        fragment.getViewModel().loginExtra
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    fragment.startActivity(intent, options)
                    activity.finish()
                }
                return Unit
            }
            14 -> {
                (target as SprayTutorialPersonalDataFragment).activity?.let {
                    FragmentNavigator.replaceFragment(
                        it,
                        R.id.container,
                        SprayTutorialStartSessionFragment(),
                        true,
                        false,
                        null
                    )
                }
                return Unit
            }
            15 -> {
                (target as SprayTutorialStartSessionFragment).navigateToNextStep()
                return Unit
            }
            16 -> {
                (target as Function0<*>).invoke()
                return Unit
            }
            else -> return (target as Fragment).arguments?.getBoolean("extra scan") ?: false
        }
    }
}
