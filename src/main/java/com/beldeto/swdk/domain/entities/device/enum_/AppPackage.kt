/*
 * Classifies the app into one of four kinds and maps each kind to a display name. A package-name
 * string is mapped to a kind: null or empty gives WALLET, and any name not in the list gives SWDK.
 */
package com.beldeto.swdk.domain.entities.device.enum_

enum class AppPackage {
    WALLET, WALLET_ADMIN, SWDK, SABRE_ADMIN;

    fun getAppPackageName(): String {
        return AppPackageNameMapping[this] ?: "Unknown" // Defaults to Unknown if not found
    }

    fun isAdminApp(): Boolean = this == WALLET_ADMIN

    fun isAdminOrSabreAdminApp(): Boolean = isAdminApp() || isSabreAdminApp()

    fun isSabreAdminApp(): Boolean = this == SABRE_ADMIN

    fun isSwdkApp(): Boolean = this == SWDK

    fun isWalletApp(): Boolean = this == WALLET

    companion object {
        private val AppPackageNameMapping = mapOf(
            WALLET to "Safetrust Wallet",
            WALLET_ADMIN to "Safetrust Administrator",
            SWDK to "Safetrust SWDK",
            SABRE_ADMIN to "Safetrust Sabre Administrator",
        )

        private val AppPackages = mapOf(
            "com.beldeto.wallet.admin" to WALLET_ADMIN,
            "com.beldeto.sabre.admin" to SABRE_ADMIN,
            "com.beldeto.safeaccess" to WALLET, //Safeaccess
            "com.beldeto.access" to WALLET, //Safetrustwallet
        )

        /**
         * Example: "com.beldeto.access" gives WALLET, and "com.other" gives SWDK. The !! cannot
         * fail because containsKey is checked first.
         */
        fun getAppPackage(packageName: String?) =
            if (packageName.isNullOrEmpty()) WALLET
            else
                if (AppPackages.containsKey(packageName)) AppPackages[packageName]!!
                else SWDK
    }
}
