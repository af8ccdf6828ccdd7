package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.ioniq.R
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The layouts inflate, and the view bindings find their views in them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewBindingsTest {
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar,
    )
    private val inflater = LayoutInflater.from(context)

    @Test
    fun everyLayoutOfTheAppInflates() {
        val names = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }
        for (name in names) {
            val id = R.layout::class.java.getField(name).getInt(null)
            assertNotNull(name, inflater.inflate(id, FrameLayout(context), false))
        }
    }

    @Test
    fun bindingsFindTheirViews() {
        val bindings: List<Pair<Int, (View) -> ViewBinding>> = listOf(
            R.layout.toolbar to ToolbarBinding::bind,
            R.layout.error_layout to ErrorLayoutBinding::bind,
            R.layout.app_update_layout to AppUpdateLayoutBinding::bind,
            R.layout.fragment_confirmation_success to ConfirmationSuccessBinding::bind,
            R.layout.fragment_dashboard to DashboardBinding::bind,
            R.layout.dialog_firmware_update_progress to DialogFirmwareUpdateProgressBinding::bind,
            R.layout.dialog_fragment_disclaimer to DialogFragmentDisclaimerBinding::bind,
            R.layout.dialog_fragment_firmware_update to DialogFragmentFirmwareUpdateBinding::bind,
            R.layout.item_faq to FaqItemBinding::bind,
            R.layout.fragment_firmware_update to FirmwareUpdateBinding::bind,
            R.layout.fragment_location_search to FragmentLocationSearchBinding::bind,
            R.layout.fragment_questionnaire_sun_reaction to QuestionnaireSunReactionBinding::bind,
            R.layout.fragment_questionnaire_gender to FragmentQuestionnaireGenderBinding::bind,
            R.layout.fragment_questionnaire_eye_color to com.elvera.ioniq.databinding.FragmentQuestionnaireEyeColorBinding::bind,
            R.layout.fragment_questionnaire_age_group to FragmentQuestionnaireAgeGroupBinding::bind,
            R.layout.fragment_questionnaire_skin_tone to FragmentQuestionnaireSkinToneBinding::bind,
            R.layout.fragment_terms_privacy to FragmentTermsPrivacyBinding::bind,
            R.layout.fragment_welcome to FragmentWelcomeBinding::bind,
            R.layout.fragment_feed to FragmentFeedBinding::bind,
            R.layout.fragment_feed_details to FragmentFeedDetailsBinding::bind,
            R.layout.fragment_news_details to NewsDetailsBinding::bind,
            R.layout.fragment_never_paired_pager_item to FragmentNeverPairedPagerItemBinding::bind,
            R.layout.fragment_sprayer_pairing_tutorial to SprayerTutorialBinding::bind,
            R.layout.fragment_spray_tutorial_start_session to TutorialBinding::bind,
            R.layout.fragment_spray_tutorial_video to FragmentSprayTutorialVideoBinding::bind,
            R.layout.fragment_web to FragmentWebBinding::bind,
            R.layout.dialog_fragment_general_choice to DialogFragmentGeneralBinding::bind,
            R.layout.fragment_sprayer_details to FragmentSprayerDetailsBinding::bind,
            R.layout.fragment_spray_tutorial_guided_spraying to FragmentSprayTutorialGuidedSprayingBinding::bind,
        )
        for ((layout, bind) in bindings) {
            val view = inflater.inflate(layout, FrameLayout(context), false)
            assertSame(view, bind(view).root)
        }
    }

    @Test
    fun inflatedBindingsKeepTheirRoot() {
        val parent = FrameLayout(context)
        val roots = listOf(
            SplashBinding.inflate(inflater).root,
            MainActivityBinding.inflate(inflater).root,
            ActivityQuestionnaireBinding.inflate(inflater).root,
            ActivityOnboardingBinding.inflate(inflater).root,
            ActivityPreferencesBinding.inflate(inflater).root,
            WeatherCardBinding.inflate(inflater, parent, false).root,
            NewsCardBinding.inflate(inflater, parent, false).root,
            SkinCardBinding.inflate(inflater, parent, false).root,
            ItemSettingsBinding.inflate(inflater, parent, false).root,
            ItemFaqCategoryBinding.inflate(inflater, parent, false).root,
        )
        roots.forEach { assertNotNull(it) }
        // A binding the callers build without its root finds it in the layout.
        val view = inflater.inflate(R.layout.fragment_change_units, parent, false)
        val units = FragmentChangeUnitsBinding(
            requiredView(view, R.id.celsiusOption), requiredView(view, R.id.centimetersOption),
            requiredView(view, R.id.fahrenheitOption), requiredView(view, R.id.inchesOption),
            requiredView(view, R.id.kilogramsOption), requiredView(view, R.id.poundsOption),
            ToolbarBinding.bind(requiredView(view, R.id.unitsToolbar)),
        )
        assertSame(view, units.root)
    }
}
