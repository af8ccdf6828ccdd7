package com.elvera.ioniq.databinding

/** The binding QuestionnaireSunReactionBinding, under the name this package's callers import. */
typealias FragmentQuestionnaireSunReactionBinding = unnamed.QuestionnaireSunReactionBinding
