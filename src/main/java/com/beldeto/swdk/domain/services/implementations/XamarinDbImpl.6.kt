package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.IXamarinDb

class XamarinDbImpl : DomainBase(), IXamarinDb {
	/**
	 * Must be assigned before saveUserConfigs runs, or reading it throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var mode: AppMode

	// Entries keyed false hold configuration values, entries keyed true hold passcode values.
	// Both are stored in the cache and the database; nothing is stored in testing mode.
	private suspend fun saveUserConfigs(configs: Map<Boolean, List<Pair<String, String>>>) {
		var configurationInfo: ConfigurationInfo? = null
		if (configs[false] != null) {
			// If two keys match after the prefix is stripped, associate keeps the last value.
			val conf = (configs[false])!!.associate {
				it.first.replace("Configuration.", "") to it.second
			}
			configurationInfo = parseConfiguration(conf)
		}
		var passcode: Passcode? = null
		if (configs[true] != null) {
			val conf = (configs[true])!!.associate {
				it.first.replace("Configuration.Passcode.", "") to it.second
			}
			passcode = parsePasscode(conf)
		}
		// Both groups are still parsed in testing mode; only the saves are skipped.
		if (mode == AppMode.Testing)
			return
		configurationInfo?.let {
			LocalRepoBase.save(it)
			// The API context is written only when configuration entries exist.
			val context = ServerApiContext(it.serverUrl, it.leashingUUID, "", it.apiUrl)
			LocalRepoBase.save(context)
		}
		passcode?.let {
			LocalRepoBase.save(it)
		}
	}

}
