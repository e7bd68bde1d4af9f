/*
 * Wraps the fused location provider to give one-shot positions and a continuous stream of
 * LocationData. One-shot reads go through getCurrentLocationTimeout, which retries
 * getCurrentLocation about once per second inside a timeout and then falls back to the last known
 * location. Each attempt passes through getLocation, which checks or requests permission and turns
 * a Task into a suspended result. The single LocationCallback built in configure forwards updates
 * to the shared companion onLocationCallback. Whether that listener is set decides if one-shot
 * completions stop the updates.
 */
package com.beldeto.swdk.infrastructure.location

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.infrastructure.location.models.Coordinates
import com.beldeto.swdk.infrastructure.location.models.LocationData
import com.beldeto.swdk.utils.permission.PermissionAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LocationManager(
    private val baseContext: BaseContext
) : Base() {

    companion object {
        /**
         * Lives in the companion, so it is shared by every LocationManager; the callback reads it
         * on each update, and null here means one-shot reads remove updates when they finish.
         */
        var onLocationCallback: ((LocationData) -> Unit)? = null
    }

    private val permission: PermissionAdapter by lazy {
        PermissionAdapter(this.baseContext)
    }

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    /**
     * Desired interval 10000 ms, updates never delivered faster than 1000 ms apart; the same
     * request is passed to the settings check in configure.
     */
    private var locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000)
        .setMinUpdateIntervalMillis(1000)
        .build()

    init {
        // Runs in the constructor so both lateinit fields are set before any other method uses
        // them; getContext throws ErrorDetail here when there is no application context.
        this.configure(this.getContext())
    }

    private suspend fun checkGPS(): Boolean {
        // Without "always" permission the result is just the outcome of the in-use permission
        // request, and the location-enabled check is skipped.
        if (!this.permission.isAlwaysLocationPermissionGranted()) {
            return this.permission.requestInUseLocationPermission()
        } else {
            if (
                !(LocationUtil.checkLocationEnable(this.getContext()))
            ) return false
        }

        return true
    }

    private fun configure(context: Context) {
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

        this.locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Takes the newest of the batched locations.
                val location = locationResult.locations.last() ?: return

                onLocationCallback?.invoke(
                    LocationData(
                        accuracy = location.accuracy.toDouble(),
                        altitude = location.altitude,
                        altitudeAccuracy = 0.0,
                        heading = location.bearing.toDouble(),
                        speed = location.speed.toDouble(),
                        coordinates = Coordinates(location.latitude, location.longitude)
                    )
                )
            }
        }

        val locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .build()

        LocationServices.getSettingsClient(context).checkLocationSettings(locationSettingsRequest)
    }

    private fun getContext(): Application {
        return this.baseContext.applicationContext ?: throw ErrorDetail(
            errorCode = ErrorCode.Fail,
            message = "LocationManager: Context is null"
        )
    }

    /**
     * getCurrentLocation
     * Requests the current location from [fusedLocationClient].
     *
     * @param retryCount - default [Int.MAX_VALUE]. Number of attempts left; attempts are one second apart.
     * @return [Location] | null.
     * */
    private suspend fun getCurrentLocation(retryCount: Int = Int.MAX_VALUE): Location? {
        // Counts attempts left: timeout 60000 gives 60, while a timeout under 1000 ms gives 0, so
        // no current-location request is made and the caller falls back to the last location.
        if (retryCount <= 0) return null

        val getCurrentLocation = this.fusedLocationClient.getCurrentLocation(
            Priority.PRIORITY_HIGH_ACCURACY,
            CancellationTokenSource().token,
        )

        val location = this.getLocation(getCurrentLocation)

        if (location != null) {
            // Removes updates that getLocation started through updateLatestLocation, unless a
            // continuous listener still needs them.
            if (onLocationCallback == null) this.fusedLocationClient.removeLocationUpdates(this.locationCallback)

            return location
        } else {
            delay(1000)

            // Each retry waits one second first, so the enclosing withTimeoutOrNull usually ends
            // the loop before the count reaches zero.
            return this.getCurrentLocation(retryCount - 1)
        }
    }

    /**
     * getLastLocation
     * @return [Location] | null.
     * */
    internal suspend fun getLastLocation(): Location? {
        val task = this.fusedLocationClient.lastLocation

        return this.getLocation(task)
    }

    private suspend fun getLocation(task: Task<Location>, updateOneTimes: Boolean = true): Location? {
        // On a failed permission or enabled check, this returns null without attaching listeners
        // to the task.
        if (!this.checkGPS()) return null

        return suspendCoroutine { continuation ->
            task
                .addOnSuccessListener { location ->
                    if (location != null) {
                        continuation.resume(location)

                        // A successful fix also starts continuous updates; with no listener
                        // installed, the stopLocationUpdating call below removes them again right
                        // away.
                        this.updateLatestLocation()
                    } else {
                        continuation.resume(null)
                    }

                    // With the default updateOneTimes, a completion calls stopLocationUpdating
                    // only when no listener is installed, so continuous updates keep running.
                    if (updateOneTimes && onLocationCallback == null) this.stopLocationUpdating()
                }
                .addOnFailureListener {
                    continuation.resume(null)

                    if (updateOneTimes && onLocationCallback == null) this.stopLocationUpdating()
                }
        }
    }

    internal fun updateLatestLocation() {
        this.fusedLocationClient.requestLocationUpdates(
            this.locationRequest,
            this.locationCallback,
            Looper.getMainLooper(),
        )
    }

    /**
     * getCurrentLocation
     * @param timeout - unit milliseconds, default is 60.000 ms = 60 seconds
     * @return [Location] | null
     * */
    suspend fun getCurrentLocationTimeout(timeout: Long = 60_000L): Location? {
        // Try to get the current location within the timeout, retrying once per second (ms converted to s)
        val location = withTimeoutOrNull(timeout) {
            // Integer division turns milliseconds into attempts, e.g. 60000 / 1000 = 60.
            this@LocationManager.getCurrentLocation(((timeout) / 1000).toInt())
        }

        if (location != null) {
            return location
        }

        // If the current location is not available in time, fall back to the last known location with the same timeout
        val lastLocation = withTimeoutOrNull(timeout) {
            this@LocationManager.getLastLocation()
        }

        if (lastLocation != null) {
            return lastLocation
        }

        return null
    }

    fun startLocationUpdating(callback: (LocationData) -> Unit) {
        // Installed before any checks, so it stays set even if permission is refused or location
        // is off, which keeps one-shot reads from stopping updates.
        onLocationCallback = callback // install listener

        if (!this.permission.isAlwaysLocationPermissionGranted()) {
            // The permission request suspends, so it runs in a new coroutine on the main
            // dispatcher and this method returns before updates start.
            this.startCoroutineNewScope(Dispatchers.Main) {
                if (!this@LocationManager.permission.requestInUseLocationPermission()) return@startCoroutineNewScope

                this@LocationManager.updateLatestLocation() // called here so updates start right after the permission is granted
            }
        } else {
            // With permission granted but location disabled, the method returns silently and no
            // updates are requested.
            if (
                !(LocationUtil.checkLocationEnable(this.getContext()))
            ) return

            this.updateLatestLocation()
        }
    }

    // Method to stop location updates
    fun stopLocationUpdating() {
        // Cleared first, so later one-shot reads go back to stopping updates when they complete.
        onLocationCallback = null // remove listener

        this.fusedLocationClient.removeLocationUpdates(this.locationCallback)
    }
}
