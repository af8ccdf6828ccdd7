/*
 * Zero-argument function whose result depends on index. 0 gives the fragment itself, 1 gives its
 * first-time-finished flag (false when absent), 2 gives a new QuestionnaireAdapter over the child
 * fragment manager. Any other index logs a retake event, clears navigation when possible and shows
 * IntroFragment.
 */
package unnamed

import com.elvera.ioniq.App
import org.koin.android.ext.android.get

class RetakeQuestionnaireConfirmListener(private val fragment: FragmentTags, private val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        val intent = fragment
        when (index) {
            0 -> {
                return intent
            }
            1 -> {
                return intent.arguments?.getBoolean("extra_first_time_finished", false) ?: false
            }
            2 -> {
                val fragmentManager = intent.childFragmentManager
                return QuestionnaireAdapter(fragmentManager)
            }
            else -> {
                // Koin's get throws if no AnalyticsLogger definition is registered.
                intent.get<AnalyticsLogger>().logEvent("retake_questionnaire")
                // Navigation resets only inside a HostActivityBase. The IntroFragment replacement
                // happens either way.
                if (intent.activity is HostActivityBase) {
                    FragmentNavigator.clearBackStack(intent.activity as HostActivityBase)
                }
                intent.showFragment(IntroFragment(), true, true)
                return Unit
            }
        }
    }
}
