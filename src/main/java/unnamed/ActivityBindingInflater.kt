/*
 * Builds the view binding for one of several activities, choosing the layout and the expected
 * activity type from the integer variant each time the object is called as a no-argument function.
 * Variants 0, 1, 2, 7, 8, 11, 12 and every other value hand off to
 * ActivityQuestionnaireBinding.inflate. Variants 3, 4, 5, 6, 9 and 10 inflate a specific layout
 * themselves, look up each required child by id and wrap the results in a binding. A missing child
 * ends in a NullPointerException that names its resource id, and an activity of the wrong type
 * ends in a ClassCastException.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.elvera.ioniq.ui.activities.NotificationActivity
import com.elvera.ioniq.ui.activities.WebActivity
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.explore.FeedActivity
import com.elvera.ioniq.ui.activities.faq.FaqActivity
import com.elvera.ioniq.ui.activities.location.LocationActivity
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.onboarding.OnboardingActivity
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import com.elvera.ioniq.ui.activities.splash.SplashActivity
import com.elvera.ioniq.ui.activities.sprayers.SprayersActivity
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.elvera.ioniq.ui.activities.weather.WeatherActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ioniq.R

/** Inflates the view binding of the activity selected by [variant]. */
class ActivityBindingInflater(
        val activity: HostActivityBase,
        val variant: Int,
) : () -> Any {
    /**
     * Returns Any, so callers must cast the result to the binding type that matches the variant.
     * Each call inflates a new view tree, and no binding is cached between calls.
     */
    override fun invoke(): Any {
        return when (variant) {
            // The activity cast only supplies a layoutInflater. Variants 0, 1 and 2 build the same
            // binding type and differ only in which activity class the cast accepts.
            0 -> ActivityQuestionnaireBinding.inflate((activity as FaqActivity).layoutInflater)
            1 -> ActivityQuestionnaireBinding.inflate((activity as FeedActivity).layoutInflater)
            2 -> ActivityQuestionnaireBinding.inflate((activity as LocationActivity).layoutInflater)
            // Inflates with a null root and attachToRoot false, so the view is not added to any
            // parent here and inflate returns the layout's own root.
            3 -> { val view = (activity as MainActivity).layoutInflater.inflate(R.layout.activity_main, null, false)
                // id is moved to the next view before each lookup, so at the throw it names the
                // first view that was missing. For example, if bottomNavigation is found but
                // mainContainer is not, id is still R.id.mainContainer when the exception is
                // built.
                var id = R.id.bottomNavigation
                val bottomNavigation = ViewBindings.findChildViewById(view, R.id.bottomNavigation) as BottomNavigationView?
                if (bottomNavigation != null) {
                    id = R.id.mainContainer
                    val mainContainer = ViewBindings.findChildViewById(view, R.id.mainContainer) as FrameLayout?
                    if (mainContainer != null) {
                        id = R.id.navigationContainer
                        // navigationContainer must be present, but it is only checked and is not
                        // passed into MainBinding.
                        if ((ViewBindings.findChildViewById(view, R.id.navigationContainer) as FrameLayout?) != null) {
                            id = R.id.separator
                            val separator = ViewBindings.findChildViewById<View>(view, R.id.separator)
                            if (separator != null) {
                                // The root must be a ConstraintLayout. Any other root type fails
                                // with a ClassCastException instead of the missing-view message.
                                return MainBinding(view as ConstraintLayout, bottomNavigation, mainContainer, separator)
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. getResourceName turns the numeric id
                // into its full resource name for the message.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            }
            4 -> { val view = (activity as NotificationActivity).layoutInflater.inflate(R.layout.activity_notification, null, false)
                // NotificationBinding wraps only the root, so no child lookups are needed. The
                // elvis branch supplies a "rootView" exception if inflate yields null.
                view?.let { NotificationBinding(it as ConstraintLayout) } ?: throw NullPointerException("rootView")
            }
            5 -> { val view = (activity as OnboardingActivity).layoutInflater.inflate(R.layout.activity_onboarding, null, false)
                // Five children are looked up in this order, each advancing id first, and they
                // reach OnboardingBinding in the same order. Step three comes before step two in
                // both places.
                var id = R.id.skipOnboarding
                val skipOnboarding = ViewBindings.findChildViewById(view, R.id.skipOnboarding) as TextView?
                if (skipOnboarding != null) {
                    id = R.id.stepOneIndicator
                    val stepOneIndicator = ViewBindings.findChildViewById(view, R.id.stepOneIndicator) as ImageView?
                    if (stepOneIndicator != null) {
                        id = R.id.stepThreeIndicator
                        val stepThreeIndicator = ViewBindings.findChildViewById(view, R.id.stepThreeIndicator) as ImageView?
                        if (stepThreeIndicator != null) {
                            id = R.id.stepTwoIndicator
                            val stepTwoIndicator = ViewBindings.findChildViewById(view, R.id.stepTwoIndicator) as ImageView?
                            if (stepTwoIndicator != null) {
                                id = R.id.viewPager
                                val viewPager = ViewBindings.findChildViewById(view, R.id.viewPager) as ViewPager2?
                                if (viewPager != null) {
                                    return OnboardingBinding(view as ConstraintLayout, skipOnboarding, stepOneIndicator, stepThreeIndicator, stepTwoIndicator, viewPager)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            }
            6 -> { val view = (activity as PreferencesActivity).layoutInflater.inflate(R.layout.activity_preferences, null, false)
                var id = R.id.close
                val close = ViewBindings.findChildViewById(view, R.id.close) as ImageView?
                if (close != null) {
                    id = R.id.goBack
                    val goBack = ViewBindings.findChildViewById(view, R.id.goBack) as ImageView?
                    if (goBack != null) {
                        id = R.id.preferencesContainer
                        // preferencesContainer and prefsToolbar are required to exist but are not
                        // stored in PreferencesBinding.
                        if ((ViewBindings.findChildViewById(view, R.id.preferencesContainer) as FrameLayout?) != null) {
                            id = R.id.prefsToolbar
                            if ((ViewBindings.findChildViewById(view, R.id.prefsToolbar) as Toolbar?) != null) {
                                id = R.id.toolbarTitle
                                val toolbarTitle = ViewBindings.findChildViewById(view, R.id.toolbarTitle) as TextView?
                                if (toolbarTitle != null) {
                                    // Unlike the other hand-built layouts, this root is cast to
                                    // LinearLayout.
                                    return PreferencesBinding(view as LinearLayout, close, goBack, toolbarTitle)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            }
            7 -> ActivityQuestionnaireBinding.inflate((activity as ProfileContainerActivity).layoutInflater)
            8 -> ActivityQuestionnaireBinding.inflate((activity as QuestionnaireActivity).layoutInflater)
            9 -> { val view = (activity as SplashActivity).layoutInflater.inflate(R.layout.activity_splash, null, false)
                var id = R.id.appUpdateLayout
                // appUpdateLayout is looked up as a plain View because it serves as the parent for
                // its own child lookups below.
                val appUpdateLayout = ViewBindings.findChildViewById<View>(view, R.id.appUpdateLayout)
                if (appUpdateLayout != null) {
                    // Ids inside the included app update layout are reported against that layout
                    var innerId = R.id.appUpdateButton
                    val appUpdateButton = ViewBindings.findChildViewById(appUpdateLayout, R.id.appUpdateButton) as Button?
                    if (appUpdateButton != null) {
                        innerId = R.id.appUpdateDescription
                        val appUpdateDescription = ViewBindings.findChildViewById(appUpdateLayout, R.id.appUpdateDescription) as TextView?
                        if (appUpdateDescription != null) {
                            innerId = R.id.appUpdateTitle
                            val appUpdateTitle = ViewBindings.findChildViewById(appUpdateLayout, R.id.appUpdateTitle) as TextView?
                            if (appUpdateTitle != null) {
                                // The nested binding is built only after all three inner views are
                                // found. Its root must be a LinearLayout.
                                val appUpdate = AppUpdateLayoutBinding(appUpdateLayout as LinearLayout, appUpdateButton, appUpdateDescription, appUpdateTitle)
                                id = R.id.appUpdateSkip
                                val appUpdateSkip = ViewBindings.findChildViewById(view, R.id.appUpdateSkip) as TextView?
                                if (appUpdateSkip != null) {
                                    id = R.id.fragmentContainer
                                    val fragmentContainer = ViewBindings.findChildViewById(view, R.id.fragmentContainer) as FragmentContainerView?
                                    if (fragmentContainer != null) {
                                        id = R.id.gradient
                                        val gradient = ViewBindings.findChildViewById(view, R.id.gradient) as ImageView?
                                        if (gradient != null) {
                                            id = R.id.splashAnimation
                                            val splashAnimation = ViewBindings.findChildViewById(view, R.id.splashAnimation) as LottieAnimationView?
                                            if (splashAnimation != null) {
                                                // The root is cast before the splashImage lookup and
                                                // is passed to SplashBinding twice, as the first and
                                                // seventh arguments.
                                                val layout = view as ConstraintLayout
                                                id = R.id.splashImage
                                                val splashImage = ViewBindings.findChildViewById(view, R.id.splashImage) as ImageView?
                                                if (splashImage != null) {
                                                    return SplashBinding(layout, appUpdate, appUpdateSkip, fragmentContainer, gradient, splashAnimation, layout, splashImage)
                                                }
                                            }
                                        }
                                    }
                                }
                                // Covers misses among the outer views after the included layout
                                // resolved. For example, a missing gradient reports R.id.gradient,
                                // because id was set just before that lookup.
                                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                            }
                        }
                    }
                    // Reached when appUpdateLayout exists but one of its three children is
                    // missing. The name comes from innerId, resolved through the included view's
                    // resources.
                    throw NullPointerException("Missing required view with ID: ".plus(appUpdateLayout.resources.getResourceName(innerId)))
                }
                // Reached only when appUpdateLayout itself is missing, because every later miss
                // throws inside the outer if block. At this point id still holds
                // R.id.appUpdateLayout.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            }
            10 -> { val view = (activity as SprayTutorialActivity).layoutInflater.inflate(R.layout.activity_spray_tutorial, null, false)
                // This layout has a single required child, so its id is named directly in the
                // exception and no tracking variable is needed.
                val container = ViewBindings.findChildViewById(view, R.id.container) as FragmentContainerView?
                if (container == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.container)))
                }
                val layout = view as ConstraintLayout
                SprayTutorialBinding(layout, container)
            }
            11 -> ActivityQuestionnaireBinding.inflate((activity as SprayersActivity).layoutInflater)
            12 -> ActivityQuestionnaireBinding.inflate((activity as WeatherActivity).layoutInflater)
            else -> ActivityQuestionnaireBinding.inflate((activity as WebActivity).layoutInflater)
        }
    }
}
