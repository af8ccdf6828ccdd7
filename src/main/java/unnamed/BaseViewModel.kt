/*
 * Converts server user responses into the locally held user. The two apply functions copy profile
 * fields and, when questionnaire data is present, map its integer and text answers onto enum
 * values through the to* helpers. They then save the user through UserRepository.updateUser. The
 * helpers share one rule: codes 1 to 6 select the matching member, and every other code falls back
 * to the first member. Both apply functions change the user owned by UserSessionManager in place,
 * and they require that the passed repository is that class. encodeBase64 is a separate helper for
 * UTF-8 text.
 */
package unnamed

import android.util.Base64
import androidx.lifecycle.ViewModel
import com.elvera.ioniq.model.user.response.AuthorizationResponse
import com.elvera.ioniq.model.user.response.UserResponse
import java.nio.charset.Charset

abstract class BaseViewModel : ViewModel() {

    companion object {
        /**
         * Encodes the UTF-8 bytes of the text as Base64, using - and _ in place of + and /, with
         * no line breaks and with = padding kept; for example "hi" becomes "aGk=".
         */
        @JvmStatic
        fun encodeBase64(text: String): String = Base64.encodeToString(text.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE or Base64.NO_WRAP)

        /**
         * Codes 1 to 6 map to the member with the same number. 0, negatives and anything above 6
         * all give SKIN_TONE_1, so toSkinTone(9) and toSkinTone(1) return the same value and the
         * original code is lost.
         */
        @JvmStatic
        fun toSkinTone(value: Int): SkinTone =
            when (value) {
                1 -> SkinTone.SKIN_TONE_1
                2 -> SkinTone.SKIN_TONE_2
                3 -> SkinTone.SKIN_TONE_3
                4 -> SkinTone.SKIN_TONE_4
                5 -> SkinTone.SKIN_TONE_5
                6 -> SkinTone.SKIN_TONE_6
                else -> SkinTone.SKIN_TONE_1
            }

        /**
         * Same 1-to-6 mapping as toSkinTone, with unknown codes becoming HAIR_COLOR_1.
         */
        @JvmStatic
        fun toHairColor(value: Int): HairColor =
            when (value) {
                1 -> HairColor.HAIR_COLOR_1
                2 -> HairColor.HAIR_COLOR_2
                3 -> HairColor.HAIR_COLOR_3
                4 -> HairColor.HAIR_COLOR_4
                5 -> HairColor.HAIR_COLOR_5
                6 -> HairColor.HAIR_COLOR_6
                else -> HairColor.HAIR_COLOR_1
            }

        /**
         * Same rule: unknown codes become EYE_COLOR_1.
         */
        @JvmStatic
        fun toEyeColor(value: Int): EyeColor =
            when (value) {
                1 -> EyeColor.EYE_COLOR_1
                2 -> EyeColor.EYE_COLOR_2
                3 -> EyeColor.EYE_COLOR_3
                4 -> EyeColor.EYE_COLOR_4
                5 -> EyeColor.EYE_COLOR_5
                6 -> EyeColor.EYE_COLOR_6
                else -> EyeColor.EYE_COLOR_1
            }


        /**
         * Same rule: unknown codes become SUN_SENSITIVITY_1.
         */
        @JvmStatic
        fun toSunSensitivity(value: Int): SunSensitivity =
            when (value) {
                1 -> SunSensitivity.SUN_SENSITIVITY_1
                2 -> SunSensitivity.SUN_SENSITIVITY_2
                3 -> SunSensitivity.SUN_SENSITIVITY_3
                4 -> SunSensitivity.SUN_SENSITIVITY_4
                5 -> SunSensitivity.SUN_SENSITIVITY_5
                6 -> SunSensitivity.SUN_SENSITIVITY_6
                else -> SunSensitivity.SUN_SENSITIVITY_1
            }

        /**
         * Same rule: unknown codes become FRECKLES_TYPE_1.
         */
        @JvmStatic
        fun toFrecklesType(value: Int): Freckles =
            when (value) {
                1 -> Freckles.FRECKLES_TYPE_1
                2 -> Freckles.FRECKLES_TYPE_2
                3 -> Freckles.FRECKLES_TYPE_3
                4 -> Freckles.FRECKLES_TYPE_4
                5 -> Freckles.FRECKLES_TYPE_5
                6 -> Freckles.FRECKLES_TYPE_6
                else -> Freckles.FRECKLES_TYPE_1
            }

        /**
         * Same rule: unknown codes become AGE_GROUP_1.
         */
        @JvmStatic
        fun toAgeGroup(value: Int): AgeGroup =
            when (value) {
                1 -> AgeGroup.AGE_GROUP_1
                2 -> AgeGroup.AGE_GROUP_2
                3 -> AgeGroup.AGE_GROUP_3
                4 -> AgeGroup.AGE_GROUP_4
                5 -> AgeGroup.AGE_GROUP_5
                6 -> AgeGroup.AGE_GROUP_6
                else -> AgeGroup.AGE_GROUP_1
            }

        @JvmStatic
        fun applyAuthorizationResponse(userInterface: UserRepository, response: AuthorizationResponse) {
            // Throws ClassCastException when the repository is not a UserSessionManager; the user
            // read from it is changed in place and then passed back to updateUser.
            val user = (userInterface as UserSessionManager).user
            user.apply {
                firstName = response.firstName
                lastName = response.lastName
                profileImage = response.profileImage
                userId = response.userId
                socialLogin = response.socialLogin

                val userData = response.userData
                // When userData is null, the questionnaire fields and hasQuestionnaireData keep
                // their earlier values; nothing is reset.
                if (userData != null) {
                    hasQuestionnaireData = true
                    questionnaireData.apply {
                        // The text is matched case-insensitively, so "female" and "Female" both
                        // give FEMALE; any other text, including an empty one, becomes OTHER.
                        gender = when {
                            userData.gender.equals("FEMALE", ignoreCase = true) -> Gender.FEMALE
                            userData.gender.equals("MALE", ignoreCase = true) -> Gender.MALE
                            else -> Gender.OTHER
                        }
                        skinType = SkinTypeLabel.toSkinType(userData.skinType)
                        skinTone = toSkinTone(userData.skinTone)
                        hairColor = toHairColor(userData.hairColor)
                        eyeColor = toEyeColor(userData.eyeColor)
                        sunSensitivity = toSunSensitivity(userData.sunSensitivity)

                        freckles = toFrecklesType(userData.freckles)
                        ageGroup = toAgeGroup(userData.ageGroup)
                        skinTension = userData.skinTension
                        rubSkin = userData.rubSkin
                        flakySkin = userData.flakySkin
                        // Derived from the raw skinTension and flakySkin values just copied, so it
                        // is recomputed on every apply rather than kept from the stored data.
                        this.bodyTypeResult = BodyResult.resolveSeasonType(userData.skinTension, userData.flakySkin)

                    }
                }
            }
            // Runs whether or not questionnaire data was present, so the profile fields are saved
            // in both cases.
            userInterface.updateUser(user)
        }

        /**
         * Same steps as applyAuthorizationResponse, but the user id comes from response.id and the
         * terms and policy flags are also copied; the authorization path leaves those two flags
         * untouched.
         */
        @JvmStatic
        fun applyUserResponse(userInterface: UserRepository, response: UserResponse) {
            val user = (userInterface as UserSessionManager).user
            user.apply {
                firstName = response.firstName
                lastName = response.lastName
                profileImage = response.profileImage
                userId = response.id
                socialLogin = response.socialLogin
                acceptsTerms = response.acceptsTerms
                acceptsPolicy = response.acceptsPolicy


                val userData = response.userData
                if (userData != null) {
                    hasQuestionnaireData = true
                    questionnaireData.apply {
                        gender = when {
                            userData.gender.equals("FEMALE", ignoreCase = true) -> Gender.FEMALE
                            userData.gender.equals("MALE", ignoreCase = true) -> Gender.MALE
                            else -> Gender.OTHER
                        }
                        skinType = SkinTypeLabel.toSkinType(userData.skinType)
                        skinTone = toSkinTone(userData.skinTone)
                        hairColor = toHairColor(userData.hairColor)
                        eyeColor = toEyeColor(userData.eyeColor)
                        sunSensitivity = toSunSensitivity(userData.sunSensitivity)

                        freckles = toFrecklesType(userData.freckles)
                        ageGroup = toAgeGroup(userData.ageGroup)
                        skinTension = userData.skinTension
                        rubSkin = userData.rubSkin
                        flakySkin = userData.flakySkin
                        this.bodyTypeResult = BodyResult.resolveSeasonType(userData.skinTension, userData.flakySkin)
                    }
                }
            }

            userInterface.updateUser(user)
        }
    }
}
