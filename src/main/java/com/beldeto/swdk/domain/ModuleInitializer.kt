/*
 * Runs once at app startup through androidx.startup and prepares the module in a set order: HCE
 * setup, file system setup, then lifecycle tracking. A single set of lifecycle callbacks records
 * the resumed or started activity in AndroidComponents, so other code can reach the current
 * foreground activity. Activity creation also passes each new activity on to the picker update.
 */
package com.beldeto.swdk.domain

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import androidx.startup.Initializer
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.ICredential
import com.beldeto.swdk.utils.AndroidComponents
import com.beldeto.swdk.utils.file.system.FileSystem

@Keep
internal class ModuleInitializer : Initializer<Int> {
    private var hceInitialized = false

    companion object {
        /**
         * Kept in the companion so every initializer instance shares the same object, which lets
         * the unregister call below match and remove an earlier registration.
         */
        private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AndroidComponents.updatePickerActivity(activity)
            }
            override fun onActivityDestroyed(activity: Activity) {
                // Cleared only when the destroyed activity is the one stored, so destroying a
                // background activity leaves the foreground one in place.
                if (AndroidComponents.currentActivity == activity) {
                    AndroidComponents.currentActivity = null
                }
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                AndroidComponents.currentActivity = activity
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {
                AndroidComponents.currentActivity = activity
            }
            override fun onActivityStopped(activity: Activity) {}
        }
    }

    override fun create(context: Context): Int {
        // Runs before the file system is set up, so HCE setup must not depend on FileSystem.
        this.handleHce(context)
        FileSystem.initialize(context)

        // 1. Extract the Application reference for global lifecycle hooks
        val app = context.applicationContext as? Application

        // 2. Clean up any existing registration to prevent double-callbacks
        app?.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)

        // 3. Register the lifecycle callbacks on the single Application instance
        app?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

        // 4. Set the initial activity state immediately
        (context as? Activity)?.let {
            AndroidComponents.currentActivity = it
        }
        return 0
    }

    /**
     * Empty, so the startup library runs this initializer without waiting on any other.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    /**
     * Initialize the hce service.
     */
    private fun handleHce(context: Context) {
        if (this.hceInitialized) return

        ServiceManager.get<ICredential>().initializeHceService(context as Application)
    }
}
