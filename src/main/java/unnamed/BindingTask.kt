/*
 * Resets the nested spraying layout's progress bar to zero whenever the posted Runnable runs,
 * whatever its kind.
 */
package unnamed

/**
 * Posted after the guided spraying screen is set up for a body part: its progress starts empty.
 */
class BindingTask(val binding: FragmentSprayTutorialGuidedSprayingBinding, val kind: Int) : Runnable {
    override fun run() {
        binding.sprayingLayout.progressBar.progress = 0
    }
}
