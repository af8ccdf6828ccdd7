/*
 * Drives the "set manually" skin-type picker on the questionnaire result in a Robolectric activity
 * backed by a BackendServer. It then checks that the newly chosen type reaches three places: the
 * session's user, the server's stored userData and the result text. A signed-in account with a
 * saved questionnaire is needed so that QuestionnaireActivity opens on its result fragment. Each
 * tap is followed by idling the main looper, so the fragment transactions and adapter bindings it
 * posts have run before the next lookup.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The skin-type picker on the questionnaire result. */
@RunWith(RobolectricTestRunner::class)
class SkinTypePickerTest : AppKoinTest() {

    @Test
    fun aSkinTypePickedOnTheResultIsSavedToTheProfile() {
        val server = BackendServer.start()
        val koin = GlobalContext.get()
        // The nanoTime suffix gives each run its own address, so the later single { it.email ==
        // email } lookup in the server store matches exactly one user.
        val email = "skin.${System.nanoTime()}@example.com"
        // Signed in with a questionnaire saved on the server (skin type 2).
        AccountTestSupport.signInWithQuestionnaire(server, email, skinType = 2, password = "secret1") { firstName = "Lea"; lastName = "Sol" }
        val session = koin.get<UserSessionManager>()

        // A saved questionnaire opens on its result; "set manually" opens the picker on the saved type.
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(QuestionnaireActivity::class.java, Intent(context, QuestionnaireActivity::class.java)).setup().get()
        // single() fails on zero or several fragments of that type, so this also checks that
        // exactly one result screen is shown.
        val result = activity.supportFragmentManager.fragments.filterIsInstance<FragmentTags>().single()
        tap(result.binding.setManually)
        shadowOf(Looper.getMainLooper()).idle()
        val picker = result.childFragmentManager.fragments.filterIsInstance<SkinTypePickerFragment>().single()
        val list = picker.requireView().findViewById<RecyclerView>(R.id.skinTypeList)!!
        // There are six flags, one per type. The saved skin type 2 shows as the second item
        // selected, so list position equals the type minus one.
        assertEquals(listOf(false, true, false, false, false, false), picker.state.items.value!!.map { it.isSelected })

        // The fourth type is picked and confirmed: it is shown and saved (user/data).
        list.scrollToPosition(3)
        shadowOf(Looper.getMainLooper()).idle()
        tap(list.findViewHolderForAdapterPosition(3)!!.itemView)
        shadowOf(Looper.getMainLooper()).idle()
        tap(picker.requireView().findViewById<View>(R.id.skinTypeDialogButton)!!)
        // The save happens asynchronously, so the test polls the server store until this user's
        // userData carries skinType 4 before asserting anything.
        waitFor { server.store.users.values.any { it.email == email && it.userData?.get("skinType")?.asInt == 4 } }

        assertEquals(SkinType.TYPE_4, session.user.questionnaireData.skinType)
        assertEquals(4, server.store.users.values.single { it.email == email }.userData!!.get("skinType").asInt)
        assertEquals(context.getString(R.string.profile_skin_type_4), result.binding.resultText.text.toString())
    }
}
