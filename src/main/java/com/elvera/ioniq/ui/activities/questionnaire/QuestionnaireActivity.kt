/*
 * Picks the first screen of the questionnaire flow on a fresh launch. If the view model reports a
 * saved questionnaire, the fragment from FragmentTags.newInstance is shown; otherwise the intro
 * screen is shown. The view model's disposables are released when the activity is destroyed.
 */
package com.elvera.ioniq.ui.activities.questionnaire

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import unnamed.ActivityQuestionnaireBinding
import unnamed.FragmentHostActivity
import unnamed.IntroFragment
import unnamed.FragmentTags
import unnamed.SkinQuestionnairePresenter
import unnamed.ViewModelResolver
import kotlin.LazyThreadSafetyMode

class QuestionnaireActivity : FragmentHostActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityQuestionnaireBinding.inflate(layoutInflater) }
    private val viewModel by lazy { ViewModelResolver.resolve(this, SkinQuestionnairePresenter::class, null, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Only a fresh launch adds a fragment, because on recreation the fragment manager restores
        // the one already shown.
        if (savedInstanceState == null) {
            // When no extras arrive, the defaults are no back action and a confirmation, which are
            // the values SplashActivity sends.
            val showBackAction = intent?.extras?.getBoolean("extra_show_back_action", false)
                    ?: false
            val showConfirmation = intent?.extras?.getBoolean("extra_show_confirmation", true)
                    ?: true
            if (viewModel.hasSavedQuestionnaire()) {
                showFragment(
                    fragment = FragmentTags.newInstance(showBackAction, showConfirmation, false),
                    animate = false,
                    addToBackStack = true
                )
            } else {
                // The intro is not put on the back stack, so pressing back from it leaves the
                // activity.
                showFragment(IntroFragment(), animate = false, addToBackStack = false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.disposables.dispose()
    }
}
