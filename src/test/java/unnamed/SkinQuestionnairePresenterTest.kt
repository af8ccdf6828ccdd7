/*
 * Exercises SkinQuestionnairePresenter's scoring. Answers score skin types, and the best total
 * becomes questionnaireData.skinType, with the skin tone weighing most, a changed answer replacing
 * its old score and ties going to the lower type. A separate body-care result follows from skin
 * tension and flakiness, and both results are also published through the presenter's subjects.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SkinQuestionnairePresenterTest : AppKoinTest() {

    private fun presenter(): SkinQuestionnairePresenter = app()

    @Test
    fun theSkinToneOutweighsTheOtherAnswers() {
        val presenter = presenter()
        presenter.setSunSensitivityIndex(4)
        // A single sensitivity answer, index 4, already yields type 5 before any other answer is
        // given.
        assertEquals(SkinType.TYPE_5, presenter.questionnaireData.skinType)
        presenter.setHairColorIndex(0)
        presenter.setFrecklesIndex(0)
        presenter.setSkinTone(SkinTone.SKIN_TONE_3)
        assertEquals(SkinType.TYPE_3, presenter.questionnaireData.skinType)
        // The result subject carries the same type as questionnaireData, so observers see each
        // change.
        assertEquals(SkinType.TYPE_3, presenter.resultHolderSubject.value!!.skinType)
        // A changed answer replaces its old score.
        presenter.setSkinTone(SkinTone.SKIN_TONE_6)
        assertEquals(SkinType.TYPE_6, presenter.questionnaireData.skinType)
    }

    @Test
    fun aTieGoesToTheLowerType() {
        val presenter = presenter()
        // The sixth eye colour scores types 4, 5 and 6 alike.
        presenter.setEyeColorIndex(5)
        // With types 4, 5 and 6 tied, the lowest of them, type 4, is chosen.
        assertEquals(SkinType.TYPE_4, presenter.questionnaireData.skinType)
    }

    @Test
    fun theBodyTypeFollowsTensionAndFlakiness() {
        val presenter = presenter()
        presenter.setSkinTension(3)
        presenter.setFlakySkin(3)
        assertEquals(BodyResult.NORMAL, presenter.questionnaireData.bodyTypeResult)
        // A rub answer of 1 leaves the result NORMAL; below, with flakiness still 3, tension 1
        // gives DRY and tension 2 gives SEASONALLY_DRY.
        presenter.setRubSkin(1)
        assertEquals(BodyResult.NORMAL, presenter.bodyCareResultSubject.value!!.bodyResult)
        presenter.setSkinTension(1)
        assertEquals(BodyResult.DRY, presenter.questionnaireData.bodyTypeResult)
        presenter.setSkinTension(2)
        assertEquals(BodyResult.SEASONALLY_DRY, presenter.questionnaireData.bodyTypeResult)
    }
}
