/*
 * Shows the FAQ list as this activity's only screen, with no animation or back stack entry. The
 * list is added only on first creation, so a recreated activity keeps the fragment that was
 * restored.
 */
package com.elvera.ioniq.ui.activities.faq

import android.os.Bundle
import unnamed.ActivityQuestionnaireBinding
import unnamed.FaqListFragment
import unnamed.FragmentHostActivity

class FaqActivity : FragmentHostActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityQuestionnaireBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        if (savedInstanceState == null) {
            showFragment(FaqListFragment.newInstance(), addToBackStack = false, animate = false)
        }
    }
}
