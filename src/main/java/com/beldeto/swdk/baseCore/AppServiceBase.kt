package com.beldeto.swdk.baseCore

import android.app.Application
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.device.HardwareInfo
import com.beldeto.swdk.domain.entities.notification.LaunchOptions
import com.beldeto.swdk.domain.services.contracts.IBleAuthentication
import com.beldeto.swdk.domain.services.contracts.IDeviceInfo
import com.beldeto.swdk.domain.services.helpers.app.AppHelper
import com.beldeto.swdk.utils.logs.Log

/**
 * Gives the application base plain methods for lifecycle events, device info and BLE control. Each
 * method hands the call to a domain service inside a wrapper inherited from ApplicationBaseCore:
 * serviceHandle with a name tag, serviceHandleForget, serviceLockingHandle, or the suspending
 * serviceHandleAsync. Session calls go through sessionSvc. The BLE and device-info services are
 * looked up by interface type the first time they are used. isAppInBackground is the one method
 * that skips the wrappers.
 */
abstract class AppServiceBase : ApplicationBaseCore() {
	// region Lazy Services.
	private val bleService: IBleAuthentication by lazy { service(IBleAuthentication::class) }
	private val deviceInfoService: IDeviceInfo by lazy { service(IDeviceInfo::class) }
	// endregion


	// region App Service.
	fun initForegroundService(title: String,
							  description: String,
							  stopTitle: String,
							  appKillMessage: String) {
		serviceHandle("initForegroundService") {
			sessionSvc.initForegroundService(title, description, stopTitle, appKillMessage)
		}
	}

	fun updateContext(context: Application) {
		return serviceHandle("updateContext") { sessionSvc.updateContext(context) }
	}

	fun applicationLaunching(context: Application, launchOptions: LaunchOptions) {
		// This uses the forget wrapper with no name tag, unlike the other lifecycle calls.
		return serviceHandleForget { sessionSvc.applicationLaunching(context, launchOptions) }
	}

	@Throws(InterruptedException::class)
	fun applicationWillTerminate() {
		Log.d(this, "applicationWillTerminate()")
		// Passes empty strings for the notification title and message.
		return serviceLockingHandle { sessionSvc.applicationWillTerminate("", "") }
	}

	/**
	 * A call with no arguments picks the parameterless overload above, so these defaults only
	 * apply when at least one argument is given.
	 */
	@Throws(InterruptedException::class)
	fun applicationWillTerminate(notifyTitle: String = "", notifyMessage: String = "") {
		Log.d(this, "applicationWillTerminate()")
		return serviceLockingHandle {
			sessionSvc.applicationWillTerminate(notifyTitle, notifyMessage)
		}
	}

	fun applicationWillEnterForeground() {
		return serviceHandle("applicationWillEnterForeground") {
			sessionSvc.applicationWillEnterForeground()
		}
	}

	fun applicationDidEnterBackground() {
		return serviceHandle("applicationDidEnterBackground") {
			sessionSvc.applicationDidEnterBackground()
		}
	}

	fun postAppExceptionEvent(errorCode: ErrorCode, errorDesc: String) {
		return serviceHandle("catchErrorToast") {
			sessionSvc.postAppExceptionEvent(errorCode, errorDesc)
		}
	}


	// endregion

	// region Device Info service.
	fun isAppInBackground(): Boolean {
		// Reads the current value of the AppHelper flag directly, with no service wrapper.
		return AppHelper.isSleeping.value
	}

	fun getDeviceInfo(): HardwareInfo {
		return serviceHandle("getDeviceInfo") { deviceInfoService.getCacheDeviceInfo() }
	}
	// endregion


	// region BLE Authentication Service.
	suspend fun blePowerOn(): Boolean {
		return serviceHandleAsync("blePowerOn") { bleService.blePowerOn() }
	}

	suspend fun blePowerOff(isNoChangeState: Boolean): Boolean {
		// The flag goes to the BLE service unchanged, and the Boolean result comes back through
		// serviceHandleAsync.
		return serviceHandleAsync("blePowerOff") { bleService.blePowerOff(isNoChangeState) }
	}

	suspend fun changeBleStateBelongPage(supportPage: Boolean, scanningOnly: Boolean): Boolean {
		return serviceHandleAsync("changeBleStateBelongPage") {
			// This forwards to changeBleBelongPage, whose name differs from this wrapper's.
			bleService.changeBleBelongPage(supportPage, scanningOnly)
		}
	}
	// endregion
}
