/*
 * Runs the step chosen by kind when the button is pressed; for kind 4, host must be a
 * ForgotPasswordFragment or the cast throws, and other kinds do nothing.
 */
package unnamed

/**
 * Positive-button action of an alert; kind 4 is the forgot-password "mail sent" alert, whose
 * button leaves the screen through the host's back handling.
 */
class AlertPositiveAction(val host: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> (host as ForgotPasswordFragment).handleBackPress()
        }
    }
}
