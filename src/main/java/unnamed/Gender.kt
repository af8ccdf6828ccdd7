/*
 * Three gender answers; HairColorTexts also uses them to pick the hair page's two drawables.
 */
package unnamed

/**
 * Gender answered in the skin questionnaire; the server gets the lower-cased name.
 */
enum class Gender {
    FEMALE, MALE, OTHER
}
