package unnamed

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel

/**
 * The notification permission screen's answers: kind 0 (nextEvent) opens the questionnaire, kind 1 (closeEvent) the main
 * screen; either way the account screens leave the back stack.
 */
class ObserverLambda(@JvmField val fragment: NotificationPermissionFragment, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val activity = fragment.activity ?: return Unit
        val target = if (kind == 0) QuestionnaireActivity::class.java else MainActivity::class.java
        val options = ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
        val intent = Intent(activity, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        fragment.startActivity(intent, options)
        activity.finish()
        return Unit
    }
}
