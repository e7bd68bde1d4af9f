/*
 * Gives the reader-access services one place to obtain their collaborators. Contracts and their
 * constructor arguments are forwarded to AuthV2Manager.instance.getInstance, while the BLE data
 * services, the beacon adapter and the permission adapter are constructed directly. An exchanger
 * is built on an ISabreDataService from bleCentralDataService or blePeripheralDataService, and the
 * AES exchanger also needs a KeyCreator from initKeyCreator, so a caller creates the data service,
 * then the key creator, then the exchanger. The extension forms on String and Boolean give the
 * same results as the plain calls they forward to.
 */
package com.beldeto.swdk.auth.v2.base

import android.app.Application
import com.beldeto.swdk.auth.v2.AuthV2Manager
import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.auth.v2.internal.ble.adapter.ICreatorSensor
import com.beldeto.swdk.auth.v2.internal.ble.beacon.BeaconAdapter
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IBlueFalconAdapter
import com.beldeto.swdk.auth.v2.internal.ble.core.BluetoothCore
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.KeyCreator
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.dataservices.BleCentralDataService
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.dataservices.BlePeripheralDataService
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger.SabreAesExchangerService
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger.SabreFramingExchangerService
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ISabreDataService
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.permission.PermissionAdapter
import kotlinx.coroutines.Job
import kotlin.reflect.KClass

/**
 * Base of the reader-access layer: finds its parts through AuthV2Manager, builds the exchanger
 * stack for a reader, and turns failures into ErrorDetailV2.
 */
open class AuthV2Base : BaseService(), IAuthV2Base {
    /** The application, shared by every instance through Base.context (AuthV2Initializer sets it). */
    var applicationContext: Application?
        get() = context.applicationContext
        set(value) {
            context.applicationContext = value
        }

    /**
     * The reified form passes T::class with no constructor arguments, so it only suits contracts
     * the manager can create without parameters.
     */
    inline fun <reified T : IAuthV2Base> service(): T = AuthV2Manager.instance.getInstance(T::class)

    /**
     * params are forwarded in order and unchanged; which values a contract expects is decided by
     * AuthV2Manager, not here.
     */
    fun <T : IAuthV2Base> service(contract: KClass<T>, vararg params: Any?): T =
        AuthV2Manager.instance.getInstance(contract, *params)

    /** The BLE adapter on serviceCode, also scanning for scanCode and characteristics. */
    fun service(
        contract: KClass<IBlueFalconAdapter>,
        context: Application,
        serviceCode: String,
        scanCode: String,
        characteristics: String,
    ): IBlueFalconAdapter = AuthV2Manager.instance.getInstance(contract, context, serviceCode, scanCode, characteristics)

    /**
     * Each call builds a new data service on the given core and peripheral rather than asking
     * AuthV2Manager for one.
     */
    internal fun bleCentralDataService(core: BluetoothCore, peripheral: BluetoothPeripheral): BleCentralDataService =
        BleCentralDataService(core, peripheral)

    /**
     * Like bleCentralDataService, a new instance on every call, used when this device is the
     * peripheral side.
     */
    internal fun blePeripheralDataService(core: BluetoothCore, peripheral: BluetoothPeripheral): BlePeripheralDataService =
        BlePeripheralDataService(core, peripheral)

    internal fun initBeaconCoreService(context: Application): BeaconAdapter = BeaconAdapter(context)

    /** Asks for and checks the location permissions that beacon ranging needs. */
    fun getPermissionAdapter(): PermissionAdapter = PermissionAdapter(context)

    /**
     * uuid and dataService are handed to AuthV2Manager in that order, which it uses as the
     * exchanger's constructor arguments.
     */
    internal fun framingExchangerService(uuid: String, dataService: ISabreDataService): SabreFramingExchangerService =
        AuthV2Manager.instance.getInstance(SabreFramingExchangerService::class, uuid, dataService)

    /**
     * Same as framingExchangerService with the KeyCreator appended as a third argument.
     */
    internal fun sabreAesDataExchangeService(uuid: String, dataService: ISabreDataService, keyCreator: KeyCreator): SabreAesExchangerService =
        AuthV2Manager.instance.getInstance(SabreAesExchangerService::class, uuid, dataService, keyCreator)

    /**
     * The receiver becomes the first JVM parameter, which gives this extension the same JVM
     * signature as the member above; the JvmName keeps the two from clashing.
     */
    @JvmName("sabreAesDataExchangeServiceFor")
    internal fun String.sabreAesDataExchangeService(dataService: ISabreDataService, keyCreator: KeyCreator): SabreAesExchangerService =
        sabreAesDataExchangeService(this, dataService, keyCreator)

    /**
     * A null creatorSensor throws ErrorDetailV2 naming the uuid instead of returning a KeyCreator;
     * with one present the key bytes go into the KeyCreator.
     */
    internal fun initKeyCreator(uuid: String, key: ByteArray, creatorSensor: ICreatorSensor?): KeyCreator =
        creatorSensor?.let { KeyCreator(uuid, key, it) } ?: throw ErrorDetailV2(errorMessage = "No key creator for $uuid")

    /**
     * The keyless form, with the same null handling as the overload above.
     */
    internal fun initKeyCreator(uuid: String, creatorSensor: ICreatorSensor?): KeyCreator =
        creatorSensor?.let { KeyCreator(uuid, it) } ?: throw ErrorDetailV2(errorMessage = "No key creator for $uuid")

    /** The reader is asked for DESFire only when the caller enables it. */
    fun validateDESFire(enable: Boolean?): Boolean = enable == true

    /**
     * Example: true.validateDESFire() is true, while validateDESFire(null) and
     * validateDESFire(false) are both false.
     */
    fun Boolean.validateDESFire(): Boolean = validateDESFire(this)

    /**
     * Passes owner as the instance for Base's startCoroutine, whereas BaseService.startCoroutine
     * always passes this.
     */
    fun startCoroutine(owner: Any, action: suspend () -> Unit): Job = startCoroutine(instance = owner, action = action)

}
