package com.beldeto.swdk.utils.applifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.beldeto.swdk.utils.permissionx.SWDKPermissionRequired

import java.lang.ref.WeakReference

// Singleton object to manage the lifecycle of activities
internal object ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {
    // Listener to notify about app lifecycle changes
    private var mListener: AppLifecycle? = null

    // Map to store the lifecycle state of each activity
    private val states = mutableMapOf<String, ActivityState>()
    
    // Current state of the activity
    var currentState: ActivityState = ActivityState.OnDestroyed

    // Weak reference to the current activity
    private var mCurrentActivity: WeakReference<Activity>? = null

    // Returns the current activity if available
    val currentActivity: Activity?
        get() = mCurrentActivity?.get()

    // Sets the listener to notify about app lifecycle changes
    fun setListener(listener: AppLifecycle) {
        mListener = listener
    }

    // Validates the state of the activity and notifies the listener
    private fun validate(activity: Activity, state: ActivityState) {
        // Update the state of the activity
        if (state == ActivityState.OnDestroyed) {
            states.remove(activity::class.qualifiedName!! + "@" + System.identityHashCode(activity))
        } else {
            states[activity::class.qualifiedName!! + "@" + System.identityHashCode(activity)] = state
        }

        // If no activities remain, notify the listener about termination
        if (states.isEmpty()) {
            currentState = ActivityState.OnDestroyed
            mListener?.onTermiated(activity.applicationContext)
            return
        }

        // Check if any activity is resumed
        val isResume = states.any { it.value == ActivityState.OnResumed }

        // Notify the listener about the current state
        if (isResume) {
            if (currentState != ActivityState.OnResumed) {
                currentState = ActivityState.OnResumed
                mListener?.onForeground(activity.applicationContext)
            }
        } else {
            if (currentState != ActivityState.OnStop) {
                currentState = ActivityState.OnStop
                mListener?.onBackground(activity.applicationContext)
            }
        }
    }

    // Called when an activity is created
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Request runtime permissions for the activity
        SWDKPermissionRequired.launchRequestPermission(activity)
    }

    // Called when an activity is started
    override fun onActivityStarted(activity: Activity) {
        // Store a weak reference to the current activity
        this.mCurrentActivity = WeakReference(activity)
    }

    // Called when an activity is resumed
    override fun onActivityResumed(activity: Activity) {
        // Validate the state of the activity
        validate(activity, ActivityState.OnResumed)
        // Store a weak reference to the current activity
        this.mCurrentActivity = WeakReference(activity)
    }

    // Called when an activity is paused
    override fun onActivityPaused(activity: Activity) {}

    // Called when an activity is stopped
    override fun onActivityStopped(activity: Activity) {
        // Validate the state of the activity
        validate(activity, ActivityState.OnStop)
        // Clear the weak reference if it still points to this activity
        if (this.mCurrentActivity?.get() === activity) {
            this.mCurrentActivity = null
        }
    }

    // Called when an activity saves its state
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    // Called when an activity is destroyed
    override fun onActivityDestroyed(activity: Activity) {
        // Validate the state of the activity
        validate(activity, ActivityState.OnDestroyed)
    }
}
