/*
 * Collects the SharedPreferences key names for the SDK's stored user, enterprise, card, token and
 * credential data, plus one default value for each stored type. Everything is a static string,
 * boolean or int constant, so callers share the same literals without creating an instance.
 */
package com.dallanex.dormakabaSDK.utility;

/**
 * This object holds keys used for retrieving data from SharedPrefs.
 */
public final class SharedPrefsConstant {
    public final static SharedPrefsConstant INSTANCE = new SharedPrefsConstant();

    /**
     * There is one default each for string, boolean and int values; a caller that reads with these
     * as fallbacks cannot tell a missing key from a stored default.
     */
    public static final String DEFAULT_VALUE_STRING = "";
    public static final boolean DEFAULT_VALUE_BOOLEAN = false;
    public static final int DEFAULT_VALUE_INT = 0;

    /**
     * These strings are the names the data is saved under, so changing one leaves entries saved
     * under the old name unreachable.
     */
    public static final String SECURITY_TOKEN_KEY = "primary_security_token_key";
    public static final String DEPLOYED_TOKEN_KEY = "deployed_token_key";
    public static final String COUNTRY_ID_KEY = "country_id_key";
    public static final String FIRST_NAME_KEY = "first_name_key";
    public static final String LAST_NAME_KEY = "last_name_key";
    public static final String EMAIL_ID_KEY = "email_id_key";
    public static final String ENTERPRISE_NAME_KEY = "enterprise_name_key";
    public static final String ENTERPRISE_ID_KEY = "enterprise_id_key";
    public static final String IS_ENTERPRISE_TYPE_RESIDENTIAL_KEY = "is_enterprise_type_residential_key";
    public static final String IS_IMS_ENABLE_KEY = "is_ims_enable_key";
    public static final String VIRTUAL_CARD_KEY = "virtual_card_key";
    public static final String IS_CARD_CREATED_KEY = "is_card_created_key";
    public static final String NEON_FILE_STATE_KEY = "neon_file_state_key";
    /**
     * Here and on the next line, the constant name differs from the key text, so searches for
     * saved data must use the string value.
     */
    public static final String UNIQUE_APP_ID = "dormakaba_appid_key";
    public static final String UNIQUE_USER_ID = "dormakaba_hex_key";
    public static final String CARD_CREATION_TIME_KEY = "card_creation_time_key";
    public static final String DORMA_TOKEN = "dormakaba_token_key";
    public static final String KEY_ID = "dormakaba_key_id_key";
    /**
     * Unlike most keys here, this literal has no _key suffix; keep it as it is so existing entries
     * stay readable.
     */
    public static final String CARD_CREATION_COUNT = "card_creation_count";
    public static final String MOBILE_TECH_USER = "dormakaba_app_username_key";
    public static final String MOBILE_TECH_USER_PASS = "dormakaba_app_password_key";
    /**
     * The URL is the stored value; this constant is only the key text that looks it up.
     */
    public static final String ENVIRONMENT = "environment_url";
    public static final String REGISTER_DORMAKABA_TOKEN_TIME_KEY = "register_dormakaba_token_time_key";
    public static final String PRIMARY_USER_CARD_HOLDER_ID = "primary_user_card_holder_id";
    public static final String NO_DORMAKABA_ACCESS_FLAG = "no_dormakaba_access_flag";
    public static final String EXTERNAL_NUMBER = "external_number";


    // Private constructor to prevent instantiation.
    private SharedPrefsConstant() {
    }
}
