package unnamed

/** The body care result of the questionnaire (UiStateObserver kind 7), shown in the result's tab. */
typealias BodyCareResultFragment = QuestionnaireResultBodyFragment
