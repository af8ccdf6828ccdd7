/*
 * Observer that updates the guided spray screen from one of two streams, chosen by type. Type 0
 * receives tutorial state and fills the height and weight fields, their unit hints and the slider.
 * Any other type receives sprayer state and switches between an error message and the cartridge
 * controls. Every update goes through the fragment's binding, so the fragment's views must exist
 * when a change arrives.
 */
package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.spraytutorial.PersonalData
import com.ioniq.R
import kotlin.math.roundToInt

class TutorialObserver(
    @JvmField val fragment: GuidedSprayFragment,
    @JvmField val type: Int
) : ValueObserver {

    override fun onChanged(model: Any?) {
        // Null updates are ignored rather than clearing the form.
        if (model == null) return
        when (type) {
            0 -> {
                val state: TutorialState = model as TutorialState

                // Tutorial states other than PersonalDataState throw rather than being ignored.
                when (state) {
                    is PersonalDataState -> {
                        val data: PersonalData = state.data
                        // Any distance unit other than exactly centimeters is shown as inches, and
                        // weight likewise falls back to lbs.
                        val heightUnit = if (data.distanceUnit == "centimeters") "cm" else "in"

                        fragment.binding().heightLayout.hint = "${fragment.getString(R.string.unit_measurement_height_title)} ${
                            String.format(fragment.getString(R.string.android_height_value), heightUnit)
                        }"
                        val weightUnit = if (data.weightUnit == "kilograms") "kg" else "lbs"
                        fragment.binding().weightLayout.hint = "${fragment.getString(R.string.unit_measurement_weight_title)} ${
                            String.format(fragment.getString(R.string.android_weight_value), weightUnit)
                        }"

                        val binding = fragment.binding()
                        // A stored 0 means unset and leaves the field empty. Otherwise the value
                        // is rounded, so 72.6 shows as 73 and 72.4 as 72.
                        binding.weightInput.setText(
                            if (data.weight == 0.0f) {
                                ""
                            } else {
                                data.weight.roundToInt().toString()
                            }
                        )

                        binding.heightInput.setText(if (data.height != 0.0f) data.height.roundToInt().toString() else "")
                        // The slider position is copied as is; the sprayer branch sets its range
                        // separately from the cartridge type.
                        binding.seekBar.progress = data.sliderValue
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // Any type other than 0 is treated as the sprayer stream.
                val state: SprayerState = model as SprayerState

                when (state) {
                    is ConnectedState -> {
                        val sprayerState: BluetoothSprayerData = state.data

                        // Any cartridge error other than DEFAULT ends handling here, even when no
                        // message is mapped for it.
                        if (sprayerState.errors.cartridgeError != CartridgeError.DEFAULT) {
                            // Mapping is by enum ordinal, so reordering CartridgeError's constants
                            // changes which message appears: 1 and 2 mean no cartridge, and 3
                            // means the wrong one.
                            val contentText: String = when (sprayerState.errors.cartridgeError.ordinal) {
                                1, 2 -> fragment.getString(R.string.tutorial_no_cartridge_error)
                                3 -> fragment.getString(R.string.tutorial_wrong_cartridge_error)
                                else -> ""
                            }

                            // For other ordinals the text is empty, and the screen is left as it
                            // was.
                            if (contentText.isNotBlank()) {
                                val binding = fragment.binding()
                                binding.mainContent.hideContent()
                                binding.cartridgeGroup.hideView()
                                val messageText = binding.messageText
                                messageText.showView()
                                messageText.text = contentText
                            }
                            return
                        }

                        val binding = fragment.binding()
                        // Main content is shown before the cartridge is classified, so it stays
                        // visible even in the unrecognised-cartridge branch.
                        binding.mainContent.showContent()
                        // The label is the localised string for the cartridge type, so the keyword
                        // checks below depend on the translation containing these English words.
                        val cartridge = fragment.getString(sprayerState.cartridge.cartridgeType.labelRes)
                        binding.cartridgeName.text = cartridge

                        val cartridgeGroup = binding.cartridgeGroup
                        val messageText = binding.messageText
                        // Checks are case-insensitive substring tests taken in order, so a label
                        // containing several keywords takes the first matching branch. For
                        // example, a label with both BODY and TAN goes to BODY.
                        if (cartridge.contains("SUN SPF", ignoreCase = true)) {
                            val cartridgeBinding = fragment.binding()
                            val seekBar = cartridgeBinding.seekBar
                            seekBar.progressDrawable = ContextResources.getDrawable(seekBar.context, R.drawable.seek_sun_cartridge)
                            // The sun cartridge slider runs from 0 to 20 and shows the disclaimer;
                            // the other recognised cartridges use 0 to 10 and hide the message.
                            seekBar.max = 20
                            seekBar.min = 0
                            val text = fragment.getString(R.string.spray_tutorial_start_session_sun_disclaimer)
                            cartridgeBinding.messageText.text = text
                            messageText.showView()
                            cartridgeGroup.showView()
                            messageText.text = fragment.getString(R.string.spray_tutorial_start_session_sun_disclaimer)
                        } else if (cartridge.contains("BODY", ignoreCase = true)) {
                            val cartridgeBinding = fragment.binding()
                            val seekBar = cartridgeBinding.seekBar
                            seekBar.progressDrawable = ContextResources.getDrawable(seekBar.context, R.drawable.seek_body_cartridge)
                            seekBar.max = 10
                            seekBar.min = 0
                            cartridgeBinding.messageText.text = ""
                            messageText.hideView()
                            cartridgeGroup.showView()
                        } else if (cartridge.contains("TAN", ignoreCase = true)) {
                            val cartridgeBinding = fragment.binding()
                            val seekBar = cartridgeBinding.seekBar
                            seekBar.progressDrawable = ContextResources.getDrawable(seekBar.context, R.drawable.seek_tan_cartridge)
                            seekBar.max = 10
                            seekBar.min = 0
                            cartridgeBinding.messageText.text = ""
                            messageText.hideView()
                            cartridgeGroup.showView()
                        } else if (cartridge.contains("MOISTURISE", ignoreCase = true)) {
                            val cartridgeBinding = fragment.binding()
                            val seekBar = cartridgeBinding.seekBar
                            seekBar.progressDrawable = ContextResources.getDrawable(seekBar.context, R.drawable.seek_moisturise_cartridge)
                            seekBar.max = 10
                            seekBar.min = 0
                            cartridgeBinding.messageText.text = ""
                            messageText.hideView()
                            cartridgeGroup.showView()
                        } else if (cartridge.contains("AFTER", ignoreCase = true)) {
                            val cartridgeBinding = fragment.binding()
                            val seekBar = cartridgeBinding.seekBar
                            seekBar.progressDrawable = ContextResources.getDrawable(seekBar.context, R.drawable.seek_after_sun_cartridge)
                            seekBar.max = 10
                            seekBar.min = 0
                            cartridgeBinding.messageText.text = ""
                            messageText.hideView()
                            cartridgeGroup.showView()
                        } else {
                            // An unrecognised label hides the cartridge controls and shows an
                            // error message in their place.
                            val cartridgeBinding = fragment.binding()
                            cartridgeBinding.cartridgeGroup.hideView()
                            val errorText = cartridgeBinding.messageText
                            errorText.showView()
                            errorText.text = fragment.getString(R.string.spraying_tutorial_cartridge_error)
                        }
                    }
                    // Disconnection hides both the content and the cartridge controls and shows
                    // only the disconnected message.
                    DisconnectedState -> {
                        val binding = fragment.binding()
                        binding.mainContent.hideContent()
                        binding.cartridgeGroup.hideView()
                        val messageText = binding.messageText
                        messageText.showView()
                        messageText.text = fragment.getString(R.string.tutorial_disconnected_error)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
