package unnamed

import com.elvera.ioniq.ui.activities.onboarding.OnboardingActivity

class OnboardingSourceSupplier(
    private val activity: OnboardingActivity,
    private val index: Int
) : () -> Any {
    // 0 supplies the pager adapter, anything else whether the screen was opened from settings
    override fun invoke(): Any {
        return when (index) {
            0 -> OnboardingPagerAdapter(activity.supportFragmentManager, activity.lifecycle)
            else -> activity.intent.extras?.getBoolean("from_settings") ?: false
        }
    }

}
