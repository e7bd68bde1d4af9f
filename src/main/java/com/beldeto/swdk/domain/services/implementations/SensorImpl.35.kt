package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.CredentialKeyPair
import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.TwoFaInfo
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.building.BuildingMap
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.certificate.Certificate
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.configuration.LastSession
import com.beldeto.swdk.domain.entities.configuration.LogEntity
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.desfire.DESFireData
import com.beldeto.swdk.domain.entities.desfire.HceDESFireData
import com.beldeto.swdk.domain.entities.deviceinfo.CoreDevice
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.devicesettings.DeviceSettings
import com.beldeto.swdk.domain.entities.event.reporting.AlertNotification
import com.beldeto.swdk.domain.entities.event.reporting.Event
import com.beldeto.swdk.domain.entities.event.wallet.ApiEventStats
import com.beldeto.swdk.domain.entities.event.wallet.BleEventStats
import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.entities.sensor.SensorTemplate
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper
import com.beldeto.swdk.sharing.mapper.models.AlertNotificationMapper
import com.beldeto.swdk.sharing.mapper.models.AppStateMapper
import com.beldeto.swdk.sharing.mapper.models.BleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.ConfigurationMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialKeyPairMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialMapper
import com.beldeto.swdk.sharing.mapper.models.HceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.LastSessionMapper
import com.beldeto.swdk.sharing.mapper.models.LogMapper
import com.beldeto.swdk.sharing.mapper.models.OrganizationMapper
import com.beldeto.swdk.sharing.mapper.models.PasscodeMapper
import com.beldeto.swdk.sharing.mapper.models.ServerApiContextMapper
import com.beldeto.swdk.sharing.mapper.models.SettingMapper
import com.beldeto.swdk.sharing.mapper.models.WalletEventMapper
import com.beldeto.swdk.sharing.mapper.models.access.report.EventReportMapper
import com.beldeto.swdk.sharing.mapper.models.access.rule.AccessRuleMapper
import com.beldeto.swdk.sharing.mapper.models.appleWalletInformation.AppleWalletInformationMapper
import com.beldeto.swdk.sharing.mapper.models.building.BuildingMapMapper
import com.beldeto.swdk.sharing.mapper.models.building.IdentitySystemMapper
import com.beldeto.swdk.sharing.mapper.models.building.LicenseAgreementMapper
import com.beldeto.swdk.sharing.mapper.models.certificate.CertificateMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CardFormatMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CardTypeMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CredentialSystemMapper
import com.beldeto.swdk.sharing.mapper.models.device.CoreDeviceMapper
import com.beldeto.swdk.sharing.mapper.models.device.DeviceInfoMapper
import com.beldeto.swdk.sharing.mapper.models.device.DeviceSettingsMapper
import com.beldeto.swdk.sharing.mapper.models.password.PasswordPolicyMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorProfileMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorTemplateMapper
import com.beldeto.swdk.sharing.mapper.models.user.AccountContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.AccountMapper
import com.beldeto.swdk.sharing.mapper.models.user.ContactMapper
import com.beldeto.swdk.sharing.mapper.models.user.TwoFaInfoMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.CredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.WalletSettingMapper
import com.beldeto.swdk.utils.logs.Log
import kotlin.reflect.KClass

/**
 * Sensor service that also acts as the firmware sensor configuration delegate. Sensors are read
 * through a cache backed by the database.
 */
class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {
	companion object

	/**
	 * Sets the universal authentication flag on the sensor identified by major and minor, then
	 * stores it in both the cache and the database.
	 */
	override suspend fun updateUniversalSupport(
		enableUniversal: Boolean,
		major: UInt,
		minor: UInt,
		identifier: String
	) {
		// A zero major or minor is rejected before an ID is built, so nothing is read, cached or
		// written for it.
		if (major == 0u || minor == 0u) {
			return
		}

		// The cache and database key is the generated sensor ID as a string, derived only from
		// major and minor.
		val id = getSensorHelper().generateSensorID(major.toULong(), minor.toULong()).toString()

		// Read the sensor from the cache first, then fall back to the database and cache what was found
		var entity: BaseEntity? = sensorCache().get(id)
		if (entity == null) {
			val database = DatabaseHelper.getInstance()
			val dbObject: Any? = if (database.databaseEngine == null) {
				// Without a database engine the lookup goes through DbUtil. A missing base query
				// gives null, which ends in the early return below.
				DbUtil.getBaseQuery(Sensor::class)?.get(id)
			} else {
				database.databaseEngine!!.get(Sensor::class, id)
			}
			entity = if (dbObject != null) {
				sensorMapper().fromDbToEntity(dbObject) as BaseEntity?
			} else {
				null
			}
			if (entity != null) {
				// Only a sensor that was actually found is cached, so a miss is looked up in the
				// database again on the next call.
				sensorCache().put(entity)
			}
		}

		// A null result ends the call with nothing changed. A non-null result that is not a Sensor
		// makes this cast throw.
		val sensor = doAfterGet(entity) as Sensor? ?: return
		sensor.enableAuthenWithUniversal = enableUniversal

		// Store the updated sensor in the cache and write it back to the database
		sensorCache().put(sensor)
		val database = DatabaseHelper.getInstance()
		val dbObject = sensorMapper().fromEntityToDb(sensor)
		if (dbObject != null) {
			if (database.databaseEngine == null) {
				// When there is no database engine and no base query for Sensor, the write is
				// skipped without any error.
				DbUtil.getBaseQuery(Sensor::class)?.set(dbObject)
			} else {
				database.databaseEngine!!.set(Sensor::class, dbObject)
			}
		}
	}

	// Returns the cache for sensors, registering a new one if none exists yet
	@Suppress("UNCHECKED_CAST")
	private fun sensorCache(): CacheEntity<BaseEntity> {
		// The returned helper instance is not used here.
		CacheHelper.getInstance()
		val key = Sensor::class.qualifiedName ?: ""
		// The generic cast checks only that the entry is a CacheEntity, so any entry already
		// stored under this key is reused whatever its element type.
		val cache = CacheEntity.maps[key] as? CacheEntity<BaseEntity> ?: CacheEntity(key)
		// Storing the entry every time lets later calls share the same cache instance instead of
		// each building a new one.
		CacheEntity.maps[key] = cache
		return cache
	}

	// Picks the mapper between the sensor entity and its database form
	@Suppress("UNCHECKED_CAST")
	private fun sensorMapper(): IDbEntityMapper<Any, Sensor> {
		// The class is fixed to Sensor::class, so the SensorMapper branch is the only one this
		// method ever takes.
		val entityClass: KClass<*> = Sensor::class
		val mapper = when (entityClass) {
			AccessRule::class -> AccessRuleMapper()
			BuildingMap::class -> BuildingMapMapper()
			IdentitySystem::class -> IdentitySystemMapper()
			LicenseAgreement::class -> LicenseAgreementMapper()
			CardFormat::class -> CardFormatMapper()
			CardType::class -> CardTypeMapper()
			CredentialSystem::class -> CredentialSystemMapper()
			CoreDevice::class -> CoreDeviceMapper()
			DeviceInfo::class -> DeviceInfoMapper()
			DeviceSettings::class -> DeviceSettingsMapper()
			Sensor::class -> SensorMapper()
			SensorProfile::class -> SensorProfileMapper()
			SensorTemplate::class -> SensorTemplateMapper()
			AccountContext::class -> AccountContextMapper()
			Contact::class -> ContactMapper()
			UserContext::class -> UserContextMapper()
			User::class -> UserMapper()
			Account::class -> AccountMapper()
			AlertNotification::class -> AlertNotificationMapper()
			ConfigurationInfo::class -> ConfigurationMapper()
			Credential::class -> CredentialMapper()
			Organization::class -> OrganizationMapper()
			Passcode::class -> PasscodeMapper()
			ServerApiContext::class -> ServerApiContextMapper()
			Setting::class -> SettingMapper()
			LogEntity::class -> LogMapper()
			Event::class -> EventReportMapper()
			PasswordPolicy::class -> PasswordPolicyMapper()
			CredentialKeyPair::class -> CredentialKeyPairMapper()
			Certificate::class -> CertificateMapper()
			DESFireData::class -> BleDESFireDataMapper()
			HceDESFireData::class -> HceDESFireDataMapper()
			WalletSetting::class -> WalletSettingMapper()
			CredentialSetting::class -> CredentialSettingMapper()
			AppState::class -> AppStateMapper()
			TwoFaInfo::class -> TwoFaInfoMapper()
			AppleWalletInformation::class -> AppleWalletInformationMapper()
			LastSession::class -> LastSessionMapper()
			EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
			else -> {
				Log.e(MapperManager, "${Sensor::class.simpleName} has no implementation")
				null
			}
		}
		// The cast is to a non-null type, so the null from the else branch would throw here rather
		// than be returned.
		return mapper as IDbEntityMapper<Any, Sensor>
	}
}
