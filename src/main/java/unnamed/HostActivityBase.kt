package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * The activity every screen host extends; fragments check for it before they touch the support
 * action bar or the status bar through FragmentNavigator.
 */
abstract class HostActivityBase : AppCompatActivity()
