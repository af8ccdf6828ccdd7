/*
 * A Robolectric method that drives the real app and prints where it ends up, for reading rather
 * than asserting. Native graphics mode makes draw put real pixels into the bitmap. The order is:
 * launch, let the main looper settle, follow any activities started, then print the texts and save
 * the screenshot.
 */
package com.elvera.ioniq

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command (not a test: surefire runs it only when named): starts the stand-in
 * backend, then Robolectric creates App from the manifest and AndroidProcess starts the process's
 * content providers and launches the launcher activity as Android would, then prints what the
 * screen shows and saves a PNG of it, at the window's size, to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        backend.BackendServer.start()
        var activity: Activity = AndroidProcess.launchApp()
        println("Started: ${activity.javaClass.name}")
        // Views that load on other threads (the splash screen's Lottie animation) hear that they are shown once loaded.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        // Visibility is reported again after that settling, so views created in the meantime hear
        // it too.
        AndroidProcess.show(activity)
        // The run time comes from the start.millis system property, 3000 ms when it is unset. The
        // main looper's clock is advanced by that much and everything that falls due runs.
        ShadowLooper.idleMainLooper(Integer.getInteger("start.millis", 3000).toLong(), java.util.concurrent.TimeUnit.MILLISECONDS)
        // Follows the activities that the app starts, as Android would.
        while (true) {
            // nextStartedActivity removes the intent it returns, so each start is followed once.
            // The loop ends when the current activity has started nothing.
            val next = shadowOf(activity).nextStartedActivity ?: break
            // Each new activity takes over as current; the earlier one is not finished here.
            activity = AndroidProcess.launch(next)
            println("Started: ${activity.javaClass.name}")
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        }
        println("Activity: ${activity.javaClass.name}")
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.forEach { println("Fragment: ${it.javaClass.name}") }
        }
        val root = activity.window.decorView
        printTexts(root)
        // Drawn as the window lays it out, at its own size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, so the target directory must exist or
        // FileOutputStream throws.
        val file = File("target/screen.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Only the view's own visibility is checked, and recursion stops at an invisible or gone
        // view. The whole subtree under it is left out of the printout.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("Text: ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
