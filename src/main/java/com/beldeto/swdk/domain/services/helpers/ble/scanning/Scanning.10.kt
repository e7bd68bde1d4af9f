package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.auth.v2.entities.converted.IBleDevice
import com.beldeto.swdk.auth.v2.entities.sensor.RssiInfo
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.sharing.utils.MemoryCache
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.Job

internal class Scanning : DomainBase() {



	/**
	 * These must be assigned before any stop or clear call, or a lateinit access error is thrown.
	 */
	private lateinit var devicesCached: MemoryCache<Sabre>
	private lateinit var otherDevicesCached: MemoryCache<Sabre>
	private lateinit var installerDeviceCached: MemoryCache<Sabre>
	private var scanForAllReader = false

	private var receiveRssiSample: ((sensor: Sensor, rssiInfo: RssiInfo) -> Unit)? = null
	private var onItemsInstallerExpire: ((list: List<Sabre>) -> Unit)? = null

	/**
	 * stop maintenance all cached object
	 * */
	internal suspend fun stopMaintenanceCache() {
		devicesCached.stopMaintenance()
		otherDevicesCached.stopMaintenance()
		installerDeviceCached.stopMaintenance()
	}

	private suspend fun updateRssi(sabre: Sabre, rssi: Int?) {
		Log.v(this, " updateRssi== ${sabre.name} : $rssi")
		// Null or invalid readings are dropped, leaving the history and distance unchanged.
		if (rssi == null || !isValidRssi(rssi)) return
		val rssiSignal = RssiInfo(rssi, Utility.now)
		sabre.sensor?.let { sensor ->
			sensor.recentBleRssi.add(rssiSignal)
			receiveRssiSample?.invoke(sensor, rssiSignal)
			getSensorHelper().updateDistanceForReader(sensor)
		}
	}


	private val deviceScannedEvent = mutableListOf<() -> Unit>()
	/** @return true when the device was stored in the scanned devices cache */
	private suspend fun updateRssiWithSabre(
		newDevice: Sabre,
		device: Sensor,
		cacheKey: String,
		shouldCheckExisting: Boolean,
	): Boolean {
		newDevice.sensor = device

		// With shouldCheckExisting false, every device is treated as belonging to the active org.
		val inInstaller = !shouldCheckExisting || checkCardSystemExistedInActiveOrg(device.cardSystemIdFromSerial)
		if (inInstaller) {
			installerDeviceCached.set(cacheKey, newDevice)
		}

		// A device goes into either the scanned cache or the other cache, and may also be in the
		// installer cache. scanForAllReader skips the org check here only.
		val inScanned = scanForAllReader || !shouldCheckExisting || checkCardSystemExisted(device.cardSystemIdFromSerial)
		Log.v(this,"Before Set== ${devicesCached.count()}")
		if (inScanned) {
			devicesCached.set(cacheKey, newDevice)
		} else {
			otherDevicesCached.set(cacheKey, newDevice)
		}
		Log.v(this,"After Set== ${devicesCached.count()}")

		newDevice.sensor?.let { sensor ->
			// keep the RSSI history bounded
			if (sensor.recentBleRssi.size > 30) {
				sensor.recentBleRssi.removeAt(0)
			}
			sensor.advertisement = newDevice.advertisement

			if (shouldCheckExisting) {
				val identify = SensorExt.parseIdentify(newDevice.identifier)
				// Starts a read only when no task is stored for this identifier or the stored one
				// reports null or completed, so at most one read runs per identifier.
				if (readSabreInfoTasks[identify]?.isNullOrCompleted() != false) {
					readSabreInfoTasks[identify] = checkCardSystemAndReadHardwareInfo(sensor)
				}
			}
		}
		updateRssi(newDevice, newDevice.rssi)
		return inScanned
	}

	private fun MutableList<IBleDevice>.upsert(device: IBleDevice) {
		val index = this.indexOfFirst { it.id == device.id }
		if (index > -1) {
			this[index] = device
		} else {
			this.add(device)
		}
	}

	/**
	 * event call when new device is scanned */
	fun addDeviceScannedEvent(funEvent: () -> Unit) {
		// The same function instance registered twice is kept once.
		if (!deviceScannedEvent.contains(funEvent)) deviceScannedEvent.add(funEvent)
	}

	fun addOfflineSabreCallback(offline: (list: List<Sabre>) -> Unit) {
		// Replaces any earlier callback, so only one is held.
		onItemsInstallerExpire = offline
	}

	private val installerScannedEvent = mutableListOf<() -> Unit>()
	/**
	 * event call when online new sabre is scanned */
	fun addOnlineSabreEvent(funEvent: () -> Unit) {
		if (!installerScannedEvent.contains(funEvent)) installerScannedEvent.add(funEvent)
	}

	private val readSabreInfoTasks = mutableMapOf<String, Job?>()

	suspend fun clearDeviceCached() {
		devicesCached.clear()
		otherDevicesCached.clear()
		installerDeviceCached.clear()
	}

	/**
	 * clears only the installer device cache */
	suspend fun clearInstallerCached() {
		installerDeviceCached.clear()
	}

}
