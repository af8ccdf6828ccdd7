package unnamed

import android.app.Activity
import android.os.Bundle

class ActivityCreationHandler : ActivityLifecycleAdapter() {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val mode = ActivityState.mode
        // Attaches every activity as soon as it is created.
        ImageLoader.attach(activity)
    }
}
