/*
 * Robolectric tests drive QuestionnaireActivity against a BackendServer with a signed-in account,
 * moving through its pages by tapping views and reading whichever fragment sits in R.id.container.
 * The first test answers every question from the intro to the result and checks both the result
 * text and each value the server stored. The second opens on a questionnaire already saved on the
 * server and retakes it, including across an activity recreation. Every tap is followed by
 * draining the main looper, so that fragment transactions and LiveData updates have run before the
 * next page is read.
 */
package com.elvera.ioniq.ui.activities.questionnaire

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import backend.BackendServer
import com.google.android.material.slider.Slider
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.tap
import unnamed.FragmentTags
import unnamed.Gender
import unnamed.GenderFragment
import unnamed.IntroFragment
import unnamed.AccountTestSupport
import unnamed.AppKoinTest
import unnamed.app
import unnamed.signIn
import unnamed.UserSessionManager
import unnamed.waitFor

@RunWith(RobolectricTestRunner::class)
class QuestionnaireActivityTest : AppKoinTest() {
    private lateinit var server: BackendServer

    /**
     * Runs every task queued on the main looper, including posted fragment transactions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles first, so a page swap queued by the last tap is applied before the container is read;
     * the call fails if the container holds no fragment.
     */
    private fun QuestionnaireActivity.page(): Fragment {
        idle()
        return supportFragmentManager.findFragmentById(R.id.container)!!
    }

    /**
     * Idles after the tap, so the next lookup sees whatever the click started.
     */
    private fun Fragment.click(id: Int) {
        tap(requireView().findViewById<View>(id)!!)
        idle()
    }

    @Test
    fun answersWalkFromTheIntroToTheSavedResult() {
        // Port 8089 of R.string.api_base_url, unless another test run holds it.
        server = BackendServer.start()
        // The terms and policy are accepted up front, so signing in leads straight to the
        // questionnaire.
        val user = AccountTestSupport.user(server, "quest@example.com", "secret123").apply { acceptsTerms = true; acceptsPolicy = true }
        signIn("quest@example.com", "secret123")

        val intent = Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity::class.java)
            .putExtra("extra_show_back_action", false)
            .putExtra("extra_show_confirmation", true)
        // The extras match the keys FragmentTags reads: no back button, and an OK button on the
        // result.
        val activity = Robolectric.buildActivity(QuestionnaireActivity::class.java, intent).setup().get()

        var page = activity.page()
        assertTrue(page is IntroFragment)
        // Reads from whichever fragment `page` holds when it is called, not from the page that
        // existed when it was defined.
        fun text(id: Int) = page.requireView().findViewById<TextView>(id)!!.text.toString()
        assertEquals(listOf(R.string.questionnaire_intro_title, R.string.questionnaire_intro_subtitle).map { activity.getString(it) },
            listOf(text(R.id.questionnaireIntroTitle), text(R.id.questionnaireIntroSubtitle)))
        page.click(R.id.questionnaireIntroButton)

        page = activity.page()
        assertTrue(page is GenderFragment)
        page.click(R.id.genderMale)
        page.click(R.id.nextButton)

        page = activity.page()
        // The slider value is set directly instead of dragged; the stored skinTone of 3 comes from
        // here.
        page.requireView().findViewById<Slider>(R.id.skinToneSlider)!!.value = 3f
        page.click(R.id.nextButton)

        page = activity.page()
        // Grid positions count from zero, so child 4 is the fifth colour, which is stored as
        // hairColor 5.
        tap(page.requireView().findViewById<GridView>(R.id.colorGrid)!!.getChildAt(4))
        // The picked hair colour is named under the illustration (HairColorObserver kind 0).
        assertEquals(
            activity.getString(R.string.hair_color_5_name),
            page.requireView().findViewById<TextView>(R.id.colorName)!!.text.toString()
        )
        page.click(R.id.nextButton)

        page = activity.page()
        // Child 5 in the same way gives eyeColor 6.
        tap(page.requireView().findViewById<GridView>(R.id.colorGrid)!!.getChildAt(5))
        page.click(R.id.actionButton)

        page = activity.page()
        page.click(R.id.freckles2)
        page.click(R.id.frecklesNextPage)

        page = activity.page()
        // The question stays under the page number (SunReactionFragment's descriptionText is the number's line).
        assertEquals(activity.getString(R.string.sun_reaction_question), text(R.id.sunReactionTitleView))
        page.click(R.id.sunReaction5)
        page.click(R.id.sunReactionNextPage)

        val questions = mutableListOf<String>()
        // Each pass answers one body skin page. In order these are tension, flaky and rub, stored
        // as 3, 3 and 2.
        for (answer in listOf(R.id.bodySkinTypeAnswer3, R.id.bodySkinTypeAnswer3, R.id.bodySkinTypeAnswer2)) {
            page = activity.page()
            questions += text(R.id.bodySkinTypeQuestion)
            assertEquals(activity.getString(R.string.questionnaire_next), text(R.id.bodySkinTypeNextButtonText))
            page.click(answer)
            page.click(R.id.bodySkinTypeNextPage)
        }

        // Each skin question page shows its own question (FragmentObserver kind 0).
        val titles = listOf(R.string.tense_skin_question_title, R.string.flaky_skin_question_title, R.string.rub_skin_question_title)
        assertEquals(titles.map { activity.getString(it) }, questions)

        page = activity.page()
        page.click(R.id.ageGroup4)
        page.click(R.id.infoButton)

        // The disclaimer is a dialog in the age page's child fragments; `first` throws if none is
        // showing.
        val disclaimer = page.childFragmentManager.fragments.first { it is DialogFragment }
        tap(disclaimer.requireView().findViewById<Button>(R.id.showResults)!!)

        // The answers reach the server's user/data.
        waitFor { user.userData != null }
        // The page is read only after the server holds the answers, so it is expected to be the
        // result.
        page = activity.page()
        assertTrue(page is FragmentTags)
        // Skin tone 3 weighs 45, more than any other answer: skin type 3.
        assertEquals(
            activity.getString(R.string.profile_skin_type_3),
            page.requireView().findViewById<TextView>(R.id.resultText)!!.text.toString()
        )
        val saved = user.userData!!
        assertEquals("male", saved["gender"].asString)
        assertEquals(3, saved["skinType"].asInt)
        assertEquals(3, saved["skinTone"].asInt)
        assertEquals(5, saved["hairColor"].asInt)
        assertEquals(6, saved["eyeColor"].asInt)
        assertEquals(2, saved["freckles"].asInt)
        assertEquals(5, saved["sunSensitivity"].asInt)
        assertEquals(4, saved["ageGroup"].asInt)
        assertEquals(3, saved["skinTension"].asInt)
        assertEquals(3, saved["flakySkin"].asInt)
        assertEquals(2, saved["rubSkin"].asInt)
    }

    /**
     * A second server start reuses the port unless another run holds it, as noted in the first
     * test.
     */
    @Test
    fun aSavedQuestionnaireOpensItsResultAndRetakeStartsOver() {
        // Signed in with a questionnaire saved on the server (skin type 5).
        AccountTestSupport.signInWithQuestionnaire(BackendServer.start(), "saved@example.com", skinType = 5)

        val intent = Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity::class.java)
            .putExtra("extra_show_back_action", false)
            .putExtra("extra_show_confirmation", true)
        val controller = Robolectric.buildActivity(QuestionnaireActivity::class.java, intent).setup()
        // Snapshot of the saved answers, taken before anything changes, so it can be compared at
        // the end.
        val saved = app<UserSessionManager>().user.questionnaireData.copy()

        var page = controller.get().page()
        assertTrue(page is FragmentTags)
        assertEquals(
            controller.get().getString(R.string.profile_skin_type_5),
            page.requireView().findViewById<TextView>(R.id.resultText)!!.text.toString()
        )
        // Turned while it asks whether to retake, the result asks again.
        page.click(R.id.retakeQuestionnaire)
        // After recreation the retake dialog is found again under the new page's child fragments,
        // so it survives the restart.
        val activity = controller.recreate().get()
        page = activity.page()
        val dialog = page.childFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
        // Cancelling keeps the result page open, which lets retake be clicked again on the same
        // page.
        tap(dialog.requireView().findViewById<View>(R.id.btnCancel)!!)
        page.click(R.id.retakeQuestionnaire)
        val retake = page.childFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
        // Confirming the retake sends the user back to the intro page.
        tap(retake.requireView().findViewById<View>(R.id.btnConfirm)!!)
        assertTrue(activity.page() is IntroFragment)

        // An answer changed while retaking is not the saved one until the questionnaire is saved.
        activity.page().click(R.id.questionnaireIntroButton)
        // This guards the last check: if the saved gender were already male, picking male would
        // change nothing.
        assertTrue(saved.gender != Gender.MALE)
        activity.page().click(R.id.genderMale)
        // The answer picked while retaking leaves the session's questionnaire data equal to the
        // snapshot.
        assertEquals(saved, app<UserSessionManager>().user.questionnaireData)
    }
}
