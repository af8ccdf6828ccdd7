/*
 * Page 8 of the skin questionnaire, asking how flaky the skin is. It supplies the answer set and
 * question text to the base fragment, shows the stored answer when the page is ready, and writes
 * each new choice to the shared view model as 1, 2 or 3.
 */
package unnamed

import android.widget.RadioGroup
import com.ioniq.R

/**
 * Questionnaire page 8: how flaky the skin is, answered 1 to 3.
 */
class TemperatureFragment : QuestionnaireSkinTypeFragment() {

    override fun getAnswers() = SkinAnswers.FLAKY_SKIN_ANSWERS

    override fun getAdapter() = GenderStrings.FLAKY_SKIN_QUESTION

    override fun onQuestionnaireReady() {
        // The stored answer is fed back to checkAnswer, so returning to the page shows the choice
        // already made.
        viewModel.flakySkinSubject.observe(viewLifecycleOwner) { answer -> checkAnswer(answer) }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Ids other than the three answer buttons leave the view model unchanged.
        when (checkedId) {
            R.id.bodySkinTypeAnswer1 -> viewModel.setFlakySkin(1)
            R.id.bodySkinTypeAnswer2 -> viewModel.setFlakySkin(2)
            R.id.bodySkinTypeAnswer3 -> viewModel.setFlakySkin(3)
        }
    }

    override fun getPageNumber() = 8

    override fun getContentFragment() = RubSkinFragment()
}
