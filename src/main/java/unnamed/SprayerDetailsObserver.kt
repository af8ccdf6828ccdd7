/*
 * Applies sprayer updates to the sprayer details screen. With kind 0 it takes a SprayerState. A
 * data state is drawn in a fixed order: status chip, cartridge colors, liquid level, battery,
 * cartridge error, tutorial card, firmware badge and preferences button, so later steps override
 * earlier ones on shared views. The unavailable state defers to the fragment, and the firmware
 * state opens a progress dialog. Any other kind turns the value into an Int and launches the
 * network error dialog task in the fragment's lifecycle scope.
 */
package unnamed

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.ioniq.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kotlin.jvm.internal.Ref

/**
 * kind 0 renders SprayerState updates. Any other kind reads the value as a number and launches the
 * network error dialog.
 */
class SprayerDetailsObserver(
    @JvmField val fragment: SprayerDetailsFragment,
    @JvmField val kind: Int
) : ValueObserver {

    /**
     * The kind is fixed at construction, so each LiveData gets its own instance and every value it
     * emits takes the same branch.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Null values are ignored in both branches.
                if (value == null) return
                // A kind-0 observer fed anything other than a SprayerState throws
                // ClassCastException.
                val event = value as SprayerState

                // Other SprayerState subclasses fall to the empty else and change nothing.
                when (event) {
                    is SprayerDataState -> {
                        val sprayerData = event.data

                        with(fragment.binding) {
                            // The status text is restyled on every data update, so it returns to
                            // brand black after any other state.
                            statusText.setBackground(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.brand_black_rounded_bg))

                            val textColor = ContextCompat.getColor(fragment.requireContext(), R.color.brand_black)
                            statusText.setTextColor(textColor)
                            // The tint is read with a null theme, so only the resource's plain
                            // color applies.
                            statusText.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.brand_black, null))
                            // A reading comes only from a connected sprayer.
                            statusText.setText(R.string.state_connected)
                        }

                        with(fragment.binding.startSprayer) {
                            val cartridge = sprayerData.cartridge
                            // Branches key on the enum ordinal, so reordering CartridgeType
                            // changes which style applies. Ordinal 10 matches no branch and keeps
                            // whatever colors the views already had.
                            when (cartridge.cartridgeType.ordinal) {
                                // Each styled branch sets the same four things: the level ring's
                                // end and start gradient colors, the cartridge button background
                                // and the liquid icon tint; ordinal 0 takes the body palette.
                                0 -> {
                                    (levelProgress as CircularProgressBar).progressBarColorEnd = ContextCompat.getColor(fragment.requireContext(), R.color.body_end_gradient)
                                    (levelProgress as CircularProgressBar).progressBarColorStart = ContextCompat.getColor(fragment.requireContext(), R.color.body_start_gradient)
                                    (cartridgeButton as Button).setBackground(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.body_rounded_bg))
                                    (liquidIcon as ImageView).setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.body_liquid_icon_color))
                                }
                                // Ordinals 1 and 2 are styled by the fragment itself.
                                1, 2 -> fragment.applyMoisturiseStyle()
                                // These three ordinals share the sun palette.
                                3, 4, 5 -> {
                                    (levelProgress as CircularProgressBar).progressBarColorEnd = ContextCompat.getColor(fragment.requireContext(), R.color.sun_end_gradient)
                                    (levelProgress as CircularProgressBar).progressBarColorStart = ContextCompat.getColor(fragment.requireContext(), R.color.sun_start_gradient)
                                    (cartridgeButton as Button).setBackground(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.sun_rounded_bg))
                                    (liquidIcon as ImageView).setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.sun_liquid_icon_color))
                                }
                                // Ordinals 6 to 8 share the tan palette.
                                6, 7, 8 -> {
                                    (levelProgress as CircularProgressBar).progressBarColorEnd = ContextCompat.getColor(fragment.requireContext(), R.color.tan_end_gradient)
                                    (levelProgress as CircularProgressBar).progressBarColorStart = ContextCompat.getColor(fragment.requireContext(), R.color.tan_start_gradient)
                                    (cartridgeButton as Button).setBackground(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.tan_rounded_bg))
                                    (liquidIcon as ImageView).setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.tan_liquid_icon_color))
                                }
                                // Ordinal 9 alone takes the after-sun palette.
                                9 -> {
                                    (levelProgress as CircularProgressBar).progressBarColorEnd = ContextCompat.getColor(fragment.requireContext(), R.color.after_sun_end_gradient)
                                    (levelProgress as CircularProgressBar).progressBarColorStart = ContextCompat.getColor(fragment.requireContext(), R.color.after_sun_start_gradient)
                                    (cartridgeButton as Button).setBackground(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.after_sun_rounded_bg))
                                    (liquidIcon as ImageView).setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.after_sun_liquid_icon_color))
                                }
                                // Ordinal 11 takes grays: a dark gray end, a medium gray start and
                                // a grayscale button.
                                11 -> {
                                    (levelProgress as CircularProgressBar).progressBarColorEnd = ContextCompat.getColor(fragment.requireContext(), R.color.grayscale_dark_gray)
                                    (levelProgress as CircularProgressBar).progressBarColorStart = ContextCompat.getColor(fragment.requireContext(), R.color.grayscale_medium_gray_3)
                                    (cartridgeButton as Button).setBackground(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.grayscale75_solid_rounded_bg))
                                    (liquidIcon as ImageView).setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.grayscale_medium_gray_1))
                                }
                            }

                            // The level rounds up, so 0.2 ml shows "< 5 ml" and 12.1 ml shows "13
                            // ml"; only an exact 0 shows "0 ml".
                            val level = Math.ceil(sprayerData.cartridge.liquidLevel.toDouble()).toFloat().toInt()
                            // A reading of -0.5 rounds up to 0 and also shows "0 ml", while -2.5
                            // rounds up to -2, misses both ranges and shows "-2 ml"; the else
                            // branch recomputes the same ceiling instead of reusing level.
                            remainingLiquid.text = when {
                                level == 0 -> "0 ml"
                                // The range is inclusive, so a reading of 4.0 shows "< 5 ml" while
                                // 4.01 rounds up to 5 and shows "5 ml".
                                level in 1..4 -> "< 5 ml"
                                else -> "${Math.ceil(sprayerData.cartridge.liquidLevel.toDouble()).toFloat().toInt()} ml"
                            }

                            // This runs after the type styling so the error gradient overrides it.
                            // At 15.5 ml or below the bar turns red; above that only the gradient
                            // direction changes.
                            if (sprayerData.cartridge.liquidLevel.toDouble() <= 15.5) {
                                (levelProgress as CircularProgressBar).progressBarColorDirection = CircularProgressBar.GradientDirection.LEFT_TO_RIGHT
                                // The ring is fetched again through the fragment's binding; it is
                                // the same levelProgress view as above, now given the error
                                // gradient.
                                with(fragment.binding.startSprayer.levelProgress as CircularProgressBar) {
                                    // If the fragment has no context, these calls pass null.
                                    progressBarColorStart = fragment.getContext()?.getColor(R.color.feedback_error_gradient_start)
                                    progressBarColorEnd = fragment.getContext()?.getColor(R.color.feedback_error_gradient_end)
                                }
                            } else {
                                (levelProgress as CircularProgressBar).progressBarColorDirection = CircularProgressBar.GradientDirection.TOP_TO_BOTTOM
                            }

                            (levelProgress as CircularProgressBar).progress = sprayerData.cartridge.liquidLevel.toFloat()
                            (cartridgeButton as Button).text = fragment.getString(sprayerData.cartridge.cartridgeType.nameRes)
                            fragment.getString(sprayerData.cartridge.cartridgeType.nameRes)
                        }

                        // The percentage is truncated, so 87.9 shows "87%".
                        with(fragment.binding.battery) {
                            (percentText as TextView).text = "${sprayerData.battery.percentage.toInt()}%"

                            // Ordinal 0 shows minutes remaining. Ordinal 5 also switches the
                            // screen to the unavailable state but still sets its description. Any
                            // other unlisted ordinal throws.
                            when (sprayerData.battery.batteryState.ordinal) {
                                // Minutes are truncated too: 42.7 fills the format string with 42.
                                0 -> (stateText as TextView).text = fragment.getString(
                                    R.string.battery_state_minutes_remaining,
                                    sprayerData.battery.minutesRemaining.toInt()
                                )
                                1, 2, 3, 4, 6 -> (stateText as TextView).text = fragment.getString(sprayerData.battery.batteryState.descriptionRes)
                                5 -> {
                                    fragment.showNoCartridgeState()
                                    (fragment.binding.battery.stateText as TextView).text = fragment.getString(sprayerData.battery.batteryState.descriptionRes)
                                }
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }

                        // This runs after the type name is set, so the no-cartridge or
                        // wrong-cartridge text replaces it. Other error ordinals leave the type
                        // name shown.
                        when (sprayerData.errors.cartridgeError.ordinal) {
                            // clearReadings and applyInactiveStyle run after the ring, level text
                            // and type colors were set, so any view they change keeps their value
                            // until the next update.
                            1, 2 -> {
                                (fragment.binding.startSprayer.cartridgeButton as Button).text = fragment.getString(R.string.sprayer_details_no_cartridge)
                                fragment.clearReadings()
                                fragment.applyInactiveStyle()
                            }
                            // Ordinal 3 follows the same path with the wrong-cartridge text.
                            3 -> {
                                (fragment.binding.startSprayer.cartridgeButton as Button).text = fragment.getString(R.string.sprayer_details_wrong_cartridge)
                                fragment.clearReadings()
                                fragment.applyInactiveStyle()
                            }
                        }

                        // The tutorial card, firmware badge and preferences button are set for
                        // every data state, including one whose cartridge error cleared the
                        // readings above.
                        with(fragment.binding) {
                            // TEST and RESET cartridges cover the tutorial card with an overlay
                            // and get a listener built without the fragment.
                            if (sprayerData.cartridge.cartridgeType == CartridgeType.TEST ||
                                sprayerData.cartridge.cartridgeType == CartridgeType.RESET) {
                                ViewUtils.setVisible(sprayTutorial.overlay)
                                (sprayTutorial.card as CardView).setOnClickListener(DebounceClickListener2(Ref.LongRef()))
                            } else {
                                // Each data update replaces the card's listener with a new one
                                // holding a fresh LongRef, so nothing stored in the previous
                                // LongRef carries over.
                                ViewUtils.setGone(sprayTutorial.overlay)
                                (sprayTutorial.card as CardView).setOnClickListener(TutorialLaunchClickListener(Ref.LongRef(), fragment))
                            }

                            // The badge's visibility follows firmwareUpdateAvailable on every data
                            // update.
                            ViewUtils.setVisibilityIf(firmwareUpdateBadge, sprayerData.firmwareUpdateAvailable)

                            // When enabled, the button is restyled explicitly so it recovers from
                            // a previous disabled look.
                            if (sprayerData.enablePreferencesButton) {
                                ViewUtils.enableView(preferences)
                                preferences.background = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.brand_black_rounded_bg, null)
                                preferences.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.brand_black))
                                preferences.setCompoundDrawableTintList(ResourcesCompat.getColorStateList(fragment.getResources(), R.color.brand_black, null))
                            } else {
                                // The disabled look is left to the fragment.
                                fragment.applyPreferencesStyle()
                            }
                        }
                    }
                    // Only the fragment's method runs; the views drawn from the last data state
                    // are not reset here.
                    SprayerUnavailableState -> fragment.showNoCartridgeState()
                    // A new progress dialog is shown each time this state arrives, and the
                    // fragment receives its update callbacks.
                    FirmwareUpdateState -> {
                        val dialog = FirmwareUpdateProgressDialog()
                        // The listener is set before show, so it is in place before the dialog
                        // starts.
                        dialog.dfuListener = fragment
                        // Shown on the activity's fragment manager without a tag, so repeated
                        // arrivals add separate dialogs that cannot be found by tag.
                        dialog.show(fragment.requireActivity().getSupportFragmentManager(), null)
                    }
                    else -> {}
                }
            }
            else -> {
                if (value == null) return
                // A value that is not a Number throws a ClassCastException here.
                val intValue = (value as Number).toInt()
                // Any Number is accepted and truncated, so a Double 3.9 becomes 3; the task runs
                // in the fragment's lifecycleScope, so it is cancelled once the fragment is
                // destroyed.
                fragment.lifecycleScope.launch(
                    block = networkErrorDialogTask(fragment, intValue)
                )
            }
        }
    }
}
