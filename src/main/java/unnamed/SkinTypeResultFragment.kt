/*
 * Shows the skin type result as one tab of the questionnaire result. For as long as its view
 * exists, it observes the questionnaire presenter's result holder and hands each value to
 * UiStateObserver kind 13, which fills in the type's name and description.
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

/** The skin type result tab: the type's name and description (UiStateObserver kind 13). */
class SkinTypeResultFragment : BaseFragment(0) {

    val binding by viewBinding(FragmentSkinTypeResultBinding::bind)

    /**
     * The resolver is handed the host activity as owner, so the presenter is looked up against the
     * activity rather than this fragment; requireActivity throws if the fragment is detached when
     * this first runs.
     */
    private val viewModel by lazy { ViewModelResolver.resolve(this, SkinQuestionnairePresenter::class, null, { requireActivity() }) }

    /**
     * The layout is inflated here rather than through BaseFragment's constructor argument, which
     * is 0.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_skin_type_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.resultHolderSubject.observe(viewLifecycleOwner, UiStateObserver(this, 13))
    }
}
