/*
 * Lists the body parts of the spray tutorial as enum constants. Each constant bundles string
 * resource IDs for its titles, raw resource IDs for two videos, and the share of the body it
 * covers. Paired parts reuse the same success title and videos, and differ only in their
 * move-forward and part titles.
 */
package com.elvera.ioniq.model.spraytutorial

import com.ioniq.R

/**
 * Enum of body parts which are to be tanned. Holds the string and video resources and the body share of each part.
 */
enum class BodyParts(
    val bodyPartMoveForwardTitle: Int,
    val bodyPartTitle: Int,
    val bodyPartTitleSuccess: Int,
    val tanVideoUri: Int,
    val bodySunVideoUri: Int,
    val partPercentage: Float
) {
    /**
     * Each arm counts 0.09. The six real parts add up to 0.09 + 0.09 + 4 × 0.18 = 0.90.
     */
    FirstArm(
        bodyPartMoveForwardTitle = R.string.arm,
        bodyPartTitle = R.string.arm,
        bodyPartTitleSuccess = R.string.arms_title,
        tanVideoUri = R.raw.arms_tan,
        bodySunVideoUri = R.raw.arms_body_sun,
        partPercentage = 0.09f
    ),
    /**
     * Uses the same success title and videos as FirstArm. Only its other two titles name the other
     * arm.
     */
    SecondArm(
        bodyPartMoveForwardTitle = R.string.tutorial_sprayer_otherArm_title,
        bodyPartTitle = R.string.tutorial_sprayer_otherArm_title,
        bodyPartTitleSuccess = R.string.arms_title,
        tanVideoUri = R.raw.arms_tan,
        bodySunVideoUri = R.raw.arms_body_sun,
        partPercentage = 0.09f
    ),
    /**
     * Torso and Back count 0.18 each, twice the share of one arm.
     */
    Torso(
        bodyPartMoveForwardTitle = R.string.front_title,
        bodyPartTitle = R.string.front_title,
        bodyPartTitleSuccess = R.string.tutorial_success_front_title,
        tanVideoUri = R.raw.front_tan,
        bodySunVideoUri = R.raw.front_body_sun,
        partPercentage = 0.18f
    ),
    Back(
        bodyPartMoveForwardTitle = R.string.back_title,
        bodyPartTitle = R.string.back_title,
        bodyPartTitleSuccess = R.string.tutorial_success_back_title,
        tanVideoUri = R.raw.back_tan,
        bodySunVideoUri = R.raw.back_body_sun,
        partPercentage = 0.18f
    ),
    /**
     * Like the arms, both legs share one success title and one pair of videos, and each counts
     * 0.18.
     */
    FirstLeg(
        bodyPartMoveForwardTitle = R.string.leg_title,
        bodyPartTitle = R.string.leg_title,
        bodyPartTitleSuccess = R.string.legs_title,
        tanVideoUri = R.raw.legs_tan,
        bodySunVideoUri = R.raw.legs_body_sun,
        partPercentage = 0.18f
    ),
    SecondLeg(
        bodyPartMoveForwardTitle = R.string.tutorial_sprayer_otherLeg_title,
        bodyPartTitle = R.string.tutorial_sprayer_otherLeg_title,
        bodyPartTitleSuccess = R.string.legs_title,
        tanVideoUri = R.raw.legs_tan,
        bodySunVideoUri = R.raw.legs_body_sun,
        partPercentage = 0.18f
    ),
    /**
     * Fallback with no_data titles and the intro video for both clips. Its share of 0.00 adds
     * nothing to any sum of shares.
     */
    Default(
        bodyPartMoveForwardTitle = R.string.no_data,
        bodyPartTitle = R.string.no_data,
        bodyPartTitleSuccess = R.string.no_data,
        tanVideoUri = R.raw.tutorial_intro,
        bodySunVideoUri = R.raw.tutorial_intro,
        partPercentage = 0.00f
    )
}
