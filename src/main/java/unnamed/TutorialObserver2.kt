/*
 * Updates the spray tutorial start screen from one of two streams, chosen by kind. Kind 0 reads a
 * TutorialState and fills in the greeting and the spraying-distance hint. Any other kind reads a
 * SprayerState and enables or disables the action button, shows the cartridge controls or shows an
 * error. The owner's promptShown flag makes the cartridge setup run once per error-free
 * connection. Error, disconnect and unrecognised-cartridge states clear the flag so that a later
 * ConnectedState repeats the setup.
 */
package unnamed

import androidx.core.content.ContextCompat
import com.ioniq.R

/**
 * kind is fixed at construction; 0 selects the personal-data branch, and every other value selects
 * the sprayer branch.
 */
class TutorialObserver2(val owner: SprayTutorialStartSessionFragment, val kind: Int) : ValueObserver {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Null values are ignored, and a value of the wrong type makes the cast throw.
                value?.also {
                    val state = it as TutorialState
                    // Only PersonalDataState changes the screen; other tutorial states are
                    // ignored.
                    when (state) {
                        is PersonalDataState -> {
                            val user = state.personalData
                            owner.binding.titleText.text = owner.getString(R.string.spray_tutorial_start_session_personal_title, user.name)
                            // The comparison is exact and case-sensitive, so any other unit value
                            // shows the inches text.
                            if (user.distanceUnit == "centimeters") {
                                // The distance string fills the placeholder in the distance
                                // message.
                                owner.binding.distanceText.text = String.format(owner.getString(R.string.spray_tutorial_start_session_distance_msg), owner.getString(R.string.twenty_cm))
                            } else {
                                owner.binding.distanceText.text = String.format(owner.getString(R.string.spray_tutorial_start_session_distance_msg), owner.getString(R.string.eight_inches))
                            }
                        }
                    }
                }
            }
            else -> {
                value?.also {
                    val dataState = it as SprayerState
                    when (dataState) {
                        is ConnectedState -> {
                            val binding = owner.binding
                            val deviceData = dataState.sprayerData
                            var errorText = ""
                            // DEFAULT means no cartridge error; any other value takes the error
                            // path and skips the cartridge setup.
                            if (deviceData.errors.cartridgeError != CartridgeError.DEFAULT) {
                                when (deviceData.errors.cartridgeError) {
                                    // A missing cartridge and a removed cartridge show the same
                                    // message.
                                    CartridgeError.NO_CARTRIDGE -> errorText = owner.getString(R.string.tutorial_no_cartridge_error)
                                    CartridgeError.REMOVED_CARTRIDGE -> errorText = owner.getString(R.string.tutorial_no_cartridge_error)
                                    CartridgeError.WRONG_CARTRIDGE -> {
                                        errorText = owner.getString(R.string.tutorial_wrong_cartridge_error)
                                    }
                                    else -> {}
                                }
                                // Error values without a message leave errorText empty, so the
                                // screen is left as it was, but promptShown is still cleared
                                // below.
                                if (!errorText.isBlank()) {
                                    binding.actionButton.disable()
                                    binding.cartridgeGroup.gone()
                                    binding.statusText.show()
                                    binding.statusText.text = errorText
                                }
                                // Clearing the flag makes the cartridge setup run again once a
                                // ConnectedState without an error arrives.
                                owner.promptShown = false
                            } else {
                                // Later error-free ConnectedState emissions skip the setup, so
                                // they do not reset the seek bar progress.
                                if (!owner.promptShown) {
                                    owner.promptShown = true
                                    // The name is the text of the cartridge type's string
                                    // resource, and the prefix checks below match that displayed
                                    // text, ignoring case.
                                    val cartridgeName = owner.getString(deviceData.cartridge.cartridgeType.titleRes)
                                    binding.cartridgeName.text = cartridgeName
                                    // The first matching prefix wins. Only the SUN SPF case uses a
                                    // range of 20 and keeps the disclaimer visible; the other
                                    // known cartridges use 10 and hide the status text.
                                    if (cartridgeName.startsWith("SUN SPF", ignoreCase = true)) {
                                        binding.seekBar.progressDrawable = ContextCompat.getDrawable(
                                                binding.seekBar.context, R.drawable.seek_sun_cartridge)
                                        // The range is set before the progress, because the seek
                                        // bar keeps a progress value only within its current
                                        // bounds.
                                        binding.seekBar.max = 20
                                        binding.seekBar.min = 0
                                        binding.seekBar.progress = owner.viewModel.sprayProgress()
                                        val statusMessage = owner.getString(R.string.spray_tutorial_start_session_sun_disclaimer)
                                        binding.statusText.text = statusMessage
                                        binding.statusText.show()
                                        binding.statusText.text = owner.getString(R.string.spray_tutorial_start_session_sun_disclaimer)
                                        binding.cartridgeGroup.show()
                                        binding.actionButton.enable()
                                    } else if (cartridgeName.startsWith("BODY", ignoreCase = true)) {
                                        binding.seekBar.progressDrawable = ContextCompat.getDrawable(
                                                binding.seekBar.context, R.drawable.seek_body_cartridge)
                                        binding.seekBar.max = 10
                                        binding.seekBar.min = 0
                                        binding.seekBar.progress = owner.viewModel.sprayProgress()
                                        binding.statusText.text = ""
                                        binding.statusText.gone()
                                        binding.cartridgeGroup.show()
                                        binding.actionButton.enable()
                                    } else if (cartridgeName.startsWith("TAN", ignoreCase = true)) {
                                        binding.seekBar.progressDrawable = ContextCompat.getDrawable(
                                            binding.seekBar.context,
                                            R.drawable.seek_tan_cartridge
                                        )
                                        binding.seekBar.max = 10
                                        binding.seekBar.min = 0
                                        binding.seekBar.progress = owner.viewModel.sprayProgress()
                                        binding.statusText.text = ""
                                        binding.statusText.gone()
                                        binding.cartridgeGroup.show()
                                        binding.actionButton.enable()
                                    } else if (cartridgeName.startsWith("MOISTURISE", ignoreCase = true)) {
                                        binding.seekBar.progressDrawable = ContextCompat.getDrawable(
                                            binding.seekBar.context,
                                            R.drawable.seek_moisturise_cartridge
                                        )
                                        binding.seekBar.max = 10
                                        binding.seekBar.min = 0
                                        binding.seekBar.progress = owner.viewModel.sprayProgress()
                                        binding.statusText.text = ""
                                        binding.statusText.gone()
                                        binding.cartridgeGroup.show()
                                        binding.actionButton.enable()
                                    } else if (cartridgeName.startsWith("AFTER", ignoreCase = true)) {
                                        binding.seekBar.progressDrawable = ContextCompat.getDrawable(
                                            binding.seekBar.context,
                                            R.drawable.seek_after_sun_cartridge
                                        )
                                        binding.seekBar.max = 10
                                        binding.seekBar.min = 0
                                        binding.seekBar.progress = owner.viewModel.sprayProgress()
                                        binding.statusText.text = ""
                                        binding.statusText.gone()
                                        binding.cartridgeGroup.show()
                                        binding.actionButton.enable()
                                    } else {
                                        // An unrecognised name clears the flag, so the next
                                        // ConnectedState tries the setup again.
                                        owner.promptShown = false
                                        binding.actionButton.disable()
                                        binding.cartridgeGroup.gone()
                                        binding.statusText.show()
                                        binding.statusText.text = owner.getString(R.string.spraying_tutorial_cartridge_error)
                                    }
                                }
                            }
                        }
                        is DisconnectedState -> {
                            // A disconnect clears the flag, so the setup runs again on the next
                            // connection.
                            owner.promptShown = false
                            val binding = owner.binding
                            binding.actionButton.disable()
                            binding.cartridgeGroup.gone()
                            binding.statusText.show()
                            binding.statusText.text = owner.getString(R.string.tutorial_disconnected_error)
                        }
                    }
                }
            }
        }
    }
}
