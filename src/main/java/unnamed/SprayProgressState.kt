/*
 * Sealed state types for the guided spraying screen: progress updates carry a Float, completion is
 * a singleton, and a finished body part carries PersonalData.
 */
package unnamed

import com.elvera.ioniq.model.spraytutorial.PersonalData

/**
 * The guided spraying's progress: the seconds sprayed so far of the body part, then complete.
 */
sealed class SprayProgressState

class SprayProgressUpdate(val progress: Float) : SprayProgressState()

object SprayProgressComplete : SprayProgressState()

/** What the tutorial shows when a body part is done: the user's data, for the name. */
sealed class TutorialResult

class TutorialResultReady(val profile: PersonalData) : TutorialResult()
