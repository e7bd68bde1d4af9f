/*
 * Runs as an androidx.startup initializer with no dependencies, returning 0 as its value. create
 * prepares FileSystem and hooks one companion-held ActivityLifecycleCallbacks object into the
 * Application. From then on, AndroidComponents.currentActivity follows the activity last started
 * or resumed and is cleared when that activity is destroyed.
 */
package com.beldeto.swdk.infrastructure.app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.startup.Initializer
import com.beldeto.swdk.utils.AndroidComponents
import com.beldeto.swdk.utils.file.system.FileSystem

class ModuleInitializer : Initializer<Int> {
    @Suppress("UNCHECKED_CAST")
    override fun create(context: Context): Int {
        FileSystem.initialize(context)
        val app = context.applicationContext as? Application

        // Removing the same shared callback before adding it keeps a repeated create call from
        // registering it twice, which would deliver every event twice.
        app?.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        app?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        (context as? Activity)?.let {AndroidComponents.currentActivity = it}
        return 0
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    companion object {
        private val activityLifecycleCallbacks =
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    AndroidComponents.updatePickerActivity(activity)
                }

                override fun onActivityStarted(activity: Activity) {
                    AndroidComponents.currentActivity = activity
                }

                override fun onActivityResumed(activity: Activity) {
                    AndroidComponents.currentActivity = activity
                }

                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {
                    // The reference is cleared only when the destroyed activity is still the
                    // current one. Destroying an older activity after a newer one resumed leaves
                    // the newer reference in place.
                    if (AndroidComponents.currentActivity == activity) {
                        AndroidComponents.currentActivity = null
                    }
                }
            }
    }
}
