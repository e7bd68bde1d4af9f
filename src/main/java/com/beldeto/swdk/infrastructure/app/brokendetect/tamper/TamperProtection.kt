/*
 * Decides whether the running app matches an expected install. isValid needs the release flag, an
 * MD5 signing-certificate digest equal to a fixed lowercase hex value, an exact package name and
 * an installer from a fixed list of store packages. getSignatures and toStr turn the package's
 * signing certificates into lowercase hex digests, and checkSignature searches that list.
 * guardDebugger stands apart from these checks: it picks one of two callbacks based on the
 * debugger state.
 */
package com.beldeto.swdk.infrastructure.app.brokendetect.tamper

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Debug
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.logs.Log
import java.security.MessageDigest
import java.util.Locale
import java.util.zip.ZipFile

class TamperProtection(private val mContext: Context) {

    companion object {
        private const val ALGORITHM = "MD5"

        private const val ACCEPT_PACKAGE = "com.beldeto.access"
        private const val ACCEPT_APP_SIGNATURES = "a4743a79ca5111664cc5dffad09e605b"

        private const val GOOGLE_PLAY_STORE_PACKAGE = "com.android.vending"
        private const val AMAZON_APP_STORE_PACKAGE = "com.amazon.venezia"
        private const val SAMSUNG_APP_STORE_PACKAGE = "com.sec.android.app.samsungapps"

        private val allowStores = arrayOf(
            GOOGLE_PLAY_STORE_PACKAGE,
            AMAZON_APP_STORE_PACKAGE,
            SAMSUNG_APP_STORE_PACKAGE
        )
    }

    // App Release Mode
    private fun isReleaseMode(): Boolean = true

    /**
     * The expected value is lowercased and trimmed so it compares equal to the lowercased digests
     * from toStr. A match on any single certificate in the list is enough.
     */
    private fun checkSignature(inputSignature: String): Boolean {
        val signatures = getSignatures()
        return signatures.contains(inputSignature.lowercase().trim());
    }

    private fun checkValidPackage(): Boolean {
        return ACCEPT_PACKAGE == mContext.packageName
    }

    private fun checkValidStore(): Boolean {
        val packageName = mContext.packageName
        val packageManager = mContext.packageManager

        // API 30 deprecated getInstallerPackageName in favour of getInstallSourceInfo, so this
        // branch uses whichever call the running SDK level provides. Either one can yield null
        // when no installer is recorded.
        val installerPackageName: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstallerPackageName(packageName)
        }

        // An unknown installer counts as invalid, and only an exact string match against
        // allowStores passes.
        return if (installerPackageName == null) {
            false
        } else if (allowStores.contains(installerPackageName)) {
            true
        } else {
            false
        }
    }

    /**
     * Hashes the raw certificate bytes with MD5 and renders the digest as hex via toHexString. The
     * result is lowercased so it matches the normalised input in checkSignature.
     */
    private fun toStr(signature: Signature): String {
        val md = MessageDigest.getInstance(ALGORITHM)
        md.update(signature.toByteArray());
        return md.digest().toHexString().lowercase().trim()
    }

    /**
     * Runs error instead of function while a debugger is attached or the process is waiting for
     * one. The expression returns whatever the chosen lambda returns.
     */
    fun guardDebugger(error: () -> Unit = {}, function: () -> Unit) =
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) error()
        else function()

    private fun checkValidDexCRC(dexCrc: Long) = getDexCRC(mContext) == dexCrc

    // Sums the CRCs of classes.dex, classes2.dex, ... until the first missing entry
    private fun getDexCRC(context: Context): Long {
        val zf = ZipFile(context.packageCodePath)
        var itr = 1
        var sum = 0L
        while (itr < 1000) {
            // Index 1 maps to classes.dex without a number, then classes2.dex, classes3.dex and so
            // on. With only classes.dex and classes2.dex present, the sum is their two CRCs and
            // the loop breaks at itr 3.
            val name = if (itr == 1) "classes.dex" else "classes$itr.dex"
            val dexFile = zf.getEntry(name) ?: break
            sum += dexFile.crc
            itr++
        }
        return sum.also { Log.e("Crc", "DEX's summ = $it") }
    }

    /**
     * With several signers the current apkContentsSigners are digested. With one signer the
     * signingCertificateHistory is used instead, and that history also holds earlier certificates
     * from key rotation, so a rotated key can still match.
     */
    private fun getSignatures(): List<String> {
        val signatureList: MutableList<String> = mutableListOf()
        val packageName = mContext.packageName
        // GET_SIGNING_CERTIFICATES is what fills PackageInfo.signingInfo, which exists from API
        // 28.
        val flags = PackageManager.GET_SIGNING_CERTIFICATES
        val signingInfo = mContext.packageManager.getPackageInfo(packageName, flags).signingInfo
        if (signingInfo.hasMultipleSigners()) {
            for (signaturesItem in signingInfo.apkContentsSigners) {
                signatureList.add(toStr(signaturesItem))
            }
        } else {
            for (signaturesItem in signingInfo.signingCertificateHistory) {
                signatureList.add(toStr(signaturesItem))
            }
        }
        return signatureList
    }

    fun isValid(): Boolean {
        // The && chain runs left to right and stops at the first false. So the installer lookup
        // only happens once the signature and package name already match.
        return isReleaseMode() && checkSignature(ACCEPT_APP_SIGNATURES) && checkValidPackage() && checkValidStore()
    }
}
