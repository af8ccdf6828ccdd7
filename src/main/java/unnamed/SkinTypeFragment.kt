package unnamed

import android.widget.RadioGroup
import com.ioniq.R

class SkinTypeFragment : QuestionnaireSkinTypeFragment() {

    override fun getAnswers() = SkinAnswers.TENSE_SKIN_ANSWERS

    override fun getAdapter() = GenderStrings.TENSE_SKIN_QUESTION

    override fun onQuestionnaireReady() {
        getViewModel().skinTensionSubject.observe(this, EventUiStateObserver(this, 12))
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Ids other than the three answers are ignored and nothing is sent.
        when (checkedId) {
            R.id.bodySkinTypeAnswer1 -> getViewModel().sendSkinTension(1)
            R.id.bodySkinTypeAnswer2 -> getViewModel().sendSkinTension(2)
            R.id.bodySkinTypeAnswer3 -> getViewModel().sendSkinTension(3)
        }
    }

    override fun getRequestCode() = 7

    override fun createFragment() = TemperatureFragment()

    companion object {
        const val SKIN_TYPE_INDEX = 0
    }
}
