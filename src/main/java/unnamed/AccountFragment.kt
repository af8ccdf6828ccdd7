/*
 * Lets code that knows only this base class reach a fragment's AccountViewModel.
 */
package unnamed

import androidx.fragment.app.Fragment

/**
 * A screen that ends in the login screen as a new task (SwitchFunction0 kind 13), which opens with
 * its view model's [AccountViewModel.loginExtra] as the email.
 */
abstract class AccountFragment : Fragment() {
    abstract fun getViewModel(): AccountViewModel
}
