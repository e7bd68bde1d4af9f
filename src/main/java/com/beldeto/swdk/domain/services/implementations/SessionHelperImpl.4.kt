package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.TrustedIssuerData
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.services.contracts.ISessionHelper
import com.beldeto.swdk.infrastructure.managers.CertificateHelper
import com.beldeto.swdk.utils.coroutine.custom
import com.beldeto.swdk.utils.file.system.FileSystem
import com.beldeto.swdk.utils.file.system.PathComponent
import com.beldeto.swdk.utils.logs.Log

@Suppress("FunctionName", "PrivatePropertyName")
open class SessionHelperImpl(
) : DomainBase(), ISessionHelper {
    // Moves the downloaded self-enrollment images of a domain into the shared public images folder.
    private fun moveSelfEnrollResource(oldAddress: PathComponent, domain: String) {
        // Throws if the contents directory has no absolute path.
        val newAddress = FileSystem
            .contentsDirectory.absolutePath
            ?.byAppending(ImageFolder)
            ?.byAppending("public")!!
        if (!FileSystem.exists(newAddress)) {
            FileSystem.mkdir(newAddress, true)
        }
        // Source files carry this prefix but the moved files drop it. For domain "a.b",
        // "httpsa.bapp_resource" + "shot1-phone.gif" becomes plain "shot1-phone.gif" under
        // images/public.
        val prefix = "https" + domain + "app_resource"
        // The domain's subfolder uses underscores, so "a.b" is looked up as "a_b".
        val fixedSubDomain = domain.replace(".", "_")

        // If this path cannot be built, nothing is moved and the target folder may be left empty.
        val old2 = oldAddress
            .byAppending(fixedSubDomain)?.byAppending(PublicFolder) ?: return

        val oldName = old2.byAppending(prefix + "sefl-enroll-problem.jpg")!!
        val newName = newAddress.byAppending("sefl-enroll-problem.jpg")!!
        FileSystem.moveFile(oldName, newName)

        val oldName2 = old2.byAppending(prefix + "shot1-phone.gif")!!
        val newName2 = newAddress.byAppending("shot1-phone.gif")!!
        FileSystem.moveFile(oldName2, newName2)

        val oldName3 = old2.byAppending(prefix + "shot2-card.gif")!!
        val newName3 = newAddress.byAppending("shot2-card.gif")!!
        FileSystem.moveFile(oldName3, newName3)

        val oldName4 = old2.byAppending(prefix + "shot3-cardtophone.gif")!!
        val newName4 = newAddress.byAppending("shot3-cardtophone.gif")!!
        FileSystem.moveFile(oldName4, newName4)
    }

    private suspend fun processData(encryptedData: String): ErrorCode {
        Log.d(this, "processData: ........." + encryptedData)
        val rootDataStr = CertificateHelper.getAndDecryptRootData(encryptedData)
        Log.d(this, "processData: .........decrypt data length: ${rootDataStr.length}")
        // An empty result from decryption means the data is unusable, so it returns
        // RootDataInvalid.
        if (rootDataStr.isNotEmpty()) {
            val rootData = TrustedIssuerData(rootDataStr)
            Log.d(this, "processData: .........verifyAndSaveSWDKCert: " + rootData.iSwdkCertificateBase64Str)
            // The SWDK certificate must pass before the credential certificates are checked.
            if (CertificateHelper.verifyAndSaveSWDKCert(rootData.getSwdkCertificate())) {
                Log.d(this, "processData: .........verifyCredentialCerts: " + rootData.issuerDataBase64Str)
                val credentials = CertificateHelper.verifyCredentialCerts(rootData.getCerAndKeyList())
                Log.d(this, "processData: .........process credential cert: " + credentials.size)
                if (credentials.isNotEmpty()) {
                    // Credentials are stored before the issuer data is verified, so they stay
                    // updated even when this returns InvalidContentSignature or UserNotFound.
                    credentialKeyPairLocalRepo.updateAll(credentials)
                    val jsonStr = CertificateHelper.getAndVerifyIssuerData(rootData.issuerDataBase64Str)
                    if (jsonStr.isNotEmpty()) {
                        val user = userFromSyncAllData(jsonString = jsonStr)
                        return if (user != null) {
                            ErrorCode.Success
                        } else {
                            ErrorCode.UserNotFound
                        }
                    } else {
                        return ErrorCode.InvalidContentSignature
                    }
                } else {
                    return ErrorCode.CredentialCertificatesInvalid
                }
            } else {
                return ErrorCode.SwdkCertificateInvalid
            }
        }
        return ErrorCode.RootDataInvalid
    }

    override suspend fun startLeashing() {
        val sdkSetting = configurationSvc.getSWDKSetting()
        // Throws ClassCastException if the setting is not a ConfigurationInfo.
        val leashing = (sdkSetting as ConfigurationInfo).leashing
        // Leashing never runs in Testing mode. The flow runs in a new scope, so this returns
        // without waiting for it.
        if (Base.context.appMode != AppMode.Testing && leashing) startCoroutineNewScope(custom, this) {
            // The flow is collected only for its side effects. Its values are discarded.
            leashingScope().collect {}
        }
    }

    companion object {
        private val PublicFolder: String = "Public"
        private val ImageFolder: String = "images"
    }
}
