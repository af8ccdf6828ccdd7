package unnamed

import com.ioniq.R

/** Shown in the sprayer preferences when the firmware update failed; the activity's buttons retry or cancel. */
class RetryFragment : BaseFragment(R.layout.fragment_retry)
