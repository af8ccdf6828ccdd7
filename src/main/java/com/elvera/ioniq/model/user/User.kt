/*
 * Mutable user record whose identity rests only on userId. Other fields start as empty strings,
 * nulls, false flags or default objects until they are filled in.
 */
package com.elvera.ioniq.model.user

import com.elvera.ioniq.model.location.UserLocation
import com.elvera.ioniq.model.questionnaire.QuestionnaireData

class User {
    var userId: String = ""
    var email: String = ""

    var firstName: String? = null
    var lastName: String? = null

    var profileImage: String? = null

    var questionnaireData: QuestionnaireData = QuestionnaireData()

    var socialLogin: Boolean = false
    var acceptsTerms: Boolean = false
    var acceptsPolicy: Boolean = false

    var hasQuestionnaireData: Boolean = false

    var location: UserLocation = UserLocation("")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance never equals a User.
        if (User::class.java != other?.javaClass) return false

        other as User

        if (userId != other.userId) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is built from userId alone, so users that equals treats as equal always share a
        // hash.
        var result = userId.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }

    override fun toString(): String = "User(id=$userId)"

}
