/*
 * Request payload that wraps UserQuestionnaireData under a single userData field.
 */
package com.elvera.ioniq.model.user.request

data class UserDataQuestionnaireBody(
    val userData: UserQuestionnaireData
)
