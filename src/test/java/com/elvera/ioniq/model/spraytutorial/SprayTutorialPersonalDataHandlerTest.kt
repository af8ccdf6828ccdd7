/*
 * Drives SprayTutorialPersonalDataHandler as the app's Koin graph builds it. Handlers are fetched
 * with app(), and appPrefs() reads the preferences the handler saves to. Gender is set on the
 * session's user before each handler is fetched, so each test picks the gender it exercises.
 * Surfaces and conversions are compared to fixed numbers within small tolerances.
 */
package com.elvera.ioniq.model.spraytutorial

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.tap
import unnamed.CartridgeType
import unnamed.Gender
import unnamed.PersonalDataState
import unnamed.PersonalDataViewModel
import unnamed.UserSessionManager
import unnamed.AppKoinTest
import unnamed.app
import unnamed.appPrefs
import unnamed.launch
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.ioniq.R
import unnamed.useSprayer

@RunWith(RobolectricTestRunner::class)
class SprayTutorialPersonalDataHandlerTest : AppKoinTest() {

    /**
     * Lazy, so the preferences are looked up on first use inside a test, not when the test object
     * is built.
     */
    private val prefs by lazy { appPrefs() }

    /** The app's tutorial data handler, for a user of [gender]. */
    private fun handler(gender: Gender): SprayTutorialPersonalDataHandler {
        // The gender goes on the user the session holds, before the handler is fetched.
        app<UserSessionManager>().user.questionnaireData.gender = gender
        return app()
    }

    @Test
    fun skinSurfaceFollowsGenderHeightAndWeight() {
        val male = handler(Gender.MALE)
        // The empty lambda ignores the callback that initPersonalData takes.
        male.initPersonalData(CartridgeType.IQ_TAN_2) {}
        male.heightChanged("180")
        male.weightChanged("80")
        male.calculateLotionAmount(5f, CartridgeType.IQ_TAN_2)
        assertEquals(1.9176f, male.skinSurfaceValue, 0.001f)

        // Empty input stands for the gender's default height and weight (165 cm, 68.7 kg).
        val female = handler(Gender.FEMALE)
        female.initPersonalData(CartridgeType.IQ_TAN_2) {}
        female.heightChanged("")
        // A weight that is not a number counts as missing, like the empty height, so both fall
        // back to the defaults.
        female.weightChanged("abc")
        assertTrue(female.areDefaultValuesUsedForPersonalData())
        female.calculateLotionAmount(5f, CartridgeType.IQ_TAN_2)
        assertEquals(1.6947f, female.skinSurfaceValue, 0.001f)
    }

    @Test
    fun imperialInputIsConvertedAndSavedInCentimetresAndKilograms() {
        // Chosen on the units screen, as the settings open it.
        launch<ProfileContainerActivity>("screen_type" to "change_measurement_units").run {
            // Tapping both imperial options switches height to inches and weight to pounds before
            // the handler is fetched.
            listOf(R.id.inchesOption, R.id.poundsOption).forEach { tap(findViewById<android.view.View>(it)!!) }
        }
        val male = handler(Gender.MALE)
        male.initPersonalData(CartridgeType.IQ_TAN_2) {}
        // 70 in and 176 lb are saved as 177.8 cm (70 × 2.54) and about 79.83 kg (176 × 0.4536).
        male.heightChanged("70")
        male.weightChanged("176")
        // Valid imperial values count as the user's own, not as defaults.
        assertFalse(male.areDefaultValuesUsedForPersonalData())
        male.calculateLotionAmount(5f, CartridgeType.IQ_TAN_2)
        assertEquals(1.8870f, male.skinSurfaceValue, 0.001f)

        male.savePersonalData()
        assertEquals(177.8f, prefs.sharedPreferences.getFloat("userHeight", 0f), 0.01f)
        assertEquals(79.83f, prefs.sharedPreferences.getFloat("userWeight", 0f), 0.01f)
    }

    @Test
    fun sliderValueIsKeptPerCartridge() {
        val tutorial = handler(Gender.MALE)
        // A cartridge with nothing stored reads 0.
        assertEquals(0, tutorial.getSliderValue(CartridgeType.IQ_TAN_3))
        tutorial.storeSliderValue(CartridgeType.IQ_TAN_3, 7)
        tutorial.storeSliderValue(CartridgeType.IQ_TAN_3, 8)
        assertEquals(8, tutorial.getSliderValue(CartridgeType.IQ_TAN_3))
        // Stored as one CARTRIDGE:value entry per cartridge in a string set. The second store
        // replaced the first entry instead of adding another.
        assertEquals(setOf("IQ_TAN_3:8"), prefs.sharedPreferences.getStringSet("spray_tutorial_slider_state", null))
    }

    @Test
    fun bodyPartsFollowEachOtherUntilAllAreSprayed() {
        val tutorial = handler(Gender.MALE)
        tutorial.selectBodyPart(BodyParts.Torso)
        val order = mutableListOf(BodyParts.Torso)
        while (true) {
            // The order is whatever getNextBodyPart returns after each part is finished; Default
            // means none are left.
            tutorial.setCurrentBodyPartFinished()
            val next = tutorial.getNextBodyPart()
            if (next == BodyParts.Default) break
            order += next
            tutorial.selectBodyPart(next)
        }
        assertEquals(listOf(BodyParts.Torso, BodyParts.Back, BodyParts.FirstArm, BodyParts.SecondArm,
            BodyParts.FirstLeg, BodyParts.SecondLeg), order)
        assertTrue(tutorial.areAllBodyPartsFinished())
    }

    @Test
    fun viewModelSendsTheStoredDataAndKeepsTheSlider() {
        useSprayer(sprayer.FakeSprayer())
        // Typed in on an earlier personal data screen, whose next saves them.
        handler(Gender.FEMALE).run { initPersonalData(CartridgeType.IQ_TAN_2) {}; heightChanged("172"); weightChanged("64"); savePersonalData() }
        val viewModel = app<PersonalDataViewModel>()
        viewModel.cartridge = CartridgeType.IQ_TAN_2
        // load reads back the values saved above. Units stay metric because this test never
        // switched them.
        viewModel.load()
        val data = (viewModel.state.value as PersonalDataState).data
        assertEquals(172f, data.height)
        assertEquals(64f, data.weight)
        assertEquals("centimeters", data.distanceUnit)

        // The value 6 saved here must come back unchanged from sprayProgress.
        viewModel.saveProgress(6)
        assertEquals(6, viewModel.sprayProgress())
    }
}
