/*
 * An explicit intent with no extras and no flags; the caller starts it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity

/** The intent that opens the questionnaire (QuestionnaireActivity). */
object QuestionnaireIntents {
    @JvmStatic
    fun newIntent(context: Context): Intent = Intent(context, QuestionnaireActivity::class.java)
}
