/*
 * Starts the spray tutorial by stacking two fragments in its container, with the personal data
 * screen at the bottom and the intro video above it. The sound flag and player are public
 * properties. The player is created only when first read.
 */
package com.elvera.ioniq.ui.activities.spraytutorial

import android.media.MediaPlayer
import android.os.Bundle
import android.provider.Settings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import com.ioniq.R
import unnamed.FragmentHostActivity
import unnamed.SprayTutorialBinding
import unnamed.SprayTutorialPersonalDataFragment
import unnamed.SprayTutorialVideoFragment2

/**
 * The spray tutorial (layout/activity_spray_tutorial.xml): the intro video over the personal data
 * screen, from which the tutorial goes on to the start of the spray session.
 */
class SprayTutorialActivity : FragmentHostActivity() {

    /**
     * Whether the guided spraying plays successSound when a body part's time is over; nothing in
     * the app turns it on yet, and it bundles no sound of its own (the system's notification sound
     * stands in).
     */
    var isSoundEnabled = false

    /**
     * by lazy defers creating the player until its first read, so a tutorial that never plays the
     * sound never creates one. Once created, the same player is kept for the activity's lifetime.
     */
    val successSound: MediaPlayer by lazy { MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI) }

    /**
     * NONE skips locking, which is correct only while binding is read from the main thread, as
     * onCreate does.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val view = layoutInflater.inflate(R.layout.activity_spray_tutorial, null, false)
        // The !! fails at once if the layout has no view with id container.
        SprayTutorialBinding(view as ConstraintLayout, view.findViewById<FragmentContainerView>(R.id.container)!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The video is put on the back stack above the personal data screen, so when it ends or is
        // skipped it closes onto that screen. After recreation the restored fragments are kept.
        if (savedInstanceState == null) {
            // It is added without back stack, so it is the screen left showing when the video
            // entry is popped.
            showFragment(SprayTutorialPersonalDataFragment(), addToBackStack = false, animate = false)
            showFragment(SprayTutorialVideoFragment2(), addToBackStack = true, animate = false)
        }
    }
}
