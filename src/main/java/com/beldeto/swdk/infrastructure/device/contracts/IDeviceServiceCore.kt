/*
 * Collects device, app and environment details into HardwareInfo records, and runs several actions
 * that need an activity, such as picking a file, sharing one or opening settings.
 * doGetDeviceInformation calls the private getters in turn. Most of them catch their own
 * exceptions and fall back to an empty or default value, so one failed lookup does not stop the
 * rest. The actions read AndroidComponents.currentActivity and return early, or return null or
 * false, when no activity is set. The info getters instead force baseContext.applicationContext
 * with !! and throw if it is null. The UDID is built as a JSON object and turned into a string by
 * the injected IDeviceServiceExtend.
 */
package com.beldeto.swdk.infrastructure.device.contracts

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.app.KeyguardManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.provider.OpenableColumns
import android.provider.Settings
import androidx.biometric.BiometricManager
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.domain.entities.device.HardwareInfo
import com.beldeto.swdk.domain.entities.device.ScreenInfo
import com.beldeto.swdk.domain.entities.device.ScreenSize
import com.beldeto.swdk.domain.entities.device.enum_.AppPackage
import com.beldeto.swdk.domain.entities.device.enum_.ScreenMode
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.infrastructure.InfraManager
import com.beldeto.swdk.infrastructure.keychain.IKeyChainAdapter
import com.beldeto.swdk.utils.AndroidComponents
import com.beldeto.swdk.utils.logs.Log
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.BufferedInputStream
import java.io.File
import java.lang.reflect.Field
import java.util.Locale

class IDeviceServiceCore(private val baseContext: BaseContext, extend: IDeviceServiceExtend) {

    private val extend: IDeviceServiceExtend = extend

    /**
     * The adapter is looked up from InfraManager on first use, not at construction, and the cast
     * throws if the registered instance is not an IKeyChainAdapter.
     */
    private val keyChainAdapter: IKeyChainAdapter by lazy {
        InfraManager.instance.getInstance(IKeyChainAdapter::class) as IKeyChainAdapter
    }

    /**
     * Passes this app's package name to the keychain adapter; needs applicationContext to be set.
     */
    fun doUpdateKeyChainKey() {
        val appPackageName =  baseContext.applicationContext!!.packageName
        keyChainAdapter.updateUdidKey(appPackageName)
    }

    /**
     * Reads the DISPLAY_NAME column of the first row the resolver returns for the URI. It returns
     * null when there is no current activity or when the query yields no cursor; the cursor is
     * closed by use.
     */
    private fun getFileName(uri: Uri): String? {
        val context: Context = AndroidComponents.currentActivity ?: return null
        context.contentResolver ?: return null
        return run {
            context.contentResolver?.query(uri, null, null, null)?.use { cursor ->
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                cursor.moveToFirst()
                return@run cursor.getString(nameIndex)
            }
        }
    }

    /**
     * Returns null only when the picker yields no URI. Otherwise it pairs the display name, or ""
     * when the name is unknown, with the full file bytes.
     */
    suspend fun openFilePicker(fileType: String): Pair<String, ByteArray>? {
        val uri = AndroidComponents.openFilePicker(fileType) ?: return null
        val filename = getFileName(uri) ?: ""
        var content: ByteArray = ByteArray(0)
        AndroidComponents.currentActivity?.contentResolver?.openInputStream(uri)
            ?.use { inputStream ->
                BufferedInputStream(inputStream).use { bufferedInputStream ->
                    // Reads to the end of the stream; content stays empty if the stream cannot be
                    // opened.
                    content = bufferedInputStream.readBytes()
                }
            }
        return filename to content
    }

    /**
     * Reports false both when no activity is available and when the keyguard service cannot be
     * obtained, so false does not prove the device is unlocked.
     */
    suspend fun isDeviceLocked(): Boolean {
        val context: Context = AndroidComponents.currentActivity ?: return false
        val keyguardManager: KeyguardManager? = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager

        return keyguardManager?.isDeviceLocked == true
    }

    /**
     * Opens this app's own details page in system settings; FLAG_ACTIVITY_NEW_TASK lets the intent
     * start as a new task.
     */
    suspend fun openSettingPage() {
        val context: Context = AndroidComponents.currentActivity ?: return
        var intent: Intent? = null
        intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent!!.data = Uri.fromParts("package", context.packageName, null)

        intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }

    fun allowFaceID(): Boolean {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    /**
     * Checks the weak biometric class, so any enrolled biometric that meets that class counts.
     * Every result other than BIOMETRIC_SUCCESS, including unknown codes, yields false.
     */
    fun allowTouchID(): Boolean {
        val context: Application = baseContext.applicationContext!!
        val biometricManager = BiometricManager.from(context)
        return when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                true
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED, BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE, BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                false
            }

            else -> {
                false
            }
        }
    }

    suspend fun shareFile(path: String, title: String) {
        val activity = AndroidComponents.currentActivity ?: return
        val packageName: String = activity.application.packageName
        val file = File(path)
        // The authority is "<packageName>.FileProvider". FileProvider throws
        // IllegalArgumentException when no provider is registered under that authority or when the
        // file lies outside its configured paths.
        val photoUri = FileProvider.getUriForFile(activity, "${packageName}.FileProvider", file)


        ShareCompat.IntentBuilder(activity)
            .setChooserTitle(title)
            .setStream(photoUri)
            .setType("*/*")
            .startChooser()
    }

    /**
     * Builds a HardwareInfo from fixed values. Only the locale and screen info are read from the
     * running device.
     */
    fun doGetTestDeviceInformation(): HardwareInfo {
        val osVersion: String = "10"
        val packageVersion: String = "1"
        val shortVersion: String = "1.0.0"
        val appPackageName: String = "com.beldeto.swdk.example"
        val appPackageEnum: AppPackage = AppPackage.SWDK
        val deviceName: String = "MI 8 SE"
        val hardware: String = "Xiaomi MI 8 SE"
        val locale: String = getLocale()

        val udid: String = "{\"model_name\":\"MI 8 SE\",\"android_id\":\"313F0EF75D5B0A97\",\"app_package_name\":\"com.beldeto.swdk.demo\"}"
        val bluetoothMAC = "00:00:00:00:00:00"
        val wifiMAC = "00:00:00:00:00:00"
        val carrier = ""
        val availableTotalDiskMemory = 8192L
        val screenInfo = getScreenInfo()
        val model = "MI 8 SE"
        val osName = "Android"
        val platform: TargetPlatform = TargetPlatform.Android
        val isLowEnd = false

        return HardwareInfo(packageVersion, shortVersion, appPackageName, appPackageEnum, bluetoothMAC, deviceName, hardware, locale, wifiMAC, availableTotalDiskMemory, carrier, screenInfo, udid, model, osName, osVersion, platform, isLowEnd)
    }

    /**
     * Values that fail to load stay at their defaults. For example, if getPackageInfo throws,
     * packageVersion and shortVersion remain "", and the carrier is always "not-available".
     */
    fun doGetDeviceInformation(): HardwareInfo {
        val screenInfo = getScreenInfo()
        var packageVersion: String = ""
        var shortVersion: String = ""
        var wifiMac: String = ""
        val context = baseContext.applicationContext!!
        val deviceName = getDeviceName(context.packageName)
        val hardware = getHardware()

        var locale = getLocale()
        var bluetoothMAC = wifiMac

        try {
            val pInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode is the full version code as a Long, turned into a string here;
            // versionName supplies the short version.
            packageVersion = pInfo.longVersionCode.toString()
            shortVersion = pInfo.versionName
        } catch (e: java.lang.Exception) {
            Log.e(this, "Cannot get package info: $e")
        }

        val appPackageName = context.packageName
        val appPackageEnum = HardwareInfo.getAppPackage(appPackageName)

        try {
            // The Bluetooth address is read only for packages listed in the safetrust map whose
            // value is not WALLET_ADMIN. Every other package gets "".
            if (HardwareInfo.getSafetrustAppPackages().containsKey(appPackageName) && HardwareInfo.getSafetrustAppPackages()[appPackageName] != AppPackage.WALLET_ADMIN) {
                        // bluetoothMAC
                @SuppressLint("HardwareIds") val manager =
                    context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                bluetoothMAC = manager.getAdapter().address
                // When the adapter reports this fixed address, the value is read from the secure
                // setting instead; a null setting becomes "".
                if (bluetoothMAC  == "02:00:00:00:00:00") {
                    bluetoothMAC  = Settings.Secure.getString(
                        context.contentResolver,
                        "bluetooth_address") ?: ""
                }
            } else {
                bluetoothMAC = ""
            }
            // wifiMac copies the Bluetooth value only if this block finishes. If it throws,
            // wifiMac stays "", while bluetoothMAC keeps whatever was assigned before the failure.
            wifiMac = bluetoothMAC

        } catch (e: Exception) {
            Log.d(this , "Cannot get device mac address: ${e.message}")
        }

        val availableTotalDiskMemory = getMemoryAvailable()
        var isLowEnd = getLowEndDevice()
        val model = getModel()
        val osName = getOsName()
        val osVersion = getOsVersion()
        val platform: TargetPlatform = getPlatform()
        val udidInfo = getUdid(model, appPackageName)


        return HardwareInfo(packageVersion, shortVersion, appPackageName, appPackageEnum, bluetoothMAC, deviceName, hardware, locale, wifiMac, availableTotalDiskMemory, "not-available", screenInfo, udidInfo, model, osName, osVersion, platform, isLowEnd)
    }

    /**
     * Uses the same package rule as the MAC lookup. Listed non-admin packages take the Bluetooth
     * adapter name, and the rest take the global device-name setting. An empty result falls back
     * to Build.MODEL.
     */
    private fun getDeviceName(appPackageName: String): String {
        var deviceName = ""
        val context = baseContext.applicationContext!!

        try {
            if (HardwareInfo.getSafetrustAppPackages().containsKey(appPackageName) && HardwareInfo.getSafetrustAppPackages()[appPackageName] != AppPackage.WALLET_ADMIN) {
                val btAdapter = BluetoothAdapter.getDefaultAdapter()
                deviceName = btAdapter.name

                // For this particular adapter name, the global device-name setting is used
                // instead.
                if (deviceName == "SAP_1") {
                    deviceName = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
                }
            } else {
                deviceName = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
            }

            if (deviceName.isEmpty()) {
                deviceName = android.os.Build.MODEL
            }

        } catch (e: Exception) {
            Log.e(this, "Cannot get device name : $e")
        }
        return deviceName
    }

    private fun getHardware(): String {
        var manufacturer = ""
        try {
            manufacturer = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL
        } catch (e: java.lang.Exception) {
            Log.e(this, "Cannot get device hardware: $e")
        }
        return manufacturer
    }

    /**
     * Turns the configuration locale into a hyphenated tag, e.g. "en_US" becomes "en-US"; the
     * result is "" if reading fails.
     */
    private fun getLocale(): String {
        var locale = ""
        val context = baseContext.applicationContext!!
        try {
            locale = context.resources.configuration.locale.toString()
            locale = locale.replace("_", "-")
        } catch (e: java.lang.Exception) {
            Log.e(this, "Cannot get device locale: $e")
        }
        return locale
    }


    /**
     * Counts as low end unless total RAM is at least 1,000,000,000 bytes and free RAM at least
     * 500,000,000 bytes. For example, 3e9 total with 4e8 free returns true. Any exception also
     * leaves true.
     */
    private fun getLowEndDevice(): Boolean {
        var availableTotalMemory =
            true // Boolean whether the device is considered a low RAM device. (true if low)
        var totalMemory: Long = 0
        val context = baseContext.applicationContext!!

        try {
            val actManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo =
                ActivityManager.MemoryInfo()
            actManager.getMemoryInfo(memInfo)

            totalMemory = memInfo.totalMem
            val availMemory = memInfo.availMem

            // Both thresholds are decimal byte counts compared against the Long values from
            // MemoryInfo.
            if (totalMemory >= (1000 * 1000 * 1000) && availMemory >= (500 * 1000 * 1000)) {
                availableTotalMemory = false
            }
        } catch (e: java.lang.Exception) {
            Log.e(this, "Cannot get device ram: $e")
        }
        return availableTotalMemory
    }

    /**
     * Returns -1 in Testing mode or when StatFs fails. Otherwise the result is free blocks times
     * block size; for example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
     */
    private fun getMemoryAvailable(): Long {
        var availableTotalDiskMemory: Long =
            -1 // Total available internal storage space in bytes.

        if (baseContext.appMode != AppMode.Testing){
            try {
                val stat = StatFs(Environment.getDataDirectory().absolutePath)
                availableTotalDiskMemory = stat.availableBlocksLong * stat.blockSizeLong
            } catch (e: java.lang.Exception) {
                Log.e(this, "Cannot get device memory available: $e")
            }
        }
        return availableTotalDiskMemory
    }

    private fun getModel(): String {
        var model = ""
        try {
            model = android.os.Build.MODEL
        } catch (e: java.lang.Exception) {
            Log.e(this, "Cannot get device model: $e")
        }
        return model
    }

    private fun getOsName(): String {
        var capitalizedOSName = ""
        try {
            val fields: Array<Field> =
                android.os.Build.VERSION_CODES::class.java.getFields()
            // Picks the public VERSION_CODES field at the position equal to SDK_INT and uses that
            // field's name.
            val osName = fields[android.os.Build.VERSION.SDK_INT].name

            // Splits the constant name on underscores and title-cases each part. For example,
            // "ICE_CREAM_SANDWICH" becomes [Ice, Cream, Sandwich].
            val capitalizedParts = osName.split("_").map {
                it.lowercase(
                    Locale.ROOT
                ).replaceFirstChar { firstChar ->  firstChar.titlecase()}
            }


            // Interpolating the list gives "Android [Ice, Cream, Sandwich]"; the replaces below
            // strip the brackets and commas, leaving "Android Ice Cream Sandwich".
            capitalizedOSName = "Android $capitalizedParts"
            capitalizedOSName =
                capitalizedOSName.replace("[", "").replace("]", "").replace(",", "")

        } catch (e: java.lang.Exception) {
            Log.e(this, "Cannot get device OS Name: $e")
        }
        return capitalizedOSName
    }

    private fun getOsVersion(): String {
        var osVersion = ""
        try {
            osVersion = android.os.Build.VERSION.RELEASE
        } catch (e: java.lang.Exception) {
            Log.e(this, "Cannot get device OS Version: $e")
        }
        return osVersion
    }

    private fun getPlatform(): TargetPlatform {
        // Reports Simulator when EmulatorCollector's check returns true, and Android otherwise.
        val platform = if (EmulatorCollector().detectEmulator()) {
            TargetPlatform.Simulator
        } else {
            TargetPlatform.Android
        }
        return platform
    }

    private fun getScreenInfo(): ScreenInfo {

        // Uses the system resources' metrics rather than an activity's, so the values are in
        // device pixels.
        val displayMetrics = Resources.getSystem().displayMetrics

        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        // Equal width and height count as Portrait.
        val mode = if (width > height) ScreenMode.Landscape else ScreenMode.Portrait

        val density = displayMetrics.density
        // Dividing pixels by density gives density-independent units. For example, 1080×2340 at
        // density 2.75 gives about 392.7×850.9.
        return ScreenInfo(
            mode, ScreenSize((width / density).toDouble(), (height / density).toDouble())
        )
    }

    /**
     * The ANDROID_ID is upper-cased in Locale.ROOT so the value does not change with the device
     * language; a failed read leaves it "".
     */
    private fun getUdid(model: String, appPackageName: String): String {
        val context = baseContext.applicationContext!!
        var androidId = ""
        try {
            androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: java.lang.Exception) {
            Log.e(this, "Cannot get device UDID: $e")
        }

        if (androidId.isNotEmpty()) {
            androidId = androidId.uppercase(Locale.ROOT)
        }

        val json = buildJsonObject {

            put("model_name", model)
            put("android_id", androidId)
            // The package name is left out of the UDID input for "com.beldeto.access".
            if(appPackageName != "com.beldeto.access"){
                put("app_package_name", appPackageName)
            }
        }

       // The JSON with model, ID and possibly package is passed to the extension with an empty
       // string as the second argument; the returned string is the UDID.
       return extend.generateUDID(json, "")
    }

}
