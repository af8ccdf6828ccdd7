/*
 * Checks the spray tutorial's video screen. The activity opens on the video fragment, whose player
 * has loaded the bundled raw tutorial video and is set to play at once. The sound toggle mutes the
 * player and swaps its icon, and the back button ends the video and moves the container on to the
 * personal data screen.
 */
package com.elvera.ioniq.ui.activities.spraytutorial

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.tap
import unnamed.SprayTutorialPersonalDataFragment
import unnamed.SprayTutorialVideoFragment
import unnamed.AppKoinTest

@RunWith(RobolectricTestRunner::class)
class SprayTutorialActivityTest : AppKoinTest() {
    @Test
    fun introVideoPlaysTheTutorialVideoMutesOnTheSoundToggleAndClosesWhenSkipped() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SprayTutorialActivity::class.java, Intent(app, SprayTutorialActivity::class.java))
            .setup().get()
        // The video fragment is committed asynchronously, so the looper is drained before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle()
        val video = activity.supportFragmentManager.findFragmentById(R.id.container) as SprayTutorialVideoFragment
        // The player exists once the fragment's view is set up; the non-null assertion fails the
        // test if it has not been created.
        val player = video.player!!
        // The bundled tutorial video is loaded and asked to play at once.
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/${R.raw.spray_tutorial_video}"))
        assertTrue(player.playWhenReady)
        // The help video shows its back button instead of the skip control.
        assertEquals(android.view.View.GONE, activity.findViewById<TextView>(R.id.skipVideo)!!.visibility)

        val sound = activity.findViewById<ImageView>(R.id.soundToggle)!!
        tap(sound)
        // Muting sets the player volume to exactly zero rather than lowering it.
        assertEquals(0f, player.volume)
        // createdFromResId identifies which drawable resource the icon was inflated from, here the
        // sound-off icon.
        assertEquals(R.drawable.ic_sound_off, shadowOf(sound.drawable!!).createdFromResId)

        // The back button ends the video, which closes it onto the personal data screen.
        tap(activity.findViewById<ImageView>(R.id.backButton)!!)
        // The switch to the next screen is a fragment transaction, so it is committed only after
        // the looper is drained.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is SprayTutorialPersonalDataFragment)
    }
}
