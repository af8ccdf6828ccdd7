package unnamed

/** The binding FragmentQuestionnaireBodySkinTypeBinding, under the name this package's callers import. */
typealias FragmentQuestionnaireSkinTypeBinding = FragmentQuestionnaireBodySkinTypeBinding
