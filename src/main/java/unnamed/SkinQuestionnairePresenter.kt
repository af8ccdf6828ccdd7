/*
 * Keeps a skin questionnaire's answers in questionnaireData, derives a skin type and a body-care
 * result from them, and publishes each change through LiveData and signal subjects. Each
 * appearance setter stores its answer, rewrites one column of the six score arrays and calls
 * updateSkinType. Each body-care setter stores a number and calls updateBodyCare.
 * loadQuestionnaire replays stored answers through those setters to rebuild the scores, and
 * discardChanges reloads the saved answers before doing so. saveQuestionnaire writes the answers
 * to the user session and submits them to the API when a token exists.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.questionnaire.BodyCareResultHolder
import com.elvera.ioniq.model.questionnaire.EyeColorSelectorHolder
import com.elvera.ioniq.model.questionnaire.HairColorSelectorHolder
import com.elvera.ioniq.model.questionnaire.QuestionnaireData
import com.elvera.ioniq.model.questionnaire.ResultHolder
import com.elvera.ioniq.model.questionnaire.SkinToneSelectorHolder
import com.elvera.ioniq.model.user.request.UserDataQuestionnaireBody
import com.elvera.ioniq.model.user.request.UserQuestionnaireData
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

/**
 * userInterface is cast to UserSessionManager wherever it is used. Any other UserRepository makes
 * hasSavedQuestionnaire, saveQuestionnaire and discardChanges throw ClassCastException.
 */
class SkinQuestionnairePresenter(
    val api: UserApi, val sharedPrefs: DeviceApi, val schedulers: SchedulerProvider,
    val userInterface: UserRepository
) : BaseViewModel() {

    val disposables = CompositeDisposable()

    /**
     * There is one array per skin type 1 to 6, each with one slot per question. Slot 0 is skin
     * tone (weight 45), 1 hair colour (10), 2 eye colour (10), 3 freckles (10) and 4 sun
     * sensitivity (25). Each setter writes only its own slot, across all six arrays.
     */
    val type1Scores: IntArray = intArrayOf(0, 0, 0, 0, 0)
    val type2Scores: IntArray = intArrayOf(0, 0, 0, 0, 0)
    val type3Scores: IntArray = intArrayOf(0, 0, 0, 0, 0)
    val type4Scores: IntArray = intArrayOf(0, 0, 0, 0, 0)
    val type5Scores: IntArray = intArrayOf(0, 0, 0, 0, 0)
    val type6Scores: IntArray = intArrayOf(0, 0, 0, 0, 0)

    val resultHolderSubject: MutableLiveData<ResultHolder> = MutableLiveData()
    val genderSubject: MutableLiveData<Gender> = MutableLiveData()
    val skinToneSubject: MutableLiveData<SkinToneSelectorHolder> = MutableLiveData()
    val hairColorSubject: MutableLiveData<HairColorSelectorHolder> = MutableLiveData()
    val eyeColorSubject: MutableLiveData<EyeColorSelectorHolder> = MutableLiveData()
    val frecklesSubject: MutableLiveData<Freckles> = MutableLiveData()
    val sunSensitivitySubject: MutableLiveData<SunSensitivity> = MutableLiveData()
    val ageGroupSubject: MutableLiveData<AgeGroup> = MutableLiveData()
    val resultChangeSignal = SignalSubject<Any>()
    val refreshSignal = SignalSubject<Any>()

    val flakySkinSubject: MutableLiveData<Int> = MutableLiveData()
    val rubSkinSubject: MutableLiveData<Int> = MutableLiveData()
    val skinTensionSubject: MutableLiveData<Int> = MutableLiveData()
    val bodyCareResultSubject: MutableLiveData<BodyCareResultHolder> = MutableLiveData()

    val skinTypeSubject: MutableLiveData<SkinType> = MutableLiveData()
    val ageGroupResultSubject: MutableLiveData<AgeGroup> = MutableLiveData()
    val genderResultSubject: MutableLiveData<Gender> = MutableLiveData()
    val bodyTypeResultSubject: MutableLiveData<BodyResult> = MutableLiveData()

    val pendingSubject: MutableLiveData<Boolean> = MutableLiveData()
    private val finishSignal = SignalSubject<Any>()

    /**
     * The single holder of the answers. Every setter writes into it before publishing, and
     * discardChanges replaces the whole object.
     */
    var questionnaireData: QuestionnaireData = QuestionnaireData()

    /** True while a skin question page is shown; FragmentObserver kind 0 then fills in its texts. */
    val uiState: MutableLiveData<Boolean> = MutableLiveData()

    fun setQuestionnaireActive(active: Boolean) = uiState.setValue(active)

    fun updateSkinType() {
        // Each type is scored by its largest slot, not by a sum. The type with the highest such
        // score wins, and because indexOf returns the first match, ties go to the lower type
        // number.
        val listOfScores = intArrayOf(
            type1Scores.max()!!, type2Scores.max()!!, type3Scores.max()!!,
            type4Scores.max()!!, type5Scores.max()!!, type6Scores.max()!!
        )
        // Skin tone 3 with sun sensitivity 1 gives maxima 25, 0, 45, 0, 0, 0, so type 3 wins. Once
        // setSkinTone has run with one of the six tones, that tone's type holds 45 and no other
        // setter writes more than 25, so the tone alone decides. With all arrays still zero,
        // indexOf(0) is 0 and TYPE_1 is chosen.
        val max: Int = listOfScores.max()!!
        when (listOfScores.indexOf(max) + 1) {
            1 -> questionnaireData.skinType = SkinType.TYPE_1
            2 -> questionnaireData.skinType = SkinType.TYPE_2
            3 -> questionnaireData.skinType = SkinType.TYPE_3
            4 -> questionnaireData.skinType = SkinType.TYPE_4
            5 -> questionnaireData.skinType = SkinType.TYPE_5
            6 -> questionnaireData.skinType = SkinType.TYPE_6
        }
        // Published after every recompute, even when the skin type stayed the same, with the
        // current gender passed along unchanged.
        resultHolderSubject.setValue(ResultHolder(questionnaireData.skinType, questionnaireData.gender))
    }

    /**
     * bodyTypeResult is resolved from skin tension and flaky skin only. rubSkin is carried in the
     * published holder but never affects the result.
     */
    fun updateBodyCare() {
        questionnaireData.bodyTypeResult =
            BodyResult.resolveSeasonType(questionnaireData.skinTension, questionnaireData.flakySkin)
        bodyCareResultSubject.setValue(
            BodyCareResultHolder(
                questionnaireData.bodyTypeResult,
                questionnaireData.skinTension,
                questionnaireData.flakySkin,
                questionnaireData.rubSkin
            )
        )
    }

    fun setEyeColorIndex(index: Int) {

        // An index outside 0 to 5 leaves the stored colour as it was, and the block below then
        // rewrites slot 2 for that unchanged colour. Freckles, hair colour and sun sensitivity
        // behave the same way.
        when (index) {
            0 -> questionnaireData.eyeColor = EyeColor.EYE_COLOR_1
            1 -> questionnaireData.eyeColor = EyeColor.EYE_COLOR_2
            2 -> questionnaireData.eyeColor = EyeColor.EYE_COLOR_3
            3 -> questionnaireData.eyeColor = EyeColor.EYE_COLOR_4
            4 -> questionnaireData.eyeColor = EyeColor.EYE_COLOR_5
            5 -> questionnaireData.eyeColor = EyeColor.EYE_COLOR_6
        }
        // Colours 1 to 3 score types 1 and 2, colours 4 and 5 score type 3, and colour 6 scores
        // types 4, 5 and 6, so a single answer can raise up to three types. A colour that matches
        // no branch leaves slot 2 untouched.
        when (questionnaireData.eyeColor) {
            EyeColor.EYE_COLOR_1 -> {
                type1Scores[2] = 10; type2Scores[2] = 10; type3Scores[2] = 0; type4Scores[2] = 0; type5Scores[2] = 0; type6Scores[2] =
                0
            }
            EyeColor.EYE_COLOR_2 -> {
                type1Scores[2] = 10; type2Scores[2] = 10; type3Scores[2] = 0; type4Scores[2] = 0; type5Scores[2] = 0; type6Scores[2] =
                0
            }
            EyeColor.EYE_COLOR_3 -> {
                type1Scores[2] = 10; type2Scores[2] = 10; type3Scores[2] = 0; type4Scores[2] = 0; type5Scores[2] = 0; type6Scores[2] =
                0
            }
            EyeColor.EYE_COLOR_4 -> {
                type1Scores[2] = 0; type2Scores[2] = 0; type3Scores[2] = 10; type4Scores[2] = 0; type5Scores[2] = 0; type6Scores[2] =
                0
            }
            EyeColor.EYE_COLOR_5 -> {
                type1Scores[2] = 0; type2Scores[2] = 0; type3Scores[2] = 10; type4Scores[2] = 0; type5Scores[2] = 0; type6Scores[2] =
                0
            }
            EyeColor.EYE_COLOR_6 -> {
                type1Scores[2] = 0; type2Scores[2] = 0; type3Scores[2] = 0; type4Scores[2] = 10; type5Scores[2] =
                10; type6Scores[2] = 10
            }
        }
        // Published before updateSkinType, so observers get the colour before the new result
        // holder.
        eyeColorSubject.setValue(EyeColorSelectorHolder(questionnaireData.eyeColor, questionnaireData.gender))
        updateSkinType()
    }

    fun setFrecklesIndex(index: Int) {
        when (index) {
            0 -> questionnaireData.freckles = Freckles.FRECKLES_TYPE_1
            1 -> questionnaireData.freckles = Freckles.FRECKLES_TYPE_2
            2 -> questionnaireData.freckles = Freckles.FRECKLES_TYPE_3
            3 -> questionnaireData.freckles = Freckles.FRECKLES_TYPE_4
            4 -> questionnaireData.freckles = Freckles.FRECKLES_TYPE_5
            5 -> questionnaireData.freckles = Freckles.FRECKLES_TYPE_6
        }
        // Freckle type n puts 10 into type n's slot 3 and clears that slot for the other five
        // types.
        when (questionnaireData.freckles) {
            Freckles.FRECKLES_TYPE_1 -> {
                type1Scores[3] = 10; type2Scores[3] = 0; type3Scores[3] = 0; type4Scores[3] = 0; type5Scores[3] = 0; type6Scores[3] =
                0
            }
            Freckles.FRECKLES_TYPE_2 -> {
                type1Scores[3] = 0; type2Scores[3] = 10; type3Scores[3] = 0; type4Scores[3] = 0; type5Scores[3] = 0; type6Scores[3] =
                0
            }
            Freckles.FRECKLES_TYPE_3 -> {
                type1Scores[3] = 0; type2Scores[3] = 0; type3Scores[3] = 10; type4Scores[3] = 0; type5Scores[3] = 0; type6Scores[3] =
                0
            }
            Freckles.FRECKLES_TYPE_4 -> {
                type1Scores[3] = 0; type2Scores[3] = 0; type3Scores[3] = 0; type4Scores[3] = 10; type5Scores[3] =
                0; type6Scores[3] = 0
            }
            Freckles.FRECKLES_TYPE_5 -> {
                type1Scores[3] = 0; type2Scores[3] = 0; type3Scores[3] = 0; type4Scores[3] = 0; type5Scores[3] =
                10; type6Scores[3] = 0
            }
            Freckles.FRECKLES_TYPE_6 -> {
                type1Scores[3] = 0; type2Scores[3] = 0; type3Scores[3] = 0; type4Scores[3] = 0; type5Scores[3] =
                0; type6Scores[3] = 10
            }
        }
        frecklesSubject.setValue(questionnaireData.freckles)
        updateSkinType()
    }

    fun setHairColorIndex(index: Int) {
        when (index) {
            0 -> questionnaireData.hairColor = HairColor.HAIR_COLOR_1
            1 -> questionnaireData.hairColor = HairColor.HAIR_COLOR_2
            2 -> questionnaireData.hairColor = HairColor.HAIR_COLOR_3
            3 -> questionnaireData.hairColor = HairColor.HAIR_COLOR_4
            4 -> questionnaireData.hairColor = HairColor.HAIR_COLOR_5
            5 -> questionnaireData.hairColor = HairColor.HAIR_COLOR_6
        }
        // Hair colour n follows the same one-to-one pattern in slot 1.
        when (questionnaireData.hairColor) {
            HairColor.HAIR_COLOR_1 -> {
                type1Scores[1] = 10; type2Scores[1] = 0; type3Scores[1] = 0; type4Scores[1] = 0; type5Scores[1] = 0; type6Scores[1] =
                0
            }
            HairColor.HAIR_COLOR_2 -> {
                type1Scores[1] = 0; type2Scores[1] = 10; type3Scores[1] = 0; type4Scores[1] = 0; type5Scores[1] = 0; type6Scores[1] =
                0
            }
            HairColor.HAIR_COLOR_3 -> {
                type1Scores[1] = 0; type2Scores[1] = 0; type3Scores[1] = 10; type4Scores[1] = 0; type5Scores[1] = 0; type6Scores[1] =
                0
            }
            HairColor.HAIR_COLOR_4 -> {
                type1Scores[1] = 0; type2Scores[1] = 0; type3Scores[1] = 0; type4Scores[1] = 10; type5Scores[1] =
                0; type6Scores[1] = 0
            }
            HairColor.HAIR_COLOR_5 -> {
                type1Scores[1] = 0; type2Scores[1] = 0; type3Scores[1] = 0; type4Scores[1] = 0; type5Scores[1] =
                10; type6Scores[1] = 0
            }
            HairColor.HAIR_COLOR_6 -> {
                type1Scores[1] = 0; type2Scores[1] = 0; type3Scores[1] = 0; type4Scores[1] = 0; type5Scores[1] =
                0; type6Scores[1] = 10
            }
        }
        hairColorSubject.setValue(HairColorSelectorHolder(questionnaireData.hairColor, questionnaireData.gender))
        updateSkinType()

    }

    fun hasSavedQuestionnaire(): Boolean {
        // Only saveQuestionnaire sets this flag; loading or editing answers does not.
        return (userInterface as UserSessionManager).user.hasQuestionnaireData
    }

    /**
     * The session user receives the copied answers and the flag, and refreshUser runs, on every
     * call. The result subjects are published next. The network submit runs only when the session
     * has a token.
     */
    fun saveQuestionnaire() {
        (userInterface as UserSessionManager).user.questionnaireData = questionnaireData.copy()
        (userInterface as UserSessionManager).user.hasQuestionnaireData = true
        (userInterface as UserSessionManager).refreshUser()
        skinTypeSubject.setValue(questionnaireData.skinType)
        ageGroupResultSubject.setValue(questionnaireData.ageGroup)
        genderResultSubject.setValue(questionnaireData.gender)
        bodyTypeResultSubject.setValue(questionnaireData.bodyTypeResult)
        val data = questionnaireData
        // Gender is sent as its enum name, lowercased with the default locale. Every other
        // appearance answer is sent as its enum value, and the three body-care answers as the raw
        // numbers their setters stored.
        val userData = UserQuestionnaireData(
            data.gender.name.lowercase(Locale.getDefault()),
            data.skinType.value,
            data.skinTone.value,
            data.hairColor.value,
            data.eyeColor.value,
            data.sunSensitivity.value,
            data.freckles.value,
            data.ageGroup.value,
            data.skinTension,
            data.rubSkin,
            data.flakySkin
        )
        // Without a token nothing is sent and nothing is reported. The answers then exist only on
        // the session user.
        if ((userInterface as UserSessionManager).hasToken()) {
            val body: UserDataQuestionnaireBody = UserDataQuestionnaireBody(userData)
            val observer = LoggingObserver(1)
            try {
                api.service.submitUserData(body).subscribeOn(schedulers.ioScheduler)
                    .observeOn(schedulers.mainScheduler).subscribe(observer)
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                throw NullPointerException("Actually not, but can't pass out an exception otherwise...").apply { initCause(e) }
            }
            disposables.add(observer)
        }
    }

    /**
     * The index is stored as given, with no range check. setRubSkin and setSkinTension keep the
     * same order: store, publish, then recompute the body-care result.
     */
    fun setFlakySkin(index: Int) {
        questionnaireData.flakySkin = index
        flakySkinSubject.setValue(index)
        updateBodyCare()
    }
    fun setRubSkin(index: Int) {
        questionnaireData.rubSkin = index
        rubSkinSubject.setValue(index)
        updateBodyCare()
    }
    fun setSkinTension(index: Int) {
        questionnaireData.skinTension = index
        skinTensionSubject.setValue(index)
        updateBodyCare()
    }

    /**
     * Gender and age group are only published, never scored. With force, each stored appearance
     * answer is replayed through its setter, rebuilding all five slots and the skin type. Without
     * force the score arrays keep whatever they held, and the stored skinType is published as is.
     */
    fun loadQuestionnaire(force: Boolean) {
        genderSubject.setValue(questionnaireData.gender)
        ageGroupSubject.setValue(questionnaireData.ageGroup)

        if (force) {

            // Each replay turns the enum back into an index with value - 1, which has to match the
            // index each setter maps to that enum; skin tone is passed as the enum itself. Sun
            // sensitivity goes last, so its updateSkinType call sees every slot already rewritten.
            setSkinTone(questionnaireData.skinTone)
            setHairColorIndex(questionnaireData.hairColor.value - 1)
            setEyeColorIndex(questionnaireData.eyeColor.value - 1)
            setFrecklesIndex(questionnaireData.freckles.value - 1)
            setSunSensitivityIndex(questionnaireData.sunSensitivity.value - 1)
        }

        // Published even without force, so the result holder shows the stored skinType when the
        // scores were not rebuilt.
        resultHolderSubject.setValue(ResultHolder(questionnaireData.skinType, questionnaireData.gender))
        refreshSignal.emit()

        // Each of these three calls re-runs updateBodyCare, recomputing bodyTypeResult from the
        // stored numbers. The holder set after them repeats what the last call already published.
        setFlakySkin(questionnaireData.flakySkin)
        setRubSkin(questionnaireData.rubSkin)
        setSkinTension(questionnaireData.skinTension)

        bodyCareResultSubject.setValue(
            BodyCareResultHolder(
                questionnaireData.bodyTypeResult,
                questionnaireData.skinTension,
                questionnaireData.flakySkin,
                questionnaireData.rubSkin
            )
        )

    }

    fun setSkinTone(skinTone: SkinTone) {
        questionnaireData.skinTone = skinTone
        // A tone puts 45 into its own type's slot 0 and clears that slot for the rest. A tone that
        // matches no branch leaves slot 0 unchanged.
        when (questionnaireData.skinTone) {
            SkinTone.SKIN_TONE_1 -> {
                type1Scores[0] = 45; type2Scores[0] = 0; type3Scores[0] = 0; type4Scores[0] = 0; type5Scores[0] =
                0; type6Scores[0] = 0
            }
            SkinTone.SKIN_TONE_2 -> {
                type1Scores[0] = 0; type2Scores[0] = 45; type3Scores[0] = 0; type4Scores[0] = 0; type5Scores[0] =
                0; type6Scores[0] = 0
            }
            SkinTone.SKIN_TONE_3 -> {
                type1Scores[0] = 0; type2Scores[0] = 0; type3Scores[0] = 45; type4Scores[0] = 0; type5Scores[0] =
                0; type6Scores[0] = 0
            }
            SkinTone.SKIN_TONE_4 -> {
                type1Scores[0] = 0; type2Scores[0] = 0; type3Scores[0] = 0; type4Scores[0] = 45; type5Scores[0] =
                0; type6Scores[0] = 0
            }
            SkinTone.SKIN_TONE_5 -> {
                type1Scores[0] = 0; type2Scores[0] = 0; type3Scores[0] = 0; type4Scores[0] = 0; type5Scores[0] =
                45; type6Scores[0] = 0
            }
            SkinTone.SKIN_TONE_6 -> {
                type1Scores[0] = 0; type2Scores[0] = 0; type3Scores[0] = 0; type4Scores[0] = 0; type5Scores[0] =
                0; type6Scores[0] = 45
            }
        }
        skinToneSubject.setValue(SkinToneSelectorHolder(questionnaireData.skinTone, questionnaireData.gender))
        updateSkinType()
    }


    fun setSunSensitivityIndex(index: Int) {
        when (index) {
            0 -> {
                questionnaireData.sunSensitivity = SunSensitivity.SUN_SENSITIVITY_1
            }
            1 -> {
                questionnaireData.sunSensitivity = SunSensitivity.SUN_SENSITIVITY_2
            }
            2 -> {
                questionnaireData.sunSensitivity = SunSensitivity.SUN_SENSITIVITY_3
            }
            3 -> {
                questionnaireData.sunSensitivity = SunSensitivity.SUN_SENSITIVITY_4
            }
            4 -> {
                questionnaireData.sunSensitivity = SunSensitivity.SUN_SENSITIVITY_5
            }
            5 -> {
                questionnaireData.sunSensitivity = SunSensitivity.SUN_SENSITIVITY_6
            }
        }
        // Sensitivity n puts 25 into type n's slot 4, which ranks second in weight after skin
        // tone.
        when (questionnaireData.sunSensitivity) {
            SunSensitivity.SUN_SENSITIVITY_1 -> {
                type1Scores[4] = 25; type2Scores[4] = 0; type3Scores[4] = 0; type4Scores[4] = 0; type5Scores[4] =
                0; type6Scores[4] = 0
            }
            SunSensitivity.SUN_SENSITIVITY_2 -> {
                type1Scores[4] = 0; type2Scores[4] = 25; type3Scores[4] = 0; type4Scores[4] = 0; type5Scores[4] =
                0; type6Scores[4] = 0
            }
            SunSensitivity.SUN_SENSITIVITY_3 -> {
                type1Scores[4] = 0; type2Scores[4] = 0; type3Scores[4] = 25; type4Scores[4] = 0; type5Scores[4] =
                0; type6Scores[4] = 0
            }
            SunSensitivity.SUN_SENSITIVITY_4 -> {
                type1Scores[4] = 0; type2Scores[4] = 0; type3Scores[4] = 0; type4Scores[4] = 25; type5Scores[4] =
                0; type6Scores[4] = 0
            }
            SunSensitivity.SUN_SENSITIVITY_5 -> {
                type1Scores[4] = 0; type2Scores[4] = 0; type3Scores[4] = 0; type4Scores[4] = 0; type5Scores[4] =
                25; type6Scores[4] = 0
            }
            SunSensitivity.SUN_SENSITIVITY_6 -> {
                type1Scores[4] = 0; type2Scores[4] = 0; type3Scores[4] = 0; type4Scores[4] = 0; type5Scores[4] =
                0; type6Scores[4] = 25
            }
        }
        sunSensitivitySubject.setValue(questionnaireData.sunSensitivity)
        updateSkinType()
    }

    /** The skin type the result's picker opens with (ClickDispatcher kind 6, SkinTypeEventHandler kind 0). */
    val skinTypeSelection = MutableLiveData<SkinTypeSelection>()
    /** The answers a picked skin type is written into, and where the picker's changes go. */
    val profile: QuestionnaireData get() = questionnaireData
    /**
     * preferences and appCallbacks only return sharedPrefs and this; neither holds state of its
     * own.
     */
    val preferences: DeviceApi get() = sharedPrefs
    val appCallbacks: SkinQuestionnairePresenter get() = this

    /** Shows the answers as they are now on the result. */
    fun refresh(force: Boolean) = loadQuestionnaire(force)

    /** Drops the answers not saved: the user's saved ones are shown again. */
    fun discardChanges() {
        // Replacing questionnaireData alone would leave the score arrays from the discarded
        // answers. The forced load below replays every saved answer, so the slots and skin type
        // are rebuilt from it.
        questionnaireData = (userInterface as UserSessionManager).user.questionnaireData.copy()
        loadQuestionnaire(true)
    }

    /** The answers changed on the result (SkinTypeEventHandler): they are saved to the profile (user/data). */
    fun notifyChanged(app: com.elvera.ioniq.App) = saveQuestionnaire()
}
