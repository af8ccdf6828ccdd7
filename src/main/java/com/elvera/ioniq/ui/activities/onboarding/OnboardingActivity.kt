/*
 * Hosts the onboarding pager: onCreate sets the layout, lets FragmentNavigator set up the screen,
 * attaches the pager adapter and page-change callback, then labels and wires the skip button.
 */
package com.elvera.ioniq.ui.activities.onboarding

import android.os.Bundle
import com.ioniq.R
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityOnboardingBinding
import unnamed.FragmentHostActivity
import unnamed.FragmentNavigator
import unnamed.OnboardingFinishClickListener
import unnamed.OnboardingPagerAdapter
import unnamed.OnboardingSourceSupplier
import unnamed.PageChangeListener
import unnamed.OnboardingViewModel

class OnboardingActivity : FragmentHostActivity() {
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityOnboardingBinding.inflate(layoutInflater)
    }
    val viewModel: OnboardingViewModel by viewModel()
    /**
     * Both lazy values come from the same supplier type, told apart by the index, and are read
     * untyped, so onCreate casts them where they are used.
     */
    private val pagerAdapter by lazy(OnboardingSourceSupplier(this, 0))
    private val isOnboardingDone by lazy(OnboardingSourceSupplier(this, 1))
    private val pageChangeListener = PageChangeListener(this, 2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        FragmentNavigator.setupOnboardingScreen(this)
        with(binding) {
            onboardingPager.adapter = pagerAdapter as OnboardingPagerAdapter
            onboardingPager.registerOnPageChangeCallback(pageChangeListener)
            // When the lazily supplied flag is true the button reads done instead of skip; a value
            // that is not a Boolean would throw here.
            btnSkip.text = if (isOnboardingDone as Boolean) getString(R.string.onboarding_done) else getString(R.string.onboarding_skip)
            btnSkip.setOnClickListener(OnboardingFinishClickListener(Ref.LongRef(), this@OnboardingActivity))
        }
    }
}
