/*
 * Routes each new observed value to one of twenty screen updates, picked by the branch number
 * fixed when the observer is built. The target is cast to the screen type its branch expects, so a
 * wrong target and branch pair fails with ClassCastException when the first non-null value
 * arrives. Every branch ignores null and then reads the value as that branch's state or event
 * type. It then rewrites views in the target's binding, replaces fragments through
 * FragmentNavigator or starts activities. The observer keeps no state of its own; the only state
 * that persists is what branches write back into the target, such as
 * MainActivity.updateCheckStarted or SprayerScanFragment.launched.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.elvera.ioniq.model.UnitsWrapper
import com.elvera.ioniq.model.questionnaire.BodyCareResultHolder
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.elvera.ioniq.model.questionnaire.ResultHolder
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ioniq.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * target is the fragment or activity being updated and branch picks its handler: 0 to 19 are
 * matched by number, and any other value, negative ones included, falls to the ChangeUnitsFragment
 * handler. Both are fixed for the observer's lifetime, so one instance serves exactly one screen
 * and one value type.
 */
class UiStateObserver(val target: Any, val branch: Int): ValueObserver {
    /**
     * A null t is skipped by every branch, so clearing the observed value never changes the
     * screen. The return statements inside the branches leave onChanged entirely, not just the
     * current when.
     */
    override fun onChanged(t: Any?) {
        when (branch) {
            // Skin type question screen: the title, the gender-specific intro text and three
            // answer labels are all read from the fragment's adapter and answers on every change.
            // The value itself is only used as a non-null trigger.
            0 -> {
                if (t != null) {
                    val binding: FragmentQuestionnaireSkinTypeBinding = (target as QuestionnaireSkinTypeFragment).binding
                    // Without a context the fragment is detached, so the whole update is skipped
                    // by returning from onChanged.
                    val context: Context = (target as QuestionnaireSkinTypeFragment).context ?: return
                    binding.run {
                        val question = (target as QuestionnaireSkinTypeFragment).getAdapter()
                        // The profile's gender picks one of three text resources from the same
                        // question, for example a MALE profile shows maleTextRes. Because the when
                        // is used as an argument, Kotlin makes it cover every Gender value.
                        this.genderView.text = context.getString(
                            when ((target as QuestionnaireSkinTypeFragment).viewModel.profile.gender) {
                                Gender.FEMALE -> question.femaleTextRes
                                Gender.MALE -> question.maleTextRes
                                Gender.OTHER -> question.otherTextRes
                            }
                        )
                        this.titleView.text = context.getString((target as QuestionnaireSkinTypeFragment).getAdapter().titleRes)
                        // Answer indexes are 1-based here, 1 to 3, one per label.
                        this.answer1View.text = (target as QuestionnaireSkinTypeFragment).getAnswers().answerText(context, 1)
                        this.answer2View.text = (target as QuestionnaireSkinTypeFragment).getAnswers().answerText(context, 2)
                        this.answer3View.text = (target as QuestionnaireSkinTypeFragment).getAnswers().answerText(context, 3)
                    }
                }
            }
            // Connection confirmation screen driven by PairingState. IDLE rebuilds the normal
            // views through setupViews, FAILED switches to the error layout, and both success
            // states hand over to navigation.
            1 -> {
                if (t != null) {
                    when (t as PairingState) {
                        // setupViews is expected to put back whatever the FAILED branch hid, since
                        // nothing else here makes the header, status or footer visible again.
                        PairingState.IDLE -> {
                            (target as ConfirmConnectionFragment).setupViews()
                        }
                        PairingState.FAILED -> {
                            (target as ConfirmConnectionFragment).binding.run {
                                ViewUtils.setGone(this.headerView)
                                // The error animation is loaded into the item's icon, and the
                                // content layout is shown while the header, status and footer are
                                // hidden.
                                ImageLoader.load(this.itemBinding.iconView as ImageView, R.raw.pairing_error)
                                ViewUtils.setGone(this.statusBinding.statusView)
                                ViewUtils.setVisible(this.itemBinding.contentLayout as ConstraintLayout)
                                ViewUtils.setGone(this.footerView)
                                // The failed pairing's screen scans again when tapped.
                                this.itemBinding.contentLayout.setOnClickListener(DebouncedClickListener12(Ref.LongRef(), target as ConfirmConnectionFragment))
                            }
                        }
                        // The sprayer's answer that it is paired (CallbackDispatcher kind 12) ends the pairing here.
                        PairingState.PAIRING_SUCCESS, PairingState.POWERED_SUCCESS -> {
                            (target as ConfirmConnectionFragment).sharedViewModel.navigation.setValue(MainNavigation.TUTORIAL)
                        }
                        else -> {
                            // Every other PairingState, such as TUTORIAL or DISMISS, only shows
                            // this toast on this screen.
                            ViewUtils.showToast("Pairing state to be defined")
                        }
                    }
                }
            }
            // The start-tutorial button follows a Boolean: true enables it, false disables it.
            2 -> {
                if (t != null) {
                    val tutorialBtn = (target as ConfirmationSuccessFragment).binding.startTutorial
                    when (t as Boolean) {
                        true -> {
                            ViewUtils.enableView(tutorialBtn)
                        }
                        false -> {
                            ViewUtils.disableView(tutorialBtn)
                        }
                    }
                }
            }
            // Attaches a DialogFragment's own view as the content of its dialog once a non-null
            // value arrives. Fragments not shown as dialogs are left alone.
            3 -> {
                if (t != null) {
                    (target as DialogFragment).run {
                        if (!showsDialog) return
                        // requireView throws IllegalStateException if the fragment has no view
                        // yet.
                        val view = requireView()
                        // A view that already has a parent cannot be given to the dialog's window,
                        // so attaching it there is refused with an exception.
                        if (view.parent != null) {
                            throw IllegalStateException("DialogFragment can not be attached to a container view")
                        }
                        val currentDialog = dialog
                        // When the dialog has not been created, nothing is set and nothing is
                        // logged.
                        if (currentDialog != null) {
                            if (Log.isLoggable("FragmentManager", Log.DEBUG)) Log.d(
                                "FragmentManager",
                                "DialogFragment ${this@UiStateObserver} setting the content view on $currentDialog"
                            )
                            currentDialog.setContentView(view)
                        }
                    }
                }
            }
            // Battery warning screen fed by DeviceEvent. Battery states toggle the two buttons and
            // the warning text, firmware dialog events close the dialog, and an update error shows
            // a toast.
            4 -> {
                if (t != null) {
                    when (t as DeviceEvent) {
                        is BatteryWarningState -> {
                            with((target as BatteryWarningFragment).binding) {
                                // Only None enables both buttons and hides the warning. Sprayer,
                                // Mobile and Both disable both buttons and show a message chosen
                                // for which battery is low.
                                when ((t as BatteryWarningState).sprayerStatus.batteryLowWarning) {
                                    BatteryLowWarning.None -> {
                                        firstButton.isEnabled = true
                                        secondButton.isEnabled = true
                                        ViewUtils.setVisibilityIf(warningContent, false)
                                    }
                                    BatteryLowWarning.Sprayer -> {
                                        firstButton.isEnabled = false
                                        secondButton.isEnabled = false
                                        ViewUtils.setVisibilityIf(warningContent, true)
                                        // Without a context the text is set to null, which a
                                        // TextView shows as empty.
                                        warningText.text = target.context?.getString(R.string.prefs_low_sprayer_battery_warning)
                                    }
                                    BatteryLowWarning.Mobile -> {
                                        warningText.text = target.context?.getString(R.string.prefs_low_mobile_battery_warning)
                                        firstButton.isEnabled = false
                                        secondButton.isEnabled = false
                                        ViewUtils.setVisibilityIf(warningContent, true)
                                    }
                                    BatteryLowWarning.Both -> {
                                        warningText.text = target.context?.getString(R.string.prefs_low_mobile_and_sprayer_battery_warning)
                                        firstButton.isEnabled = false
                                        secondButton.isEnabled = false
                                        ViewUtils.setVisibilityIf(warningContent, true)
                                    }
                                }.exhaustive
                                Unit
                            }
                        }
                        is FirmwareDialogEvent, is FirmwareDialogCloseEvent -> {
                            (target as BatteryWarningFragment).dialog?.dismiss()
                        }
                        is FirmwareUpdateErrorEvent -> {
                            ViewUtils.showToast((target as BatteryWarningFragment).getString(R.string.firmware_update_error_message))
                        }
                        else -> Unit
                    }
                }
            }
            // MainActivity navigation: each MainEvent either swaps the fragment in
            // R.id.mainContainer, starts another activity or toggles activity views. The when is
            // exhaustive over the MainEvent cases listed.
            5 -> {
                if (t != null) {
                    val activity = target as MainActivity
                    when (val event = t as MainEvent) {
                        MainNavigation.HOME -> {
                            val fragment = DashboardFragment()
                            // currentFragment is kept on the view model as well as in the
                            // container, for the same dashboard and tutorial fragments placed
                            // here.
                            activity.viewModel.currentFragment = fragment
                            FragmentNavigator.replaceFragment(activity, R.id.mainContainer, fragment)
                            activity.hideNavigationViews()
                            val dialog = activity.updateDialog?.dialog
                            // While an update dialog is showing, no further check is started and
                            // the rest of this handler is skipped.
                            if (dialog != null && dialog.isShowing) {
                                return
                            }
                            // Checks for a firmware update only once per activity
                            if (!activity.updateCheckStarted && !activity.viewModel.preferences.isUpdateCheckDisabled()) {
                                // The flag is set before the check runs, so a second HOME that
                                // arrives while the first check is still in progress does not
                                // start another one. The check is also skipped entirely when
                                // preferences disable it.
                                activity.updateCheckStarted = true
                                activity.viewModel.checkFirmwareUpdate(
                                    { activity.onFirmwareUpdateFound() },
                                    { activity.onFirmwareCheckFinished() }
                                )
                            }
                            Unit
                        }
                        is OpenTutorialEvent -> {
                            // event.id is handed to the scan fragment unchanged; LOCATE_DEVICE
                            // below sends true here.
                            val fragment = SprayerScanFragment.newInstance(event.id)
                            activity.viewModel.currentFragment = fragment
                            FragmentNavigator.replaceFragment(activity, R.id.mainContainer, fragment, true, false)
                        }
                        MainNavigation.SETTINGS -> {
                            val intent = Intent(activity, ProfileContainerActivity::class.java)
                            // The screen_type extra "settings_screen" tells
                            // ProfileContainerActivity which screen to open.
                            intent.putExtra("screen_type", "settings_screen")
                            activity.startActivity(intent)
                            // onSettingsOpened runs in the activity's lifecycleScope, so it is
                            // cancelled if the activity is destroyed first. It runs after
                            // startActivity has been called.
                            activity.lifecycleScope.launch {
                                activity.onSettingsOpened()
                            }
                        }
                        MainNavigation.HIDE_NAVIGATION -> {
                            activity.hideNavigationViews()
                        }
                        MainNavigation.HIDE_LOADING -> {
                            ViewUtils.setGone(activity.binding.progressOverlay)
                            ViewUtils.setGone(activity.binding.progressBar)
                        }
                        is AddDeviceEvent -> {
                            val fragment: Fragment = ConfirmConnectionFragment()
                            val bundle = Bundle()
                            // The AddDeviceEvent flag reaches ConfirmConnectionFragment through
                            // the "extra_add_device" argument.
                            bundle.putBoolean("extra_add_device", event.addDevice)
                            fragment.arguments = bundle
                            FragmentNavigator.replaceFragment(activity, R.id.mainContainer, fragment, true, false)
                        }
                        MainNavigation.TUTORIAL -> {
                            FragmentNavigator.replaceFragment(activity, R.id.mainContainer, ConfirmationSuccessFragment(), true, false)
                        }
                        MainNavigation.UNITS -> {
                            // The keyboard is hidden before the units screen replaces the current
                            // one.
                            KeyboardUtils.hide(activity)
                            FragmentNavigator.replaceFragment(activity, R.id.mainContainer, UnitsFragment(), false, false)
                        }
                        is ShowErrorEvent -> {
                            // An error message is shown through the main fragment, with false as
                            // its first argument.
                            activity.showMainFragment(false, event.message)
                        }
                        MainNavigation.WEB_SHOP -> {
                            FragmentNavigator.replaceFragment(activity, R.id.mainContainer, WebShopFragment())
                            activity.hideNavigationViews()
                        }
                        MainNavigation.WEATHER -> {
                            activity.openWeatherScreen()
                        }
                        // The dashboard's sprayer status: the saved sprayer's screen, or the scan when none is saved.
                        MainNavigation.LOCATE_DEVICE -> {
                            // isBlank treats an empty address, or one made only of whitespace, as
                            // no saved sprayer.
                            if (activity.viewModel.preferences.macAddress().isBlank()) {
                                // OpenTutorialEvent(true) is posted to the activity's own
                                // navigation. When it comes back through this branch it opens
                                // SprayerScanFragment with id true.
                                activity.viewModel.navigation.setValue(OpenTutorialEvent(true))
                            } else {
                                // Setting selectedItemId on a BottomNavigationView runs its item
                                // selection handling as if the user had tapped the sprayer tab.
                                activity.binding.bottomNavigation.selectedItemId = R.id.sprayer
                            }
                        }
                    }.exhaustive
                }
            }
            // Preferences navigation: firmware screens go into R.id.preferencesContainer, the
            // progress dialog is shown, and close or retry events are passed to the activity.
            6 -> {
                if (t != null) {
                    val activity = target as PreferencesActivity
                    when (val event = t as PreferencesEvent) {
                        PreferencesAction.OPEN_FIRMWARE -> {
                            FragmentNavigator.replaceFragment(activity, R.id.preferencesContainer, FirmwareInfoFragment(), false, false)
                        }
                        is FirmwareUpdate -> {
                            // The activity's sprayerData must be a PreferencesSprayerData here;
                            // any other value fails the cast. Its battery percentage becomes the
                            // "battery_level" argument.
                            val batteryPercentage = (activity.sprayerData as PreferencesSprayerData).batteryPercentage
                            val fragment: Fragment = FirmwareUpdateFragment()
                            val bundle = Bundle()
                            // FirmwareUpdateFragment reads "update_info", "current_version" and
                            // "battery_level" from its arguments, so these keys must match what it
                            // expects.
                            bundle.putSerializable("update_info", event.firmwareUpdateResponse)
                            bundle.putFloat("current_version", event.currentVersion)
                            bundle.putInt("battery_level", batteryPercentage)
                            fragment.arguments = bundle
                            FragmentNavigator.replaceFragment(activity, R.id.preferencesContainer, fragment, true, false)
                        }
                        // Both actions are listed only so the exhaustive when still compiles; they
                        // change nothing here.
                        PreferencesAction.DISMISS, PreferencesAction.CONTINUE -> {
                            // Does nothing.
                        }
                        is ClosePreferences -> {
                            // The result is set before finish so that the caller receives
                            // RESULT_CANCELED.
                            activity.setResult(Activity.RESULT_CANCELED)
                            activity.finish()
                        }
                        is FullReleaseNotes -> {
                            val updateData = event.updateData
                            val fragment: Fragment = FirmwareReleaseNotesFragment()
                            val bundle = Bundle()
                            // The same "update_info" key carries the release notes data.
                            // updateData may be null, and then the fragment gets a null value
                            // under that key.
                            bundle.putSerializable("update_info", updateData)
                            fragment.arguments = bundle
                            FragmentNavigator.replaceFragment(activity, R.id.preferencesContainer, fragment, true)
                            val binding = activity.binding
                            ViewUtils.setGone(binding.toolbarIcon)
                            // The toolbar icon is hidden and the title is formatted with the
                            // firmware version. If updateData or its version is null, a null
                            // argument is passed to the format.
                            binding.toolbarTitle.text = activity.getString(
                                R.string.prefs_release_notes_toolbar_title,
                                updateData?.firmwareVersion?.toString()
                            )
                        }
                        PreferencesAction.SHOW_PROGRESS -> {
                            val dialog = FirmwareUpdateProgressDialog()
                            // The activity is set as the dialog's dfuListener before the dialog is
                            // shown; the dialog is added without a tag.
                            dialog.dfuListener = activity
                            dialog.show(activity.supportFragmentManager, null)
                        }
                        PreferencesAction.RETRY -> {
                            activity.retry()
                        }
                        // Retry and alternate retry both call the same activity method.
                        PreferencesAction.RETRY_ALTERNATE -> {
                            activity.retry()
                        }
                    }.exhaustive
                }
            }
            // Body care result: fills the title, subtitle, optional description and a sentence
            // built from three answers, all taken from a BodyCareResultHolder.
            7 -> {
                if (t != null) {
                    (target as BodyCareResultFragment).run {
                        val resultBinding = this.binding
                        val context: Context? = this.context
                        val holder = (t as BodyCareResultHolder)
                        val bodyResult = holder.bodyResult
                        // Nothing is written when the fragment has no context or the holder has no
                        // body result.
                        if (context != null && bodyResult != null) {
                            resultBinding.titleView.text = context.getString(bodyResult.titleRes)
                            resultBinding.subtitleView.text = context.getString(bodyResult.subtitleRes)
                            // A descriptionRes of 0 stands for no description; 0 is never a valid
                            // resource id, so it is mapped to an empty string instead of a lookup.
                            val descriptionText = (if (bodyResult.descriptionRes != 0) context.getString(bodyResult.descriptionRes) else "")
                            if (descriptionText.isEmpty()) {
                                ViewUtils.setGone(resultBinding.descriptionView)
                            }
                            resultBinding.descriptionView.text = (if (bodyResult.descriptionRes != 0) context.getString(bodyResult.descriptionRes) else "")
                            // Answers are 1-based indexes into the three string arrays. For
                            // example tenseAnswer 2, flakyAnswer 1 and rubSkinAnswer 3 read items
                            // 1, 0 and 2, joined with single spaces. An answer of 0, or one larger
                            // than its array, throws ArrayIndexOutOfBoundsException.
                            val newPartOne = context.resources.getStringArray(R.array.tense_skin_answer_results)[holder.tenseAnswer - 1]
                            val newPartTwo = context.resources.getStringArray(R.array.flaky_skin_answer_results)[holder.flakyAnswer - 1]
                            val newPartThree = context.resources.getStringArray(R.array.rub_skin_answer_results)[holder.rubSkinAnswer - 1]
                            resultBinding.answersView.text = "$newPartOne $newPartTwo $newPartThree"
                        }
                    }
                }
            }
            // Any boxed number is accepted and toInt truncates it, so 2.7 selects answer 2.
            8 -> {
                if (t != null) {
                    (target as TemperatureFragment).checkAnswer((t as Number).toInt())
                }
            }
            // Selects the radio button matching the observed Gender; the when covers all three
            // values.
            9 -> {
                if (t != null) {
                    when (t as Gender) {
                        Gender.FEMALE -> {
                            (target as GenderFragment).binding.radio.check(R.id.genderFemale)
                        }
                        Gender.MALE -> {
                            (target as GenderFragment).binding.radio.check(R.id.genderMale)
                        }
                        Gender.OTHER -> {
                            (target as GenderFragment).binding.radio.check(R.id.genderOther)
                        }
                    }.exhaustive
                }
            }
            // The center icon is set from a fixed resource id; the observed value only acts as a
            // trigger.
            10 -> {
                if (t != null) {
                    (target as IntroFragment).binding.centerIcon.setImageResource(2131231248)
                }
            }
            // Same as branch 8, for the rub skin question.
            11 -> {
                if (t != null) {
                    (target as RubSkinFragment).checkAnswer((t as Number).toInt())
                }
            }
            // Same as branch 8, for the skin type question.
            12 -> {
                if (t != null) {
                    (target as SkinTypeFragment).checkAnswer((t as Number).toInt())
                }
            }
            // Skin type result: the title comes from the skin type alone, while the description
            // depends on gender. FEMALE uses descriptionRes, MALE uses descriptionAltRes and OTHER
            // uses descriptionOtherRes.
            13 -> {
                if (t != null) {
                    (target as SkinTypeResultFragment).run {
                        val data = t as ResultHolder
                        binding.titleView.text = getString(data.skinType.titleRes)
                        binding.descriptionView.text = getString(
                            when (data.gender) {
                                Gender.FEMALE -> data.skinType.descriptionRes
                                Gender.MALE -> data.skinType.descriptionAltRes
                                Gender.OTHER -> data.skinType.descriptionOtherRes
                            }
                        )
                    }
                }
            }
            // Skin type detail: both the title and the text follow the same gender mapping as
            // branch 13, using the detail resources.
            14 -> {
                if (t != null) {
                    (target as SkinTypeDetailFragment).run {
                        val data = t as ResultHolder
                        binding.titleView.text = getString(
                            when (data.gender) {
                                Gender.FEMALE -> data.skinType.detailTitleRes
                                Gender.MALE -> data.skinType.detailTitleAltRes
                                Gender.OTHER -> data.skinType.detailTitleOtherRes
                            }
                        )
                        binding.detailView.text = getString(
                            when (data.gender) {
                                Gender.FEMALE -> data.skinType.detailTextRes
                                Gender.MALE -> data.skinType.detailTextAltRes
                                Gender.OTHER -> data.skinType.detailTextOtherRes
                            }
                        )
                    }
                }
            }
            // Settings events: account events add or remove the change-password entry in the
            // adapter, loading events toggle loadingView, and the remaining events open alert
            // dialogs.
            15 -> {
                if (t != null) {
                    val fragment = target as SettingsFragment
                    val binding = fragment.binding
                    when (t as SettingsEvent) {
                        SettingsEvent.DELETE_ACCOUNT -> {
                            // DELETE_ACCOUNT removes the change-password entry and RESET_ACCOUNT
                            // adds it back, both through adapter.value.
                            fragment.adapter.value.removeChangePassword()
                        }
                        SettingsEvent.LOADING_INDICATORS -> {
                            ViewUtils.setVisible(binding.loadingView)
                        }
                        SettingsEvent.DISMISS_LOADING_INDICATORS -> {
                            ViewUtils.setGone(binding.loadingView)
                        }
                        SettingsEvent.SHOW_LOCATION_ENABLE_FAILURE -> {
                            val title = fragment.getString(R.string.location_error_no_internet_title)
                            val message = fragment.getString(R.string.location_error_no_internet_subtitle)
                            val positive = fragment.getString(R.string.alert_positive)
                            fragment.showAlertDialog(title, message, positive)
                        }
                        SettingsEvent.SHOW_UPDATE_ERROR -> {
                            val title = fragment.getString(R.string.general_network_error_title)
                            val message = fragment.getString(R.string.general_network_error_subtitle)
                            val positive = fragment.getString(R.string.alert_positive)
                            fragment.showAlertDialog(title, message, positive)
                        }
                        SettingsEvent.SUCCESS_DELETE_ACCOUNT -> {
                            val title = fragment.getString(R.string.delete_account_success_title)
                            val message = fragment.getString(R.string.delete_account_success_message)
                            val positive = fragment.getString(R.string.alert_positive)
                            // Only the successful deletion passes a callback, so onAccountDeleted
                            // runs from that dialog's positive action and not earlier.
                            fragment.showAlertDialog(title, message, positive) { fragment.onAccountDeleted() }
                        }
                        SettingsEvent.RESET_ACCOUNT -> {
                            fragment.adapter.value.addChangePassword()
                        }
                    }.exhaustive
                }
            }
            // Home screen flags taken from SprayerState. A disconnect only clears
            // isSprayerConnected and leaves cartridgeError and needsCartridgeCheck as they were.
            16 -> {
                if (t != null) {
                    when (t as SprayerState) {
                        is DisconnectedState -> {
                            (target as HomeFragment).isSprayerConnected = false
                        }
                        is ConnectedState -> {
                            (target as HomeFragment).isSprayerConnected = true
                            val status = (t as ConnectedState).sprayerData
                            (target as HomeFragment).cartridgeError = status.errors.cartridgeError
                            // needsCartridgeCheck is true for RESET, TEST and UNKNOWN cartridge
                            // types and false for every other type.
                            val cartridgeType = status.cartridge.cartridgeType
                            (target as HomeFragment).needsCartridgeCheck = cartridgeType == CartridgeType.RESET || cartridgeType == CartridgeType.TEST || cartridgeType == CartridgeType.UNKNOWN
                        }
                        // SprayerState stays open (DisconnectedState is a Java class, which can't extend a
                        // sealed class): its pairing scan states change nothing here.
                        else -> Unit
                    }.exhaustive
                }
            }
            // Personal data step of the spray tutorial: shows the name followed by a comma, and
            // builds the height and weight hints in the profile's units.
            17 -> {
                if (t != null) {
                    when (t as TutorialState) {
                        is PersonalDataState -> {
                            val nameView = (target as SprayTutorialPersonalDataFragment).binding.nameView
                            val profile = (t as PersonalDataState).data
                            nameView.text = profile.name + target.getString(R.string.comma)

                            // Only the exact string "centimeters" gives "cm"; any other value
                            // gives "in". For example "centimeters" yields the height title, a
                            // space, then android_height_value formatted with "cm".
                            val heightUnits = if (profile.distanceUnit == "centimeters") "cm" else "in"
                            (target as SprayTutorialPersonalDataFragment).binding.heightLayout.hint =
                                target.getString(R.string.unit_measurement_height_title) + " " + String.format(target.getString(R.string.android_height_value), heightUnits)

                            // Likewise only "kilograms" gives "kg" and anything else gives "lbs".
                            val weightUnits = if (profile.weightUnit == "kilograms") "kg" else "lbs"
                            (target as SprayTutorialPersonalDataFragment).binding.weightLayout.hint =
                                target.getString(R.string.unit_measurement_weight_title) + " " + String.format(target.getString(R.string.android_weight_value), weightUnits)
                        }
                    }.exhaustive
                }
            }
            // Sprayer pairing tutorial: each PairingState sets the image, title and subtitle. IDLE
            // and POWERED_SUCCESS also make the whole root clickable to move on.
            18 -> {
                if (t != null) {
                    val fragment = target as SprayerPairingTutorialFragment
                    when (t as PairingState) {
                        PairingState.IDLE -> {
                            fragment.binding.run {
                                this.imageView.setImageResource(2131231360)
                                this.titleView.text = fragment.getString(R.string.sprayer_tutorial_pairing_confirmation_title)
                                this.subtitleView.text = fragment.getString(R.string.sprayer_tutorial_pairing_confirmation_subtitle)
                                // sharedViewModel.value may be null, and then a tap does nothing.
                                this.root.onSafeClick {
                                    fragment.sharedViewModel.value?.onDonePressed()
                                }
                            }
                        }
                        PairingState.FAILED -> {
                            fragment.binding.run {
                                this.imageView.setImageResource(2131231358)
                                this.titleView.text = fragment.getString(R.string.sprayer_tutorial_connection_failed_title)
                                this.subtitleView.text = fragment.getString(R.string.sprayer_tutorial_connection_failed_subtitle)
                            }
                        }
                        PairingState.POWERED_SUCCESS -> {
                            // The "sprayer_paired" analytics event is logged each time this state
                            // arrives, before the views are updated.
                            Analytics.logEvent(AppContextProvider.getInstance().getTracker(), "sprayer_paired")
                            fragment.binding.run {
                                this.imageView.setImageResource(2131231386)
                                this.titleView.text = fragment.getString(R.string.sprayer_tutorial_pairing_power_title)
                                this.subtitleView.text = fragment.getString(R.string.sprayer_tutorial_pairing_power_subtitle)
                                this.root.onSafeClick {
                                    fragment.dismissTutorial()
                                }
                            }
                        }
                        PairingState.TUTORIAL -> {
                            fragment.bindTutorialText()
                        }
                        PairingState.DISMISS -> {
                            // currentState doubles as a done marker. The first DISMISS closes the
                            // screen and sets it to POWERED_SUCCESS, so later DISMISS values do
                            // nothing. A POWERED_SUCCESS update does not set it here.
                            if (fragment.currentState != PairingState.POWERED_SUCCESS) {
                                // Coming from "Navigation", the sprayer screen is started with an
                                // empty extra before finishing. From any other source the activity
                                // just finishes.
                                if (fragment.source == "Navigation") {
                                    fragment.context?.let {
                                        fragment.startActivity(SprayerIntents.create(it, ""))
                                    }
                                    fragment.activity?.finish()
                                } else {
                                    fragment.activity?.finish()
                                }
                                fragment.currentState = PairingState.POWERED_SUCCESS
                            }
                        }
                        else -> Unit
                    }
                }
            }
            // Sprayer scan screen: a found sprayer shows the found panel, retry and cancel go back
            // to the turn-on prompt, and pairing statuses choose between info panels, permission
            // prompts and leaving the screen.
            19 -> {
                if (t != null) {
                    when (val state = t as SprayerFoundEvent) {
                        is SprayerFoundResult -> {
                            (target as SprayerScanFragment).sprayer = state.foundSprayer
                            (target as SprayerScanFragment).permissionViewModel.value.showUpdateInProgress()
                            with((target as SprayerScanFragment).binding) {
                                // Only one of the three panels, found, info or turn-on, is left
                                // visible; the found animation is then loaded into its view.
                                ViewUtils.setVisible(this.sprayerFound.root as ConstraintLayout)
                                ViewUtils.setGone(this.info.container as ScrollView)
                                ViewUtils.setGone(this.turnOn.root)
                                ImageLoader.load(this.sprayerFound.animationView as ImageView, R.raw.sprayer_found)
                            }
                        }
                        is SprayerPairingRetry -> {
                            (target as SprayerScanFragment).showTurnOnSprayer()
                        }
                        is SprayerPairingCancel -> {
                            (target as SprayerScanFragment).showTurnOnSprayer()
                        }
                        SprayerPairingStatus.CONNECTED -> {
                            // Acts only when bluetoothDisabled is set and nothing has been
                            // launched yet.
                            if ((target as SprayerScanFragment).bluetoothDisabled && !(target as SprayerScanFragment).launched) {
                                // The Navigation path sets launched before starting the activity,
                                // so a repeated CONNECTED cannot start it twice. The other path
                                // starts the tutorial activity and finishes without setting
                                // launched.
                                if ((target as SprayerScanFragment).extraData == "Navigation") {
                                    (target as SprayerScanFragment).launched = true
                                    target.context?.let {
                                        target.startActivity(SprayerIntents.create(it, target.extraData))
                                    }
                                } else {
                                    target.context?.let {
                                        target.startActivity(Intent(it, SprayTutorialActivity::class.java))
                                    }
                                    target.activity?.finish()
                                }
                            }
                            Unit
                        }
                        // Listed only to keep the when exhaustive; these statuses leave the screen
                        // as it is.
                        SprayerPairingStatus.SEARCHING, SprayerPairingStatus.SCANNING, SprayerPairingStatus.STOPPED, SprayerPairingStatus.IDLE -> {
                            // Do nothing.
                        }
                        // Bluetooth off and location off share the info panel, differing only in
                        // icon and texts. The panel's padding is reset to zero each time.
                        SprayerPairingStatus.BLUETOOTH_OFF -> {
                            with((target as SprayerScanFragment).binding) {
                                ViewUtils.setVisible(this.info.container as ScrollView)
                                ViewUtils.setGone(this.sprayerFound.root as ConstraintLayout)
                                ViewUtils.setGone(this.turnOn.root)
                                with(info) {
                                    (this.icon as ImageView).setImageResource(R.drawable.img_no_bluetooth)
                                    (this.titleView as TextView).text = target.getString(R.string.bluetooth_off_title)
                                    this.descriptionView.text = target.getString(R.string.bluetooth_off_description)
                                    (this.container as ScrollView).setPadding(0, 0, 0, 0)
                                }
                            }
                        }
                        SprayerPairingStatus.LOCATION_OFF -> {
                            with((target as SprayerScanFragment).binding) {
                                ViewUtils.setVisible(this.info.container as ScrollView)
                                ViewUtils.setGone(this.sprayerFound.root as ConstraintLayout)
                                ViewUtils.setGone(this.turnOn.root)
                                with(info) {
                                    (this.icon as ImageView).setImageResource(R.drawable.img_no_location)
                                    (this.titleView as TextView).text = target.getString(R.string.location_off_title)
                                    this.descriptionView.text = target.getString(R.string.location_off_description)
                                    (this.container as ScrollView).setPadding(0, 0, 0, 0)
                                }
                            }
                        }
                        SprayerPairingStatus.LOCATION_PERMISSION_OFF -> {
                            (target as SprayerScanFragment).showLocationPermissionOff()
                        }
                        // A permission that is off and one that is denied show the same prompt.
                        SprayerPairingStatus.LOCATION_PERMISSION_DENIED -> {
                            (target as SprayerScanFragment).showLocationPermissionOff()
                        }
                        // Turn-on and failed registration both go back to the turn-on prompt.
                        SprayerPairingStatus.TURN_ON_SPRAYER, SprayerPairingStatus.REGISTRATION_FAILED -> {
                            (target as SprayerScanFragment).showTurnOnSprayer()
                        }
                    }.exhaustive
                }
            }
            else -> {
                // Units form: each of the three unit pairs is set by exact string comparison. For
                // example temperatureUnit "celsius" checks celsiusOption, while "fahrenheit" or
                // any other value checks fahrenheitOption. The same rule picks centimeters or
                // inches and kilograms or pounds.
                if (t != null) {
                    (target as ChangeUnitsFragment).run {
                        val w = (t as UnitsWrapper)
                        if (w.temperatureUnit == "celsius") {
                            binding.celsiusOption.isChecked = true
                        } else {
                            binding.fahrenheitOption.isChecked = true
                        }
                        if (w.distanceUnit == "centimeters") {
                            binding.centimetersOption.isChecked = true
                        } else {
                            binding.inchesOption.isChecked = true
                        }
                        if (w.weightUnit == "kilograms") {
                            binding.kilogramsOption.isChecked = true
                        } else {
                            binding.poundsOption.isChecked = true
                        }
                    }
                }
            }
        }
    }
}
