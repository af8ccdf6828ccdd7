/*
 * Hosts one web fragment in the single-container layout. createIntent sets the screen_type extra,
 * and onCreate maps it to a fragment. The fragment is added without back stack or animation, so
 * back leaves the activity directly.
 */
package com.elvera.ioniq.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import unnamed.ActivityQuestionnaireBinding
import unnamed.FragmentHostActivity
import unnamed.PrivacyWebFragment
import unnamed.TermsWebFragment

/**
 * Shows a web page of the app (terms of use, privacy policy), picked by the "screen_type" extra.
 */
class WebActivity : FragmentHostActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityQuestionnaireBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Only on a fresh start, so a restored fragment is not added a second time.
        if (savedInstanceState == null) {
            // orEmpty turns a missing extra into the empty string, which falls to the else branch.
            when (intent.getStringExtra("screen_type").orEmpty()) {
                "terms_screen" -> showFragment(TermsWebFragment(), addToBackStack = false, animate = false)
                "privacy_screen" -> showFragment(PrivacyWebFragment(), addToBackStack = false, animate = false)
                // Without a known screen nothing is hosted, so the activity closes.
                else -> finish()
            }
        }
    }

    /**
     * screenType should be "terms_screen" or "privacy_screen". Any other value opens an activity
     * that closes at once.
     */
    companion object {
        @JvmStatic
        fun createIntent(context: Context, screenType: String): Intent =
            Intent(context, WebActivity::class.java).putExtra("screen_type", screenType)
    }
}
