/*
 * Handles the button that ends a spray step, at most once per second. It saves the
 * low_liquid_level preference as true and toggles the fragment's player if one exists. It then
 * replaces the success layout with the spray layout and hides the overlay. Next it marks the
 * current body part finished, sets the title and either a message or a completion call depending
 * on the part, and labels the next button with done or the next part's title.
 */
package unnamed

import android.view.View
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout

import com.elvera.ioniq.model.spraytutorial.BodyParts
import com.ioniq.R

import kotlin.jvm.internal.Ref

class SprayCompleteClick(val lastClickRef: Ref.LongRef, val fragment: CartridgeFragment): View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime > lastClickRef.element + 1000L) {
            (fragment.viewModel.preferences as PreferencesHolder).sharedPreferences.edit().putBoolean("low_liquid_level", true).apply()
            // Flips playWhenReady, so a playing player pauses and a paused one starts.
            fragment.player?.also {
                if (it.playWhenReady) {
                    it.playWhenReady = false
                } else {
                    it.playWhenReady = true
                }
            }

            fragment.binding.apply {
                ViewUtils.setGone(successLayout.contentLayout as ConstraintLayout)
                ViewUtils.setVisible(sprayLayout.contentLayout as ConstraintLayout)
                ViewUtils.setInvisible(overlayView)
                // This runs before bodyPart and areAllBodyPartsFinished are read below, so both
                // see the state it leaves.
                fragment.viewModel.sprayTutorial.setCurrentBodyPartFinished()

                when (fragment.viewModel.sprayTutorial.bodyPart) {
                    // Only the first arm and first leg set a success message, and they skip
                    // onBodyPartCompleted. Every other part calls it after its title is set.
                    BodyParts.FirstArm -> {
                        titleText.text = fragment.getString(R.string.tutorial_success_arms_coverage_title)
                        successLayout.messageText.text = fragment.getString(R.string.tutorial_sprayer_success_arm)
                    }
                    BodyParts.FirstLeg -> {
                        titleText.text = fragment.getString(R.string.tutorial_success_legs_coverage_title)
                        successLayout.messageText.text = fragment.getString(R.string.tutorial_sprayer_success_leg)
                    }
                    BodyParts.SecondLeg -> {
                        titleText.text = fragment.getString(R.string.tutorial_success_legs_coverage_title)
                        fragment.viewModel.onBodyPartCompleted()
                    }
                    BodyParts.SecondArm -> {
                        titleText.text = fragment.getString(R.string.tutorial_success_arms_coverage_title)
                        fragment.viewModel.onBodyPartCompleted()
                    }
                    else -> {
                        // Parts other than the four limbs take their title from their own
                        // bodyPartTitleSuccess resource.
                        titleText.text = fragment.getString(fragment.viewModel.sprayTutorial.bodyPart.bodyPartTitleSuccess)
                        fragment.viewModel.onBodyPartCompleted()
                    }
                }

                // Once every part is finished, the button reads done instead of naming a next
                // part.
                if (fragment.viewModel.sprayTutorial.areAllBodyPartsFinished()) {
                    (successLayout.nextButton as Button).text = fragment.getString(R.string.done)
                } else {
                    when (fragment.viewModel.sprayTutorial.bodyPart) {
                        // The first arm and first leg show the next part's move-forward title on
                        // its own. Other parts insert that title into the guided spray label
                        // format.
                        BodyParts.FirstArm, BodyParts.FirstLeg -> {
                            (successLayout.nextButton as Button).text = fragment.getString(fragment.viewModel.sprayTutorial.getNextBodyPart().bodyPartMoveForwardTitle)
                        }
                        else -> {
                            (successLayout.nextButton as Button).text = String.format(
                                fragment.getString(R.string.spray_tutorial_guided_spray_body_part_label),
                                fragment.getString(fragment.viewModel.sprayTutorial.getNextBodyPart().bodyPartMoveForwardTitle)
                            )
                        }
                    }
                }
            }
            // The time is recorded after all the view updates, so the one-second window starts
            // when handling ends.
            lastClickRef.element = System.currentTimeMillis()
        }
    }
}
