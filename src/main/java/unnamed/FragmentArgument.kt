/*
 * A function object that reads one argument from the fragment's bundle on each call, choosing the
 * key by index. The cast to T is unchecked, so a mismatched T fails only where the caller uses the
 * value.
 */
package unnamed

import androidx.fragment.app.Fragment

/**
 * Reads one of the arguments the terms and privacy screen is opened with: 0 the source screen
 * ("source"), 1 whether the terms part is left out ("terms_disabled"), 2 whether the policy part
 * is ("policy_disabled").
 */
class FragmentArgument<T>(val fragment: Fragment, val index: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val arguments = fragment.requireArguments()
        return when (index) {
            // A missing source gives an empty string rather than null.
            0 -> arguments.getString("source").orEmpty()
            1 -> arguments.getBoolean("terms_disabled")
            else -> arguments.getBoolean("policy_disabled")
        } as T
    }
}
