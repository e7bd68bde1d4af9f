/*
 * Gives named accessors over KSOfflineSharedPreferenceUtils, with each accessor tied to one fixed
 * key, so callers never handle key strings. A value can be read back only by the getter that uses
 * the same key as its setter. The string getters pass an empty default and return String?, the two
 * time getters turn null into an empty string, the boolean reads default to false and the count
 * defaults to 0. Every write commits synchronously. Without an application context, every write
 * does nothing and every read returns its default. configUrl alone reads from the separate
 * configuration file, which nothing in this object writes.
 */
package com.dallanex.dormakabaSDK.utility

object KSOfflineAppPreference {

    // Key For Preference Values Retrieval Start
    fun getSecurityToken(): String? =
        KSOfflineSharedPreferenceUtils.getString("primary_security_token_key", "")

    /**
     * The security token and the value from saveToken use different keys, so saving one never
     * changes the other.
     */
    fun saveSecurityToken(value: String) =
        KSOfflineSharedPreferenceUtils.putString("primary_security_token_key", value)

    fun saveUniqueUserId(value: String) =
        KSOfflineSharedPreferenceUtils.putString("dormakaba_hex_key", value)

    fun getUniqueUserId(): String? =
        KSOfflineSharedPreferenceUtils.getString("dormakaba_hex_key", "")

    fun saveUniqueAppId(value: String) =
        KSOfflineSharedPreferenceUtils.putString("dormakaba_appid_key", value)

    fun getUniqueAppId(): String? =
        KSOfflineSharedPreferenceUtils.getString("dormakaba_appid_key", "")

    fun saveTechUser(value: String) =
        KSOfflineSharedPreferenceUtils.putString("dormakaba_app_username_key", value)

    fun getTechUser(): String? =
        KSOfflineSharedPreferenceUtils.getString("dormakaba_app_username_key", "")

    fun saveTechUserPass(value: String) =
        KSOfflineSharedPreferenceUtils.putString("dormakaba_app_password_key", value)

    fun getTechUserPass(): String? =
        KSOfflineSharedPreferenceUtils.getString("dormakaba_app_password_key", "")

    fun saveKeyId(value: String) =
        KSOfflineSharedPreferenceUtils.putString("dormakaba_key_id_key", value)

    fun getKeyId(): String? =
        KSOfflineSharedPreferenceUtils.getString("dormakaba_key_id_key", "")

    /**
     * Pairs with getToken, and this key is independent of the security token key.
     */
    fun saveToken(value: String) = KSOfflineSharedPreferenceUtils.putString(
        "dormakaba_token_key",
        value
    )

    fun getToken(): String? =
        KSOfflineSharedPreferenceUtils.getString("dormakaba_token_key", "")

    fun saveRegisterDormakabaTokenTime(value: String) = KSOfflineSharedPreferenceUtils.putString(
        "register_dormakaba_token_time_key",
        value
    )

    /**
     * The time is stored as an opaque string; nothing here parses it or checks its format, and the
     * elvis operator ensures callers never receive null.
     */
    fun getRegisterDormakabaTokenLastCallingTime(): String = KSOfflineSharedPreferenceUtils.getString(
        "register_dormakaba_token_time_key",
        ""
    ) ?: ""

    fun saveCardCreationTime(value: String) = KSOfflineSharedPreferenceUtils.putString(
        "card_creation_time_key",
        value
    )

    fun getCardCreationLastCallingTime(): String = KSOfflineSharedPreferenceUtils.getString(
        "card_creation_time_key",
        ""
    ) ?: ""

    /**
     * The deployed status shares a store with the token keys but uses its own key, so status and
     * token values never overwrite each other.
     */
    fun saveDeployedKeyStatus(value: String) =
        KSOfflineSharedPreferenceUtils.putString("deployed_token_key", value)

    fun getDeployedKeyStatus(): String? =
        KSOfflineSharedPreferenceUtils.getString("deployed_token_key", "")

    fun isEnterpriseResidential(): Boolean = KSOfflineSharedPreferenceUtils.getBoolean(
        "is_enterprise_type_residential_key",
        false
    )

    fun saveEnterpriseResidential(enable: Boolean) = KSOfflineSharedPreferenceUtils.putBoolean(
        "is_enterprise_type_residential_key",
        enable
    )

    /**
     * Each get or set goes straight to storage with no in-memory copy, so a value written
     * elsewhere is seen at the next read.
     */
    var noDormakabaAccessFlag: Boolean
        get() = KSOfflineSharedPreferenceUtils.getBoolean("no_dormakaba_access_flag", false)
        set(enable) = KSOfflineSharedPreferenceUtils.putBoolean(
            "no_dormakaba_access_flag",
            enable
        )

    /**
     * Defaults to false both when the key has never been written and when no context is available.
     */
    var isCardCreated: Boolean
        get() = KSOfflineSharedPreferenceUtils.getBoolean("is_card_created_key", false)
        set(enable) = KSOfflineSharedPreferenceUtils.putBoolean("is_card_created_key", enable)

    fun getLastNeonFileState(): String? =
        KSOfflineSharedPreferenceUtils.getString("neon_file_state_key", "")

    fun saveLastNeonFileState(value: String) =
        KSOfflineSharedPreferenceUtils.putString("neon_file_state_key", value)


    /****** Below are  configuration param****/
    val configUrl: String?
        get() = KSOfflineSharedPreferenceUtils.getConfigString("environment_url", "")
    /****** counter ****/
    fun saveCardCreationApiCallCount(value: Int) = KSOfflineSharedPreferenceUtils.putInt(
        "card_creation_count",
        value
    )

    /**
     * Returns 0 until a count has been saved; the saver takes a non-null Int, so it never stores
     * the null-to-0 fallback.
     */
    fun getCardCreationApiCallCount(): Int =
        KSOfflineSharedPreferenceUtils.getInt("card_creation_count", 0)

    /****** virtual card ****/
    fun setVirtualCard(value: String) =
        KSOfflineSharedPreferenceUtils.putString("virtual_card_key", value)

    fun getVirtualCard(): String? =
        KSOfflineSharedPreferenceUtils.getString("virtual_card_key", "")

    /****** external number ****/
    fun setExternalNumber(value: String) =
        KSOfflineSharedPreferenceUtils.putString("external_number", value)

    /**
     * Returns the empty default until setExternalNumber has written this key.
     */
    fun getExternalNumber(): String? =
        KSOfflineSharedPreferenceUtils.getString("external_number", "")

    /****** primary user card holder ID ****/
    fun setPrimaryUserCardHolderId(value: String) =
        KSOfflineSharedPreferenceUtils.putString("primary_user_card_holder_id", value)

    /**
     * Read and written under one key, with the same empty default as the other string getters.
     */
    fun getPrimaryUserCardHolderId(): String? =
        KSOfflineSharedPreferenceUtils.getString("primary_user_card_holder_id", "")
}
