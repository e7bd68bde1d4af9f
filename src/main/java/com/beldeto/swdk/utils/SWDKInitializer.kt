package com.beldeto.swdk.utils

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.beldeto.swdk.utils.applifecycle.ActivityLifecycleObserver
import java.lang.ref.WeakReference

/**
 * SWDK Initializer — run by Jetpack App Startup.
 *
 * Keeps a weak reference to the Application and registers
 * [ActivityLifecycleObserver] for Activity lifecycle tracking.
 */
class SWDKInitializer : Initializer<Int> {

    companion object {
        /** Weak reference to the Application — prevents leak while providing global access. */
        var weakApp: WeakReference<Application?> = WeakReference(null)
            private set
    }

    override fun create(context: Context): Int {
        // A non-Application context gives null, so weakApp stays empty and no callbacks are
        // registered.
        val application = context.applicationContext as? Application
        weakApp = WeakReference(application)
        application?.registerActivityLifecycleCallbacks(ActivityLifecycleObserver)
        // Initializer needs a result value; nothing here reads this 0.
        return 0
    }

    /**
     * Empty, so App Startup runs this without waiting for other initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
