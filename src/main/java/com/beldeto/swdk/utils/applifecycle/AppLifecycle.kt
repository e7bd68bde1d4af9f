package com.beldeto.swdk.utils.applifecycle

import android.content.Context

interface AppLifecycle {
    // Called when the application comes to the foreground
    fun onForeground(context: Context)

    // Called when the application goes to the background
    fun onBackground(context: Context)

    // Called when all activities of the application have been destroyed
    fun onTermiated(context: Context)
}
