/*
 * A process-wide helper for Robolectric runs. start must run before any launch, and controller
 * makes sure of that by calling it. Robolectric builds a new Application for each test, and
 * started remembers which one got its providers, so providers are created once per App. controller
 * then takes the activity through setup, and show walks its view tree.
 */
package com.elvera.ioniq

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * What Android does for the app's process and Robolectric doesn't, shared by the start command and
 * the tests: it creates the manifest's content providers (FacebookInitProvider, androidx.startup's
 * InitializationProvider, …) when the process starts, and it shows the windows of the activities it
 * launches, so their views hear that they are visible (the splash screen's Lottie animation plays
 * only then).
 */
object AndroidProcess {
    /**
     * Compared by identity, so the next test's new App counts as not started.
     */
    private var started: Application? = null

    /** Creates the manifest's content providers for this run's App, once. */
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        if (started === app) return
        started = app
        // providers is null when the manifest declares none, and the loop is then skipped. Each
        // class is loaded by name and created with its ProviderInfo.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
    }

    /** Launches the activity that [intent] names as Android would: created, resumed and shown. */
    fun <T : Activity> controller(intent: Intent): ActivityController<T> {
        start()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // setup() runs create, start, postCreate, resume and visible, in that order.
        return Robolectric.buildActivity(type, intent).setup().also { show(it.get()) }
    }

    fun <T : Activity> launch(intent: Intent): T = controller<T>(intent).get()

    /** Launches the app from its launcher entry, as the home screen does. */
    fun <T : Activity> launchApp(): T {
        val app = RuntimeEnvironment.getApplication()
        // When the package has no launcher activity, the intent is null and !! throws.
        return launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Tells the views of the activity's shown window that they are visible, as Android's window does. */
    fun show(activity: Activity) = show(activity.window.decorView)

    private fun show(view: View) {
        // isShown is false under any hidden ancestor, so a hidden view's whole subtree is skipped.
        if (!view.isShown) return
        view.onVisibilityAggregated(true)
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
