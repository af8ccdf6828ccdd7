/*
 * Turns each animation frame into a blended colour by running ArgbEvaluator on the animated
 * fraction; at fraction 0.5, for example, each channel lies halfway between from and to.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator

/**
 * Drives a colour fade: each frame of an animator running from 0 to 1 blends the transition's
 * colours and tells the page the blended colour. Kind 0 is the hair colour page's fade.
 */
class ColorUpdateListener(val kind: Int, val transition: ColorTransition, val listener: HairColorListener) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val color = ArgbEvaluator().evaluate(animation.animatedFraction, transition.from, transition.to) as Int
        listener.onColorChanged(color)
    }
}
