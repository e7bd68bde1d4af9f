package com.beldeto.swdk.utils

import android.app.Activity
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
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
    var currentActivity: Activity?
        get() = weakCurrentActivity?.get()
        @JvmName("assignCurrentActivity")
        set(value) {
            weakCurrentActivity = value?.let { WeakReference(it) }
        }

    private var pickerLauncher: ActivityResultLauncher<String>? = null
    private var pickedFile: CompletableDeferred<Uri?>? = null

    /**
     * Update the current foreground Activity.
     */
    fun setCurrentActivity(activity: Activity) {
        // The last call wins; an earlier Activity is simply replaced.
        weakCurrentActivity = WeakReference(activity)
    }

    /**
     * Registers the file picker on a newly created activity; a launcher must be registered before
     * the activity starts.
     */
    fun updatePickerActivity(activity: Activity) {
        if (activity is ComponentActivity) {
            val launcher = activity.registerForActivityResult(ActivityResultContracts.GetContent()) {
                pickedFile?.complete(it)
            }
            pickerLauncher = launcher
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    if (pickerLauncher === launcher) pickerLauncher = null
                }
            })
        }
    }

    /**
     * Lets the user pick a file of the given MIME type; null when cancelled or when no activity
     * registered the picker.
     */
    suspend fun openFilePicker(fileType: String): Uri? {
        val launcher = pickerLauncher ?: return null
        val result = CompletableDeferred<Uri?>()
        pickedFile?.complete(null)
        pickedFile = result
        withContext(Dispatchers.Main) { launcher.launch(fileType) }
        return result.await()
    }
}
