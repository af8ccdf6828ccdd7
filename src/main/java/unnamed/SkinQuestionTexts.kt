/*
 * Resource lookups for the three body skin questions. Each GenderStrings constant gives a title
 * and a per-gender text, and each SkinAnswers constant gives a string array of answers.
 */
package unnamed

import android.content.Context
import com.elvera.ioniq.model.questionnaire.QuestionnaireData
import com.ioniq.R

/** The answers given so far, whose gender picks the question's wording. */
val SkinQuestionnairePresenter.profile: QuestionnaireData
    get() = questionnaireData

/** The question's title. */
val GenderStrings.titleRes: Int
    get() = when (this) {
        // An exhaustive when, so a new GenderStrings constant will not compile until it has a
        // title.
        GenderStrings.TENSE_SKIN_QUESTION -> R.string.tense_skin_question_title
        GenderStrings.FLAKY_SKIN_QUESTION -> R.string.flaky_skin_question_title
        GenderStrings.RUB_SKIN_QUESTION -> R.string.rub_skin_question_title
    }

/** The question's wording for each gender; in English it is the same for all three. */
val GenderStrings.femaleTextRes: Int
    get() = when (this) {
        GenderStrings.TENSE_SKIN_QUESTION -> R.string.tense_skin_question_text
        GenderStrings.FLAKY_SKIN_QUESTION -> R.string.flaky_skin_question_text
        GenderStrings.RUB_SKIN_QUESTION -> R.string.rub_skin_question_text
    }

val GenderStrings.maleTextRes: Int
    get() = femaleTextRes

val GenderStrings.otherTextRes: Int
    get() = femaleTextRes

/** The text of answer 1, 2 or 3 (1-based, as the pages number them). */
fun SkinAnswers.answerText(context: Context, answer: Int): String {
    val answers = when (this) {
        SkinAnswers.TENSE_SKIN_ANSWERS -> R.array.tense_skin_answers
        SkinAnswers.FLAKY_SKIN_ANSWERS -> R.array.flaky_skin_answers
        SkinAnswers.RUB_SKIN_ANSWERS -> R.array.rub_skin_answers
    }
    // Example: answer 2 reads index 1; 0, or a number past the array's length, throws
    // ArrayIndexOutOfBoundsException.
    return context.resources.getStringArray(answers)[answer - 1]
}
