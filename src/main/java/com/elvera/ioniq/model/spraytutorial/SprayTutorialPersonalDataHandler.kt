/*
 * Works out how much lotion to spray and for how long on each body part in a spray tutorial, using
 * the user's height, weight and gender and the chosen cartridge, and tracks which of six body
 * parts are done. initPersonalData loads the stored height and weight, which are kept in
 * centimetres and kilograms, converts them into the user's display units, and reports them with
 * the cartridge's slider value. heightChanged and weightChanged then update them from text input.
 * calculateLotionAmount converts them back to metric and sets lotionAmount, which
 * calculateSprayingTime reads for the body part chosen by selectBodyPart, so it must run first.
 */
package com.elvera.ioniq.model.spraytutorial

import kotlin.math.pow
import unnamed.PreferencesHolder
import unnamed.Gender
import unnamed.UserSessionManager
import unnamed.UnitsConverter
import unnamed.CartridgeType

class SprayTutorialPersonalDataHandler(
        private val user: UserSessionManager,
        private val prefs: PreferencesHolder,
        private val unitConverter: UnitsConverter
) {

    /**
     * Height and weight here are in the display units chosen in preferences, not always metric.
     */
    private var personalData = PersonalData()
    private var bodyParts = hashMapOf<BodyParts, Boolean>()
    /**
     * Set only by initPersonalData; until then both are empty, so savePersonalData stores the
     * values without converting them.
     */
    private var heightUnitSystem = ""
    private var weightUnitSystem = ""
    var skinSurfaceValue: Float = 0f
    var sprayingTime: Float = 0f
    var bodyPart = BodyParts.Default
    var dosageFromSlider = 0f
    var dosageFunctionResult = 0f
    var lotionAmount = 0f

    init {
        setBodyPartsDefaults()
    }

    // Maps the slider value onto the dosage curve of the cartridge type.
    private fun recalculateDosage(sliderValue: Float, cartridge: CartridgeType): Float {
        var dosageF = 0f
        when (cartridge.dosageType) {
            1 -> dosageF = (0.2 * sliderValue + 0.35).toFloat()
            2 -> dosageF = (0.34 * sliderValue + 0.38).toFloat()
            3,4,5 -> dosageF = (0.5 * Math.pow(2.0, sliderValue.toDouble())).toFloat()
            6 -> dosageF = (0.4 * sliderValue + 0.6).toFloat()
            7,8,9 -> dosageF = (0.6 * sliderValue + 1.2).toFloat()
            12 -> dosageF = (0.5 * sliderValue + 0.5).toFloat()
        }
        return dosageF
    }

    fun areAllBodyPartsFinished(): Boolean {
        // Counts the entries marked true against the six parts that setBodyPartsDefaults puts in
        // the map.
        return bodyParts.count { it.value } == 6
    }

    fun calculateLotionAmount(dosageFromSlider: Float, cartridge: CartridgeType) {
        this.dosageFromSlider = dosageFromSlider
        var height = personalData.height
        var weight = personalData.weight

        // The surface formulas below expect centimetres and kilograms, so pounds and inches are
        // converted first.
        if (personalData.weightUnit == "pounds") {
            weight*= 0.45359f
        }

        if (personalData.distanceUnit == "inches") {
            height*= 2.54f
        }

        // Zero means the input was empty or could not be parsed, so the gender-based default is
        // used instead.
        if (height == 0f) {
            height = defaultHeight
        }

        if (weight == 0f) {
            weight = defaultWeight
        }



        val s = user.user.questionnaireData.gender.name
        // Gender is compared by enum name. Example for a male at 179 cm and 86 kg: 0.000579479 *
        // 179^1.24 (about 621) * 86^0.38 (about 5.43) gives about 1.95.
        skinSurfaceValue = if (s == Gender.MALE.name) {
            (0.000579479f * (height.pow(1.24f)) * (weight.pow(0.38f))).toFloat()
        } else {
            (0.000975482f * (height.pow(1.08f)) * (weight.pow(0.46f))).toFloat()
        }

        dosageFunctionResult = recalculateDosage(dosageFromSlider,cartridge)
        // Example: dosage 1.35 with concentration 10 gives 13.5 / 0.1 = 135, and times a surface
        // of 1.95 that is about 263.
        lotionAmount = (dosageFunctionResult * 10).toFloat() / (cartridge.concentration.toFloat() / 100) * skinSurfaceValue
    }

    fun calculateSprayingTime(cartridge: CartridgeType, time: (Float) -> (Unit)) {
        // Depends on lotionAmount from calculateLotionAmount and on bodyPart. Example:
        // partPercentage 0.2 and flowRate 120 give 0.2 / 2 * 263, about 26.3, which is passed to
        // the callback.
        sprayingTime = bodyPart.partPercentage / (cartridge.flowRate.toFloat() / 60) * lotionAmount

        time(sprayingTime)
    }

    fun getNextBodyPart(): BodyParts {
        // Each branch checks its own fixed list of candidates in order and returns the first one
        // not yet finished. A lookup only matches when it returns false, so a part missing from
        // the map counts as finished. Default is returned when no candidate in that branch is
        // left, so callers should check areAllBodyPartsFinished rather than rely on Default.
        return when (bodyPart) {
            BodyParts.Default -> BodyParts.Default
            BodyParts.Torso -> {
                if (bodyParts[BodyParts.Back] == false) {
                    BodyParts.Back
                } else if (bodyParts[BodyParts.FirstArm] == false) {
                    BodyParts.FirstArm
                } else if (bodyParts[BodyParts.FirstLeg] == false) {
                    BodyParts.FirstLeg
                } else BodyParts.Default
            }
            BodyParts.Back -> {
                if (bodyParts[BodyParts.FirstArm] == false) {
                    BodyParts.FirstArm
                } else if (bodyParts[BodyParts.FirstLeg] == false) {
                    BodyParts.FirstLeg
                } else if (bodyParts[BodyParts.Torso] == false) {
                    BodyParts.Torso
                } else BodyParts.Default
            }
            BodyParts.FirstArm -> {
                if (bodyParts[BodyParts.SecondArm] == false) {
                    BodyParts.SecondArm
                } else if (bodyParts[BodyParts.FirstLeg] == false) {
                    BodyParts.FirstLeg
                } else if (bodyParts[BodyParts.Torso] == false) {
                    BodyParts.Torso
                } else if (bodyParts[BodyParts.Back] == false) {
                    BodyParts.Back
                } else BodyParts.Default
            }
            BodyParts.SecondArm -> {
                if (bodyParts[BodyParts.FirstLeg] == false) {
                    BodyParts.FirstLeg
                } else if (bodyParts[BodyParts.Torso] == false) {
                    BodyParts.Torso
                } else if (bodyParts[BodyParts.Back] == false) {
                    BodyParts.Back
                } else BodyParts.Default
            }
            BodyParts.FirstLeg -> {
                if (bodyParts[BodyParts.SecondLeg] == false) {
                    BodyParts.SecondLeg
                } else if (bodyParts[BodyParts.Torso] == false) {
                    BodyParts.Torso
                } else if (bodyParts[BodyParts.Back] == false) {
                    BodyParts.Back
                } else if (bodyParts[BodyParts.FirstArm] == false) {
                    BodyParts.FirstArm
                } else BodyParts.Default
            }
            BodyParts.SecondLeg -> {
                if (bodyParts[BodyParts.Torso] == false) {
                    BodyParts.Torso
                } else if (bodyParts[BodyParts.Back] == false) {
                    BodyParts.Back
                } else if (bodyParts[BodyParts.FirstArm] == false) {
                    BodyParts.FirstArm
                } else BodyParts.Default
            }
        }
    }

    fun getSliderValue(cartridge: CartridgeType): Int {
        // Starts from a default chosen by the cartridge name prefix. A stored entry whose name
        // starts with the cartridge name, ignoring case, overrides it, and the first such entry in
        // the set's iteration order wins.
        val sliderSet = prefs.sharedPreferences.getStringSet("spray_tutorial_slider_state", setOf())
                ?: mutableSetOf()
        var value = when {
            cartridge.name.startsWith("SUN SPF", ignoreCase = true) -> 10
            (cartridge.name.startsWith("BODY", ignoreCase = true) || cartridge.name.startsWith("TAN", ignoreCase = true) || cartridge.name.startsWith("MOISTURISE", ignoreCase = true) || cartridge.name.startsWith("AFTER", ignoreCase = true)) -> 5
            else -> 0
        }

        // Stored entries have the form "<cartridge name>:<slider value>".
        for (entry in sliderSet) {
                    val (productName, productValue) = entry.split(":")

                    if (productName.startsWith(cartridge.name, ignoreCase = true)) {
                        value = productValue.toInt()
                        break
                    }
                }

        return value
    }

    private val defaultHeight: Float
        get() {
            // Fallbacks used by calculateLotionAmount when the height or weight is 0.
            return if (user.user.questionnaireData.gender == Gender.MALE) 179f else 165f
        }

    private val defaultWeight: Float
        get() {
            return if (user.user.questionnaireData.gender == Gender.MALE) 86f else 68.7f
        }

    fun heightChanged(heightInput: String) {
        // Blank input stores 0, and so does unparsable input in the catch below;
        // areDefaultValuesUsedForPersonalData and calculateLotionAmount both treat 0 as missing.
        if (heightInput.isBlank() || heightInput.isEmpty()) {
            personalData.height = 0f

            return
        }

        try {
            personalData.height = heightInput.toFloat()
        } catch (e: Exception) {
            personalData.height = 0f
        }
    }

    /**
     * When there is no token, the name keeps the value PersonalData already holds.
     */
    fun initPersonalData(cartridge: CartridgeType, onPersonalDataFilled: (PersonalData) -> Unit) {
        if (user.hasToken()) {
            personalData.name = user.user.firstName ?: "Stranger"
        }

        weightUnitSystem = prefs.sharedPreferences.getString("weight_unit", "kilograms") ?: ""
        heightUnitSystem = prefs.sharedPreferences.getString("distance_unit", "centimeters") ?: ""

        personalData.weightUnit = weightUnitSystem
        personalData.distanceUnit = heightUnitSystem

        // The stored height is in centimetres and is converted for display; for example, 180 cm
        // shown in inches becomes about 70.87.
        personalData.height = if(heightUnitSystem == "inches"){
            prefs.sharedPreferences.getFloat("userHeight", 0.0f) * 0.393701f
        }else{
            prefs.sharedPreferences.getFloat("userHeight", 0.0f)
        }

        // The stored weight is in kilograms; 70 kg shown in pounds becomes 154.35.
        personalData.weight = if(weightUnitSystem == "pounds"){
            prefs.sharedPreferences.getFloat("userWeight", 0.0f) * 2.205f
        }else{
            prefs.sharedPreferences.getFloat("userWeight", 0.0f)
        }

        personalData.sliderValue = getSliderValue(cartridge)

        onPersonalDataFilled(personalData)
    }

    fun savePersonalData() {
        // Converts the display values back to kilograms and centimetres, so the stored values stay
        // metric whatever unit is shown.
        if(weightUnitSystem == "pounds"){
            prefs.sharedPreferences.edit().putFloat("userWeight", personalData.weight * 0.45359f).apply()
        }else{
            prefs.sharedPreferences.edit().putFloat("userWeight", personalData.weight).apply()
        }

        if(heightUnitSystem == "inches"){
            prefs.sharedPreferences.edit().putFloat("userHeight", personalData.height * 2.54f).apply()
        }else{
            prefs.sharedPreferences.edit().putFloat("userHeight", personalData.height).apply()
        }
    }

    fun selectBodyPart(bodyPart: BodyParts) {
        this.bodyPart = bodyPart
    }

    /**
     * Marks all six parts unfinished; the init block calls it, and callers can call it again to
     * restart the sequence.
     */
    fun setBodyPartsDefaults() {
        bodyParts[BodyParts.Torso] = false
        bodyParts[BodyParts.Back] = false
        bodyParts[BodyParts.FirstArm] = false
        bodyParts[BodyParts.SecondArm] = false
        bodyParts[BodyParts.FirstLeg] = false
        bodyParts[BodyParts.SecondLeg] = false
    }

    fun setCurrentBodyPartFinished() {
        // Marks whatever bodyPart currently holds, so selectBodyPart must run first.
        bodyParts[bodyPart] = true
    }

    fun storeSliderValue(cartridge: CartridgeType, sliderValue: Int) {
        personalData.sliderValue = sliderValue

        val sliderSet = prefs.sharedPreferences.getStringSet("spray_tutorial_slider_state", setOf())
                ?: mutableSetOf()

        // Builds a copy because the set returned by getStringSet must not be changed in place.
        val newSliderSet = mutableSetOf<String>()
                .apply { addAll(sliderSet) }

        // Matches the stored name exactly, unlike the prefix match in getSliderValue. When nothing
        // matches, removing the empty string changes nothing, so the cartridge ends up with a
        // single entry.
        val existingSliderValue = newSliderSet.findLast { it.split(":")[0] == cartridge.name } ?: ""

        newSliderSet.remove(existingSliderValue)
        newSliderSet.add("${cartridge.name}:$sliderValue")

        prefs.sharedPreferences.edit().putStringSet("spray_tutorial_slider_state", newSliderSet).apply()
    }

    fun weightChanged(weightInput: String) {
        if (weightInput.isBlank() || weightInput.isEmpty()) {
            personalData.weight = 0f

            return
        }

        try {
            personalData.weight = weightInput.toFloat()
        } catch (e: Exception) {
            personalData.weight = 0f
        }
    }

    fun areDefaultValuesUsedForPersonalData(): Boolean {
        // True means calculateLotionAmount will swap in the gender-based default for the height,
        // the weight, or both.
        return personalData.weight == 0f ||
                personalData.height == 0f
    }
}
