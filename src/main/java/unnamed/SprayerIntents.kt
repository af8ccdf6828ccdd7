/*
 * Builds the intent the pairing flow uses to go back to the main screens, and the caller starts
 * it. CLEAR_TOP finishes every activity above an existing MainActivity in the task. Combined with
 * SINGLE_TOP, that MainActivity instance is kept, so the extra arrives through onNewIntent instead
 * of a new onCreate. When no MainActivity is in the task, a new one is started.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.elvera.ioniq.model.UnitsWrapper
import com.elvera.ioniq.model.questionnaire.BodyCareResultHolder
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.elvera.ioniq.model.questionnaire.ResultHolder
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ioniq.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The way back to the main screens once a sprayer is paired from the navigation: MainActivity,
 * brought to the front over the pairing screens, with the pairing's source as "extra_data".
 */
object SprayerIntents {
    @JvmStatic
    fun create(context: Context, extraData: String): Intent =
        Intent(context, MainActivity::class.java)
            .putExtra("extra_data", extraData)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
}
