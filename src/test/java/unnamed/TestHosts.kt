/*
 * Holds the shared test harness: AppKoinTest starts the app process before each test and stops
 * Koin after it. The top-level helpers resolve the app's own Koin objects, launch activities and
 * drive screens as a user does. Every interaction goes through tap, which calls assertSeen, so a
 * tap fails on a view that is hidden, zero-sized, outside the window or empty. Waiting is done by
 * waitFor, which runs the main looper until a condition holds. The flow helpers build on each
 * other: openTheScan, tapPairOnTheFoundSprayer and pairSprayer chain into the pairing, while
 * skipOnboarding, signIn and startApp bring a user to the splash.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.firmwareupdate.DfuService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import no.nordicsemi.android.dfu.DfuBaseService
import com.elvera.ioniq.ui.activities.onboarding.OnboardingActivity
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.elvera.ioniq.ui.activities.splash.SplashActivity
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ioniq.R
import com.elvera.ioniq.AndroidProcess
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import sprayer.FakeSprayer

/**
 * Base of the tests: each test's App starts Koin with the app's modules (stopped after it), and the
 * process start's content providers are created first, as Android does.
 */
abstract class AppKoinTest {
    /**
     * Runs before every test, so each test gets its own process start and its own App with Koin.
     */
    @Before
    fun startProcess() = AndroidProcess.start()

    /**
     * Stopping Koin after each test lets the next test's App start it again; app() works only
     * between this and the process start.
     */
    @After
    fun endProcess() = stopKoin()

    companion object {
        // Also stops Koin before and after each class, so a Koin left by another class does not
        // stay in place.
        @BeforeClass @AfterClass @JvmStatic
        fun stopStartedKoin() {
            stopKoin()
        }
    }
}

/** An app class as App's Koin modules give it. */
inline fun <reified T : Any> app(): T = GlobalContext.get().get()

/** The app's preferences (DeviceApi in App's modules). */
fun appPrefs(): PreferencesHolder = app<DeviceApi>() as PreferencesHolder

/** The one outside replacement in App's Koin: the stand-in sprayer as the app's RxBleClient. */
fun useSprayer(sprayer: FakeSprayer) = loadKoinModules(module { single<BleClient> { sprayer.client } })

/** Launches the activity [T] with the extras the app passes it. */
inline fun <reified T : Activity> launching(vararg extras: Pair<String, java.io.Serializable>): ActivityController<T> =
    AndroidProcess.controller(Intent(RuntimeEnvironment.getApplication(), T::class.java).apply { extras.forEach { putExtra(it.first, it.second) } })

/**
 * Returns the controller's activity; the extras go in as Serializable values, for example
 * "screen_type" to "welcome_screen".
 */
inline fun <reified T : Activity> launch(vararg extras: Pair<String, java.io.Serializable>): T = launching<T>(*extras).get()

/** The screen the activity shows in its container (R.id.container). */
inline fun <reified T : Fragment> FragmentActivity.screen(): T =
    supportFragmentManager.run { executePendingTransactions(); findFragmentById(R.id.container) as T }

/**
 * Starts the app from its launcher entry (with [link] as a dynamic link when given; [recreated]: the splash
 * recreated at once, as on a rotation): the splash screen waits for the stored user's profile when there is
 * one and plays its animation to the end.
 */
fun startApp(link: String? = null, recreated: Boolean = false): SplashActivity {
    val app = RuntimeEnvironment.getApplication()
    // Passes setData(null) when no link is given, so the intent is the launcher's as it stands.
    val controller = AndroidProcess.controller<SplashActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.setData(link?.let(Uri::parse)))
    // recreate() is applied before get(), so the returned splash is the recreated instance.
    val activity = (if (recreated) controller.recreate() else controller).get()
    // Lottie reads the animation on its own thread (at once only once it has it cached); it plays when it has it.
    waitFor("the splash animation") { activity.binding.lottieAnimation.composition != null }
    // The splash asks for the profile only when a token is stored; without one there is no answer
    // to wait for.
    if (app<UserSessionManager>().hasToken()) waitFor("the splash's profile answer") { activity.getViewModel<SplashViewModel>().userResponse != null }
    AndroidProcess.show(activity)
    // Advances the main looper's clock by three seconds, running every task posted with a delay
    // within that span.
    shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
    return activity
}

/**
 * Runs the main looper until [done]; fails, saying what it waited for ([what], or where it was called), when
 * that hasn't come within [timeoutMillis]: a minute unless given, the time a cold first run may take.
 */
fun waitFor(what: String? = null, timeoutMillis: Long = 60000, done: () -> Boolean) {
    // The deadline is wall-clock time, since the condition may depend on other threads; with 60000
    // the failure reads "Waited 60 s".
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!done()) {
        if (System.currentTimeMillis() > deadline) {
            // Skips waitFor's own frames, so the message names the test line that called it.
            val caller = Throwable().stackTrace.first { !it.methodName.startsWith("waitFor") }
            fail("Waited ${timeoutMillis / 1000} s in vain for ${what ?: "the condition at ${caller.fileName}:${caller.lineNumber}"}")
        }
        // Each round runs the main looper, then sleeps 20 ms so that background threads can
        // progress.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Taps [view] as a user does (see [assertSeen]); fails when it is disabled. Every tap of the tests goes through here.
 */
fun tap(view: View) {
    // Fails before tapping if the view is not visible to a user.
    assertSeen(view)
    assertTrue("$view is disabled", view.isEnabled)
    // A list's row is tapped through its list, as the list's touch handling does.
    val list = view.parent as? AdapterView<*>
    // The position comes from the list itself, and the id from the adapter at that position.
    if (list != null) list.getPositionForView(view).let { list.performItemClick(view, it, list.getItemIdAtPosition(it)) } else view.performClick()
}

/**
 * Checks [view] as a user sees it, once the main looper has laid its window out and the view's scrolling
 * parents have scrolled it into sight: fails when the view or one of its ancestors isn't shown or has no
 * width or height, when it still lies outside its window (with [whole], when any part of it does), or when
 * it shows nothing (an ImageView with no drawable and no background; a TextView or Button with no text, no
 * compound drawable and no background).
 */
fun assertSeen(view: View, whole: Boolean = false) {
    // The first idle lets pending layout run, so width, height and isShown are current.
    shadowOf(Looper.getMainLooper()).idle()
    // id > 0 excludes View.NO_ID (-1), which has no resource name.
    val name = if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName
    assertTrue("$name is not shown", view.isShown)
    // immediate = true asks the scrolling parents to scroll without animation; the idle after it
    // applies the scroll.
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    shadowOf(Looper.getMainLooper()).idle()
    var current: View? = view
    // Walks up to the root view; the root's parent is not a View, so the loop ends there.
    while (current != null) {
        assertTrue("$name: ${current.javaClass.simpleName} ${current.id} is ${current.width}x${current.height}", current.width > 0 && current.height > 0)
        current = current.parent as? View
    }
    val seen = Rect()
    // getGlobalVisibleRect returns false when no part of the view lies within the window.
    assertTrue("$name lies outside the window", view.getGlobalVisibleRect(seen))
    // With whole, a 100×40 view that shows only 100×30 fails; without whole, any visible part
    // passes.
    assertTrue("$name is cut off: $seen of ${view.width}x${view.height}", !whole || (seen.width() == view.width && seen.height() == view.height))
    // Buttons and check boxes are TextViews, so they take the TextView branch; all other view
    // types pass.
    val shows = when (view) {
        is ImageView -> view.drawable != null || view.background != null
        is TextView -> view.text.isNotEmpty() || view.compoundDrawables.any { it != null } || view.background != null
        else -> true
    }
    assertTrue("$name shows nothing", shows)
}

/** The screen MainActivity shows (R.id.mainContainer). */
fun MainActivity.shown(): Fragment? {
    // Idling and running pending transactions first makes a screen that replaced the last one
    // visible here; the result is null when the container is empty.
    shadowOf(Looper.getMainLooper()).idle()
    supportFragmentManager.executePendingTransactions()
    return supportFragmentManager.findFragmentById(R.id.mainContainer)
}

/** The screen the sprayer preferences show (R.id.preferencesContainer). */
fun PreferencesActivity.shown(): Fragment? {
    // Same steps as MainActivity.shown, against the preferences' container.
    shadowOf(Looper.getMainLooper()).idle()
    supportFragmentManager.executePendingTransactions()
    return supportFragmentManager.findFragmentById(R.id.preferencesContainer)
}

/** The start of DfuService that the app asked for, found among the services it started (the analytics' among them). */
fun startedDfuService(): Intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
    .first { it.component!!.className == DfuService::class.java.name }

/** The phone's battery at 50 %, as its last battery broadcast tells (without one the app reads 0 %: low). */
fun chargePhone() {
    // Sent as sticky, so an ACTION_BATTERY_CHANGED registration made later still receives it; a
    // level of 50 on a scale of 100 is 50%.
    RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100))
}

/** The DFU service's report of [percent] for the sprayer at [address], by its local broadcast (no Bluetooth GATT runs here). */
fun reportDfuProgress(address: String, percent: Int) {
    // sendBroadcastSync delivers to the registered receivers before it returns, so tests can
    // assert right after it.
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(Intent(DfuBaseService.BROADCAST_PROGRESS)
        .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address).putExtra(DfuBaseService.EXTRA_DATA, percent))
}

/**
 * The dashboard's sprayer status (none saved) opens the scan, which finds and connects the stand-in sprayer;
 * its pair button (the permissions granted) opens the pairing's confirmation, which asks it to pair.
 */
fun MainActivity.tapPairOnTheFoundSprayer() = openTheScan().tapPairOnTheFoundSprayer()

/** The dashboard's sprayer status, tapped with the scan's permissions granted: the scan it opens. */
fun MainActivity.openTheScan(): SprayerScanFragment {
    // Granted before the tap, so the scan does not ask for permissions.
    shadowOf(application).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
    tap((shown() as DashboardFragment).binding.sprayerStatus)
    return shown() as SprayerScanFragment
}

/** The scan's pair button, tapped once the scan shows the sprayer it found (and so has connected it). */
fun SprayerScanFragment.tapPairOnTheFoundSprayer() {
    // The scan sets sprayer once it has found and connected one; only then is the pair button
    // tapped.
    waitFor("the scan to show the sprayer it found") { sprayer != null }
    tap(binding.scanLayout.scanButton)
}

/** Pairs the stand-in sprayer as a user does: the app saves it and goes on to its screen. */
fun MainActivity.pairSprayer(): SprayerDetailsFragment {
    // Needs the dashboard with no saved sprayer, since the status must open the scan.
    tapPairOnTheFoundSprayer()
    waitFor("the sprayer's screen after pairing") { shown() is SprayerDetailsFragment }
    return shown() as SprayerDetailsFragment
}

/**
 * The spray tutorial as the app opens it (SprayTutorialActivity; [paired]: from the tutorial card of
 * the sprayer paired through the app), its intro video ended by its back button: the personal data screen.
 */
fun openSprayTutorial(paired: Boolean = false): SprayTutorialActivity {
    // Unpaired, SprayTutorialActivity is launched directly, its type taken from host; paired, a
    // new MainActivity pairs, taps the tutorial card and launches the activity that tap started.
    val host: SprayTutorialActivity = if (!paired) launch() else launch<MainActivity>().run {
        tap(pairSprayer().binding.sprayTutorial.card)
        AndroidProcess.launch(shadowOf(this).nextStartedActivity)
    }
    tap(host.findViewById<View>(R.id.backButton)!!)
    shadowOf(Looper.getMainLooper()).idle()
    return host
}

/** Onboarding done as a user ends it: its Skip tapped (the welcome screen it opens taken off the started activities). */
fun skipOnboarding() {
    launch<OnboardingActivity>().run { tap(binding.btnSkip); shadowOf(this).nextStartedActivity }
}

/**
 * Signs in as a user does (the login screen with [email], [password] typed, login tapped); returns once the
 * app keeps the session, the next screen it opened (questionnaire or main) taken off the started activities.
 */
fun signIn(email: String, password: String) {
    // Opens the login screen of ProfileContainerActivity, with the email passed in the intent.
    val host: FragmentActivity = AndroidProcess.launch(ProfileContainerIntents.getStartIntent(RuntimeEnvironment.getApplication(), "login_screen", email))
    host.screen<LoginFragment>().binding.run { passwordInput.setText(password); tap(login) }
    // A non-empty stored token is the sign that the session is kept.
    waitFor("the session's token after login") { appPrefs().getToken().isNotEmpty() }
    // Only when the login screen has finished is there a started activity to take off.
    if (host.isFinishing) shadowOf(host).nextStartedActivity
}

/** The user's place as the location screen saves it (opened as from the weather screen): [name] searched and its row tapped. */
fun choosePlace(name: String) {
    val fragment = launch<com.elvera.ioniq.ui.activities.location.LocationActivity>("extra_skip_start_location_screen" to true, "extra_is_from_weather_screen" to true).screen<LocationSearchFragment>()
    fragment.binding.searchField.setText(name)
    // Search results arrive asynchronously, so this waits until the adapter holds at least one
    // place.
    waitFor("the places found for $name") { fragment.adapter.items.isNotEmpty() }
    val rows = fragment.binding.locationRecyclerView
    shadowOf(Looper.getMainLooper()).idle()
    // The first row is the current location; the places follow it.
    tap(rows.findViewHolderForAdapterPosition(1)!!.itemView)
    // Waits until the session user's city is non-empty, the sign that the choice was saved.
    waitFor("the chosen place saved") { app<UserSessionManager>().user.location.city.isNotEmpty() }
}
