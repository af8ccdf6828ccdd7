/*
 * Lists three general troubleshooting suggestions, each pairing string resource IDs for a title
 * and a description.
 */
package com.elvera.ioniq.model.bluetooth

import com.ioniq.R

/**
 * Declaration order sets each constant's ordinal and its place in values(), from first to third
 * suggestion.
 */
enum class SolutionsGeneralError(var title: Int, var message: Int) {
    FirstSuggestion(
        R.string.sprayer_general_solution_1_title,
        R.string.sprayer_general_solution_1_description
    ),
    SecondSuggestion(
        R.string.sprayer_general_solution_2_title,
        R.string.sprayer_general_solution_2_description
    ),
    ThirdSuggestion(
        R.string.sprayer_general_solution_3_title, R.string.sprayer_general_solution_3_description
    )
}
