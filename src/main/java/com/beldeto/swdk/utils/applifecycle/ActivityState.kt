package com.beldeto.swdk.utils.applifecycle

// Enum class representing the different lifecycle states of an activity
internal enum class ActivityState {
    OnResumed,  // The activity is in the resumed state
    OnPaused,   // The activity is in the paused state
    OnStop,     // The activity is in the stopped state
    OnDestroyed // The activity is in the destroyed state
}
