/*
 * The rubbing-skin page of the skin questionnaire. Once the questionnaire is ready it checks the
 * stored answer, it stores each radio choice in the view model as 1, 2 or 3, and it returns a new
 * QuestionnaireAgeGroupFragment as its content fragment.
 */
package unnamed

import android.widget.RadioGroup
import com.ioniq.R

/**
 * Questionnaire page 9: how much the skin rubs, answered 1 to 3.
 */
class RubSkinFragment : QuestionnaireSkinTypeFragment() {

    override fun getAnswers() = SkinAnswers.RUB_SKIN_ANSWERS

    override fun getAdapter() = GenderStrings.RUB_SKIN_QUESTION

    override fun onQuestionnaireReady() {
        viewModel.rubSkinSubject.observe(viewLifecycleOwner) { answer -> checkAnswer(answer) }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Ids other than the three answer buttons leave the stored answer as it is.
        when (checkedId) {
            R.id.bodySkinTypeAnswer1 -> viewModel.setRubSkin(1)
            R.id.bodySkinTypeAnswer2 -> viewModel.setRubSkin(2)
            R.id.bodySkinTypeAnswer3 -> viewModel.setRubSkin(3)
        }
    }

    override fun getPageNumber() = 9

    override fun getContentFragment() = QuestionnaireAgeGroupFragment()
}
