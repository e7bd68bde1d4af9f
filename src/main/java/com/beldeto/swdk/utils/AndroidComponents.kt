package com.beldeto.swdk.utils

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Global access to the current Android Activity.
 *
 * The activity is stored as a WeakReference to prevent memory leaks.
 *
 * Usage from any layer (services, ViewModels, etc.):
 * ```
 * val activity = AndroidComponents.currentActivity
 * ```
 */
object AndroidComponents {

    /**
     * Weak, so a destroyed Activity can be collected and the getter then returns null.
     */
    private var weakCurrentActivity: WeakReference<Activity>? = null

    /**
     * The current foreground Activity, or null if no activity is available.
     */
    val currentActivity: Activity?
        get() = weakCurrentActivity?.get()

    /**
     * Update the current foreground Activity.
     */
    fun setCurrentActivity(activity: Activity) {
        // The last call wins; an earlier Activity is simply replaced.
        weakCurrentActivity = WeakReference(activity)
    }
}
