/*
 * Questionnaire page 7 for skin tension: once the questionnaire is ready, it observes the view
 * model's skin tension subject and maps the three answer buttons to values 1–3.
 */
package unnamed

import android.widget.RadioGroup
import com.ioniq.R

class SkinTypeFragment : QuestionnaireSkinTypeFragment() {

    override fun getAnswers() = SkinAnswers.TENSE_SKIN_ANSWERS

    override fun getAdapter() = GenderStrings.TENSE_SKIN_QUESTION

    override fun onQuestionnaireReady() {
        viewModel.skinTensionSubject.observe(viewLifecycleOwner, UiStateObserver(this, 12))
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any other checked id leaves the stored tension unchanged.
        when (checkedId) {
            R.id.bodySkinTypeAnswer1 -> viewModel.setSkinTension(1)
            R.id.bodySkinTypeAnswer2 -> viewModel.setSkinTension(2)
            R.id.bodySkinTypeAnswer3 -> viewModel.setSkinTension(3)
        }
    }

    override fun getPageNumber() = 7

    override fun getContentFragment() = TemperatureFragment()

    companion object {
        const val SKIN_TYPE_INDEX = 0
    }
}
