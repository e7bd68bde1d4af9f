/*
 * Lists the error codes the server returns, each pairing a code string with a default English
 * message, and turns an incoming AppEventDto or a bare message string into one of those constants.
 * Codes come as short numeric strings and as longer prefixed strings, and the region markers
 * around each entry only fold code in the IDE; they play no part in lookups. Both lookups in the
 * companion scan the constants in declaration order and stop at the first match, so moving a
 * constant can change which one a code or message resolves to. Neither lookup returns null:
 * anything unmatched becomes ERROR_SERVER_UNHANDLED, which the callers can treat as a generic
 * server failure.
 */
package com.beldeto.swdk.serverapi.dto.enums

import com.beldeto.swdk.serverapi.models.AppEventDto

/**
 * Enumerates frequently key error codes from the server
 */
enum class ServerErrorCode(val code: String, val message: String) {
    // region 1000
    DEVICE_UDID_NOT_FOUND(
        code = "1000",
        message = "device UDID not found"
    ),
    // endregion

    // region 1001
    NOT_FOUND(
        code = "1001",
        message = "not found"
    ),
    // endregion

    // region 1002
    ACCOUNT_KEY_NOT_FOUND(
        code = "1002",
        message = "account key not found"
    ),
    // endregion

    // region 1003
    LICENSE_AGREEMENT_NOT_FOUND(
        code = "1003",
        message = "license agreement not found"
    ),
    // endregion

    // region 1004
    BUILDING_SYSTEM_NOT_FOUND(
        code = "1004",
        message = "building system not found"
    ),
    // endregion

    // region 1005
    LOGIN_USER_NOT_FOUND(
        code = "1005",
        message = "login user not found"
    ),
    // endregion

    // region 1006
    OPEN_ACCESS_CONFIGURATION_NOT_FOUND(
        code = "1006",
        message = "open access configuration not found"
    ),
    // endregion

    // region 2000
    ERROR_NO_PERMISSION(
        code = "2000",
        message = "no permission"
    ),
    // endregion

    // region 2001
    ERROR_ACCESS_DENIED(
        code = "2001",
        message = "access denied"
    ),
    // endregion

    // region 2050
    ERROR_PARAMS_INVALID(
        code = "2050",
        message = "params invalid"
    ),
    // endregion

    // region 2051
    ERROR_ORDER_BY_INVALID(
        code = "2051",
        message = "order by invalid"
    ),
    // endregion

    // region 2052
    FIRMWARE_S_O_C_INVALID(
        code = "2052",
        message = "firmware-soc is invalid"
    ),
    // endregion

    // region 2053
    ERROR_FIRMWARE_TARGET_S_O_C_INVALID(
        code = "2053",
        message = "target-soc is invalid"
    ),
    // endregion

    // region 1050
    ERROR_ACTIVATION_PIN_HAS_ACTIVATED(
        code = "1050",
        message = "The Activation Code was removed since your account had been activated " +
                "successfully."
    ),
    // endregion

    ERROR_ACTIVATION_CODE_VERIFICATION_EXPIRED(
        code = "",
        message = "activation code verification failed due to it was expired. please contact your administrator for additional help."
    ),

    // region 1051
    ERROR_LOGIN_HAS_REQUEST_OTP(
        code = "1051",
        message = "login has request otp"
    ),
    // endregion

    // region 1101
    ERROR_PASSWORD_HAS_EXPIRED(
        code = "1101",
        message = "password has expired"
    ),
    // endregion

    // region 1102
    ERROR_PASSWORD_HAS_CHANGED(
        code = "1102",
        message = "Invalid token"
    ),
    // endregion

    // region 1151
    ERROR_JWT_TOKEN_HAS_EXPIRED(
        code = "1151",
        message = "token has expired"
    ),
    // endregion

    // region 1152
    ERROR_JWT_TOKEN_INVALID(
        code = "1152",
        message = "Invalid token"
    ),
    // endregion

    // region 1153
    ERROR_JWT_TOKEN_NOT_ALLOW_REFRESH(
        code = "1153",
        message = "token do not allow refresh"
    ),
    // endregion

    // region 1154
    ERROR_JWT_TOKEN_HAS_RESTRICTED_IP_ADDRESS(
        code = "1154",
        message = "token has restricted the ip address"
    ),
    // endregion

    // region 1200
    ERROR_CAPTCHA_CODE_IS_INVALID(
        code = "1200",
        message = "Captcha Code is invalid"
    ),
    // endregion

    // region 1202
    ERROR_CAPTCHA_CODE_IS_EXPIRED(
        code = "1202",
        message = "Captcha Code is expired"
    ),
    // endregion

    // region 1201
    ERROR_REQUIRED_CAPTCHA(
        code = "1201",
        message = "Required Captcha Code"
    ),
    // endregion

    // region 1220
    ERROR_FIRMWARE_NOT_ALLOW_MANUAL_DELIVERY_VIA_WIFI(
        code = "1220",
        message = "firmware do not allow manual deliver via wifi"
    ),
    // endregion

    // region 1240
    ERROR_READER_AUTH_TOKEN_NOT_MATCH(
        code = "1240",
        message = "reader token is not match"
    ),
    // endregion

    // region 1241
    ERROR_READER_NOT_ALLOW_SELF_UPDATE(
        code = "1241",
        message = "reader not allow self-update"
    ),
    // endregion

    // region 1242
    ERROR_READER_NOT_AVAILABLE(
        code = "1242",
        message = "reader not available"
    ),
    // endregion

    // region 1243
    ERROR_READER_LAST_CONFIG_DATETIME_INVALID(
        code = "1243",
        message = "reader last config datetime invalid"
    ),
    // endregion

    // region 1244
    ERROR_READER_NOT_FOUND(
        code = "1244",
        message = "reader not found"
    ),
    // endregion

    // region 1270
    ERROR_READER_POLLING_COMMAND_IS_EMPTY(
        code = "1270",
        message = "command is empty"
    ),
    // endregion

    // region 1271
    ERROR_READER_POLLING_COMMAND_IS_INVALID(
        code = "1271",
        message = "command is invalid"
    ),
    // endregion

    // region 1272
    ERROR_READER_POLLING_APP_VERSION_IS_INVALID(
        code = "1272",
        message = "app version is invalid"
    ),
    // endregion

    // region 1273
    ERROR_READER_POLLING_ESP_VERSION_IS_INVALID(
        code = "1273",
        message = "esp version is invalid"
    ),
    // endregion

    // region 1274
    ERROR_READER_POLLING_CONFIG_TIME_IS_INVALID(
        code = "1274",
        message = "config time is invalid"
    ),
    // endregion

    // region S0001400E
    ERROR_METHOD_NOT_ALLOWED(
        code = "S0001400E",
        message = "Method Not Allowed"
    ),
    // endregion

    // region S0001401E
    ERROR_ACCESS_REPORT_STATUS_INVALID(
        code = "S0001401E",
        message = "access report status invalid"
    ),
    // endregion

    // region S0001402E
    ERROR_ACCESS_REPORT_NO_PERMISSION_TO_CREATE_USER_IS_NOT_OWNER(
        code = "S0001402E",
        message = "user is not owner of building access"
    ),
    // endregion

    // region S0001403E
    ERROR_ACCESS_RULE_NOT_FOUND(
        code = "S0001403E",
        message = "access rule not found"
    ),
    // endregion

    // region S0001404E
    ERROR_ACTIVATION_DISTANCE_INVALID(
        code = "S0001404E",
        message = "activation distance invalid"
    ),
    // endregion

    // region S0001405E
    ERROR_ACCESS_RULE_INHERIT_KEY_INVALID(
        code = "S0001405E",
        message = "inherit key invalid"
    ),
    // endregion

    // region S0001406E
    ERROR_ACTIVATION_METHOD_INVALID(
        code = "S0001406E",
        message = "activation method invalid"
    ),
    // endregion

    // region S0001407E
    ERROR_ACTIVATION_PIN_EXPIRED(
        code = "S0001407E",
        message = "Activation Code was expired. Please contact your Administrator for additional help."
    ),
    // endregion

    // region S0001409E
    ERROR_ACTIVATION_PIN_NOT_MATCH_OR_EXPIRED(
        code = "S0001409E",
        message = "activation pin not match or expired"
    ),
    // endregion

    // region S0001410E
    ERROR_ADDRESS_INVALID(
        code = "S0001410E",
        message = "address invalid"
    ),
    // endregion

    // region S0001411E
    ERROR_ALLOW_AUTHENTICATE_INVALID(
        code = "S0001411E",
        message = "allow-authenticate invalid"
    ),
    // endregion

    // region S0001412E
    ERROR_ALLOW_REQUEST_ACCESS_INVALID(
        code = "S0001412E",
        message = "allow request access invalid"
    ),
    // endregion

    // region S0001413E
    ERROR_BATCH_JOB_INPUT_FILE_NOT_SUPPORT(
        code = "S0001413E",
        message = "input-file does not support"
    ),
    // endregion

    // region S0001414E
    ERROR_BATCH_JOB_IS_CANCELING(
        code = "S0001414E",
        message = "batch job is canceling"
    ),
    // endregion

    // region S0001415E
    ERROR_BUILDING_ACCESS_HAS_EXPIRED(
        code = "S0001415E",
        message = "building access has expired"
    ),
    // endregion

    // region S0001416E
    ERROR_BUILDING_ACCESS_INVALID(
        code = "S0001416E",
        message = "building access invalid"
    ),
    // endregion

    // region S0001417E
    ERROR_BUILDING_ACCESS_NOT_FOUND(
        code = "S0001417E",
        message = "building access not found"
    ),
    // endregion

    // region S0001418E
    ERROR_BUILDING_ACCESS_VISIBLE_INVALID(
        code = "S0001418E",
        message = "visible value invalid"
    ),
    // endregion

    // region S0001419E
    ERROR_BUILDING_ACCESS_WINDOWS_HELLO_COMPATIBLE_INVALID(
        code = "S0001419E",
        message = "windows hello compatible invalid"
    ),
    // endregion

    // region S0001420E
    ERROR_BUILDING_ACCESS_WINDOWS_HELLO_CERTIFICATE_INVALID(
        code = "S0001420E",
        message = "windows hello certificate invalid"
    ),
    // endregion

    // region S0001421E
    ERROR_BUILDING_ACCESS_NO_PERMISSION_TO_DELETE(
        code = "S0001421E",
        message = "user login has no permission to delete or company not allow delete"
    ),
    // endregion

    // region S0001422E
    ERROR_BUILDING_ACCESS_NO_PERMISSION_TO_GET(
        code = "S0001422E",
        message = "user is not owner of building access"
    ),
    // endregion

    // region S0001423E
    ERROR_BUILDING_ACCESS_USER_PIN_INVALID(
        code = "S0001423E",
        message = "user pin invalid"
    ),
    // endregion

    // region S0001424E
    ERROR_BUILDING_MAP_INVALID(
        code = "S0001424E",
        message = "building map is invalid"
    ),
    // endregion

    // region S0001425E
    ERROR_BUILDING_MAP_NOT_FOUND(
        code = "S0001425E",
        message = "building map not found"
    ),
    // endregion

    // region S0001426E
    ERROR_BUILDING_MAP_NO_PERMISSION_IS_NOT_OWNER_OR_BELONG_COMPANY(
        code = "S0001426E",
        message = "user login is not owner or belong to company"
    ),
    // endregion

    // region S0001427E
    ERROR_BUILDING_SYSTEM_CARD_FORMAT_NOT_FOUND(
        code = "S0001427E",
        message = "system's card format not found"
    ),
    // endregion

    // region S0001428E
    ERROR_BUILDING_SYSTEM_DOMAIN_DUPLICATE(
        code = "S0001428E",
        message = "system domain is duplicate"
    ),
    // endregion

    // region S0001429E
    ERROR_BUILDING_SYSTEM_NOT_FOUND(
        code = "S0001429E",
        message = "system not found"
    ),
    // endregion

    // region S0001430E
    ERROR_BUILDING_SYSTEM_TYPE_INVALID(
        code = "S0001430E",
        message = "system's type invalid"
    ),
    // endregion

    // region S0001431E
    ERROR_BUILDING_SYSTEM_NO_PERMISSION_IS_NOT_BELONG_COMPANY(
        code = "S0001431E",
        message = "user login is not belong to company"
    ),
    // endregion

    // region S0001432E
    ERROR_CAPTCHA_INVALID(
        code = "S0001432E",
        message = "captcha invalid"
    ),
    // endregion

    // region S0001433E
    ERROR_CARD_BLOB_GENERATE_ERROR(
        code = "S0001433E",
        message = "card blob not found or generate error"
    ),
    // endregion

    // region S0001434E
    ERROR_CARD_FORMAT_INVALID(
        code = "S0001434E",
        message = "card format invalid"
    ),
    // endregion

    // region S0001435E
    ERROR_CARD_FORMAT_NO_PERMISSION_TO_GET(
        code = "S0001435E",
        message = "user login is not a safetrust account"
    ),
    // endregion

    // region S0001436E
    ERROR_CARD_NUMBER_ALLOCATION_INVALID(
        code = "S0001436E",
        message = "card number allocation invalid"
    ),
    // endregion

    // region S0001437E
    ERROR_CARD_NUMBER_HAS_USED(
        code = "S0001437E",
        message = "card number has used"
    ),
    // endregion

    // region S0001438E
    ERROR_CARD_NUMBER_INVALID(
        code = "S0001438E",
        message = "card number invalid"
    ),
    // endregion

    // region S0001439E
    ERROR_CARD_NUMBER_NOT_AVAILABLE(
        code = "S0001439E",
        message = "card number is not available"
    ),
    // endregion

    // region S0001440E
    ERROR_CARD_RANGE_DUPLICATE(
        code = "S0001440E",
        message = "card range is duplicate"
    ),
    // endregion

    // region S0001441E
    ERROR_CARD_RANGE_INVALID(
        code = "S0001441E",
        message = "card range invalid"
    ),
    // endregion

    // region S0001442E
    ERROR_CARD_FORMAT_NOT_FOUND(
        code = "S0001442E",
        message = "card format not found"
    ),
    // endregion

    // region S0001443E
    ERROR_CARD_FORMAT_NOT_SUPPORT_WIEGAND(
        code = "S0001443E",
        message = "card format not support wiegand"
    ),
    // endregion

    // region S0001444E
    ERROR_CARD_SYSTEM_AES_KEY_IS_EMPTY(
        code = "S0001444E",
        message = "AES transport key is empty"
    ),
    // endregion

    // region S0001445E
    ERROR_CARD_SYSTEM_NOT_ALLOW_EMERGENCY_ACCESS_WITH_KEYPAD(
        code = "S0001445E",
        message = "card system not allow emergency access with keypad"
    ),
    // endregion

    // region S0001446E
    ERROR_CARD_SYSTEM_NOT_ALLOW_MANUAL_ALLOCATION(
        code = "S0001446E",
        message = "card system not allow manual allocation"
    ),
    // endregion

    // region S0001447E
    ERROR_CARD_SYSTEM_NOT_ALLOW_SELF_ENROLLMENT(
        code = "S0001447E",
        message = "card system not allow self enrollment"
    ),
    // endregion

    // region S0001448E
    ERROR_CARD_SYSTEM_NOT_FOUND(
        code = "S0001448E",
        message = "card system not found"
    ),
    // endregion

    // region S0001449E
    ERROR_CARD_SYSTEM_NOT_BELONG_TO_BUILDING_SYSTEM(
        code = "S0001449E",
        message = "card system not belong to building system"
    ),
    // endregion

    // region S0001450E
    ERROR_CARD_SYSTEM_HAS_BEEN_ASSIGNED_TO_READER(
        code = "S0001450E",
        message = "card system has been assigned to reader"
    ),
    // endregion

    // region S0001451E
    ERROR_CARD_SYSTEM_HAS_BEEN_USED(
        code = "S0001451E",
        message = "card system has been used"
    ),
    // endregion

    // region S0001452E
    ERROR_CARD_SYSTEM2_INVALID(
        code = "S0001452E",
        message = "card system 2 invalid"
    ),
    // endregion

    // region S0001453E
    ERROR_CARD_SYSTEM2_NOT_FOUND(
        code = "S0001453E",
        message = "card system 2 not found"
    ),
    // endregion

    // region S0001454E
    ERROR_CARD_SYSTEM_NO_PERMISSION_IS_NOT_OWNER(
        code = "S0001454E",
        message = "user login has is not owner of company"
    ),
    // endregion

    // region S0001455E
    ERROR_CARD_TYPE_INVALID(
        code = "S0001455E",
        message = "card type invalid"
    ),
    // endregion

    // region S0001456E
    ERROR_CARD_TYPE_NOT_FOUND(
        code = "S0001456E",
        message = "card type not found"
    ),
    // endregion

    // region S0001457E
    ERROR_CERTIFICATE_FILE_INVALID(
        code = "S0001457E",
        message = "certificate file invalid"
    ),
    // endregion

    // region S0001458E
    ERROR_CERTIFICATE_FILE_NOT_FOUND(
        code = "S0001458E",
        message = "certificate file not found"
    ),
    // endregion

    // region S0001459E
    ERROR_CERTIFICATE_FILE_READ_ERROR(
        code = "S0001459E",
        message = "cannot read certificate file"
    ),
    // endregion

    // region S0001460E
    ERROR_CERTIFICATE_OR_PRIVATE_KEY_NOT_FOUND(
        code = "S0001460E",
        message = "certificate or private key not found"
    ),
    // endregion

    // region S0001461E
    ERROR_CERTIFICATES_NOT_FOUND(
        code = "S0001461E",
        message = "certificates not found"
    ),
    // endregion

    // region S0001462E
    ERROR_CERTIFICATES_NO_PERMISSION_TO_GET(
        code = "S0001462E",
        message = "user login has no permission or is not owner of certificates"
    ),
    // endregion

    // region S0001463E
    ERROR_CONTACT_NOT_BELONG_TO_COMPANY(
        code = "S0001463E",
        message = "contact not belong to company"
    ),
    // endregion

    // region S0001464E
    ERROR_CONTACT_NOT_FOUND(
        code = "S0001464E",
        message = "contact not found"
    ),
    // endregion

    // region S0001465E
    ERROR_CONTACT_NO_PERMISSION_TO_GET(
        code = "S0001465E",
        message = "user login has no permission or is not owner of company"
    ),
    // endregion

    // region S0001466E
    ERROR_COMPANY_ACCESS_NOT_FOUND(
        code = "S0001466E",
        message = "company-access not found"
    ),
    // endregion

    // region S0001467E
    ERROR_COMPANY_AUTO_ALLOCATE_LICENSES_INVALID(
        code = "S0001467E",
        message = "auto allocate licenses invalid"
    ),
    // endregion

    // region S0001468E
    ERROR_COMPANY_CHANGE_DOMAIN_NOT_ALLOW(
        code = "S0001468E",
        message = "can not change domain of a approved company"
    ),
    // endregion

    // region S0001469E
    ERROR_COMPANY_CHANGE_NAME_NOT_ALLOW(
        code = "S0001469E",
        message = "can not change name of a approved company"
    ),
    // endregion

    // region S0001470E
    ERROR_COMPANY_CHANGE_TYPE_NOT_ALLOW(
        code = "S0001470E",
        message = "can not change type of a approved company"
    ),
    // endregion

    // region S0001471E
    ERROR_COMPANY_DOMAIN_DUPLICATE(
        code = "S0001471E",
        message = "company domain is duplicate"
    ),
    // endregion

    // region S0001472E
    ERROR_COMPANY_IS_DENIED(
        code = "S0001472E",
        message = "company is denied"
    ),
    // endregion

    // region S0001473E
    ERROR_COMPANY_NAME_DUPLICATE(
        code = "S0001473E",
        message = "company name is duplicate"
    ),
    // endregion

    // region S0001474E
    ERROR_COMPANY_NOT_ALLOW_AUTHENTICATE(
        code = "S0001474E",
        message = "Account not authorized for authentication"
    ),
    // endregion

    // region S0001475E
    ERROR_COMPANY_NOT_ALLOW_AUTHENTICATE_BY_PASSWORD(
        code = "S0001475E",
        message = "Account not authorized for authentication by password"
    ),
    // endregion

    // region S0001476E
    ERROR_COMPANY_NOT_ALLOW_EXTERNAL_API(
        code = "S0001476E",
        message = "Account does not have external API access. Contact Safetrust Support to " +
                "request access."
    ),
    // endregion

    // region S0001477E
    ERROR_COMPANY_NOT_ALLOW_RESEND_MANUAL_PIN(
        code = "S0001477E",
        message = "Account does not allow resend activation email with manual pin. Contact " +
                "Safetrust Support to request enable option."
    ),
    // endregion

    // region S0001478E
    ERROR_COMPANY_NOT_FOUND(
        code = "S0001478E",
        message = "company not found"
    ),
    // endregion

    // region S0001479E
    ERROR_COMPANY_NOT_PERMISSION_TO_UPDATE_ALLOW_RESEND_MANUAL_PIN(
        code = "S0001479E",
        message = "no permission to update Allow-Resend-Pin field"
    ),
    // endregion

    // region S0001480E
    ERROR_COMPANY_NOT_PERMISSION_TO_UPDATE_APPROVED_DOMAINS(
        code = "S0001480E",
        message = "no permission to update Approved-Domains field"
    ),
    // endregion

    // region S0001481E
    ERROR_COMPANY_NOT_PERMISSION_TO_UPDATE_FIRMWARE_UPDATE_TYPE(
        code = "S0001481E",
        message = "no permission to update Firmware-update-type field"
    ),
    // endregion

    // region S0001482E
    ERROR_COMPANY_NOT_PERMISSION_TO_UPDATE_STATUS(
        code = "S0001482E",
        message = "no permission to update Status field"
    ),
    // endregion

    // region S0001483E
    ERROR_COMPANY_NO_PERMISSION_TO_GET_BY_OWNER(
        code = "S0001483E",
        message = "user login don't have safetrust roles or is not owner of company"
    ),
    // endregion

    // region S0001484E
    ERROR_COMPANY_STATUS_INVALID(
        code = "S0001484E",
        message = "company status invalid"
    ),
    // endregion

    // region S0001485E
    ERROR_COMPATIBLE_HARDWARE_NOT_FOUND(
        code = "S0001485E",
        message = "compatible hardware not found"
    ),
    // endregion

    // region S0001486E
    ERROR_DEVICE_INFO_IS_LOGOUT(
        code = "S0001486E",
        message = "device info is logout"
    ),
    // endregion

    // region S0001487E
    ERROR_DEVICE_INFO_NOT_FOUND(
        code = "S0001487E",
        message = "device info not found"
    ),
    // endregion

    // region S0001488E
    ERROR_DEVICE_INFO_NO_PERMISSION_TO_GET(
        code = "S0001488E",
        message = "user login has no permission or is not owner of device info"
    ),
    // endregion

    // region S0001489E
    ERROR_DEVICE_INFO_NO_PERMISSION_TO_GET_WITH_LICENSE(
        code = "S0001489E",
        message = "license is not belong to the same company with user"
    ),
    // endregion

    // region S0001490E
    ERROR_DOMAIN_INVALID(
        code = "S0001490E",
        message = "domain is invalid"
    ),
    // endregion

    // region S0001491E
    ERROR_EMAIL_DUPLICATE(
        code = "S0001491E",
        message = "email is duplicate"
    ),
    // endregion

    // region S0001492E
    ERROR_EMAIL_INVALID(
        code = "S0001492E",
        message = "Email is invalid"
    ),
    // endregion

    // region S0001493E
    ERROR_EXTENSION_INVALID(
        code = "S0001493E",
        message = "extension is invalid"
    ),
    // endregion

    // region S0001494E
    ERROR_FACILITY_INVALID(
        code = "S0001494E",
        message = "facility is invalid"
    ),
    // endregion

    // region S0001495E
    ERROR_FILTER_INVALID(
        code = "S0001495E",
        message = "filter is invalid"
    ),
    // endregion

    // region S0001496E
    ERROR_FIRMWARE_FILE_TYPE_INVALID(
        code = "S0001496E",
        message = "firmware file type is invalid"
    ),
    // endregion

    // region S0001497E
    ERROR_FIRMWARE_NOT_FOUND(
        code = "S0001497E",
        message = "firmware not found"
    ),
    // endregion

    // region S0001499E
    ERROR_FIRMWARE_NO_PERMISSION_TO_GET(
        code = "S0001499E",
        message = "firmware status is not available for user"
    ),
    // endregion

    // region S0001500E
    ERROR_FIRMWARE_STATUS_INVALID(
        code = "S0001500E",
        message = "firmware type invalid"
    ),
    // endregion

    // region S0001501E
    ERROR_FIRMWARE_S_O_C_NOT_MATCH(
        code = "S0001501E",
        message = "firmware-soc is not match"
    ),
    // endregion

    // region S0001504E
    ERROR_FIRMWARE_TARGET_S_O_C_NOT_MATCH(
        code = "S0001504E",
        message = "target-soc is not match"
    ),
    // endregion

    // region S0001505E
    ERROR_FIRMWARE_URL_INVALID(
        code = "S0001505E",
        message = "firmware file invalid"
    ),
    // endregion

    // region S0001506E
    ERROR_FIRMWARE_URL_NOT_FOUND(
        code = "S0001506E",
        message = "firmware file not found"
    ),
    // endregion

    // region S0001507E
    ERROR_FIRMWARE_IS_PREREQUISITE_OF_OTHER_FIRMWARE(
        code = "S0001507E",
        message = "firmware is prerequisite of the other firmware"
    ),
    // endregion

    // region S0001508E
    ERROR_FIRMWARE_COMPANY_KEYS_IS_NULL(
        code = "S0001508E",
        message = "company is not selected"
    ),
    // endregion

    // region S0001509E
    ERROR_FIRMWARE_COMPANY_KEYS_IS_INVALID(
        code = "S0001509E",
        message = "company is invalid"
    ),
    // endregion

    // region S0001510E
    ERROR_FUNCTION_DO_NOT_SUPPORT(
        code = "S0001510E",
        message = "function do not support"
    ),
    // endregion

    // region S0001511E
    ERROR_G_AUTH_CODE_EMPTY(
        code = "S0001511E",
        message = "authorization code is empty"
    ),
    // endregion

    // region S0001512E
    ERROR_G_AUTH_CODE_INVALID(
        code = "S0001512E",
        message = "authorization code is invalid"
    ),
    // endregion

    // region S0001513E
    ERROR_HARDWARE_NOT_FOUND(
        code = "S0001513E",
        message = "hardware not found"
    ),
    // endregion

    // region S0001514E
    ERROR_LICENSE_AGREEMENT_EMPTY(
        code = "S0001514E",
        message = "license agreement is empty"
    ),
    // endregion

    // region S0001515E
    ERROR_LICENSE_AGREEMENT_NOT_FOUND(
        code = "S0001515E",
        message = "license agreement not found"
    ),
    // endregion

    // region S0001516E
    ERROR_LICENSE_AGREEMENT_IS_DISABLED(
        code = "S0001516E",
        message = "license agreement is disabled"
    ),
    // endregion

    // region S0001517E
    ERROR_LICENSE_NOT_FOUND(
        code = "S0001517E",
        message = "license not found"
    ),
    // endregion

    // region S0001518E
    ERROR_LICENSE_TOTAL_INVALID(
        code = "S0001518E",
        message = "total license invalid"
    ),
    // endregion

    // region S0001519E
    ERROR_LOGIN_USER_HAS_ARCHIVED(
        code = "S0001519E",
        message = "login user has archived"
    ),
    // endregion

    // region S0001520E
    ERROR_LOGIN_USER_HAS_NOT_ACCEPTED_INVITATION(
        code = "S0001520E",
        message = "login user has not accepted invitation"
    ),
    // endregion

    // region S0001521E
    ERROR_LOGIN_USER_NOT_FOUND(
        code = "S0001521E",
        message = "login user not found"
    ),
    // endregion

    // region S0001522E
    ERROR_LOGIN_USER_NOT_IN_APPROVED_DOMAINS(
        code = "S0001522E",
        message = "login user is not in approved domains"
    ),
    // endregion

    // region S0001523E
    ERROR_L_E_D_STATE_INVALID(
        code = "S0001523E",
        message = "LED state invalid"
    ),
    // endregion

    // region S0001524E
    ERROR_MIFARE_SECTOR_INVALID(
        code = "S0001524E",
        message = "MIFARE sector invalid"
    ),
    // endregion

    // region S0001525E
    ERROR_NOT_ADMIN(
        code = "S0001525E",
        message = "user is not admin type"
    ),
    // endregion

    // region S0001526E
    ERROR_NOT_ALLOW_DELETE(
        code = "S0001526E",
        message = "do not allow delete"
    ),
    // endregion

    // region S0001527E
    ERROR_NOT_ALLOW_RE_INVITE(
        code = "S0001527E",
        message = "do not allow re-invite"
    ),
    // endregion

    // region S0001528E
    ERROR_NO_PERMISSION_TO_UPDATE_CARD_GRAPHICS(
        code = "S0001528E",
        message = "no permission to update card graphics"
    ),
    // endregion

    // region S0001529E
    ERROR_NO_SUPPORT_NOSQL(
        code = "S0001529E",
        message = "have not supported Nosql yet"
    ),
    // endregion

    // region S0001530E
    ERROR_PACS_FORMAT_TYPE_NOT_FOUND(
        code = "S0001530E",
        message = "Pacs-Format-Type not found"
    ),
    // endregion

    // region S0001531E
    ERROR_PARENT_BUILDING_SYSTEM_INVALID(
        code = "S0001531E",
        message = "parent building system invalid"
    ),
    // endregion

    // region S0001532E
    ERROR_PARENT_COMPANY_NOT_FOUND(
        code = "S0001532E",
        message = "parent company not found"
    ),
    // endregion

    // region S0001533E
    ERROR_PASSWORD_INVALID(
        code = "S0001533E",
        message = "password invalid"
    ),
    // endregion

    // region S0001534E
    ERROR_PASSWORD_REPEAT(
        code = "S0001534E",
        message = "password can't be repeated"
    ),
    // endregion

    // region S0001535E
    ERROR_PASSWORD_RESET_INVALID(
        code = "S0001535E",
        message = "password reset invalid"
    ),
    // endregion

    // region S0001536E
    ERROR_PHONE_DUPLICATE(
        code = "S0001536E",
        message = "login phone is duplicate"
    ),
    // endregion

    // region S0001537E
    ERROR_PHONE_INVALID(
        code = "S0001537E",
        message = "phone is invalid"
    ),
    // endregion

    // region S0001538E
    ERROR_PHONE_2_INVALID(
        code = "S0001538E",
        message = "secondary phone is invalid"
    ),
    // endregion

    // region S0001539E
    ERROR_PREREQUISITE_FIRMWARE_NOT_FOUND(
        code = "S0001539E",
        message = "prerequisite firmware not found"
    ),
    // endregion

    // region S0001540E
    ERROR_PRIMARY_CONTACT_INVALID(
        code = "S0001540E",
        message = "primary contact is invalid"
    ),
    // endregion

    // region S0001541E
    ERROR_PRIMARY_CONTACT_NOT_FOUND(
        code = "S0001541E",
        message = "primary contact not found"
    ),
    // endregion

    // region S0001542E
    ERROR_PROVIDE_ACCESS_INVALID(
        code = "S0001542E",
        message = "provide access is invalid"
    ),
    // endregion

    // region S0001543E
    ERROR_PSKCF_INVALID(
        code = "S0001543E",
        message = "pskcf is invalid"
    ),
    // endregion

    // region S0001544E
    ERROR_RAW_DATA_EMPTY(
        code = "S0001544E",
        message = "raw data is empty"
    ),
    // endregion

    // region S0001545E
    ERROR_RAW_DATA_INVALID(
        code = "S0001545E",
        message = "raw data invalid"
    ),
    // endregion

    // region S0001546E
    ERROR_RAW_PSKCF_INVALID(
        code = "S0001546E",
        message = "data psk clock frequency invalid"
    ),
    // endregion

    // region S0001547E
    ERROR_RAW_RATE_INVALID(
        code = "S0001547E",
        message = "data rate invalid"
    ),
    // endregion

    // region S0001548E
    ERROR_RAW_TYPE_INVALID(
        code = "S0001548E",
        message = "data modulation type invalid"
    ),
    // endregion

    // region S0001550E
    ERROR_READER_B_L_E_SELF_ENROLLMENT_INVALID(
        code = "S0001550E",
        message = "ble-self-enrollment is invalid"
    ),
    // endregion

    // region S0001551E
    ERROR_READER_LOGO_USED_INVALID(
        code = "S0001551E",
        message = "logo-used is invalid"
    ),
    // endregion

    // region S0001555E
    ERROR_READER_NO_PERMISSION_TO_GET(
        code = "S0001555E",
        message = "user login has no permission or is not owner or not belong to the same " +
                "company"
    ),
    // endregion

    // region S0001556E
    ERROR_READER_SERIAL_NUMBER_DUPLICATE(
        code = "S0001556E",
        message = "serial number is duplicate"
    ),
    // endregion

    // region S0001557E
    ERROR_READER_SERIAL_NUMBER_INVALID(
        code = "S0001557E",
        message = "serial number invalid"
    ),
    // endregion

    // region S0001558E
    ERROR_READER_STATUS_INVALID(
        code = "S0001558E",
        message = "status is invalid"
    ),
    // endregion

    // region S0001559E
    ERROR_READER_TYPE_INVALID(
        code = "S0001559E",
        message = "reader type invalid"
    ),
    // endregion

    // region S0001560E
    ERROR_RFID_TYPE_INVALID(
        code = "S0001560E",
        message = "rfid type invalid"
    ),
    // endregion

    // region S0001561E
    ERROR_SABR_KEY_INVALID(
        code = "S0001561E",
        message = "sabr key invalid"
    ),
    // endregion

    // region S0001562E
    ERROR_SECONDARY_CONTACT_INVALID(
        code = "S0001562E",
        message = "secondary contact is invalid"
    ),
    // endregion

    // region S0001563E
    ERROR_SECONDARY_CONTACT_NOT_FOUND(
        code = "S0001563E",
        message = "secondary contact not found"
    ),
    // endregion

    // region S0001564E
    ERROR_DESIGNATED_SECURITY_OFFICER_INVALID(
        code = "S0001564E",
        message = "designated security officer is invalid"
    ),
    // endregion

    // region S0001565E
    ERROR_SELF_ENROLLMENT_SOCIALS_INVALID(
        code = "S0001565E",
        message = "self enrollment socials invalid"
    ),
    // endregion

    // region S0001566E
    ERROR_STATUS_INVALID(
        code = "S0001566E",
        message = "status invalid"
    ),
    // endregion

    // region S0001567E
    ERROR_TARGET_COMPANY_NOT_FOUND(
        code = "S0001567E",
        message = "target company not found"
    ),
    // endregion

    // region S0001568E
    ERROR_TOO_MANY_ROWS(
        code = "S0001568E",
        message = "search return too many rows"
    ),
    // endregion

    // region S0001569E
    ERROR_USER_CREATE_NOT_SUCCESS(
        code = "S0001569E",
        message = "create user error"
    ),
    // endregion

    // region S0001570E
    ERROR_USER_EXISTS(
        code = "S0001570E",
        message = "user exists"
    ),
    // endregion

    // region S0001571E
    ERROR_USER_HAS_ACCEPTED(
        code = "S0001571E",
        message = "user has accepted"
    ),
    // endregion

    // region S0001572E
    ERROR_USER_HAS_ARCHIVED(
        code = "S0001572E",
        message = "user has archived"
    ),
    // endregion

    // region S0001573E
    ERROR_USER_HAS_REJECTED(
        code = "S0001573E",
        message = "user has rejected"
    ),
    // endregion

    // region S0001574E
    ERROR_USER_HAS_NO_COMPANY(
        code = "S0001574E",
        message = "user has no company"
    ),
    // endregion

    // region S0001575E
    ERROR_USER_HAS_NOT_ACCEPTED_INVITATION(
        code = "S0001575E",
        message = "user has not accepted invitation"
    ),
    // endregion

    // region S0001576E
    ERROR_USER_NAME_INVALID(
        code = "S0001576E",
        message = "user name invalid"
    ),
    // endregion

    // region S0001577E
    ERROR_USER_NOT_FOUND(
        code = "S0001577E",
        message = "user not found"
    ),
    // endregion

    // region S0001578E
    ERROR_USER_NOT_IN_APPROVED_DOMAINS(
        code = "S0001578E",
        message = "user is not in approved domains"
    ),
    // endregion

    // region S0001579E
    ERROR_USER_PHONE_SMS_INVALID(
        code = "S0001579E",
        message = "user phone-sms invalid"
    ),
    // endregion

    // region S0001580E
    ERROR_USER_ROLES_INVALID(
        code = "S0001580E",
        message = "user roles invalid"
    ),
    // endregion

    // region S0001581E
    ERROR_USER_STATUS_INVALID(
        code = "S0001581E",
        message = "user status invalid"
    ),
    // endregion

    // region S0001582E
    ERROR_USER_USERNAME_EMPTY(
        code = "S0001582E",
        message = "username is empty"
    ),
    // endregion

    // region S0001583E
    ERROR_U_I_D_INVALID(
        code = "S0001583E",
        message = "uid invalid"
    ),
    // endregion

    // region S0001584E
    ERROR_U_I_D_NOT_AVAILABLE(
        code = "S0001584E",
        message = "uid is not available"
    ),
    // endregion

    // region S0001585E
    ERROR_VERSION_NEED_TO_UPDATE(
        code = "S0001585E",
        message = "update to new version for use"
    ),
    // endregion

    // region S0001586E
    ERROR_WEIGAND_GENERATE_ERROR(
        code = "S0001586E",
        message = "generate weigand error"
    ),
    // endregion

    // region S0001587E
    ERROR_WIEGAND_CANNOT_DECODE(
        code = "S0001587E",
        message = "wiegand cannot decode"
    ),
    // endregion

    // region S0001588E
    ERROR_WIEGAND_CARD_NUMBER_NOT_IN_RANGE(
        code = "S0001588E",
        message = "card number in wiegand is out of range"
    ),
    // endregion

    // region S0001589E
    ERROR_WIEGAND_EMPTY(
        code = "S0001589E",
        message = "wiegand cannot empty"
    ),
    // endregion

    // region S0001590E
    ERROR_WIEGAND_FACILITY_NOT_MATCH(
        code = "S0001590E",
        message = "facility in wiegand is not match"
    ),
    // endregion

    // region S0001591E
    ERROR_WIEGAND_FACILITY_NOT_IN_RANGE(
        code = "S0001591E",
        message = "facility in wiegand is out of valid range"
    ),
    // endregion

    // region S0001592E
    ERROR_WEIGAND_INVALID(
        code = "S0001592E",
        message = "weigand invalid"
    ),
    // endregion

    // region S0001593E
    ERROR_WEIGAND_NOT_FOUND(
        code = "S0001593E",
        message = "weigand not found"
    ),
    // endregion

    // region S0001594E
    ERROR_WEIGAND_LENGTH_INVALID(
        code = "S0001594E",
        message = "wiegand length cannot less than or equal 2"
    ),
    // endregion

    // region S0001595E
    ERROR_WIEGAND_BITS_DATA_EMPTY(
        code = "S0001595E",
        message = "bits data is empty"
    ),
    // endregion

    // region S0001596E
    ERROR_WIEGAND_BITS_DATA_INVALID(
        code = "S0001596E",
        message = "Bitstream data is not entered fully"
    ),
    // endregion

    // region S0001597E
    ERROR_WIEGAND_BITS_DATA_LENGTH_INVALID(
        code = "S0001597E",
        message = "bits data length invalid"
    ),
    // endregion

    // region S0001598E
    ERROR_WIEGAND_BITS_DATA_ALIGN_INVALID(
        code = "S0001598E",
        message = "bits data align invalid"
    ),
    // endregion

    // region S0001599E
    ERROR_WIEGAND_DECODE_MISSING_CARD_SYSTEM(
        code = "S0001599E",
        message = "decoded wiegand missing card system"
    ),
    // endregion

    // region S0001600E
    ERROR_RAW_DATA_FROM_WIEGAND_EMPTY(
        code = "S0001600E",
        message = "generate raw data from wiegand empty"
    ),
    // endregion

    // region S0001601E
    ERROR_MULTI_CARD_SYSTEM_VALID_WITH_WIEGAND(
        code = "S0001601E",
        message = "multi card system valid with this wiegand"
    ),
    // endregion

    // region S0001602E
    ERROR_CHECK_SELF_ENROLLMENT(
        code = "S0001602E",
        message = "error checking self enrollment"
    ),
    // endregion

    // region S0001603E
    ERROR_CARD_SYSTEM_INVALID(
        code = "S0001603E",
        message = "card system invalid"
    ),
    // endregion

    // region S0001604E
    ERROR_READER_NOT_ALLOW_EMERGENCY_ACCESS_WITH_KEYPAD(
        code = "S0001604E",
        message = "reader not allow emergency access with keypad"
    ),
    // endregion

    // region S0001605E
    ERROR_READER_NOT_ALLOW_SELF_ENROLLMENT(
        code = "S0001605E",
        message = "reader not allow self enrollment"
    ),
    // endregion

    // region S0001606E
    ERROR_DELETE_CONTACT_PRIMARY_OR_SECONDARY_CONTACT_IS_USED_COMPANY(
        code = "S0001606E",
        message = "Can not delete Contact that is primary or secondary Contact for Company."
    ),
    // endregion

    // region S0001607E
    ERROR_DELETE_CONTACT_PRIMARY_OR_SECONDARY_CONTACT_IS_USED_BUILDING_SYSTEM(
        code = "S0001607E",
        message = "Can not delete Contact that is primary or secondary or provide Contact for " +
                "Building System."
    ),
    // endregion

    // region S0001608E
    ERROR_DELETE_CONTACT_PRIMARY_OR_SECONDARY_CONTACT_IS_USED_READER(
        code = "S0001608E",
        message = "Can not delete Contact that is primary or secondary Contact for Reader."
    ),
    // endregion

    // region S0001609E
    ERROR_NO_PERMISSION_TENANT_IS_NULL(
        code = "S0001609E",
        message = "Current Tenant is null"
    ),
    // endregion

    // region S0001610E
    ERROR_NO_PERMISSION_TENANT_IS_DIFFERENT(
        code = "S0001610E",
        message = "Current Tenant is different to company key"
    ),
    // endregion

    // region S0001611E
    ERROR_NO_PERMISSION_ACCESS_OTHER_COMPANY(
        code = "S0001611E",
        message = "No permission to access other company"
    ),
    // endregion

    // region S0001612E
    ERROR_TOKEN_EXPIRY(
        code = "S0001612E",
        message = "Expiry value is invalid"
    ),
    // endregion

    // region S0001613E
    ERROR_TOKEN_ACCESS_LEVEL(
        code = "S0001613E",
        message = "System is not support for this access level"
    ),
    // endregion

    // region S0001614E
    ERROR_TOKEN_NOT_FOUND(
        code = "S0001614E",
        message = "token not found"
    ),
    // endregion

    // region S0001615E
    ERROR_INVALID_PASSWORD_VERSION(
        code = "S0001615E",
        message = "Invalid password version"
    ),
    // endregion

    // region S0001616E
    ERROR_PRIVACY_POLICY_IS_NOT_CONFIG(
        code = "S0001616E",
        message = "Pirvacy Policy has not configurated yet"
    ),
    // endregion

    // region S0001617E
    ERROR_INVALID_PRIVACY_POLICY_VERSION(
        code = "S0001617E",
        message = "Invalid privacy policy version"
    ),
    // endregion

    // region S0001618E
    ERROR_PRIVACY_POLICY_IS_DUPLICATED(
        code = "S0001618E",
        message = "privacy policy is duplicated"
    ),
    // endregion

    // region S0001619E
    ERROR_POLICY_VERSION_HAS_USED(
        code = "S0001619E",
        message = "The privacy policy has used"
    ),
    // endregion

    // region S0001620E
    ERROR_PRIVACY_CONFIG_IS_USING(
        code = "S0001620E",
        message = "The privacy policy configuration is using"
    ),
    // endregion

    // region S0001621E
    ERROR_INVALID_MINIMUM_PRIVACY_POLICY_VERSION(
        code = "S0001621E",
        message = "Invalid minimum privacy policy version"
    ),
    // endregion

    // region S0001622E
    ERROR_INVALID_CURRENT_PRIVACY_POLICY_VERSION(
        code = "S0001622E",
        message = "Invalid current privacy policy version"
    ),
    // endregion

    // region S0001623E
    ERROR_USER_IS_IN_ACTIVATION_PROGRESSING(
        code = "S0001623E",
        message = "Person activation is already in progress"
    ),
    // endregion

    // region S0001624E
    ERROR_AUTHENTICATE_METHOD_INVALID(
        code = "S0001624E",
        message = "authenticate method is invalid"
    ),
    // endregion

    // region S0001627E
    ERROR_ACCOUNT_BLOCKED(
        code = "S0001627E",
        message = "account blocked"
    ),
    // endregion

    // region S0001628E
    ERROR_ACCOUNT_NOT_ACTIVE(
        code = "S0001628E",
        message = "account not active"
    ),
    // endregion

    // region S0001629E
    ERROR_ACCOUNT_NOT_FOUND(
        code = "S0001629E",
        message = "account not found"
    ),
    // endregion

    // region S0001630E
    ERROR_API_PWD_NOT_MATCH(
        code = "S0001630E",
        message = "api pwd not match"
    ),
    // endregion

    // region S0001631E
    ERROR_API_SIGNATURE_NOT_MATCH(
        code = "S0001631E",
        message = "api signature not match"
    ),
    // endregion

    // region S0001632E
    ERROR_BANKING_NOT_FOUND(
        code = "S0001632E",
        message = "banking not found"
    ),
    // endregion

    // region S0001633E
    ERROR_CHECK_CODE_WRONG(
        code = "S0001633E",
        message = "wrong check-code"
    ),
    // endregion

    // region S0001634E
    ERROR_COUNTRY_NOT_FOUND(
        code = "S0001634E",
        message = "country not found"
    ),
    // endregion

    // region S0001635E
    ERROR_CREATE_REGISTRATION(
        code = "S0001635E",
        message = "create registration error"
    ),
    // endregion

    // region S0001636E
    ERROR_DEVICE_NOT_FOUND(
        code = "S0001636E",
        message = "device not found"
    ),
    // endregion

    // region S0001637E
    ERROR_DEVICE_IS_LOGOUT(
        code = "S0001637E",
        message = "device is logout"
    ),
    // endregion

    // region S0001638E
    ERROR_DEVICE_UDID_INVALID(
        code = "S0001638E",
        message = "device UDID invalid"
    ),
    // endregion

    // region S0001639E
    ERROR_DEVICE_HAS_BEEN_REGISTERED(
        code = "S0001639E",
        message = "device has already been registered"
    ),
    // endregion

    // region S0001640E
    ERROR_EXCEPTION(
        code = "S0001640E",
        message = "EXCEPTION"
    ),
    // endregion

    // region S0001641E
    ERROR_EXCEPTION_UNHANDLED(
        code = "S0001641E",
        message = "Server exception"
    ),
    // endregion

    // region S0001642E
    ERROR_FILE_UPLOAD_NOT_FOUND(
        code = "S0001642E",
        message = "file upload not found"
    ),
    // endregion

    // region S0001643E
    ERROR_INVALID_CLIENT_VERSION(
        code = "S0001643E",
        message = "invalid client version"
    ),
    // endregion

    // region S0001644E
    ERROR_IN_APP_PRO_NOT_FOUND(
        code = "S0001644E",
        message = "in-app product not found"
    ),
    // endregion

    // region S0001645E
    ERROR_IN_APP_PUR_ACTIVATED(
        code = "S0001645E",
        message = "in-app purchase have activated"
    ),
    // endregion

    // region S0001646E
    ERROR_IN_APP_PUR_LINK_NOT_FOUND(
        code = "S0001646E",
        message = "in-app purchase link not found"
    ),
    // endregion

    // region S0001647E
    ERROR_IN_APP_PUR_LINK_NOT_VERIFY(
        code = "S0001647E",
        message = "in-app purchase link not verify"
    ),
    // endregion

    // region S0001648E
    ERROR_IN_APP_PUR_NOT_FOUND(
        code = "S0001648E",
        message = "in-app purchase not found"
    ),
    // endregion

    // region S0001649E
    ERROR_IN_APP_PUR_NOT_VERIFY(
        code = "S0001649E",
        message = "in-app purchase have not verify"
    ),
    // endregion

    // region S0001650E
    ERROR_LANGUAGE_INVALID(
        code = "S0001650E",
        message = "language invalid"
    ),
    // endregion

    // region S0001651E
    ERROR_LOGIN_BLOCKED(
        code = "S0001651E",
        message = "login blocked"
    ),
    // endregion

    // region S0001652E
    ERROR_ACTIVE_BLOCKED(
        code = "S0001652E",
        message = "active blocked"
    ),
    // endregion

    // region S0004015E
    ERROR_RESEND_BLOCKED(
        code = "S0004015E",
        message = "Resend is blocked"
    ),
    // endregion

    // region S0001653E
    ERROR_LOGIN_HAS_NOT_BEEN_SETUP_PASSWORD(
        code = "S0001653E",
        message = "login has not been setup password"
    ),
    // endregion

    // region S0001654E
    ERROR_LOGIN_HAS_BEEN_SETUP_PASSWORD(
        code = "S0001654E",
        message = "login has already been setup password"
    ),
    // endregion

    // region S0001655E
    ERROR_LOGIN_NOT_FOUND(
        code = "S0001655E",
        message = "login not found"
    ),
    // endregion

    // region S0001656E
    ERROR_LOGIN_NOT_PHONE_NUMBER(
        code = "S0001656E",
        message = "login is not phone number"
    ),
    // endregion

    // region S0001657E
    ERROR_MEDIA_DELETE_NOT_SUCCESS(
        code = "S0001657E",
        message = "delete media do not success"
    ),
    // endregion

    // region S0001658E
    ERROR_MEDIA_EMPTY(
        code = "S0001658E",
        message = "media empty"
    ),
    // endregion

    // region S0001659E
    ERROR_MEDIA_EXTENSION_INVALID(
        code = "S0001659E",
        message = "media extension invalid"
    ),
    // endregion

    // region S0001660E
    ERROR_MEDIA_MIMETYPE_INVALID(
        code = "S0001660E",
        message = "media mimetype invalid"
    ),
    // endregion

    // region S0001661E
    ERROR_MEDIA_NOT_IMAGE(
        code = "S0001661E",
        message = "media not image"
    ),
    // endregion

    // region S0001662E
    ERROR_MEDIA_PATH_INVALID(
        code = "S0001662E",
        message = "media path invalid"
    ),
    // endregion

    // region S0001663E
    ERROR_MEDIA_TOO_LARGE(
        code = "S0001663E",
        message = "media too large"
    ),
    // endregion

    // region S0001664E
    ERROR_NOT_IMPLEMENT(
        code = "S0001664E",
        message = "not implemented"
    ),
    // endregion

    // region S0001665E
    ERROR_NOT_FOUND(
        code = "S0001665E",
        message = "not found"
    ),
    // endregion

    // region S0001666E
    ERROR_RESOURCE_NOT_FOUND(
        code = "S0001666E",
        message = "resource not found"
    ),
    // endregion

    // region S0001667E
    ERROR_NO_SUPPORT_FOR_LOGIN_TYPE(
        code = "S0001667E",
        message = "no support for this login type"
    ),
    // endregion

    // region S0001668E
    ERROR_NO_SUPPORT_RESEND_FOR_GOOGLE_PLUS(
        code = "S0001668E",
        message = "no support for G+ authentication"
    ),
    // endregion

    // region S0001669E
    ERROR_NOT_MULTIPART_REQUEST(
        code = "S0001669E",
        message = "not multipart request"
    ),
    // endregion

    // region S0001671E
    ERROR_PARAMS_EMPTY(
        code = "S0001671E",
        message = "params empty"
    ),
    // endregion

    // region S0001673E
    ERROR_PASSWORD_CHANGE_INVALID(
        code = "S0001673E",
        message = "password change invalid"
    ),
    // endregion

    // region S0001675E
    ERROR_PASSWORD_WRONG(
        code = "S0001675E",
        message = "wrong password"
    ),
    // endregion

    // region S0001676E
    ERROR_PIN_WRONG(
        code = "S0001676E",
        message = "wrong otp"
    ),
    // endregion

    // region S0001677E
    ERROR_REGISTRATION_INVALID(
        code = "S0001677E",
        message = "registration invalid"
    ),
    // endregion

    // region S0001678E
    ERROR_REGISTRATION_ACTIVATION_CODE_INVALID(
        code = "S0001678E",
        message = "Invalid Username and/or Activation Code."
    ),
    // endregion

    // region S0001679E
    ERROR_REGISTRATION_TRANSACTION_FAIL(
        code = "S0001679E",
        message = "Activation Account transaction is failed."
    ),
    // endregion

    // region S0001680E
    ERROR_REGISTRATION_NOT_FOUND(
        code = "S0001680E",
        message = "registration not found"
    ),
    // endregion

    // region S0001681E
    ERROR_REGISTRATION_PARAMS_NOT_MATCH(
        code = "S0001681E",
        message = "registration params not match"
    ),
    // endregion

    // region S0001682E
    ERROR_REGISTRATION_PIN_NOT_MATCH(
        code = "S0001682E",
        message = "pin not match"
    ),
    // endregion

    // region S0001683E
    ERROR_REGISTRATION_TOKEN_NOT_MATCH(
        code = "S0001683E",
        message = "token not match"
    ),
    // endregion

    // region S0001684E
    ERROR_REGISTRATION_USERNAME_INVALID(
        code = "S0001684E",
        message = "registration's username invalid"
    ),
    // endregion

    // region S0001685E
    ERROR_REGISTRATION_USERNAME_NOT_MATCH(
        code = "S0001685E",
        message = "username not match"
    ),
    // endregion

    // region S0001686E
    ERROR_REGISTRATION_COMPANY_NOT_MATCH(
        code = "S0001686E",
        message = "company not match"
    ),
    // endregion

    // region S0001687E
    ERROR_REGISTRATION_NO_PERMISSION_TO_RESEND(
        code = "S0001687E",
        message = "user login has no permission to resend activation code"
    ),
    // endregion

    // region S0001688E
    ERROR_REGISTRATION_NO_PERMISSION_TO_RESEND_USER_EXIST(
        code = "S0001688E",
        message = "user is not exist"
    ),
    // endregion

    // region S0001689E
    ERROR_SERVER_UNHANDLED(
        code = "S0001689E",
        message = "server unhandled"
    ),
    // endregion

    // region S0001690E
    ERROR_UPLOAD_MEDIA(
        code = "S0001690E",
        message = "upload media error"
    ),
    // endregion

    // region S0001691E
    ERROR_WRONG_VERSION(
        code = "S0001691E",
        message = "wrong version"
    ),
    // endregion

    // region S0001692E
    ERROR_USERNAME_EXISTS(
        code = "S0001692E",
        message = "username exists"
    ),
    // endregion

    // region S0001693E
    ERROR_USERNAME_HAVE_RESET(
        code = "S0001693E",
        message = "username have reset"
    ),
    // endregion

    // region S0001694E
    ERROR_USERNAME_NOT_PHONE_OR_EMAIL(
        code = "S0001694E",
        message = "username not phone or email"
    ),
    // endregion

    // region S0001696E
    ERROR_JWT_TOKEN_EMPTY(
        code = "S0001696E",
        message = "token is empty"
    ),
    // endregion

    // region S0001698E
    ERROR_JWT_TOKEN_MUST_HAS_EXPIRATION(
        code = "S0001698E",
        message = "token must has expiration"
    ),
    // endregion

    // region S0001699E
    ERROR_JWT_TOKEN_NOT_MATCH(
        code = "S0001699E",
        message = "token is not match"
    ),
    // endregion

    // region S0001700E
    ERROR_SYSTEM_TOKEN_IS_REQUIRED(
        code = "S0001700E",
        message = "system token is required"
    ),
    // endregion

    // region S0001702E
    ERROR_NOT_ACCEPTED_PRIVACY_POLICY_VERSION(
        code = "S0001702E",
        message = "privacy policy has not been accepted"
    ),
    // endregion

    // region S0001703E
    ERROR_NOT_PRIVACY_POLICY_VERSION_IS_NOT_MATCH(
        code = "S0001703E",
        message = "privacy policy version is not match"
    ),
    // endregion

    // region S0001704E
    ERROR_TEMPLATE_NOT_FOUND(
        code = "S0001704E",
        message = "template not foud"
    ),
    // endregion

    // region S0001705E
    ERROR_FIRMWARE_TARGET_S_O_C_DUPLICATE(
        code = "S0001705E",
        message = "firmware target-soc is duplicate"
    ),
    // endregion

    // region S0001706E
    ERROR_ROOT_CERTIFICATE_IS_NOT_FOUNT(
        code = "S0001706E",
        message = "Root certificate is not found"
    ),
    // endregion

    // region S0001707E
    ERROR_CERTIFICATE_CAN_NOT_DELETED(
        code = "S0001707E",
        message = "Can not delete the SWDK Configuration because Trusted Certificate are used by organization"
    ),
    // endregion

    // region S0001708E
    ERROR_SWDK_CERTIFICATE_IS_NOT_FOUNT(
        code = "S0001708E",
        message = "SWDK certificate is not found"
    ),
    // endregion

    // region S0001709E
    ERROR_SWDK_IS_NOT_TRUST_ISSUER(
        code = "S0001709E",
        message = "SWDK configuration is not trust issuer"
    ),
    // endregion

    // region S0001710E
    ERROR_CERTIFICATE_CREATERD_ERROR(
        code = "S0001710E",
        message = "The certificate is expired"
    ),
    // endregion

    // region S0001711E
    ERROR_ROOT_CERTIFICATE_IS_IN_VALID(
        code = "S0001711E",
        message = "Root certificate is invalid"
    ),
    // endregion

    // region S0001712E
    ERROR_SWDK_CERTIFICATE_IS_IN_VALID(
        code = "S0001712E",
        message = "SWDK certificate is invalid"
    ),
    // endregion

    // region S0001713E
    ERROR_ISSUER_CERTIFICATE_IS_IN_VALID(
        code = "S0001713E",
        message = "Issuer certificate is invalid"
    ),
    // endregion

    // region S0001714E
    ERROR_DOWNLOAD_ISSUER_CERTIFICATE(
        code = "S0001714E",
        message = "Over the limit for dowloading"
    ),
    // endregion

    // region S0001715E
    ERROR_ISSUER_CERTIFICATE_IS_NOT_FOUNT(
        code = "S0001715E",
        message = "Issuer certificate is not found"
    ),
    // endregion

    // region S0001716E
    ERROR_SDK_CONFIGURATION_IS_DUPLICATED(
        code = "S0001716E",
        message = "SWDK Configuration is duplicated"
    ),
    // endregion

    // region S0001717E
    ERROR_SDK_UUID_IS_EXIST(
        code = "S0001717E",
        message = "SWDK UUID is existed"
    ),
    // endregion

    // region S0001718E
    ERROR_SDK_UUID_IS_NOT_EXIST(
        code = "S0001718E",
        message = "SWDK UUID is not exist"
    ),
    // endregion

    // region S0001719E
    ERROR_LEASHING_UUID_IS_INVALID(
        code = "S0001719E",
        message = "Leashing UUID is invalid"
    ),
    // endregion

    // region S0001720E
    ERROR_APP_PACKAGE_NAME_CONFIG_IS_INVALID(
        code = "S0001720E",
        message = "App package name is invalid"
    ),
    // endregion

    // region S0001721E
    ERROR_FILE_UPLOAD_IS_INVALID(
        code = "S0001721E",
        message = "file upload is invalid"
    ),
    // endregion

    // region S0001722E
    ERROR_SELF_ENROLLMENT_IS_INVALID(
        code = "S0001722E",
        message = "Doesn't allow self-enrollment update if card number is not manual"
    ),
    // endregion

    // region S0001723E
    ERROR_USERNAME_IS_NOT_EMAIL_ADDRESS(
        code = "S0001723E",
        message = "Username is not a email address"
    ),
    // endregion

    // region S0001724E
    ERROR_MAC_ADDRESS_RANGES_EMPTY(
        code = "S0001724E",
        message = "MAC Address ranges are empty"
    ),
    // endregion

    // region S0001725E
    ERROR_MAC_ADDRESS_NOT_AVAILABLE(
        code = "S0001725E",
        message = "MAC Address is not available"
    ),
    // endregion

    // region S0001726E
    ERROR_FIRMWARE_VERSION_NUMBER_INVALID(
        code = "S0001726E",
        message = "firmware version number is invalid"
    ),
    // endregion

    // region S0001727E
    ERROR_FIRMWARE_NOT_AUTO_DELIVERY_VIA_WIFI(
        code = "S0001727E",
        message = "firmware do not allow auto deliver via wifi"
    ),
    // endregion

    // region S0001728E
    ERROR_UID_HAS_USED(
        code = "S0001728E",
        message = "UID has used"
    ),
    // endregion

    // region S0001729E
    ERROR_MIFARE_UID_LENGTH_INVALID(
        code = "S0001729E",
        message = "UID length is invalid"
    ),
    // endregion

    // region S0001730E
    ERROR_WIEGAND_UID_NOT_FOUND(
        code = "S0001730E",
        message = "UID not found"
    ),
    // endregion

    // region S0001731E
    ERROR_MIFARE_IS_UID_ONLY_INVALID(
        code = "S0001731E",
        message = "UID-Only is invalid"
    ),
    // endregion

    // region S0001732E
    ERROR_MIFARE_UID_ALLOCATION_INVALID(
        code = "S0001732E",
        message = "UID-Allocation is invalid"
    ),
    // endregion

    // region S0001733E
    ERROR_WIEGAND_UID_NOT_IN_RANGE(
        code = "S0001733E",
        message = "UID in wiegand is out of valid range"
    ),
    // endregion

    // region S0001734E
    ERROR_TOPIC_NAME_INVALID(
        code = "S0001734E",
        message = "topic name is invalid"
    ),
    // endregion

    // region S0001735E
    ERROR_TOPIC_NAME_DUPLICATE(
        code = "S0001735E",
        message = "topic name is duplicate"
    ),
    // endregion

    // region S0001736E
    ERROR_TOPIC_NOT_FOUND(
        code = "S0001736E",
        message = "topic is not found"
    ),
    // endregion

    // region S0001737E
    ERROR_DEVICE_UDID_NOT_MATCH(
        code = "S0001737E",
        message = "device udid is not match"
    ),
    // endregion

    // region S0001738E
    ERROR_TOPIC_UUID_INVALID(
        code = "S0001738E",
        message = "topic UUID is invalid"
    ),
    // endregion

    // region S0001739E
    ERROR_CLIENT_ID_NOT_MATCH(
        code = "S0001739E",
        message = "MQTT client id is not match"
    ),
    // endregion

    // region S0001740E
    ERROR_MQTT_BROKER_INVALID(
        code = "S0001740E",
        message = "MQTT broker is invalid"
    ),
    // endregion

    // region S0001741E
    ERROR_TOPIC_FEATURE_INVALID(
        code = "S0001741E",
        message = "topic feature is invalid"
    ),
    // endregion

    // region S0001742E
    ERROR_READER_AUTH_TOKEN_NOT_FOUND(
        code = "S0001742E",
        message = "reader auth token is not found"
    ),
    // endregion

    // region S0001743E
    ERROR_READER_HARDWARE_TYPE_NOT_FOUND(
        code = "S0001743E",
        message = "hardware type is not found"
    ),
    // endregion

    // region S0001744E
    ERROR_API_HAS_RESTRICTED_IP_ADDRESS(
        code = "S0001744E",
        message = "api has restricted the ip address"
    ),
    // endregion

    // region S0001745E
    ERROR_TEMPLATE_VERSION_IS_INVALID(
        code = "S0001745E",
        message = "wrong template version"
    ),
    // endregion

    // region S0001746E
    ERROR_TEMPLATE_IS_ALREADY_ACTIVE(
        code = "S0001746E",
        message = "can not update the template that is already active"
    ),
    // endregion

    // region S0001747E
    ERROR_INVALID_PROTOCOL_BUFFER(
        code = "S0001747E",
        message = "Invalid protocol buffer"
    ),
    // endregion

    // region S0001748E
    ERROR_TIME_RANGE_INVALID(
        code = "S0001748E",
        message = "Time range invalid"
    ),
    // endregion

    // region S0001749E
    ERROR_NOTIFICATION_RULE_NOT_OWNER(
        code = "S0001749E",
        message = "user is not owner of notification rule"
    ),
    // endregion

    // region S0001750E
    ERROR_NO_SUPPORT_FOR_DEVICE_TYPE(
        code = "S0001750E",
        message = "no support for device type"
    ),
    // endregion

    // region S0001751E
    ERROR_NO_SUPPORT_VIRTUAL_CREDENTIAL(
        code = "S0001751E",
        message = "not support for virtual credential"

    ),
    // endregion

    // region S0001752E
    ERROR_DEVICE_CANVAS_NOT_FOUND(
        code = "S0001752E",
        message = "device canvas not found"
    ),
    // endregion

    // region S0001753E
    ERROR_DEVICE_CANVAS_PAGE_NOT_FOUND(
        code = "S0001753E",
        message = "device canvas page not found"
    ),
    // endregion

    // region S0001754E
    ERROR_VISUAL_TEMPLATE_GENERATE_ERROR(
        code = "S0001754E",
        message = "visual template generate error"
    ),
    // endregion

    // region S0001755E
    ERROR_VISUAL_TEMPLATE_NOT_FOUND(
        code = "S0001755E",
        message = "visual template not found"
    ),
    // endregion

    // region S0001756E
    ERROR_BS_VISUAL_TEMPLATE_NOT_FOUND(
        code = "S0001756E",
        message = "visual template not found in building system"
    ),
    // endregion

    // region S0001757E
    ERROR_DEVICE_CANVAS_LIST_EMPTY(
        code = "S0001757E",
        message = "device canvas list empty"
    ),
    // endregion

    // region S0001758E
    ERROR_DEVICE_CANVAS_NOT_SUPPORT(
        code = "S0001758E",
        message = "not support for this device type"
    ),
    // endregion

    // region S0001759E
    ERROR_RELAY_ACTION_NOT_FOUND(
        code = "S0001759E",
        message = "relay action not found"
    ),
    // endregion

    // region S0001760E
    ERROR_SUBSCRIBE_TOPIC_NOT_FOUND(
        code = "S0001760E",
        message = "subscribe topic not found"
    ),
    // endregion

    // region S0001761E
    ERROR_NO_SUPPORT_RELAY(
        code = "S0001761E",
        message = "no support relay sensor"
    ),
    // endregion

    // region S0001762E
    ERROR_CANNOT_GENERATE_IMAGE_CANVAS(
        code = "S0001762E",
        message = "can not generate image canvas"
    ),
    // endregion

    // region S0001763E
    ERROR_CANNOT_DELETE_VISUAL_TEMPLATE(
        code = "S0001763E",
        message = "can not delete visual template that using by identity system"
    ),
    // endregion

    // region S0001764E
    ERROR_CANNOT_DELETE_DEFAULT_VISUAL_TEMPLATE(
        code = "S0001764E",
        message = "can not delete default visual template"
    ),
    // endregion

    // region S0001765E
    ERROR_DEVICE_INFO_HAVE_REACHED_LIMIT(
        code = "S0001765E",
        message = "device info have reached limit"
    ),
    // endregion

    // region S0001766E
    ERROR_USER_AUTO_ALLOCATE_LICENSES_INVALID(
        code = "S0001766E",
        message = "Max number of device less than the actual number of devices"
    ),
    //endregion

    // region S0001767E
    ERROR_VISUAL_TEMPLATE_HAS_NO_SAFE_TRUST_CANVAS_DEFAULT(
        code = "S0001767E",
        message = "visual template has no template for safetrust phone device"
    ),
    //endregion

    // region S0001768E
    ERROR_SSO_SAMPL_DOMAIN_ARE_EPMPTY(
        code = "S0001768E",
        message = "The domain's configuration are empty"
    ),
    // endregion

    // region S0001769E
    ERROR_SSO_SAMPL_DOMAIN_EXISTING(
        code = "S0001769E",
        message = "The domain's configuration is existed"
    ),
    // endregion

    // region S0001770E
    ERROR_SSO_SAMPL_CERTIFICATE_FILE_IS_INVALID(
        code = "S0001770E",
        message = "The certificate file is invalid"
    ),
    // endregion

    // region S0001771E
    ERROR_DOMAIN_IS_NOT_SUPPORT_SSO(
        code = "S0001771E",
        message = "domain that does not match the domain of single sign one"
    ),
    // endregion

    // region S0001772E
    ERROR_CANNOT_REQUEST_SSO_AUTHENN_REDIRECT_URL(
        code = "S0001772E",
        message = "Unable to generate redirect Url"
    ),
    // endregion

    //region S0001773E
    ERROR_INVALID_SAML_RESPONSE(
        code = "S0001773E",
        message = "Invalid SAML format"
    ),
    //endregion

    //region S0001774E
    ERROR_UNMARSHALLING_RESPONSE_FROM_IDP(
        code = "S0001774E",
        message = "Error unmarshalling response from IdP"
    ),
    //endregion

    //region S0001775E
    ERROR_RESPONSE_IS_IN_AN_IMPROPER_FORMAT(
        code = "S0001775E",
        message = "Response is in an improper format"
    ),
    //endregion

    //region S0001776E
    ERROR_RESPONSE_IS_NOT_SIGNED(
        code = "S0001776E",
        message = "Invalid SAML message: Response is not signed"
    ),
    //endregion

    //region S0001777E
    ERROR_INVALID_SAML_MESSAGE_COULDNOT_VERIFY_SIGNATURE(
        code = "S0001777E",
        message = "Invalid SAML message: couldn't verify signature"
    ),
    //endregion

    //region S0001778E
    ERROR_DOMAIN_ISSUER_ID_IS_INVALID(
        code = "S0001778E",
        message = "issuer id is invalid"
    ),
    //endregion

    //region S0001779E
    ERROR_SAML_RESPONE_IS_EMPTY(
        code = "S0001779E",
        message = "Empty SAML message"
    ),
    //endregion

    //region S0001780E
    ERROR_SSO_SAML_IS_NOT_SUPPORT_THIS_DOMAIN(
        code = "S0001780E",
        message = "sso saml is not suppoport for this domain"
    ),
    //endregion

    //region S0001781E
    ERROR_SSO_SAMPL_DOMAIN_IS_DUPLICATED(
        code = "S0001781E",
        message = "The domain's configuration is duplicated"
    ),
    //endregion

    //region S0001782E
    ERROR_IDP_META_IS_IN_AN_IMPROPER_FORMAT(
        code = "S0001782E",
        message = "IDP Metadata is in an improper format"
    ),
    //endregion

    //region S0001783E
    ERROR_SP_CANNOT_GENERATE_SINGNATURE(
        code = "S0001783E",
        message = "Can not generate singnature for saml authen request"
    ),
    //endregion

    //region S0001784E
    ERROR_IDP_RELAY_STATE_IS_EMPTY(
        code = "S0001784E",
        message = "Invalid request from IDP"
    ),
    //endregion

    //region S0001785E
    ERROR_IDP_CANNOT_GET_METADATA(
        code = "S0001785E",
        message = "Can not get metadata"
    ),
    //endregion

    //region S0001786E
    ERROR_CANNOT_AUDIT_THE_ACTION(
        code = "S0001786E",
        message = "Can not audit the action"
    ),
    //endregion

    //region S0001787E
    ERROR_CANNOT_CREATE_NEW_CARD_BLOB_BUILDING_ACCESS(
        code = "S0001787E",
        message = "Cannot create the new card blob for building access"
    ),
    //endregion

    //region S0001788E
    ERROR_SENSOR_NO_SUPPORT_WIFI(
        code = "S0001788E",
        message = "no support wifi sensor"
    ),
    //endregion

    //region S0001789E
    ERROR_CONSOLE_LOG_EVENT_NOT_FOUND(
        code = "S0001789E",
        message = "Sensor console log event not found"
    ),
    //endregion

    //region S0001790E
    ERROR_SENSOR_LOG_SESSION_ACTION_NOT_FOUND(
        code = "S0001790E",
        message = "Sensor log session action not found"
    ),
    //endregion

    //region S0001791E
    ERROR_SENSOR_NOT_ENABLE_LOG_SESSION(
        code = "S0001791E",
        message = "Sensor is not enable log session"
    ),
    //endregion

    //region S0001792E
    ERROR_CONSOLE_LOG_MESSAGE_NOT_FOUND(
        code = "S0001792E",
        message = "Sensor console log message not found"
    ),
    //endregion

    // region S0001793E
    ERROR_SSO_DOMAIN_INVALID(
        code = "S0001793E",
        message = "SAML IDP domain(s) must be in the approved list"
    ),
    // endregion

    // region S0001794E
    ERROR_ORG_IS_NOT_APPROVAL(
        code = "S0001794E",
        message = "There is no approved domain for your organization, please contact Safetrust Support"
    ),
    // endregion

    // region S0001795E
    ERROR_SAML_CANNOT_LOAD_CERT(
        code = "S0001795E",
        message = "Can not load certificates"
    ),
    // endregion

    // region S0001796E
    ERROR_SAML_CONFIG_INVALID(
        code = "S0001796E",
        message = "Missing Required value for field 'IDP's URL' | IDP's meta data"
    ),
    // endregion

    //region S0001797E
    ERROR_READER_CHIP_MASTER_NOT_FOUND(
        code = "S0001797E",
        message = "master chip not found"
    ),
    //endregion

    //region S0001798E
    ERROR_READER_CHIP_WIFI_NOT_FOUND(
        code = "S0001798E",
        message = "wifi chip not found"
    ),
    //endregion

    //region S0001799E
    ERROR_READER_CHIP_VERSION_INVALID(
        code = "S0001799E",
        message = "chip version is invalid"
    ),
    //endregion

    //region S0001800E
    ERROR_READER_CHIP_VERSIONS_NOT_FOUND(
        code = "S0001800E",
        message = "sensor chip versions not found"
    ),
    //endregion

    //region S0001801E
    ERROR_READER_FLASH_SIZE_TYPE_IS_INVALID(
        code = "S0001801E",
        message = "flash size type is invalid"
    ),
    //endregion

    //region S0001802E
    ERROR_STF_FIRMWARE_PERIPHERAL_ID_INVALID(
        code = "S0001802E",
        message = "peripheral id is invalid"
    ),
    //endregion

    //region S0001803E
    ERROR_STF_FIRMWARE_FILE_NOT_FOUND(
        code = "S0001803E",
        message = "STF firmware file not found"
    ),
    //endregion

    //region S0001804E
    ERROR_STF_FIRMWARE_MASTER_NOT_FOUND(
        code = "S0001804E",
        message = "STF firmware master not found"
    ),
    //endregion

    //region S0001805E
    ERROR_STF_FIRMWARE_WIFI_NOT_FOUND(
        code = "S0001805E",
        message = "STF firmware wifi not found"
    ),
    //endregion

    //region S0001806E
    ERROR_STF_FIRMWARE_VERSION_INVALID(
        code = "S0001806E",
        message = "STF firmware version is invalid"
    ),
    //endregion

    //region S0001807E
    ERROR_STF_FIRMWARE_INVALID_PROTOCOL_BUFFER(
        code = "S0001807E",
        message = "STF firmware file is invalid"
    ),
    //endregion

    //region S0001808E
    ERROR_FIRMWARE_NO_SUPPORT_IS_LATEST_UPDATE(
        code = "S0001808E",
        message = "Firmware is not support latest-update field"
    ),
    //endregion

    //region S0001809E
    ERROR_CANNOT_GET_SSO_DESTINATION(
        code = "S0001809E",
        message = "Can not get destination from SAML configuration"
    ),
    //endregion

    //region S0001810E
    ERROR_PUBLISH_MQTT_OVER_LIMIT(
        code = "S0001810E",
        message = "Over limit mqtt messages"
    ),
    //endregion

    //region S0001811E
    ERROR_CONSUME_PROCESS_ERROR(
        code = "S0001811E",
        message = "Communication with service process failed"
    ),
    //endregion

    //region S0001812E
    ERROR_SAML_RESPONE_FAIL_STATUS(
        code = "S0001812E",
        message = "SSO login fails"
    ),
    //endregion

    //region S0001813E
    ERROR_SAML_RESPONE_FAIL_TIME_RANGE_INVALID(
        code = "S0001813E",
        message = "Time range is invalid for saml response"
    ),
    //endregion

    //region S0001814E
    ERROR_SAML_RESPONE_FAIL_AUDIENCE(
        code = "S0001814E",
        message = "The audience is invalid for saml response"
    ),
    //endregion

    //region S0001815E
    ERROR_SAML_RESPONE_CANNOT_DERYPTE_ASSERTION(
        code = "S0001815E",
        message = "Unable to decrypt SAML assertion"
    ),
    //endregion

    //region S0001816E
    ERROR_SAML_RESPONE_INVALIT_SUBJECT_NAME_ID(
        code = "S0001816E",
        message = "Invalid subject name id from saml response"
    ),
    //endregion

    //region S0001817E
    ERROR_SAML_RESPONE_INVALIT_MAIL(
        code = "S0001817E",
        message = "Can not get mail from saml response"
    ),
    //endregion

    //region S0001818E
    ERROR_SAML_RESPONE_CONDITIONS_INVALID(
        code = "S0001818E",
        message = "Conditions is invalid for saml response"
    ),
    //endregion

    //region S0001819E
    ERROR_SAML_RESPONE_SUBJECT_INVALID(
        code = "S0001819E",
        message = "Subject is invalid for saml response"
    ),
    //endregion

    //region S0001820E
    ERROR_SAML_RESPONE_ASSERTION_SUBJECTCONFIRMATIONDATA_INVALID(
        code = "S0001820E",
        message = "SubjectConfirmationData is no longer valid"
    ),
    //endregion

    //region S0001821E
    ERROR_SAML_RESPONE_ASSERTION_INVALID_IN_REPONSE_TO(
        code = "S0001821E",
        message = "SubjectConfirmationData has an invalid InResponseTo value"
    ),
    //endregion

    //region S0001822E
    ERROR_SAML_RESPONE_ASSERTION_INVALID_RECEPTION(
        code = "S0001822E",
        message = "SubjectConfirmationData has an invalid Reception value"
    ),
    //endregion

    //region S0001823E
    ERROR_SAML_RESPONE_IS_EXPIRED(
        code = "S0001823E",
        message = "Response is expired"
    ),
    //endregion

    //region S0001824E
    ERROR_READER_DEVICE_OUTPUT_INVALID(
        code = "S0001824E",
        message = "Sensor device output is invalid"
    ),
    //endregion

    //region S0001825E
    ERROR_SAML_RESPONE_HAS_NO_ASSERTIONS(
        code = "S0001825E",
        message = "SAML Respone has no assertions"
    ),
    //endregion

    //region S0001826E
    ERROR_SAML_RESPONE_INVALID_CERT(
        code = "S0001826E",
        message = "The signature certificate is invalid"
    ),
    //endregion

    //region S0001827E
    ERROR_CANOT_CHANGE_USERNAME(
        code = "S0001827E",
        message = "Cannot change the login identifier"
    ),
    //endregion

    //region S0001828E
    ERROR_PASSKIT_FIELD_INVALID(
        code = "S0001828E",
        message = "PassKit field is invalid"
    ),
    //endregion

    //region S0001829E
    ERROR_PASSKIT_SVG_INVALID(
        code = "S0001829E",
        message = "PassKit field is invalid"
    ),
    //endregion

    //region S0001830E
    ERROR_NO_SUPPORT_PASSKIT_FIELD_NAME(
        code = "S0001830E",
        message = "No support passKit field name"
    ),
    //endregion

    //region S0001831E
    ERROR_NO_SUPPORT_PASSKIT_FIELD_TYPE(
        code = "S0001831E",
        message = "No support passKit field type"
    ),
    //endregion

    //region S0001832E
    ERROR_NO_SUPPORT_PASSKIT_BARCODE_TYPE(
        code = "S0001832E",
        message = "No support passKit barcode type"
    ),
    //endregion

    //region S0001833E
    ERROR_NO_SUPPORT_GENERATE_CARD_IMAGE(
        code = "S0001833E",
        message = "No support generate card image"
    ),
    //endregion

    //region S0001834E
    ERROR_NO_SUPPORT_GENERATE_PASS_DESIGN(
        code = "S0001834E",
        message = "No support generate pass design for device"
    ),
    //endregion

    //region S0001835E
    ERROR_CANNOT_PARSE_SVG_TO_PASS_DESIGN(
        code = "S0001835E",
        message = "can not parse svg to get pass design data"
    ),
    //endregion

    //region S0001836E
    ERROR_CANNOT_PARSE_PASS_DESIGN_LOGO(
        code = "S0001836E",
        message = "can not parse pass design logo"
    ),
    //endregion

    //region S000137E
    ERROR_CANNOT_PARSE_PASS_DESIGN_THUMBNAIL(
        code = "S000137E",
        message = "can not parse pass design thumbnail"
    ),
    //endregion

    //region S0001838E
    ERROR_CANNOT_CREATE_PK_PASS_TEMPLATE(
        code = "S0001838E",
        message = "can not create pk pass template"
    ),
    //endregion

    //region S0001839E
    ERROR_CANNOT_SIGN_AND_ZIP_PK_PASS(
        code = "S0001839E",
        message = "can not sign and zip pk pass"
    ),
    //endregion

    //region S0001840E
    ERROR_CANNOT_DECODE_CANVAS_SVG(
        code = "S0001840E",
        message = "can not decode canvas svg"
    ),
    //endregion

    //region S0001841E
    ERROR_OAUTH_DOMAIN_ARE_EPMPTY(
        code = "S0001841E",
        message = "The domain's configuration are empty"
    ),
    //endregion

    //region S0001844E
    ERROR_STORE_GENERATE_CARD_IMAGE_ERROR(
        code = "S0001844E",
        message = "store generate card image error"
    ),
    //endregion

    //region S0001845E
    ERROR_COMPANY_DOMAIN_IS_DUPLICATED(
        code = "S0001845E",
        message = "Unable to update domains. Domain(s) COMPANY_DUPLICATED_APPROVED_DOMAINS has already been used."
    ),
    //endregion

    //region S0001846E
    ERROR_PASS_DESIGN_LOGO_FORMAT_INVALID(
        code = "S0001846E",
        message = "Pass-Design logo format is invalid"
    ),
    //endregion

    //region S0001847E
    ERROR_PASS_DESIGN_THUMBNAIL_FORMAT_INVALID(
        code = "S0001847E",
        message = "Pass-Design thumbnail format is invalid"
    ),
    //endregion

    //region S0001848E
    ERROR_PASS_DESIGN_MEDIA_NOT_FOUND(
        code = "S0001848E",
        message = "Pass-Design media not found"
    ),
    //endregion

    //region S0001851E
    ERROR_VISUAL_TEMPLATE_CONTAINS_MALFORMED_IMAGE(
        code = "S0001851E",
        message = "Visual template contains malformed image"
    ),
    //endregion

    //region S0001852E
    ERROR_VISUAL_TEMPLATE_SVG_EMPTY(
        code = "S0001852E",
        message = "Svg info is empty"
    ),
    //endregion

    //region S0001853E
    ERROR_PASSWORD_REQUIRE_NUMBER(
        code = "S0001853E",
        message = "Password must include number"
    ),
    //endregion

    //region S0001854E
    ERROR_PASSWORD_REQUIRE_PUNCTUATION(
        code = "S0001854E",
        message = "Password must include punctuation"
    ),
    //endregion

    //region S0001855E
    ERROR_PASSWORD_REQUIRE_MIXED_CASE(
        code = "S0001855E",
        message = "Password must include both uppercase and lowercase characters"
    ),
    //endregion

    //region S0001856E
    ERROR_PASSWORD_PREVENT_USERNAME(
        code = "S0001856E",
        message = "Password must not include username"
    ),
    //endregion

    //region S0001857E
    ERROR_PASSWORD_PREVENT_KEYWORDS(
        code = "S0001857E",
        message = "Password must not include invalid keywords"
    ),
    //endregion

    //region S0001858E
    ERROR_CANNOT_GET_DATA_FROM_FILE_CONFIG(
        code = "S0001858E",
        message = "Can not get data from configuration files"
    ),
    //endregion

    //region S0001859E
    ERROR_CANNOT_GET_LICENSE_AGREEMENT(
        code = "S0001859E",
        message = "Can not get license agreement"
    ),
    //endregion

    //region S0001860E
    ERROR_OVER_LIMIT_READER_CACHE_SIZE(
        code = "S0001860E",
        message = "Unable to process the request. Please try again later"
    ),
    //endregion

    //region S0001861E
    ERROR_COMMAND_RESPONSE_EVENT_NOT_FOUND(
        code = "S0001861E",
        message = "Sensor command response event not found"
    ),
    //endregion

    //region S0001862E
    ERROR_COMMAND_SESSION_ID_INVALID(
        code = "S0001862E",
        message = "Command session id is invalid"
    ),
    //endregion

    //region S0001863E
    ERROR_CANNOT_RESET_PASSWORD_WITH_SSO_DOMAIN(
        code = "S0001863E",
        message = "Can not reset this password because this domain is used for G+ or Saml settings"
    ),
    //endregion

    //region S0001864E
    ERROR_CANNOT_DELETE_USER_WHO_HAS_ALREADY_APPROVED_FIRMWARES(
        code = "S0001864E",
        message = "Can not delete User who has already approved Firmwares."
    ),
    //endregion


    //region S0001865E
    ERROR_CANNOT_DELETE_USER_WHO_HAS_ALREADY_CREATED_BATCHJOBS(
        code = "S0001865E",
        message = "Can not delete User who has already created BatchJobs."
    ),
    //endregion

    //region S0001866E
    ERROR_ACCOUNT_AUTHENTICATION_FAILED(
        code = "S0001866E",
        message = "Account authentication failed"
    ),
    //endregion

    //region S0001867E
    ERROR_COMPANY_STATUS_NOT_ALLOW_TO_CHANGE(
        code = "S0001867E",
        message = "Can not update company status from approved or external api to pending"
    ),
    //endregion

    //region S0001868E
    ERROR_INVALID_READER_NAME(
        code = "S0001868E",
        message = "Sensor name can not contain the special characters"
    ),
    //endregion

    //region S0001869E
    ERROR_CANNOT_PING_DOMAINS(
        code = "S0001869E",
        message = "Domain(s) can not be reached"
    ),
    //endregion

    //region S0001870E
    ERROR_MQTT_DISCONNECT_INCONSISTENCY_BROKER_HOST(
        code = "S0001870E",
        message = "MQTT disconnect on inconsistency broker host"
    ),
    //endregion

    //region S0001900E
    ERROR_BUILDING_ACCESS_START_DATE_INVALID(
        code = "S0001900E",
        message = "New Effective date is not in future or it’s later Expiry date."
    ),
    //endregion

    //region S0001901E
    ERROR_SMS_CHARACTERS_LIMIT(
        code = "S0001901E",
        message = "Over the limit for sms characters"
    ),
    //endregion

    //region S0001902E
    ERROR_EXPORT_PASS_DESIGN_IS_NOT_AVAILABLE(
        code = "S0001902E",
        message = "Cannot export a NOT AVAILABE credential to Apple Wallet"
    ),
    //endregion

    //region S0001903E
    ERROR_EMAIL_SUBJECT_CANNOT_DECODE(
        code = "S0001903E",
        message = "Can not decode email subject"
    ),
    //endregion

    //region S0001904E
    ERROR_EMAIL_SUBJECT_CHARACTERS_LIMIT(
        code = "S0001904E",
        message = "The email subject is over the word limit. Please change and try again"
    ),
    //endregion

    // region S0001871E
    ERROR_TAG_IS_INVALID(
        code = "S0001871E",
        message = "tag is invalid"
    ),
    // endregion

    // region S0001872E
    ERROR_TAG_TYPE_IS_INVALID(
        code = "S0001872E",
        message = "tag type is invalid"
    ),
    // endregion

    //region S0001873E
    ERROR_CANNOT_SAVE_SPECIAL_TAG(
        code = "S0001873E",
        message = "The tag cannot be saved with the special tag name."
    ),
    //endregion

    //region S0001874E
    ERROR_CANNOT_DERIVE_VAS_CREDENTIAL_KD(
        code = "S0001874E",
        message = "Can not derive VAS credential kd"
    ),
    //endregion

    //region S0001875E
    ERROR_CANNOT_ENCRYPT_VAS_CREDENTIAL_PAYLOAD(
        code = "S0001875E",
        message = "Can not encrypt VAS credential payload"
    ),
    //endregion

    //region S0001876E
    ERROR_NFC_ENCRYPTION_PUBLIC_KEY_NOT_FOUND(
        code = "S0001876E",
        message = "NFC encryption public key not found"
    ),
    //endregion

    //region S0001877E
    ERROR_BLE_MAC_ADDRESS_IS_BLANK(
        code = "S0001877E",
        message = "BLE MAC Address is blank"
    ),
    //endregion

    //region S0001879E
    ERROR_CANNOT_ENCRYPT_DATA(
        code = "S0001879E",
        message = "Can not encrypt data"
    ),
    //endregion

    //region S0001880E
    ERROR_CANNOT_DECRYPT_DATA(
        code = "S0001880E",
        message = "Can not decrypt data"
    ),
    //endregion

    //region S0001881E
    ERROR_CANNOT_DERIVE_TRANSPORT_KEY(
        code = "S0001881E",
        message = "Can not derive transport key"
    ),
    //endregion

    // region S0001882E
    ERROR_SABRE_INFO_NOT_FOUND(
        code = "S0001882E",
        message = "sabre info not found"
    ),
    // endregion

    // region S0001883E
    ERROR_SABRE_ORIGINAL_WIFI_MAC_ADDRESS_IS_BLANK(
        code = "S0001883E",
        message = "Original WiFi Mac address is blank"
    ),
    // endregion

    // region S0001884E
    ERROR_SABRE_ENCRYPT_COMMAND_32_INVALID(
        code = "S0001884E",
        message = "command must be at least 32 hex characters"
    ),
    // endregion

    // region S0001885E
    ERROR_SABRE_ENCRYPT_COMMAND_72_INVALID(
        code = "S0001885E",
        message = "command must be at least 72 hex characters"
    ),
    // endregion

    // region S0001886E
    ERROR_SABRE_COMMAND_NOT_FOUND(
        code = "S0001886E",
        message = "sabre command not found"
    ),
    // endregion

    // region S0001887E
    ERROR_SABRE_IS_PRE_PERSONALIZED(
        code = "S0001887E",
        message = "sabre is pre-personalized"
    ),
    // endregion

    // region S0001888E
    ERROR_SABRE_PRE_PERSONALIZATION_STATUS_INVALID(
        code = "S0001888E",
        message = "pre-personalization status is invalid"
    ),
    // endregion

    //region S0001889E
    ERROR_HOUSE_KEY_VERSION_DUPLICATE(
        code = "S0001889E",
        message = "House key version is duplicated"
    ),
    //endregion

    //region S0001890E
    ERROR_HOUSE_KEY_TYPE_NOT_SUPPORT(
        code = "S0001890E",
        message = "House key type have not supported"
    ),
    //endregion

    // region S0001891E
    ERROR_HOUSE_KEY_GENERATE_FAIL(
        code = "S0001891E",
        message = "House key generate fail"
    ),
    //endregion

    // region S0001892E
    ERROR_ECC_HOUSE_KEY_NOT_FOUND(
        code = "S0001892E",
        message = "ECC House key not found"
    ),
    //endregion

    // region S0001893E
    ERROR_ECC_PRIVATE_KEY_GENERATE_FAIL(
        code = "S0001893E",
        message = "ECC private key generate fail"
    ),
    //endregion

    //region S0001894E
    ERROR_CERTIFICATE_MUST_BE_UPLOADED_IN_CASE_CUSTOMER_MANAGED(
        code = "S0001894E",
        message = "Certificate must be uploaded in case Customer Managed"
    ),
    //endregion

    //region S0001895E
    ERROR_CERTIFICATE_FILE_IS_EXPIRED(
        code = "S0001895E",
        message = "Certificate file is expired"
    ),
    //endregion

    //region S0001896E
    ERROR_GLOBAL_TRANSPORT_KEY_LENGTH_INVALID(
        code = "S0001896E",
        message = "Global transport key length invalid"
    ),
    //endregion

    //region S0001897E
    ERROR_APPLE_AGREEMENTS_ARE_REQUIRED(
        code = "S0001897E",
        message = "Apple agreements are required"
    ),
    //endregion

    //region S0001898E
    ERROR_MASTER_LICENSE_AGREEMENT_IS_REQUIRED(
        code = "S0001898E",
        message = "Master license agreement is required for Apple Pay and Google Pay"
    ),
    //endregion

    // region S0001899E
    ERROR_HOUSE_KEY_TYPE_NOT_FOUND(
        code = "S0001899E",
        message = "House key type is not found"
    ),
    //endregion

    // region S0001905E
    ERROR_HOUSE_KEY_VERSION_NOT_FOUND(
        code = "S0001905E",
        message = "House key version is not found"
    ),
    //endregion

    // region S0001906E
    ERROR_HOUSE_KEY_INVALID(
        code = "S0001906E",
        message = "House key is invalid"
    ),
    //endregion

    // region S0001907E
    ERROR_KEY_PAIR_GENERATE_FAIL(
        code = "S0001907E",
        message = "Key pair generate fail"
    ),
    //endregion

    // region S0001908E
    ERROR_VAS_CONFIG_INVALID(
        code = "S0001908E",
        message = "VAS configuration is invalid"
    ),
    //endregion

    // region S0001909E
    ERROR_CERTIFICATE_CANNOT_PARSE(
        code = "S0001909E",
        message = "Certificate can not parse"
    ),
    //endregion

    // region S0001910E
    ERROR_MERCHANT_ID_NOT_FOUND(
        code = "S0001910E",
        message = "Merchant ID is not found"
    ),
    //endregion

    // region S0001911E
    ERROR_MERCHANT_ID_GENERATE_FAIL(
        code = "S0001911E",
        message = "Merchant ID generate fail"
    ),
    //endregion

    // region S0001912E
    ERROR_HOUSE_KEY_PRIVATE_GENERATE_FAIL(
        code = "S0001912E",
        message = "Private house key generate fail"
    ),
    //endregion

    // region S0001913E
    ERROR_APPLE_VAS_PRIVATE_KEY_GENERATE_FAIL(
        code = "S0001913E",
        message = "AppleVAS private key generate fail"
    ),
    //endregion

    // region S0001914E
    ERROR_APPLE_VAS_PUBLIC_KEY_HASH_GENERATE_FAIL(
        code = "S0001914E",
        message = "AppleVAS public key hash generate fail"
    ),
    //endregion

    // region S0001915E
    ERROR_SABRE_COMMAND_FLAG_NOT_SUPPORT(
        code = "S0001915E",
        message = "Command flag not support"
    ),
    //endregion

    // region S0001916E
    ERROR_SABRE_HAS_NOT_PROGRAM_HOUSE_KEY(
        code = "S0001916E",
        message = "Sabre has not programed House Key"
    ),
    //endregion

    // region S0001917E
    ERROR_VAS_CONFIG_NOT_FOUND(
        code = "S0001917E",
        message = "VAS configuration is not found"
    ),
    //endregion

    // region S0001918E
    ERROR_DESFIRE_KEY_TYPE_NOT_SUPPORT(
        code = "S0001918E",
        message = "DESFire key type not support"
    ),
    //endregion

    // region S0001919E
    ERROR_DESFIRE_KEY_VERSION_NOT_FOUND(
        code = "S0001919E",
        message = "DESFire key version not found"
    ),
    //endregion

    // region S0001920E
    ERROR_DESFIRE_CONFIG_NOT_FOUND(
        code = "S0001920E",
        message = "DESFire configuration not found"
    ),
    //endregion

    // region S0001921E
    ERROR_DESFIRE_KEY_ALIAS_EMPTY(
        code = "S0001921E",
        message = "DESFire key alias is empty"
    ),
    //endregion

    // region S0001922E
    ERROR_DESFIRE_KEY_VALUE_NOT_FOUND(
        code = "S0001922E",
        message = "DESFire key value not found"
    ),
    //endregion

    // region S0001923E
    ERROR_DESFIRE_KEY_LENGTH_INVALID(
        code = "S0001923E",
        message = "DESFire key length is invalid"
    ),
    //endregion

    // region S0001924E
    ERROR_VAS_CREDENTIAL_KM_NOT_FOUND(
        code = "S0001924E",
        message = "VAS Credential Km not found"
    ),
    //endregion

    // region S0001925E
    ERROR_VAS_CREDENTIAL_KM_LENGTH_INVALID(
        code = "S0001925E",
        message = "VAS Credential Km length is invalid"
    ),
    //endregion

    // region S0001926E
    ERROR_DESFIRE_APP_ID_LENGTH_INVALID(
        code = "S0001926E",
        message = "DESFire application id length is invalid"
    ),
    //endregion

    // region S0001927E
    ERROR_READER_CONFIGURATIONS_CANNOT_DECODE(
        code = "S0001927E",
        message = "Reader configurations cannot decode"
    ),
    //endregion

    // region S0001928E
    ERROR_NUMBER_OF_DESFIRE_CARD_KEYS_INVALID(
        code = "S0001928E",
        message = "Please input value for Card Key"
    ),
    //endregion

    // region S0001929E
    ERROR_NUMBER_OF_DESFIRE_APP_KEYS_INVALID(
        code = "S0001929E",
        message = "Please input value for App Key"
    ),
    //endregion

    // region S0001930E
    ERROR_KEY_VALUE_IS_INVALID(
        code = "S0001930E",
        message = "Key value is invalid"
    ),
    //endregion

    // region S0001931E
    ERROR_DESFIRE_APP_ID_INVALID(
        code = "S0001931E",
        message = "DESFire application id is invalid"
    ),
    //endregion

    // region S0001932E
    ERROR_DESFIRE_KEY_AMBIGUOUS(
        code = "S0001932E",
        message = "DESFire key is ambiguous"
    ),
    //endregion

    // region S0001933E
    ERROR_TAG_NAME_CANNOT_BE_DUPLICATED(
        code = "S0001933E",
        message = "Tag name can’t be a duplicate"
    ),
    //endregion

    //region S0001934E
    ERROR_TAG_NAME_CANNOT_CONTAINS_SYSTEM_KEYWORDS(
        code = "S0001934E",
        message = "Tag name can’t contain system keywords"
    ),
    //endregion

    //region S0001935E
    ERROR_CARD_SYSTEM_CANNOT_BE_DELETED(
        code = "S0001935E",
        message = "Can not delete last card system of identity system"
    ),
    //endregion

    // region S0001936E
    ERROR_SABRE_INFO_AMBIGUOUS(
        code = "S0001936E",
        message = "Sabre info is ambiguous"
    ),
    //endregion

    // region S0001937E
    ERROR_SABRE_WRITE_CONFIG_FAILED(
        code = "S0001937E",
        message = "write config failed"
    ),
    //endregion

    // region S0001938E
    ERROR_EMBEDDED_WIEGAND_FORMAT_NOT_FOUND(
        code = "S0001938E",
        message = "embedded wiegand format not found"
    ),
    //endregion

    // region S0001939E
    ERROR_CARD_WRITE_SESSIONS_IS_INVALID(
        code = "S0001939E",
        message = "DESFire card is invalid"
    ),
    //endregion

    // region S0001940E
    ERROR_CARD_WRITE_SESSIONS_IS_NOT_FOUND(
        code = "S0001940E",
        message = "Session not found!"
    ),
    //endregion

    // region S0001941E
    ERROR_CARD_WRITE_SESSIONS_OVER_LINIT(
        code = "S0001941E",
        message = "The numner of sessions are over limit"
    ),
    //endregion

    // region S0001942E
    ERROR_DESFIRE_KEYS_NOT_FOUND(
        code = "S0001942E",
        message = "DESFire keys not found"
    ),
    //endregion

    // region S0001943E
    ERROR_CANNOT_PARSE_SABRE_COMMAND_DATA(
        code = "S0001943E",
        message = "Can not parse Sabre command data"
    ),
    //endregion

    // region S0001944E
    ERROR_BS_VISUAL_TEMPLATE_PRIORITY_CAN_NOT_BE_DUPLICATED(
        code = "S0001944E",
        message = "Priority can not be duplicated"
    ),
    //endregion

    // region S0001945E
    ERROR_SIGN_KEY_NOT_FOUND(
        code = "S0001945E",
        message = "Credential sign key not found"
    ),
    //endregion

    // region S0001946E
    ERROR_DESFIRE_INVALID_COMMAND(
        code = "S0001946E",
        message = "Invalid command"
    ),
    //endregion

    // region S0001947E
    ERROR_DESFIRE_COMMAND_CARD_SYSTEM_NOT_FOUND(
        code = "S0001947E",
        message = "Invalid command. Credential System is invalid"
    ),
    //endregion

    // region S0001948E
    ERROR_DESFIRE_COMMAND_CREDENTIAL_NUMBER_INVALID(
        code = "S0001948E",
        message = "Invalid command. Credential identifier is invalid"
    ),
    //endregion

    // region S0001949E
    ERROR_DESFIRE_COMMAND_CAN_NOT_PROCESS(
        code = "S0001949E",
        message = "Can not process command with desfire card"
    ),
    //endregion

    // region S0001950E
    ERROR_DESFIRE_COMMAND_DESFIRE_CARD_EXIST(
        code = "S0001950E",
        message = "The desfire card is existed"
    ),
    //endregion

    // region S0001951E
    ERROR_DESFIRE_CANT_NOT_CHANGE_CARD_KEY_ALREDY_USED(
        code = "S0001951E",
        message = "Can not change the card key that already used"
    ),
    //endregion

    // region S0001952E
    ERROR_DESFIRE_CARD_INVALID(
        code = "S0001952E",
        message = "DESFire card is invalid"
    ),
    //endregion

    // region S0001953E
    ERROR_WIEGAND_FORMAT_INVALID(
        code = "S0001953E",
        message = "Wiegand format is invalid"
    ),
    //endregion

    // region S0001954E
    ERROR_SYSTEM_CANNOT_UPDATE_USER_OF_ORGANIZATION(
        code = "S0001954E",
        message = "System can not update user of organization"
    ),
    //endregion

    //region S0001955E
    ERROR_ERROR_METHOD_MISSING_REQUEST_BODY(
        code = "S0001955E",
        message = "Required request body is missing"
    ),
    //endregion

    // region S0001956E
    ERROR_LOGIN_IDENTIFIER_INVALID(
        code = "S0001956E",
        message = "Login identifier is invalid"
    ),
    //endregion

    //region S0001957E
    ERROR_BITS_NUMBER_CANNOT_BE_ZERO(
        code = "S0001957E",
        message = "Bitnum can\'t be 0"
    ),
    //endregion

    //region S0001958E
    ERROR_BITS_NUMBER_LIMIT_HAS_BEEN_EXCEEDED(
        code = "S0001958E",
        message = "Bitnum limit has been exceeded"
    ),
    //endregion

    //region S0001959E
    ERROR_UNSUPPORTED_MEDIA_TYPE(
        code = "S0001959E",
        message = "Unsupported Media Type"
    ),
    //endregion


    //region S0001960E
    ERROR_CANNOT_PARSE_READER_CONFIGURATIONS(
        code = "S0001960E",
        message = "Can not parse Sensor Configurations"
    ),
    //endregion

    //region S0001961E
    ERROR_SABRE_SAM_VERSION_SERIAL_IS_EMPTY(
        code = "S0001961E",
        message = "SAM Serial is empty"
    ),
    //endregion

    //region S0001962E
    ERROR_BATCH_JOB_EXPORT_SYSTEM_USER_FILTER(
        code = "S0001962E",
        message = "Invalid parameter filter for Exporting System Users"
    ),
    //endregion

    //region S0001963E
    ERROR_SABRE_SAM_VERSION_SERIAL_LENGTH_INVALID(
        code = "S0001963E",
        message = "SAM Serial length is invalid"
    ),
    //endregion

    //region S0001964E
    ERROR_CANNOT_DERIVE_SAM_GP_KEY(
        code = "S0001964E",
        message = "Can not derive SAM GP key"
    ),
    //endregion

    // region S0001965E
    ERROR_HOUSE_KEY_PUBLIC_GENERATE_FAIL(
        code = "S0001965E",
        message = "Public house key generate fail"
    ),
    //endregion

    // region S0001966E
    ERROR_SABRE_APDU_COMMAND_NOT_FOUND(
        code = "S0001966E",
        message = "Apdu Command not found"
    ),
    //endregion

    // region S0001967E
    ERROR_SAM_DESFIRE_CONFIG_DATA_NOT_FOUND(
        code = "S0001967E",
        message = "SAM Desfire config data not found"
    ),
    //endregion

    //region S0001968E
    ERROR_CANNOT_DERIVE_SAM_FACTORY_RESET_PW(
        code = "S0001968E",
        message = "Can not derive SAM Factory Reset Password"
    ),
    //endregion

    // region S0001969E
    ERROR_SAM_FACTORY_RESET_PW_LENGTH_INVALID(
        code = "S0001969E",
        message = "SAM Factory Reset Password length invalid"
    ),
    //endregion

    // region S0001970E
    ERROR_SAM_GP_KEY_LENGTH_INVALID(
        code = "S0001970E",
        message = "SAM GP key length invalid"
    ),
    //endregion

    //region S0001971E
    ERROR_SABRE_SAM_VERSION_SERIAL_CANNOT_DECODE(
        code = "S0001971E",
        message = "SAM Serial can not decode"
    ),
    //endregion

    //region S0001972E
    ERROR_BATCH_JOB_EXPORT_READER_FILTER(
        code = "S0001972E",
        message = "Invalid parameter filter for Export Sensors."
    ),
    //endregion

    // region S0001973E
    ERROR_SABRE_NOT_ALLOW_TO_RESET_FACTORY(
        code = "S0001973E",
        message = "Can not reset factory from active Sabre"
    ),
    //endregion

    // region S0001974E
    ERROR_SABRE_SERIAL_NUMBER_EMPTY(
        code = "S0001974E",
        message = "Serial number is empty"
    ),
    //endregion

    // region S0001975E
    ERROR_SABRE_HAD_BEEN_RESET_FACTORY(
        code = "S0001975E",
        message = "Sabre had been reset factory"
    ),
    //endregion

    // region S0001976E
    ERROR_SABRE_SAM_KEY_ID_NOT_FOUND(
        code = "S0001976E",
        message = "Sabre SAM Key Id not found"
    ),
    //endregion

    // region S0001977E
    ERROR_CANNOT_DECODE_HEX_STRING(
        code = "S0001977E",
        message = "Can not decode hex string"
    ),
    //endregion

    // region S0001978E
    ERROR_SABRE_FAST_SCP_PUBLIC_KEY_EMPTY(
        code = "S0001978E",
        message = "Fast SCP public key is empty"
    ),
    //endregion

    // region S0001979E
    ERROR_DESFIRE_SIGNING_KEY_EMPTY(
        code = "S0001979E",
        message = "Desfire signing key is empty"
    ),
    //endregion

    // region S0001980E
    ERROR_SABRE_HAS_NOT_PROGRAM_SAM_HOUSE_KEY(
        code = "S0001980E",
        message = "Sabre has not programed SAM House key"
    ),
    //endregion

    // region S0001981E
    ERROR_WRITE_SAM_APDU_CONFIG_IS_REQUIRED(
        code = "S0001981E",
        message = "Write SAM Apdu config is required"
    ),
    //endregion

    // region S0001982E
    ERROR_CONFIG_TYPE_INVALID_TO_WRITE_SAM_APDU_CONFIG(
        code = "S0001982E",
        message = "Config type is invalid to write SAM Apdu config"
    ),
    //endregion

    // region S0001983E
    ERROR_SABRE_SAM_VERSION_SERIAL_IS_AMBIGUOUS(
        code = "S0001983E",
        message = "SAM version serial is ambiguous"
    ),
    //endregion

    // region S0001984E
    ERROR_READER_CONTROL_COMMAND_INVALID(
        code = "S0001984E",
        message = "Control command is invalid"
    ),
    //endregion

    // region S0001985E
    ERROR_READER_CONTROL_COMMAND_RESPONSE_PROTOCOL_BUFFER_INVALID(
        code = "S0001985E",
        message = "Control command response with invalid protocol buffer"
    ),
    //endregion

    // region S0001986E
    ERROR_GENERATE_JSON_CONFIG_FROM_TAG_FAIL(
        code = "S0001986E",
        message = "Generate json configuration from tag failed"
    ),
    //endregion

    // region S0001987E
    ERROR_READER_CONTROL_COMMAND_INFORM_NOT_SUPPORT(
        code = "S0001987E",
        message = "Control command with --inform not support"
    ),
    //endregion

    // region S0001988E
    ERROR_READER_CONTROL_COMMAND_OUTFORM_NOT_SUPPORT(
        code = "S0001988E",
        message = "Control command with --outform not support"
    ),
    //endregion

    // region S0001989E
    ERROR_READER_CONFIGURATIONS_UPDATE_FAILED(
        code = "S0001989E",
        message = "Sensor Configurations update failed"
    ),
    //endregion

    // region S0001990E
    ERROR_PERSON_DOES_NOT_EXIST(
        code = "S0001990E",
        message = "The person does not exist"
    ),
    //endregion

    // region S0001991E
    ERROR_READER_POLLING_SENSOR_VERSION_IS_INVALID(
        code = "S0001991E",
        message = "Sensor version is invalid"
    ),
    //endregion

    // region S0001992E
    ERROR_WIFI_PROFILE_MISSING_SETTINGS(
        code = "S0001992E",
        message = "Missing Wi-Fi Profile settings"
    ),
    //endregion

    // region S0001993E
    ERROR_WIFI_PROFILE_NOT_FOUND(
        code = "S0001993E",
        message = "Wi-Fi Profile not found"
    ),
    //endregion

    // region S0001994E
    ERROR_WIFI_PROFILE_REQUIRED_TLS(
        code = "S0001994E",
        message = "Wi-Fi Enterprise required TLS"
    ),
    //endregion

    // region S0001995E
    ERROR_WIFI_PROFILE_REQUIRED_WIFI_PWD(
        code = "S0001995E",
        message = "Wi-Fi Personal required Wi-Fi password"
    ),
    //endregion

    // region S0001996E
    ERROR_WIFI_PROFILE_REQUIRED_CLIENT_DEVICE_CERT(
        code = "S0001996E",
        message = "Required the client device certificate"
    ),
    //endregion

    // region S0001997E
    ERROR_MAXIMUM_WIFI_PROFILE_SETTING(
        code = "S0001997E",
        message = "Number of wifi profile settings is greater than maximum"
    ),
    //endregion

    // region S0001998E
    ERROR_WIFI_PROFILE_NAME_CAN_NOT_BE_DUPLICATED(
        code = "S0001998E",
        message = "Wifi profile name can not be duplicated"
    ),
    //endregion

    // region S0001999E
    ERROR_CERTIFICATE_PROFILE_NOT_FOUND(
        code = "S0001999E",
        message = "Certificate Profile not found"
    ),
    //endregion

    // region S0002000E
    ERROR_CERTIFICATE_PROFILE_NAME_CAN_NOT_BE_DUPLICATED(
        code = "S0002000E",
        message = "Certificate Profile name can not be duplicated"
    ),
    //endregion

    // region S0002001E
    ERROR_CERTIFICATE_PROFILE_IS_USED_FOR_SSID(
        code = "S0002001E",
        message = "Certificate Profile is used for SSID"
    ),
    //endregion

    // region S0002002E
    ERROR_CERTIFICATE_PROFILE_IS_REQUIRED(
        code = "S0002002E",
        message = "Certificate Profile is required"
    ),
    //endregion

    // region S0002003E
    ERROR_CERTIFICATE_PROFILE_IS_INVALID(
        code = "S0002003E",
        message = "Certificate Profile is invalid"
    ),
    //endregion

    // region S0002004E
    ERROR_CANNOT_PARSE_READER_WIFI_CONFIGURATIONS(
        code = "S0002004E",
        message = "Can not parse WiFi Configurations"
    ),
    //endregion

    // region S0002005E
    ERROR_SABRE_LED_CONTROL_MISSING_SETTING(
        code = "S0002005E",
        message = "LED control missing setting"
    ),
    //endregion

    // region S0002006E
    ERROR_SABRE_DEV_CONFIG_DATA_IS_MISSING(
        code = "S0002006E",
        message = "dev-config data is missing"
    ),
    //endregion

    // region S0002007E
    ERROR_NUMBER_OF_EXISTING_UNAPPROVED_COMPANY_HAS_BEEN_EXCEEDED(
        code = "S0002007E",
        message = "Can not create greater than {0} un-approved company"
    ),
    //endregion

    // region S0002008E
    ERROR_CERTIFICATE_AUTHORITY_NOT_FOUND(
        code = "S0002008E",
        message = "Certificate Authority not found"
    ),
    //endregion

    // region S0002009E
    ERROR_BATCH_JOB_EXPORT_SENSOR_TASK_FILTER(
        code = "S0002009E",
        message = "Invalid parameter filter for Export Sensor Task Details."
    ),
    //endregion

    // region S0002010E
    ERROR_OAUTH_CANNOT_GET_ACCESS_TOKEN(
        code = "S0002010E",
        message = "Can not get oauth access token"
    ),
    //endregion

    // region S0002011E
    ERROR_OAUTH_MISSING_FIELD_FOR_OAUTH(
        code = "S0002011E",
        message = "Missing information for generic OAuth setting"
    ),
    //endregion

    // region S0002012E
    ERROR_CARD_SYSTEM_NAME_CAN_NOT_BE_DUPLICATED(
        code = "S0002012E",
        message = "Card system name can not be duplicated"
    ),
    //endregion

    // region S0002013E
    ERROR_WIFI_PROFILE_MUST_HAVE_ACTIVE_SSID(
        code = "S0002013E",
        message = "Wi-Fi Profile requires at least one active Wi-Fi Setting"
    ),
    //endregion

    // region S0002014E
    ERROR_MAXIMUM_ENTERPRISE_WIFI_PROFILE_SETTING(
        code = "S0002014E",
        message = "Can not include more 2 SSID with WPA2 Enterprise"
    ),
    //endregion

    // region S0002015E
    ERROR_MAXIMUM_PERSONAL_WIFI_PROFILE_SETTING(
        code = "S0002015E",
        message = "Can not include more 3 SSID with WPA2 Personal"
    ),
    //endregion

    // region S0002016E
    ERROR_COMPANY_REQUIRED_CREDENTIAL_SIGNATURE_IS_MISSING(
        code = "S0002016E",
        message = "Missing value for field: Required Credential Signature"
    ),
    //endregion

    // region S0002017E
    ERROR_SENSOR_CONF_COMMAND_NOT_FOUND(
        code = "S0002017E",
        message = "Configuration command is not found"
    ),
    //endregion

    // region S0002018E
    ERROR_SENSOR_CONF_TEMPLATE_NOT_FOUND(
        code = "S0002018E",
        message = "Configuration template is not found"
    ),
    //endregion

    // region S0002019E
    ERROR_SENSOR_CONF_COMMAND_IS_ACTIVE(
        code = "S0002019E",
        message = "Configuration command is active"
    ),
    //endregion

    // region S0002020E
    ERROR_SENSOR_CONF_TEMPLATE_IS_ACTIVE(
        code = "S0002020E",
        message = "Configuration template is active"
    ),
    //endregion

    // region S0002021E
    ERROR_SENSOR_CONF_COMMAND_NAME_IS_DUPLICATE(
        code = "S0002021E",
        message = "Configuration command name is duplicate"
    ),
    //endregion

    // region S0002022E
    ERROR_SENSOR_CONF_TEMPLATE_NAME_IS_DUPLICATE(
        code = "S0002022E",
        message = "Configuration template name is duplicate"
    ),
    //endregion

    // region S0002023E
    ERROR_SENSOR_CONF_TEMPLATE_IS_MISSING_COMMAND(
        code = "S0002023E",
        message = "Configuration template is missing command"
    ),
    //endregion

    // region S0002024E
    ERROR_SENSOR_CONF_COMMAND_IS_USED_BY_TEMPLATE(
        code = "S0002024E",
        message = "Configuration command is used by template"
    ),
    //endregion

    // region S0002025E
    ERROR_SENSOR_CONF_COMMAND_MAXIMUM_CMDS(
        code = "S0002025E",
        message = "Number of configuration command's snmpv3 cmds is exceeded"
    ),
    //endregion

    // region S0002026E
    ERROR_SENSOR_CONF_TEMPLATE_MAXIMUM_COMMANDS(
        code = "S0002026E",
        message = "Number of configuration template's commands is exceeded"
    ),
    //endregion

    // region S0002027E
    ERROR_SENSOR_CONF_COMMAND_INVALID(
        code = "S0002027E",
        message = "Configuration command is invalid"
    ),
    //endregion

    // region S0002028E
    ERROR_SENSOR_CONF_TEMPLATE_RESPONSE_CANNOT_PARSE(
        code = "S0002028E",
        message = "cannot parse configuration template response"
    ),
    //endregion

    // region S0002029E
    ERROR_SENSOR_CONF_COMMAND_RESPONSE_IS_EMPTY(
        code = "S0002029E",
        message = "configuration command response is empty"
    ),
    //endregion

    // region S0002030E
    ERROR_SENSOR_CONF_TEMPLATE_IS_ACTIVE_BY_SENSOR(
        code = "S0002030E",
        message = "Configuration template is active by sensor"
    ),
    //endregion

    // region S0002031E
    ERROR_SENSOR_CONF_COMMAND_IS_ACTIVE_BY_SENSOR(
        code = "S0002031E",
        message = "Configuration command is active by sensor"
    ),
    //endregion

    // region S0002032E
    ERROR_SNMPV3_CONFIG_TYPE_NOT_SUPPORT(
        code = "S0002032E",
        message = "SnmpV3 config type is not support"
    ),
    //endregion

    // region S0002033E
    ERROR_SENSOR_CONF_COMMAND_EMPTY_SNMPV3_CMDS(
        code = "S0002033E",
        message = "SnmpV3 commands are empty"
    ),
    //endregion

    // region S0002034E
    ERROR_SENSOR_CONF_COMMAND_MISSING_SNMPV3_CONFIG_INPUT(
        code = "S0002034E",
        message = "SnmpV3 config input is missing"
    ),
    //endregion

    // region S0002035E
    ERROR_LED_COLOR_VALUE_INVALID(
        code = "S0002035E",
        message = "Led color value is invalid"
    ),
    //endregion

    // region S0002036E
    ERROR_CANNOT_PARSE_SNMPV3_MESSAGE(
        code = "S0002036E",
        message = "cannot parse snmpv3 message"
    ),
    //endregion

    // region S0002037E
    ERROR_HID_SNMPV3_OID_INVALID(
        code = "S0002037E",
        message = "OID is invalid"
    ),
    //endregion

    // region S0002038E
    ERROR_DEVICE_NUMBER_NOT_AVAILABLE(
        code = "S0002038E",
        message = "Device number is not available"
    ),
    //endregion

    // region S0002039E
    ERROR_ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION_REQUIRE_SEQUENTIAL_ALLOCATION(
        code = "S0002039E",
        message = "allow customer device number allocation is required sequential allocation"
    ),
    //endregion

    // region S0002040E
    ERROR_INVALID_READER_FRIENDLY_NAME(
        code = "S0002040E",
        message = "Sensor friendly name can not contain the special characters"
    ),
    //endregion

    // region S0002041E
    ERROR_ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION_ON_ANOTHER_CARD_SYSTEM(
        code = "S0002041E",
        message = "allow customer device number allocation on another card system"
    ),
    //endregion

    // region S0002042E
    ERROR_ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION_ON_MULTIPLE_CARD_SYSTEM(
        code = "S0002042E",
        message = "allow customer device number allocation on multiple card system"
    ),
    //endregion

    // region S0002043E
    ERROR_BUILDING_SYSTEM_NOT_ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION(
        code = "S0002043E",
        message = "building system is not allow customer device number allocation"
    ),
    //endregion

    // region S0002044E
    ERROR_DEVICE_NUMBER_IS_USED_BY_ANOTHER_READER(
        code = "S0002044E",
        message = "device number is used by another sensor"
    ),
    //endregion

    // region S0002045E
    ERROR_CREDENTIAL_FORMAT_NOT_SUPPORT(
        code = "S0002045E",
        message = "credential format is not support"
    ),
    //endregion

    // region S0002046E
    ERROR_CARD_FORMAT_NOT_SUPPORT_GENERATE_CUSTOMER_DEVICE_WIEGAND_NUMBER(
        code = "S0002046E",
        message = "card format not support to generate customer device wiegand number"
    ),
    //endregion

    // region S0002047E
    ERROR_DEVICE_NUMBER_IS_INVALID(
        code = "S0002047E",
        message = "device number is invalid"
    ),
    //endregion

    // region S0002048E
    ERROR_DEVICE_WIEGAND_NUMBER_CANNOT_GENERATE(
        code = "S0002048E",
        message = "device wiegand number cannot generate"
    ),
    //endregion

    // region S0002049E
    ERROR_CUSTOMER_DEVICE_NUMBER_IS_ALLOCATED_TO_SENSOR(
        code = "S0002049E",
        message = "customer device number is allocated to sensor"
    ),
    //endregion

    // region S0002050E
    ERROR_WIFI_PROFILE_SECURITY_TYPE_NOT_FOUND(
        code = "S0002050E",
        message = "Wifi profile security type not found"
    ),
    //endregion

    // region S0002051E
    ERROR_WIFI_PROFILE_CONFIG_HAS_REACHED_MAXIMUM(
        code = "S0002051E",
        message = "Config WiFi Profile has reached the maximum"
    ),
    //endregion

    // region S0002052E
    ERROR_STEP_CONFIG_OFFSET_NOT_FOUND(
        code = "S0002052E",
        message = "Step config with offset not found"
    ),
    //endregion

    // region S0002053E
    ERROR_STEP_CONFIG_OFFSET_INVALID(
        code = "S0002053E",
        message = "Step config with offset invalid"
    ),
    //endregion

    // region S0002054E
    ERROR_WIFI_PROFILE_KEY_NOT_MATCH(
        code = "S0002054E",
        message = "WiFi Profile Key is not match"
    ),
    //endregion

    // region S0002055E
    ERROR_READER_HAS_NOT_CONFIG_WIFI_PROFILE(
        code = "S0002055E",
        message = "Reader has not config WiFi Profile"
    ),
    //endregion

    // region S0002056E
    ERROR_WIFI_PROFILE_CANNOT_PARSE(
        code = "S0002056E",
        message = "WiFi Profile cannot parse"
    ),
    //endregion

    // region S0002057E
    ERROR_USER_HAS_NO_PERMISSION_APPROVE_LICENSE_AGGREMENT(
        code = "S0002057E",
        message = "User did not have permission to accept or decline the license agreement"
    ),
    //endregion

    // region S0002058E
    ERROR_NOT_ALLOW_EMBEDED_MEDIA_SOURCE(
        code = "S0002058E",
        message = "The embeded images are invalid"
    ),
    //endregion

    // region S0002059E
    ERROR_WIFI_PROFILE_CLIENT_DEVICE_CERT_GENERATE_FAILED(
        code = "S0002059E",
        message = "Client Device Certificate generate failed"
    ),
    //endregion

    // region S0002060E
    ERROR_NUMBER_OF_DESFIRE_CIC_KEYS_INVALID(
        code = "S0002060E",
        message = "CIC Keys are invalid"
    ),
    //endregion

    // region S0002061E
    ERROR_CLIENT_DEVICE_CERT_REQUIRED(
        code = "S0002061E",
        message = "Required the client device certificate"
    ),
    //endregion

    // region S0002062E
    ERROR_CANNOT_READ_CLIENT_DEVICE_CERT(
        code = "S0002062E",
        message = "Cannot read client certificate"
    ),
    //endregion

    // region S0002063E
    ERROR_CANNOT_READ_ROOT_CERT(
        code = "S0002063E",
        message = "Cannot read root certificate"
    ),
    //endregion

    // region S0002065E
    ERROR_MESSAGE_RESOURCE_INVALID(
        code = "S0002065E",
        message = "OTP Operation is false"
    ),
    //endregion

    // region S0002066E
    ERROR_DESFIRE_COMMAND_APPLICATION_VALIDATION_KEY_INVALID(
        code = "S0002066E",
        message = "Invalid command. Application Validation Key is invalid"
    ),
    //endregion

    // region S0002067E
    ERROR_SENSOR_NOT_FOUND(
        code = "S0002067E",
        message = "The sensor does not exist"
    ),
    //endregion

    // region S0002068E
    ERROR_LIMIT_EVENT_FOR_EXTERNAL_API(
        code = "S0002068E",
        message = "The count request exceeds the record limit"
    ),
    //endregion

    // region S0002069E
    ERROR_OAUTH_ACCESS_TOKEN_IS_INVALID(
        code = "S0002069E",
        message = "The access token is invalid"
    ),
    //endregion

    // region S0002070E
    ERROR_OAUTH_ACCESS_USER_NOT_MATH(
        code = "S0002070E",
        message = "Username is not a match"
    ),
    //endregion

    // region S0002712E
    ERROR_OAUTH_CANNOT_GET_DISCOVERY_DOCUMENT(
        code = "S0002712E",
        message = "Cannot get information from Authorization Server"
    ),
    //endregion

    // region S0002713E
    ERROR_OAUTH_AUTHORIZATION_FAIL(
        code = "S0002713E",
        message = "Authorization failed"
    ),
    //endregion

    // region S0002714E
    ERROR_OAUTH_ID_TOKEN_INVALID(
        code = "S0002714E",
        message = "The Id token is invalid"
    ),
    //endregion

    // region S0002715E
    ERROR_OAUTH_AUTHORIZATION_SERVER_CONFIGURATION_INVALID(
        code = "S0002715E",
        message = "The configuration of Authorization Server is invalid"
    ),
    //endregion

    // region S0002720E
    ERROR_ROLES_INVALID(
        code = "S0002720E",
        message = "Roles invalid"
    ),
    //endregion

    // region S0002721E
    ERROR_TOKEN_SYSTEM_CANNOT_GENERATE(
        code = "S0002721E",
        message = "Can not generate the device token"
    ),
    //endregion

    // region S0002725E
    ERROR_SENSOR_PROFILE_NOT_FOUND(
        code = "S0002725E",
        message = "Sensor profile not found"
    ),
    //endregion

    // region S0002726E
    ERROR_CANNOT_PARSE_SENSOR_PROFILE_CONFIGURATION_DATA(
        code = "S0002726E",
        message = "Cannot parse the sensor profile configuration data"
    ),
    //endregion

    // region S0002727E
    ERROR_SENSOR_PROFILE_NAME_CAN_NOT_BE_DUPLICATED(
        code = "S0002727E",
        message = "Sensor Profile Name is a duplicate."
    ),
    //endregion

    // region S0002728E
    ERROR_SENSOR_PROFILE_HAS_BEEN_ASSIGNED_TO_SENSOR(
        code = "S0002728E",
        message = "Sensor Profile has been assigned to the Sensor."
    ),
    //endregion

    // region S0002729E
    ERROR_WIFI_PROFILE_PROFILE_HAS_BEEN_ASSIGNED_TO_SENSOR_PROFILE(
        code = "S0002729E",
        message = "Wifi Profile has been assigned to Sensor Profile."
    ),
    //endregion

    // region S0002730E
    ERROR_SENSOR_PROFILE_CANNOT_CHANGE_IDENTITY_SYSTEM(
        code = "S0002730E",
        message = "Can not change Identity System because Sensor Profile has been assigned to the Sensor."
    ),
    //endregion

    // region S0002731E
    ERROR_APNS_CLIENT_NOT_FOUND(
        code = "S0002731E",
        message = "apns client is not found"
    ),
    //endregion

    // region S0002732E
    ERROR_DO_NOT_SUPPORT_PROTO_MESSAGE_FOR_DEVICE_TYPE(
        code = "S0002732E",
        message = "protobuf message is not available for device type"
    ),
    //endregion

    // region S0002733E
    ERROR_CONSTRAINT_VIOLATION_EXCEPTION(
        code = "S0002733E",
        message = "Input value is invalid"
    ),
    //endregion

    // region S0002734E
    ERROR_INVALID_FORMAT_EXCEPTION(
        code = "S0002734E",
        message = "Input not mapping to target definition"
    ),
    //endregion

    // region S0002735E
    ERROR_JPA_SYSTEM_EXCEPTION(
        code = "S0002735E",
        message = "Something went wrong with the underlying resource"
    ),
    //endregion

    // region S0002736E
    ERROR_JSON_PROCESSING_EXCEPTION(
        code = "S0002736E",
        message = "JSON processing exception occurred while processing the data request"
    ),
    //endregion

    // region S0002737E
    ERROR_BAD_CREDENTIALS_EXCEPTION(
        code = "S0002737E",
        message = "The credentials are invalid"
    ),
    //endregion

    // region S0002738E
    ERROR_INVALID_PROTOCOL_BUFFER_EXCEPTION(
        code = "S0002738E",
        message = "Protocol message is invalid"
    ),
    //endregion

    // region S0002739E
    ERROR_INVALID_CARD_FORMAT_FOR_ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION(
        code = "S0002739E",
        message = "This Credential System does not support to Customer Device Number allocation"
    ),
    //endregion

    // region S0002718E
    ERROR_AMAZON_GET_CERTIFICATE(
        code = "S0002718E",
        message = "Cannot get the device certificate from Amazon Request API"
    ),
    //endregion

    // region S0002719E
    ERROR_AMAZON_KERBEROS_LOGIN(
        code = "S0002719E",
        message = "Kerberos login not found"
    ),
    //endregion

    // region S0002740E
    ERROR_SWAP_READER_RENEWAL_CERT_FAILED(
        code = "S0002740E",
        message = "Cannot swap reader renewal certificate"
    ),
    //endregion

    // region S0002741E
    ERROR_CARTON_NUMBER_NOT_FOUND(
        code = "S0002741E",
        message = "Carton number not found"
    ),
    //endregion

    // region S0002742E
    ERROR_CARTON_INFORMATION_NOT_FOUND(
        code = "S0002742E",
        message = "Carton information not found"
    ),
    //endregion

    // region S0002743E
    ERROR_CARTON_HAS_PROCESS_SHIPPING(
        code = "S0002743E",
        message = "The carton has proceeded for deliverying"
    ),
    //endregion

    // region S0002744E
    ERROR_CARTON_NOT_FOUND_BY_MAC_ADDRESS(
        code = "S0002744E",
        message = "Not found carton by the provided mac address"
    ),
    //endregion

    // region S0002745E
    ERROR_CARTON_NUMBER_IS_OUT_OF_RANGE(
        code = "S0002745E",
        message = "Carton number is out of range"
    ),
    //endregion

    // region S0002746E
    ERROR_CARTON_TRACKING_STATUS_IN_VALID(
        code = "S0002746E",
        message = "The tracking status is invalid"
    ),
    //endregion

    // region S0002747E
    ERROR_CARTON_SENSOR_FOUND_BY_MAC_ADDRESS(
        code = "S0002747E",
        message = "No sensor found using the provided MAC address"
    ),
    //endregion

    // region S0002748E
    ERROR_CARTON_SENSOR_SENSOR_HAS_INCLUDED_IN_PROCESS_CARTON(
        code = "S0002748E",
        message = "The sensor(s) has been included in another package delivery."
    ),
    //endregion

    // region S0002749E
    ERROR_CARTON_HAS_PROCESSED(
        code = "S0002749E",
        message = "The carton number already exists."
    ),
    //endregion

    // region S0002750E
    ERROR_READER_DELETED_IN_DELIVERED_CARTON(
        code = "S0002750E",
        message = "Cannot delete sensor is being delivered."
    ),
    //endregion

    // region S0002751E
    ERROR_CARTON_TRACKING_VALUE_INVALID(
        code = "S0002751E",
        message = "Tracking number is empty."
    ),
    //endregion

    // region S0002752E
    ERROR_CARTON_IS_EMPTY(
        code = "S0002752E",
        message = "Cannot ship empty carton."
    ),
    //endregion

    // region S0002753E
    ERROR_CARTON_EMAIL_LIMIT(
        code = "S0002753E",
        message = "Number of emails must not over 10."
    ),
    //endregion

    // region S0002754E
    ERROR_CARTON_EMAIL_INVALID_FOUND(
        code = "S0002754E",
        message = "Invalid email format found."
    ),
    //endregion

    // region S0002755E
    ERROR_INVALID_TIME_FOR_REQUEST_PIN_SMS(
        code = "S0002755E",
        message = "Request failed. Please make new request after few seconds"
    ),
    // endregion

    // region S0002756E
    ERROR_CANNOT_SUSPEND_DECLINED_USER(
        code = "S0002756E",
        message = "Can not suspend against  Person is in status Declined or Suspended or Deleted"
    ),
    // endregion

    // region S0002757E
    ERROR_RENEWAL_PERIOD_IS_INVALID(
        code = "S0002757E",
        message = "Renewal period is invalid"
    ),
    // endregion

    // region S0002758E
    ERROR_READER_IS_RESET(
        code = "S0002758E",
        message = "Reader is reset"
    ),
    // endregion

    // region S0002770E
    ERROR_CERT_POOL_IS_EMPTY(
        code = "S0002770E",
        message = "Certificate pool request is empty"
    ),
    // endregion

    // region S0002773E
    ERROR_CERT_POOL_NEAR_EXPIRED(
        code = "S0002773E",
        message = "Certificate pool request is invalid"
    ),
    // endregion

    // region S0002774E
    ERROR_CERT_POOL_IS_ALLOCATED(
        code = "S0002774E",
        message = "Certificate pool is allocated"
    ),
    // endregion

    // region S0002775E
    ERROR_DEVICE_CA_HAS_CERT_POOL_WHICH_IS_ALLOCATED(
        code = "S0002775E",
        message = "Allocated certificate pool(s) already exists"
    ),
    // endregion

    // region S0002776E
    ERROR_CERT_NOT_FOUND(
        code = "S0002776E",
        message = "The certificate does not exist"
    ),
    // endregion

    // region S0002759E
    ERROR_CARD_POLLER_TYPE_IS_MISSING(
        code = "S0002759E",
        message = "Card Poller is missing Type"
    ),
    // endregion

    // region S0002760E
    ERROR_CARD_POLLER_TYPE_IS_DUPLICATED(
        code = "S0002760E",
        message = "Card Poller Type is duplicated"
    ),
    // endregion

    // region S0002761E
    ERROR_CARD_POLLER_POLL_WINDOW_IS_MISSING(
        code = "S0002761E",
        message = "Card Poller is missing Poll Window"
    ),
    // endregion

    // region S0002762E
    ERROR_SENSOR_PROFILE_INVALID(
        code = "S0002762E",
        message = "Sensor Profile is invalid"
    ),
    // endregion

    // region S0002763E
    ERROR_SENSOR_PROFILE_CANNOT_CHANGE_DEVICE_TYPE(
        code = "S0002763E",
        message = "Can not change Device Type because Sensor Profile has been assigned to the Sensor"
    ),
    // endregion

    // region S0002764E
    ERROR_HELPER_LEASHING_MAX_ACTIVATION_RANGE_INVALID(
        code = "S0002764E",
        message = "Helper Leashing Max Activation Range is invalid"
    ),
    // endregion

    // region S0002765E
    ERROR_CERTIFICATE_POOL_IS_DUPLICATED(
        code = "S0002765E",
        message = "Certificate pool is a duplicate"
    ),
    // endregion

    // region S0002766E
    ERROR_SSO_SESSION_NOT_FOUND(
        code = "S0002766E",
        message = "The authentication session not found"
    ),
    //endregion

    // region S0002767E
    ERROR_SENSOR_NOT_ENABLE_AUTO_SAVING_LOG(
        code = "S0002767E",
        message = "Sensor is not enable auto saving log"
    ),
    //endregion

    // region S0002768E
    ERROR_MQTT_PAYLOAD_CREATE_FAIL(
        code = "S0002768E",
        message = "MQTT payload is created fail"
    ),
    //endregion

    // region S0002769E
    ERROR_MQTT_CLIENT_ID_INVALID(
        code = "S0002769E",
        message = "MQTT ClientId Invalid"
    ),
    //endregion

    // region S0002780E
    ERROR_NOT_SUPPORT_BIT_MASK_TYPE(
        code = "S0002780E",
        message = "No support bit mask type"
    ),
    //endregion

    // region S0002781E
    ERROR_DATA_BIT_LENGTH_IS_INVALID(
        code = "S0002781E",
        message = "Data bit length is invalid"
    ),
    //endregion

    // region S0002784E
    ERROR_DATA_BIT_IS_CONFLICTED(
        code = "S0002784E",
        message = "Data bit is conflicted"
    ),
    //endregion

    // region S0002785E
    ERROR_BIT_MASK_LENGTH_INVALID(
        code = "S0002785E",
        message = "Bit mask length is invalid"
    ),
    //endregion

    // region S0002786E
    ERROR_BIT_MASK_INVALID(
        code = "S0002786E",
        message = "Bit mask is invalid"
    ),
    //endregion

    // region S0002787E
    ERROR_CREDENTIAL_FORMAT_IS_MISSING_PARITY_MASK(
        code = "S0002787E",
        message = "Credential format is missing parity mask"
    ),
    //endregion

    // region S0002788E
    ERROR_MISSING_GENERIC_CREDENTIAL_FORMAT_INFO(
        code = "S0002788E",
        message = "Missing generic credential format info"
    ),
    //endregion

    // region S0002789E
    ERROR_BIT_MASK_ORDER_INVALID(
        code = "S0002789E",
        message = "Bit mask order is invalid"
    ),
    //endregion

    // region S0002790E
    ERROR_GENERIC_CREDENTIAL_FORMAT_NAME_DUPLICATED(
        code = "S0002790E",
        message = "Generic credential format name is duplicated"
    ),
    //endregion

    // region S0002791E
    ERROR_GENERIC_CREDENTIAL_FORMAT_NOT_FOUND(
        code = "S0002791E",
        message = "Generic credential format is not found"
    ),
    //endregion

    // region S0002792E
    ERROR_CANNOT_CHANGE_NUMBER_OF_BITS(
        code = "S0002792E",
        message = "Cannot change the number of bits"
    ),
    //endregion

    // region S0002794E
    ERROR_MISSING_GENERIC_CREDENTIAL_FORMAT(
        code = "S0002794E",
        message = "Generic credential format is missing"
    ),
    //endregion

    // region S0002795E
    ERROR_CARD_FORMAT_NOT_VALID_TO_USE_GENERIC_CREDENTIAL_FORMAT(
        code = "S0002795E",
        message = "Card format is not valid to use generic credential format"
    ),
    //endregion

    // region S0002796E
    ERROR_CANNOT_GENERATE_WIEGAND_VISUAL_FORMAT(
        code = "S0002796E",
        message = "Can not generate wiegand visual format"
    ),
    //endregion

    // region S0002797E
    ERROR_CANNOT_GENERATE_CARD_BLOB_VISUAL_FORMAT(
        code = "S0002797E",
        message = "Can not generate card blob visual format"
    ),
    //endregion

    // region S0002798E
    ERROR_GENERIC_CREDENTIAL_FORMAT_HAVE_BEEN_ASSIGN_TO_CARD_SYSTEM(
        code = "S0002798E",
        message = "Generic credential format have been assign to card system"
    )
    //endregion

    // region S0002799E
    ,
    /**
     * The lone comma on the line above ends the previous entry, since its closing parenthesis is
     * followed by a region comment rather than a comma. Every constant must stay comma-separated,
     * and the list must still end with the semicolon before the companion object, or the enum will
     * not compile. Like every other entry, this code and message take part in both companion
     * lookups. Its code is compared case-insensitively against typeCodeV2 and typeCode, and its
     * message against typeMessage or a bare message.
     */
    ERROR_CREDENTIAL_FORMAT_BIT_MASK_IS_EMPTY(
        code = "S0002799E",
        message = "Credential format bit mask is empty"
    ),
    //endregion

    // region S0002800E
    ERROR_CANNOT_CREATE_DESFIRE_CARD_SUPPORT_EA(
        code = "S0002800E",
        message = "Cannot create a DESFire card that support External Application"
    ),
    //endregion

    // region S0002801E
    ERROR_CANNOT_CREATE_DESFIRE_CARD(
        code = "S0002801E",
        message = "The Identity System has only one the Access Control DESfire card."
    ),
    //endregion

    // region S0002802E
    ERROR_CANNOT_CHANGE_DESFIRE_CARD_TYPE(
        code = "S0002802E",
        message = "Cannot change the desfire type."
    ),
    //endregion

    // region S0002803E
    ERROR_DESFIRE_CARD_CANNOT_DUPLICATED_APP_ID(
        code = "S0002803E",
        message = "Application Id cannot be a duplicate."
    ),
    //endregion

    // region S0002804E
    ERROR_DESIRE_CARD_SYSTEM_CANNOT_BE_DELETED(
        code = "S0002804E",
        message = "Cannot delete the card system of identity system that supports Access Control"
    ),
    //endregion

    // region S0002805E
    ERROR_ICLASS_KEYS_NOT_FOUND(
        code = "S0002805E",
        message = "iClass keys not found"
    ),
    //endregion

    // region S0002806E
    ERROR_ALLOCATED_DEVICE_NUMBER_CARD_SYSTEM_CANNOT_BE_DELETED(
        code = "S0002806E",
        message = "Cannot delete the card system. There are allocated device numbers"
    ),
    //endregion

    //region S0002810E
    ERROR_NUMBER_OF_ICLASS_AUTH_KEYS_INVALID(
        code = "S0002810E",
        message = "Please input value for Authen Key"
    ),
    //endregion

    //region S0002811E
    ERROR_NUMBER_OF_ICLASS_ENC_KEYS_INVALID(
        code = "S0002811E",
        message = "Please input value for Data Encryption Key"
    ),
    //endregion

    // region S0002812E
    ERROR_ICLASS_AUTH_KEYS_WRONG_TYPE(
        code = "S0002812E",
        message = "Authentication Key has not support for this Algorithm type"
    ),
    //endregion

    // region S0002813E
    ERROR_ICLASS_ENC_KEYS_WRONG_TYPE(
        code = "S0002813E",
        message = "Data Encryption Key has not support for this Algorithm type"
    ),
    //endregion

    // region S0002814E
    ERROR_NUMBER_OF_ICLASS_AUTH_KEYS_OVER_LIMIT(
        code = "S0002814E",
        message = "The maximum limit for Authentication Key has been reached."
    ),
    //endregion

    // region S0002815E
    ERROR_NUMBER_OF_ICLASS_ENC_KEYS_OVER_LIMIT(
        code = "S0002815E",
        message = "The maximum limit for Data Encryption Key has been reached."
    ),
    //endregion

    // region S0002816E
    ERROR_CANNOT_ADD_CREDENTIAL_FOR_EXTERNAL_APP(
        code = "S0002816E",
        message = "Cannot create a credential card for External Application card system"
    ),
    //endregion

    // region S0002817E
    ERROR_ENC_AUTH_KEY_NOT_FOUND(
        code = "S0002817E",
        message = "ENC key or Auth Key not found"
    ),
    //endregion

    // region S0002818E
    ERROR_CREDENTIAL_FORMAT_IS_MISSING_DATA_BITS_MASK(
        code = "S0002818E",
        message = "Credential format is missing data bits mask"
    ),
    //endregion

    // region S0002819E
    ERROR_DESIRE_CARD_SYSTEM_ACCESS_CONTROL_NOT_FOUND(
        code = "S0002819E",
        message = "Access Control Card is not found"
    ),
    //endregion

    // region S0002820E
    ERROR_BAR_CODE_39_MAX_LENGHT_LIMIT(
        code = "S0002820E",
        message = "The contents should be less than 80 digits"
    ),
    //endregion

    // region S0002821E
    ERROR_QR_CODE_DATA_EMPTY(
        code = "S0002821E",
        message = "The QR code templates data are empty."
    ),
    //endregion

    // region S0002822E
    ERROR_BAR_CODE_TYPE_INVALID(
        code = "S0002822E",
        message = "The bar code type is invalid."
    ),
    //endregion

    // region S0002823E
    ERROR_BAR_CODE_39_DATA_INVALID(
        code = "S0002823E",
        message = "The bar code 39 data are invalid."
    ),
    //endregion

    // region S0002830E
    ERROR_CANNOT_PARSE_CONFIG_SUPPORT_TAGS(
        code = "S0002830E",
        message = "Cannot parse Config Support Tags"
    ),
    //endregion

    // region S0002831E
    ERROR_MISSING_CONFIG_SUPPORT_TAGS(
        code = "S0002831E",
        message = "Missing Config Support Tags"
    ),
    //endregion

    // region S0002832E
    ERROR_SENSOR_PROFILE_MISSING_CONFIGURATION_DATA(
        code = "S0002832E",
        message = "Sensor Profile Missing Configuration Data"
    ),
    //endregion

    // region S0002833E
    SABRE_CONFIG_PROCESS_UUID_INVALID(
        code = "S0002833E",
        message = "Sabre Config Process UUID is invalid"
    ),
    //endregion

    // region S0002834E
    ERROR_FIRMWARE_BOOTLOADER_VERSION_INVALID(
        code = "S0002834E",
        message = "firmware bootloader version is invalid"
    ),
    //endregion

    // region S0002835E
    ERROR_FIRMWARE_TARGET_S_O_C_NOT_SUPPORT(
        code = "S0002835E",
        message = "firmware target SOC have not support"
    ),
    //endregion

    // region S0002836E
    FIRMWARE_IS_NOT_COMPATIBLE_BOOTLOADER_VERSION(
        code = "S0002836E",
        message = "Firmware to update is not compatible bootloader version"
    ),
    //endregion

    // region S0002837E
    ERROR_OSDP_CONF_ADDRESS_INVALID(
        code = "S0002837E",
        message = "OSDP Device ID is invalid"
    ),
    //endregion

    // region S0002838E
    ERROR_SENSOR_OUTPUT_BITMASK_INVALID(
        code = "S0002838E",
        message = "Sensor output bitmask is invalid"
    ),
    //endregion

    // region S0002950E
    ERROR_SENSOR_TASK_FILTER_PARAMS_INVALID(
        code = "S0002950E",
        message = "The task's filter is invalid"
    ),
    //endregion

    // region S0002951E
    ERROR_SENSOR_TASK_NOT_FOUND(
        code = "S0002951E",
        message = "Sensor Task is not found"
    ),
    //endregion

    // region S0002952E
    ERROR_SENSOR_TASK_NAME_DUPLICATED(
        code = "S0002952E",
        message = "Sensor Task's name cannot be duplicated"
    ),
    //endregion

    // region S0002953E
    ERROR_SENSOR_TASK_NOTIFICATION_EMAIL_INVALID(
        code = "S0002953E",
        message = "Sensor Task's notification email address is invalid"
    ),
    //endregion

    // region S0002954E
    ERROR_CARD_NUMBER_RANGE_NOT_ENOUGH_TO_ALLOCATE_FOR_SENSORS(
        code = "S0002954E",
        message = "Card number range is not enough to re-allocated for allocated sensors"
    ),
    //endregion

    // region S0002955E
    ERROR_SENSOR_TASK_FINISHED(
        code = "S0002955E",
        message = "Sensor task has been finished"
    ),
    //endregion

    //region S0002956E
    ERROR_READER_NOT_ALLOW_SEND_DEVICE_NUMBER(
        code = "S0002956E",
        message = "Sensor is not allow send Customer Device Number"
    ),
    //endregion

    // region S0002957E
    READER_DEVICE_NUMBER_NOT_DUPLICATED(
        code = "S0002957E",
        message = "Do not allow regenerate Device number that is not duplicated"
    ),
    //endregion

    // region S0002958E
    ERROR_NOT_SUPPORT_UNIVERSAL(
        code = "S0002958E",
        message = "System does not supports universal credential"
    ),
    //endregion

    // region S0002959E
    ERROR_SENSOR_BLE_MAC_ADDRESS_INVALID(
        code = "S0002959E",
        message = "BLE Mac Address is invalid"
    ),
    //endregion

    // region S0002960E
    ERROR_SENSOR_BLE_MAC_ADDRESS_IS_AMBIGUOUS(
        code = "S0002960E",
        message = "BLE Mac Address is ambiguous"
    ),
    //endregion

    // region S0002961E
    READER_CONFIGURATIONS_IS_MISSING(
        code = "S0002961E",
        message = "Sensor Configurations is missing"
    ),
    //endregion

    // region S0002962E
    ERROR_WIFI_PROFILE_REQUIRED_ENTERPRISE_USERNAME(
        code = "S0002962E",
        message = "Wi-Fi Enterprise required username"
    ),
    //endregion

    // region S0002963E
    ERROR_WIFI_PROFILE_REQUIRED_ENTERPRISE_PWD(
        code = "S0002963E",
        message = "Wi-Fi Enterprise required password"
    ),
    //endregion

    // region S0002964E
    ERROR_WIFI_PROFILE_REQUIRED_ENTERPRISE_MODE(
        code = "S0002964E",
        message = "Wi-Fi Enterprise required mode"
    ),
    //endregion

    // region S0002965E
    ERROR_WIFI_PROFILE_ENTERPRISE_MODE_NOT_SUPPORT(
        code = "S0002965E",
        message = "Wi-Fi Enterprise mode does not support"
    ),
    //endregion

    // region S0002966E
    ERROR_WIFI_PROFILE_REQUIRED_ENTERPRISE_USERNAME_PWD(
        code = "S0002966E",
        message = "Wi-Fi Enterprise mode required username/password"
    ),
    //endregion

    // region S0002967E
    ERROR_FIRMWARE_TO_UPDATE_IS_MISSING(
        code = "S0002967E",
        message = "Firmware to update is missing"
    ),
    //endregion

    // region S0002968E
    ERROR_FIRMWARE_NOT_AVAILABLE_FOR_COMPANY(
        code = "S0002968E",
        message = "Firmware is not available for company"
    ),
    //endregion

    // region S0002969E
    ERROR_HARDWARE_REVISION_FORMAT_INVALID(
        code = "S0002969E",
        message = "Hardware revision format is invalid"
    ),
    //endregion

    // region S0002970E
    ERROR_REQUIRED_RECAPTCHA_INVALID(
        code = "S0002970E",
        message = "Required reCaptcha"
    ),
    //endregion

    // region S0002971E
    ERROR_CHIP_TYPE_TAG_FORMAT_INVALID(
        code = "S0002971E",
        message = "Chip type tag format is invalid"
    ),
    //endregion

    // region S0002972E
    ERROR_CHIP_TYPE_TAG_CANNOT_DECODE(
        code = "S0002972E",
        message = "Cannot decode chip type tag"
    ),
    //endregion

    // region S0002973E
    ERROR_CONFIGURATION_TIME_TAG_CANNOT_DECODE(
        code = "S0002973E",
        message = "Cannot decode configuration time tag"
    ),
    //endregion

    // region S0002974E
    ERROR_VERSION_TAG_CANNOT_DECODE(
        code = "S0002974E",
        message = "Cannot decode version tag"
    ),
    //endregion

    // region S0002975E
    ERROR_VERSION_TAG_FORMAT_INVALID(
        code = "S0002975E",
        message = "Version tag format is invalid"
    ),
    //endregion

    // region S0002976E
    ERROR_CANNOT_PARSE_TLV_DATA(
        code = "S0002976E",
        message = "Cannot parse TLV data"
    ),
    //endregion

    //region S0002977E
    ERROR_ORG_ID_AND_SERIAL_LENGTH_INVALID(
        code = "S0002977E",
        message = "OrgId And Serial length is invalid"
    ),
    //endregion

    //region S0002980E
    ERROR_LICENSE_TEMPLATE_NOT_FOUND(
        code = "S0002980E",
        message = "The license template not found."
    ),
    //endregion

    //region S0003000E
    CANNOT_PARSE_PROTO_SAM_KEY_CHECK_VALUE(
        code = "S0003000E",
        message = "Cannot parse protobuf sam key check value"
    ),
    //endregion

    //region S0003001E
    SAM_KEY_CHECK_VALUE_DATA_IS_MISSING(
        code = "S0003001E",
        message = "Sam key check value data is missing"
    ),
    //endregion

    //region S0003002E
    SAM_KEY_CHECK_NOT_SUPPORT_FOR_KMS_TYPE(
        code = "S0003002E",
        message = "Sam key check do not support for kms type"
    ),
    //endregion

    //region S0003003E
    SENSOR_SYNC_KEY_TYPE_INVALID(
        code = "S0003003E",
        message = "Sync key type is invalid"
    ),
    //endregion

    //region S0003004E
    KEY_CHECK_VALUE_NOT_FOUND(
        code = "S0003004E",
        message = "Key Check Value Are Not Found"
    ),
    //endregion

    //region S0003005E
    HAVE_NOT_FOUND_SENSOR_KEY_TO_SYNC(
        code = "S0003005E",
        message = "Have not found sensor key to sync"
    ),
    //endregion

    //region S0003006E
    MAXIMUM_SENSOR_KEY_TO_SYNC_INVALID(
        code = "S0003006E",
        message = "Configuration Of Maximum Key To Sync Is Invalid"
    ),
    //endregion

    //region S0003007E
    BUILD_SENSOR_KEY_CONFIG_FAIL(
        code = "S0003007E",
        message = "Build sensor key config fail"
    ),
    //endregion

    //region S0003008E
    PARSE_COMMAND_SYNC_KEY_FOR_NEXT_TIME_FAIL(
        code = "S0003008E",
        message = "Parse command sync key for the next time fail"
    ),
    //endregion

    //region S0003009E
    BUILD_SYNC_SENSOR_KEY_APDU_DATA_FAIL(
        code = "S0003009E",
        message = "Build sensor key apdu data fail"
    ),
    //endregion

    //region S0003010E
    SENSOR_IS_INVALID_TO_SYNC_KEY_OR_SYNC_WIFI(
        code = "S0003010E",
        message = "Sensor is invalid to sync key or sync wifi"
    ),
    //endregion

    //region S0003011E
    SENSOR_CONSOLE_RESPONSE_COMMAND_INVALID(
        code = "S0003011E",
        message = "Console response command is invalid"
    ),
    //endregion

    //region S0003012E
    CONSOLE_COMMAND_INVALID(
        code = "S0003012E",
        message = "Console command is invalid"
    ),
    //endregion

    //region S0003013E
    ERROR_SENSOR_TASK_INVALID(
        code = "S0003013E",
        message = "Sensor Task's command cannot be empty"
    ),
    //endregion

    //region S0003015E
    ERROR_BATCH_JOB_EXPORT_SENSOR_TASK(
        code = "S0003015E",
        message = "Sensor task not support."
    ),
    //endregion

    //region S0003016E
    ERROR_FIRMWARE_IS_ASSIGN_TO_SENSOR_TASK(
        code = "S0003016E",
        message = "Firmware is assigned to sensor task"
    ),
    //endregion

    //region S0003017E
    ERROR_FIRMWARE_IS_ASSIGN_TO_SENSOR_TASK_DETAIL(
        code = "S0003017E",
        message = "Firmware is assigned to sensor task detail"
    ),
    //endregion

    //region S0003018E
    ERROR_SENSOR_TASK_NUMBER_OF_OCCURRENCES(
        code = "S0003018E",
        message = "Sensor Task's occurrences is invalid"
    ),
    //endregion

    //region S0003019E
    ERROR_SENSOR_TASK_NUMBER_OF_OCCURRENCES_RANGE(
        code = "S0003019E",
        message = "New occurrence value must be greater current actual occurrence"
    ),
    //endregion

    //region S0003020E
    ERROR_REQUIRED_SELECT_CORRECT_HARDWARE_TYPE(
        code = "S0003020E",
        message = "Need to specify only one Hardware Type for this task"
    ),
    //endregion

    //region S0003021E
    ERROR_FIRMWARE_TO_UPDATE_INVALID(
        code = "S0003021E",
        message = "Firmware to update is invalid"
    ),
    //endregion

    //region S0003022E
    ERROR_SENSOR_TASK_DAY_SELECTED_INVALID(
        code = "S0003022E",
        message = "Sensor Task's selected days are invalid"
    ),
    //endregion

    //region S0003023E
    ERROR_SENSOR_TASK_SCHEDULE_TIME_INVALID(
        code = "S0003023E",
        message = "Sensor Task's schedule time are invalid"
    ),
    //endregion

    //region S0003100E
    ERROR_KMS_NOT_FOUND(
        code = "S0003100E",
        message = "Key not found"
    ),
    //endregion

    //region S0003101E
    ERROR_KMS_AVOID_REMOVE(
        code = "S0003101E",
        message = "Prevent the removal of a object"
    ),
    //endregion

    //region S0003102E
    ERROR_FIRMWARE_TRANSACTION_NOT_FOUND(
        code = "S0003102E",
        message = "Firmware transaction is not found"
    ),
    //endregion

    //region S0003103E
    ERROR_SENSOR_DOWNLOAD_FIRMWARE_HAVE_REACHED_LIMIT(
        code = "S0003103E",
        message = "Firmware downloading have reached the limit"
    ),
    //endregion

    //region S0003104E
    ERROR_MULTIPART_FILE_SIZE_INVALID(
        code = "S0003104E",
        message = "Multipart file size exceeds the configured maximum"
    ),
    //endregion

    //region S0003105E
    ERROR_MULTIPART_PARSE_FAIL(
        code = "S0003105E",
        message = "Failed to parse multipart servlet request"
    ),
    //endregion

    //region S0003106E
    ERROR_NOT_SUPPORT_SHARED_IDENTITY_SYSTEM(
        code = "S0003106E",
        message = "System does not supports shared identity system"
    ),
    //endregion

    //region S0003107E
    ERROR_CANNOT_PING_NTP_SERVER(
        code = "S0003107E",
        message = "NTP server(s) can not be reached"
    ),
    //endregion

    //region S0003108E
    ERROR_MANY_WIFI_CONFIG_STEPS_ARE_FOUND(
        code = "S0003108E",
        message = "Many wifi config steps are found"
    ),
    //endregion

    //region S0003109E
    ERROR_CANNOT_PARSE_WIFI_CONFIGURATION_DATA(
        code = "S0003109E",
        message = "Cannot parse the wifi configuration data"
    ),
    //endregion

    //region S0003110E
    ERROR_WIFI_CONFIGURATION_IS_MISSING(
        code = "S0003110E",
        message = "Wifi configuration is missing"
    ),
    //endregion

    //region S0003111E
    ERROR_HOST_MEDIA_OUTPUT_IS_MISSING(
        code = "S0003111E",
        message = "Host media output is missing"
    ),
    //endregion

    //region S0003112E
    ERROR_ECO_BADGE_SERIAL_NUMBER_IS_MISSING(
        code = "S0003112E",
        message = "EcoBadge serial number is missing"
    ),
    //endregion

    //region S0003113E
    ERROR_ECO_BADGE_CREDENTIAL_NOT_FOUND(
        code = "S0003113E",
        message = "EcoBadge credential is not found"
    ),
    //endregion

    //region S0003114E
    ERROR_COMMAND_FLAG_MISSING_ECO_BADGE_IMAGE_ID(
        code = "S0003114E",
        message = "Missing EcoBadge image id in command-flag"
    ),
    //endregion

    //region S0003115E
    ERROR_ECO_BADGE_IMAGE_NOT_FOUND(
        code = "S0003115E",
        message = "EcoBadge image is not found"
    ),
    //endregion

    //region S0003116E
    ERROR_ECO_BADGE_NOT_FOUND(
        code = "S0003116E",
        message = "EcoBadge is not found"
    ),
    //endregion

    //region S0003117E
    ERROR_CANNOT_GENERATE_ECO_BADGE_WALLET_DATA(
        code = "S0003117E",
        message = "Cannot generate EcoBadge wallet data"
    ),
    //endregion

    //region S0003118E
    ERROR_CANNOT_GENERATE_ECO_BADGE_IMAGE_DATA(
        code = "S0003118E",
        message = "Cannot generate EcoBadge image data"
    ),
    //endregion

    //region S0003119E
    ERROR_CANNOT_GENERATE_ECO_BADGE_VIRTUAL_KEY(
        code = "S0003119E",
        message = "Cannot generate EcoBadge virtual key"
    ),
    //endregion

    //region S0003120E
    ERROR_DEVICE_CANVAS_PAGES_EMPTY(
        code = "S0003120E",
        message = "Device canvas pages are empty"
    ),
    //endregion

    //region S0003121E
    ERROR_DEVICE_CANVAS_TYPE_IS_INVALID(
        code = "S0003121E",
        message = "Device canvas type is invalid"
    ),
    //endregion

    //region S0003200E
    ERROR_PPSK_MAC_ADDRESS_FILE_IS_INVALID(
        code = "S0003200E",
        message = "MAC addresses file is invalid"
    ),
    //endregion

    //region S0003201E
    ERROR_PPSK_POOL_NAME_CAN_NOT_BE_DUPLICATED(
        code = "S0003201E",
        message = "PPSK pool name is a duplicate"
    ),
    //endregion

    //region S0003202E
    ERROR_PPSK_POOL_NOT_FOUND(
        code = "S0003202E",
        message = "PPSK pool not found"
    ),
    //endregion

    //region S0003203E
    ERROR_PPSK_MAC_ADDRESS_NOT_FOUND(
        code = "S0003203E",
        message = "MAC address not found"
    ),
    //endregion

    //region S0003204E
    ERROR_PPSK_MAC_ADDRESS_HAS_BEEN_ALLOCATED(
        code = "S0003204E",
        message = "PPSK MAC address has been allocated"
    ),
    //endregion

    //region S0003205E
    ERROR_PPSK_MAC_ADDRESS_EXIST(
        code = "S0003205E",
        message = "MAC address is invalid"
    ),
    //endregion

    //region S0003206E
    ERROR_PPSK_MAC_ADDRESS_IS_INVALID(
        code = "S0003206E",
        message = "MAC address is invalid"
    ),
    //endregion

    //region S0003207E
    ERROR_PPSK_POOL_IS_USED_FOR_WIFI_PROFILE_SETTING(
        code = "S0003207E",
        message = "Pool is used for wifi profile setting"
    ),
    //endregion

    //region S0003208E
    ERROR_PPSK_POOL_HAS_ALLOCATED_MAC_ADDRESSES(
        code = "S0003208E",
        message = "Pool has allocated MAC addresses"
    ),
    //endregion

    //region S0003209E
    ERROR_WIFI_PROFILE_REQUIRED_WIFI_PWD_MODE(
        code = "S0003209E",
        message = "Wi-Fi Personal required Wi-Fi password mode"
    ),
    //endregion

    //region S0003210E
    ERROR_PPSK_POOL_HAS_NOT_AVAILABLE_MAC_ADDRESS(
        code = "S0003210E",
        message = "PPSK pool has not available MAC address"
    ),
    //endregion

    //region S0003211E
    ERROR_WIFI_PROFILE_REQUIRED_MAC_ADDRESS(
        code = "S0003211E",
        message = "Wi-Fi Profile required MAC address"
    ),
    //endregion

    //region S0003212E
    ERROR_PPSK_WIFI_PWD_IS_INVALID(
        code = "S0003212E",
        message = "Wi-Fi password is invalid"
    ),
    //endregion

    //region S0003213E
    ERROR_PPSK_UPDATE_REQUIRE_MAC_ADDRESS_OR_WIFI_PWD(
        code = "S0003213E",
        message = "Update require MAC address or password"
    ),
    //endregion

    //region S0003214E
    ERROR_PPSK_CANNOT_ALLOCATE_MAC_ADDRESS(
        code = "S0003214E",
        message = "Cannot allocate PPSK MAC address"
    ),
    //endregion

    //region S0003215E
    ERROR_PPSK_MAC_ADDRESS_IS_OUT_RANGE(
        code = "S0003215E",
        message = "MAC address is out of pool range"
    ),
    //endregion

    //region S0003216E
    ERROR_CANNOT_PARSE_SCAN_WIFI_RESPONSE_DATA(
        code = "S0003216E",
        message = "Cannot parse scan wifi response data"
    ),
    //endregion

    //region S0003217E
    ERROR_CANNOT_SEPARATE_APDU_CONFIG_FROM_CONSOLE_COMMAND(
        code = "S0003217E",
        message = "Cannot separate apdu config from console command"
    ),
    //endregion

    //region S0003218E
    ERROR_CONSOLE_COMMAND_APDU_CONFIG_STEP_INVALID(
        code = "S0003218E",
        message = "Console command apdu config step is invalid"
    ),
    //endregion

    //region S0003219E
    ERROR_TARGET_SENSOR_NOT_FOUND(
        code = "S0003219E",
        message = "Target sensor is not found"
    ),
    //endregion

    //region S0003220E
    ERROR_CONSOLE_COMMAND_PACKAGE_CONFIG_STEP_INVALID(
        code = "S0003220E",
        message = "Console command package config step is invalid"
    ),
    //endregion

    //region S0003320E
    ERROR_DESFIRE_PROGRAM_NOT_ALLOW_MANUAL_ALLOCATION(
        code = "S0003320E",
        message = "IOT Firmware DESFire program card does not allow manual allocation"
    ),
    //endregion

    //region S0003321E
    ERROR_SENSOR_NOT_ALLOW_DESFIRE_PROGRAM(
        code = "S0003321E",
        message = "Sensor not allow DESFire program card"
    ),
    //endregion

    //region S0003322E
    ERROR_KEYSET_NOT_FOUND(
        code = "S0003322E",
        message = "KeySet not found"
    ),
    //endregion

    //region S0003323E
    ERROR_CARD_MANAGEMENT_NOT_FOUND(
        code = "S0003323E",
        message = "Card Management not found"
    ),
    //endregion

    //region S0003324E
    ERROR_CARD_MANAGEMENT_DATA_INVALID(
        code = "S0003324E",
        message = "Card Management data is invalid"
    ),
    //endregion

    //region S0003325E
    ERROR_DESFIRE_KEY_NUMBER_MUST_BE_UNIQUE_IN_SET(
        code = "S0003325E",
        message = "DESFire key number must be unique in set"
    ),
    //endregion

    //region S0003326E
    ERROR_SENSOR_PROFILE_KMS_CONFIGURATION_NOT_FOUND(
        code = "S0003326E",
        message = "Sensor profile KMS configuration not found"
    ),
    //endregion

    //region S0003327E
    ERROR_KEY_NOT_BELONGS_TO_CARD_SYSTEM(
        code = "S0003327E",
        message = "Key does not belong to this card system"
    ),
    //endregion

    //region S0003328E
    ERROR_KEY_NOT_BELONGS_TO_KEYSET(
        code = "S0003328E",
        message = "Key does not belong to this key set"
    ),
    //endregion

    //region S0003329E
    ERROR_KEY_IS_LINKED_TO_SENSOR_PROFILES(
        code = "S0003329E",
        message = "Key is already linked to sensor profiles"
    ),
    //endregion

    //region S0003330E
    ERROR_KEY_SET_IS_LINKED_TO_SENSOR_PROFILES(
        code = "S0003330E",
        message = "Key set contains key being linked to sensor profiles"
    ),
    //endregion

    //region S0003331E
    ERROR_SUN_APP_CONFIG_INVALID(
        code = "S0003331E",
        message = "SunApp configuration is invalid"
    ),
    //endregion

    //region S0003332E
    ERROR_APP_KEY_MUST_HAVE_DESFIRE_KEY_NUMBER(
        code = "S0003332E",
        message = "App key must have DESFire key number"
    ),
    //endregion

    //region S0003333E
    ERROR_KEYSET_NUMBER_IS_INVALID(
        code = "S0003333E",
        message = "KeySet number is invalid"
    ),
    //endregion

    //region S0003334E
    ERROR_PGP_PUBLIC_KEY_INVALID(
        code = "S0003334E",
        message = "PGP Public key is invalid"
    ),
    //endregion

    //region S0003335E
    ERROR_SEND_NOTIFICATION_NOT_FOUND(
        code = "S0003335E",
        message = "Send notification not found"
    ),
    //endregion

    //region S0003336E
    ERROR_CANNOT_SEND_EMAIL_BY_MAILGUN(
        code = "S0003336E",
        message = "Cannot send email by Mailgun"
    ),
    //endregion

    //region S0003301E
    ERROR_INVALID_URL(
        code = "S0003301E",
        message = "The url is invalid"
    ),
    //endregion

    // region S0003302E
    ERROR_DELETE_NOT_SUCCESS(
        code = "S0003302E",
        message = "Failed to delete"
    ),
    //endregion

    // region S0003902E
    ERROR_OPTIMISTIC_RECORD(
        code = "S0003902E",
        message = "Record currently being edited or the record is locked."
    ),
    //endregion

    //region S0003303E
    ERROR_SECOND_SENSOR_OUTPUT_INVALID(
        code = "S0003303E",
        message = "Second Sensor output is invalid"
    ),
    //endregion

    //region S0003399E
    ERROR_CANNOT_PARSE_TLV_TAG_DATA(
        code = "S0003399E",
        message = "Cannot parse TLV Tag data"
    ),
    //endregion

    //region S0003304E
    ERROR_CANNOT_DELETE_CREDENTIAL_HAVING_ISSUED_ECO_BADGES(
        code = "S0003304E",
        message = "Cannot delete the building access that having Issued EcoBadges"
    ),
    //endregion

    //region S0003305E
    ERROR_ECO_BADGE_SERIAL_NUMBER_CANNOT_BE_DUPLICATED(
        code = "S0003305E",
        message = "EcoBadge Serial number cannot be duplicated"
    ),
    //endregion

    //region S0003306E
    ERROR_PASSWORD_POLICY_MIN_LENGTH_INVALID(
        code = "S0003306E",
        message = "Password minimum length is too small to meet your password requirement."
    ),
    //endregion

    //region S0003307E
    ERROR_SENSOR_UART_DATA_INVALID(
        code = "S0003307E",
        message = "Uart data is invalid."
    ),
    //endregion

    //region S0003308E
    ERROR_NUMBER_OF_DESFIRE_SIGN_KEYS_INVALID(
        code = "S0003308E",
        message = "Please input value for Sign Key"
    ),
    //endregion

    //region S0003309E
    ERROR_NUMBER_OF_DESFIRE_KEY_SETS_INVALID(
        code = "S0003309E",
        message = "The key set size is invalid."
    ),
    //endregion

    //region S0003310E
    ERROR_DISABLE_TO_EXPORT_SWDK_CREDENTIAL_ISSUANCE_DATA(
        code = "S0003310E",
        message = "Export SWDK Credential Issuance Data is disabled"
    ),
    //endregion

    //region S0003311E
    ERROR_DISABLE_TO_EXPORT_TRUSTED_ISSUER_DATA(
        code = "S0003311E",
        message = "Export Trusted Issuer Data is disabled"
    ),
    //endregion

    //region S0003312E
    ERROR_TRUSTED_ISSUER_NOT_FOUND(
        code = "S0003312E",
        message = "The Trusted Issuer not found"
    ),
    //endregion

    //region S0003313E
    ERROR_TRUSTED_ISSUER_PGP_KEY_INVALID(
        code = "S0003313E",
        message = "The PGP Encryption key is invalid"
    ),
    //endregion

    //region S0003314E
    ERROR_TRUSTED_ISSUER_PGP_KEYSET_APP_SIZE_INVALID(
        code = "S0003314E",
        message = "The Key Set APP size is invalid"
    ),
    //endregion

    //region S0003315E
    ERROR_OSDP_STAT_EVENT_HAS_NO_INFO(
        code = "S0003315E",
        message = "OSDP stat event has no info"
    ),
    //endregion

    //region S0003316E
    ERROR_SENSOR_HEALTH_REPORT_NOT_FOUND(
        code = "S0003316E",
        message = "Sensor health report is not found"
    ),
    //endregion

    //region S0003317E
    ERROR_TRUSTED_ISSUER_PGP_PUBLIC_KEY_NOT_FOUND(
        code = "S0003317E",
        message = "The PGP Key is not found"
    ),
    //endregion

    //region S0003318E
    ERROR_PKCS7_VERIFY_DATA_FAIL(
        code = "S0003318E",
        message = "PKCS7 verify data fail"
    ),
    //endregion

    //region S0003319E
    ERROR_NUMBER_OF_DESFIRE_LEAF_KEYS_INVALID(
        code = "S0003319E",
        message = "Please input value for LEAF Key"
    ),
    //endregion

    //region S0003337E
    ERROR_DESFIRE_LEAF_KEY_EMPTY(
        code = "S0003337E",
        message = "Desfire LEAF key is empty"
    ),
    //endregion

    //region S0003338E
    ERROR_NUMBER_OF_SENSOR_ENABLED_DESFIRE_LEAF_KEYS_INVALID(
        code = "S0003338E",
        message = "LEAF keys must contain 2 keys that have sensor enabled option"
    ),
    //endregion

    //region S0003339E
    ERROR_WORKING_TIME_INVALID(
        code = "S0003339E",
        message = "The working time is invalid"
    ),
    //endregion

    //region S0003340E
    ERROR_WORKING_TIME_TIMEZONE_INVALID(
        code = "S0003340E",
        message = "The working time timezone time is invalid"
    ),
    //endregion

    //region S0003341E
    ERROR_OUT_OF_WORKING_TIME(
        code = "S0003341E",
        message = "Out of working time"
    ),
    //endregion

    //region S0003342E
    ERROR_APP_KEY_DESFIRE_KEY_NUMBER_REACH_LIMIT(
        code = "S0003342E",
        message = "APP DESFire key number is reached the maximum number of DESFire key number."
    ),
    //endregion

    //region S0003347E
    ERROR_NUMBER_OF_SENSOR_ENABLED_DESFIRE_APP_KEYS_INVALID(
        code = "S0003347E",
        message = "APP keys must contain 1 keys that have sensor enabled option"
    ),
    //endregion

    //region S0003343E
    ERROR_COVERT_OBJECT_TO_STRING_COLUMN_FAIL(
        code = "S0003343E",
        message = "Convert the Object to String is fail"
    ),
    //endregion

    //region S0003344E
    ERROR_SENSOR_DESFIRE_CONFIG_LINKED_KEYSET(
        code = "S0003344E",
        message = "Key set is already linked to Desfire configuration"
    ),
    //endregion

    //region S0003345E
    ERROR_SENSOR_DESFIRE_CONFIG_KEYSET_APP_SIZE_INVALID(
        code = "S0003345E",
        message = "The Key Set APP size is invalid"
    ),
    //endregion

    //region S0003346E
    ERROR_SENSOR_DESFIRE_CONFIG_HARDWARE_INVALID(
        code = "S0003346E",
        message = "Hardware type is invalid"
    ),
    //endregion

    //region S0003348E
    ERROR_DISABLE_TO_EXPORT_SWDK_DATA(
        code = "S0003348E",
        message = "Export SWDK Data is disabled"
    ),
    //endregion

    //region S0003349E
    ERROR_SEND_NOTIFICATION_THIRD_PARTY_MESSAGE_ID_IS_EMPTY(
        code = "S0003349E",
        message = "Third party message id is empty"
    ),
    //endregion

    //region S0003500E
    ERROR_CREATE_SENSOR_TASK_INVALID(
        code = "S0003500E",
        message = "The Sensor Task is not created by all selected Sensors already have latest WiFi Profile data."
    ),
    //endregion

    //region S0003501E
    ERROR_TRUSTED_ISSUER_PGP_PUBLIC_KEY_NAME_DUPLICATED(
        code = "S0003501E",
        message = "The PGP Key name is duplicated"
    ),
    //endregion

    //region S0003502E
    ERROR_SAFETRUST_PGP_PUBLIC_KEY_NOT_FOUND(
        code = "S0003502E",
        message = "Safetrust PGP public key is not found"
    ),
    //endregion

    //region S0003504E
    ERROR_PROTO_REPEATED_COUNT_IS_INVALID(
        code = "S0003504E",
        message = "Proto repeated count is invalid"
    ),
    //endregion

    //region S0003505E
    ERROR_PROTO_FIELD_SIZE_IS_INVALID(
        code = "S0003505E",
        message = "Proto field size is invalid"
    ),
    //endregion

    //region S0003506E
    ERROR_PROTO_FIELD_SIZE_IS_EMPTY(
        code = "S0003506E",
        message = "Proto repeated field size is empty"
    ),
    //endregion

    //region S0003507E
    ERROR_CANNOT_GET_SENSOR_SUMMARY_INFO(
        code = "S0003507E",
        message = "Cannot get sensor summary info"
    ),
    //endregion

    //region S0003508E
    ERROR_CANNOT_BUILD_DESFIRE_KEY_DATA(
        code = "S0003508E",
        message = "Cannot build DESFire key data"
    ),
    //endregion

    //region S0003509E
    ERROR_CANNOT_BUILD_DESFIRE_OCPSK_DATA(
        code = "S0003509E",
        message = "Cannot build DESFire OCPSK data"
    ),
    //endregion

    //region S0003510E
    ERROR_EXPORT_TRUSTED_ISSUER_DATA_INVALID(
        code = "S0003510E",
        message = "Export Trusted Issuer Data is invalid"
    ),
    //endregion

    //region S0003511E
    ERROR_CANNOT_ADD_WORKING_TIME_USER_NOT_COMPANY(
        code = "S0003511E",
        message = "Cannot add working time for user not having company"
    ),
    //endregion

    //region S0003512E
    ERROR_DEVICE_CONFIG_NO_PERMISSION(
        code = "S0003512E",
        message = "Your account does not have permission to configure/manage this sensor."
    ),
    //endregion

    //region S0003513E
    ERROR_INVALID_UDID_LENGTH(
        code = "S0003513E",
        message = "The UDID length is invalid"
    ),
    //endregion

    //region S0003514E
    ERROR_CANNOT_PARSE_ANDROID_DEVICE_UDID(
        code = "S0003514E",
        message = "Cannot parse Android device UDID"
    ),
    //endregion

    //region S0003515E
    ERROR_INVALID_ANDROID_ID(
        code = "S0003515E",
        message = "The Android ID is invalid"
    ),
    //endregion

    //region S0003516E
    ERROR_CANNOT_PARSE_JWT_TOKEN(
        code = "S0003516E",
        message = "Cannot parse JWT token"
    ),
    //endregion

    //region S0003517E
    ERROR_NFC_CARD_SYSTEM_NOT_FOUND(
        code = "S0003517E",
        message = "The NFC Card system not found"
    ),
    //endregion

    //region S0003518E
    ERROR_CANNOT_DELETE_NFC_APPLE_VAS_CARD_SYSTEM(
        code = "S0003518E",
        message = "Cannot delete the last NFC Apple VAS Card System"
    ),
    //endregion

    //region S0003519E
    ERROR_NFC_CARD_SYSTEM_EXISTED(
        code = "S0003519E",
        message = "Cannot delete the Card system has NFC refer Cards"
    ),
    //endregion

    //region S0003520E
    ERROR_NFC_CARD_SYSTEM_DESFIRE_EMULATION_REACHED_LIMIT(
        code = "S0003520E",
        message = "The NFC DESFire Emulation is reached the limit"
    ),
    //endregion

    //region S0003521E
    ERROR_TCI_NOT_FOUND(
        code = "S0003521E",
        message = "TCI not found"
    ),
    //endregion

    //region S0003522E
    ERROR_CANNOT_DELETE_TCI_IS_IN_USE(
        code = "S0003522E",
        message = "Cannot delete TCI value which is in use"
    ),
    //endregion

    //region S0003530E
    /**
     * Cannot parse the SVG data
     */
    ERROR_INVALID_SVG_DATA(
        code = "S0003530E",
        message = "SVG data is invalid"
    ),
    //endregion

    //region S0003600E
    ERROR_TRUSTED_ISSUER_AWS_INVALID(
        code = "S0003600E",
        message = "The AWS setting is invalid."
    ),
    //endregion

    //region S0003601E
    ERROR_TRUSTED_ISSUER_AWS_CONNECT_INVALID(
        code = "S0003601E",
        message = "The AWS connection is invalid."
    ),
    //endregion

    //region S0003602E
    ERROR_TRUSTED_ISSUER_CANNOT_PUSH_S3(
        code = "S0003602E",
        message = "Cannot upload the file to AWS S3."
    ),
    //endregion

    //region S0003610E
    ERROR_SYSTEM_WALLET_DEFAULT_SETTING_NOT_FOUND(
        code = "S0003610E",
        message = "The System Wallet Default Setting not found"
    ),
    //endregion

    //region S0003611E
    ERROR_SYSTEM_WALLET_DEFAULT_SETTING_NAME_DUPLICATED(
        code = "S0003611E",
        message = "The System Wallet Default Setting Name is duplicated"
    ),
    //endregion

    //region S0003612E
    ERROR_SYSTEM_WALLET_DEFAULT_SETTING_REACHED_LIMIT(
        code = "S0003612E",
        message = "The System Wallet Default Setting is reached the limit"
    ),
    //endregion

    //region S0003613E
    ERROR_SYSTEM_WALLET_DEFAULT_SETTING_SWDK_NOT_FOUND(
        code = "S0003613E",
        message = "The SWDK Configuration not found"
    ),
    //endregion

    //region S0003614E
    ERROR_SYSTEM_WALLET_DEFAULT_SETTING_TAGS_INVALID(
        code = "S0003614E",
        message = "The Wallet Setting Tags are invalid"
    ),
    //endregion

    //region S0003615E
    ERROR_SYSTEM_WALLET_DEFAULT_SETTING_ST_WALLET_EXISTED(
        code = "S0003615E",
        message = "The Safetrust wallet is existed"
    ),
    //endregion

    //region S0003616E
    ERROR_SYSTEM_WALLET_DEFAULT_SETTING_DEVICE_NAME_INVALID(
        code = "S0003616E",
        message = "The device name is invalid"
    ),
    //endregion

    //region S0003617E
    ERROR_SYSTEM_WALLET_DEFAULT_SETTING_SWDK_USED(
        code = "S0003617E",
        message = "The SWDK Configuration is used"
    ),
    //endregion

    //region S0003618E
    ERROR_WALLET_SETTING_DEVICE_DUPLICATED(
        code = "S0003618E",
        message = "The wallet setting device are duplicated"
    ),
    //endregion

    //region S0003650E
    ERROR_ST_BLE_MANAGEMENT_NOT_FOUND(
        code = "S0003650E",
        message = "Safetrust BLE Management not found"
    ),
    //endregion

    //region S0003651E
    ERROR_ST_BLE_MANAGEMENT_DATA_INVALID(
        code = "S0003651E",
        message = "Safetrust BLE Management data is invalid"
    ),
    //endregion

    //region S0003652E
    ERROR_APPLE_ACCESS_MANAGEMENT_NOT_FOUND(
        code = "S0003652E",
        message = "Apple Access Management not found"
    ),
    //endregion

    //region S0003660E
    ERROR_DEVICE_MANAGEMENT_DUPLICATED(
        code = "S0003660E",
        message = "The Device management is Duplicated"
    ),
    //endregion

    //region S0003661E
    ERROR_DEVICE_MANAGEMENT_NOT_FOUND(
        code = "S0003661E",
        message = "The Device Management is not found"
    ),
    //endregion

    //region S0003662E
    ERROR_DEVICE_MANAGEMENT_DELETE_TRUSTED_DEVICE(
        code = "S0003662E",
        message = "Cannot delete the trusted device"
    ),
    //endregion

    //region S0003653E
    ERROR_SENSOR_OUTPUT_VERIFICATION_KEY_NOT_FOUND(
        code = "S0003653E",
        message = "Sensor output verification key not found"
    ),
    //endregion

    //region S0003654E
    ERROR_SENSOR_CONFIG_LIMIT_APP(
        code = "S0003654E",
        message = "The number of Apps limit has been reached."
    ),
    //endregion

    //region S0003700E
    ERROR_GMAK_KEY_IS_MISSING(
        code = "S0003700E",
        message = "GMAK key is missing."
    ),
    //endregion

    //region S0003670E
    ERROR_WIDGET_CANNOT_BE_DUPLICATED(
        code = "S0003670E",
        message = "The widget can’t be a duplicate"
    ),
    //endregion

    //region S0003671E
    ERROR_WIDGET_NOT_FOUND(
        code = "S0003671E",
        message = "The widget not found"
    ),
    //endregion

    //region S0003674E
    ERROR_DUPLICATED_WIDGET(
        code = "S0003674E",
        message = "Can't duplicate widget in a dashboard"
    ),
    //endregion

    //region S0003675E
    ERROR_DASHBOARD_NOT_FOUND(
        code = "S0003675E",
        message = "The dashboard not found"
    ),
    //endregion

    //region S0003701E
    ERROR_GATEWAY_NOTIFICATION_EMAIL_INVALID(
        code = "S0003701E",
        message = "Notification email address is invalid"
    ),
    //endregion

    //region S0003702E
    ERROR_GATEWAY_PROVIDER_EXIST(
        code = "S0003702E",
        message = "The gateway provider is existed"
    ),
    //endregion

    //region S0003703E
    ERROR_GATEWAY_NOT_FOUND(
        code = "S0003703E",
        message = "The gateway information not found"
    ),
    //endregion

    //region S0003800E
    ERROR_APPLE_PASS_NOT_FOUND(
        code = "S0003800E",
        message = "Apple Pass not found"
    ),
    //endregion

    //region S0003802E
    ERROR_DESFIRE_PROFILE_NOT_FOUND(
        code = "S0003802E",
        message = "DESFire profile not found"
    ),
    //endregion

    //region S0003803E
    ERROR_DESFIRE_PROFILE_IS_NULL(
        code = "S0003803E",
        message = "DESFire profile is null"
    ),
    //endregion

    //region S0003804E
    ERROR_CM_DESFIRE_PROFILE_IS_NULL(
        code = "S0003804E",
        message = "CM DESFire profile is null"
    ),
    //endregion

    //region S0003805E
    ERROR_CREDENTIALS_ARE_IN_DIFFERENT_IDENTITY_SYSTEMS(
        code = "S0003805E",
        message = "Credentials are in different identity systems"
    ),
    //endregion

    //region S0003806E
    ERROR_CREDENTIALS_ARE_IN_THE_SAME_SYSTEMS(
        code = "S0003806E",
        message = "There are credentials being in the same credential systems"
    ),
    //endregion

    //region S0003807E
    ERROR_TRANSPORT_CHANNEL_NOT_FOUND(
        code = "S0003807E",
        message = "Transport channel not found"
    ),
    //endregion

    //region S0003808E
    ERROR_CREDENTIAL_SYSTEM_DOES_NOT_HAVE_APPLE_ACCESS_TRANSPORT_CHANNEL(
        code = "S0003808E",
        message = "Credential system does not have Apple Access transport channel"
    ),
    //endregion

    //region S0003809E
    ERROR_PROCESS_MANAGE_APPLE_PASS_FAILED(
        code = "S0003809E",
        message = "Process manage Apple Pass failed"
    ),
    //endregion

    //region S0003810E
    ERROR_CARD_FORMAT_TRANSPORT_CHANNEL_NOT_MATCH(
        code = "S0003810E",
        message = "The Card format and transport channel not match"
    ),
    //endregion

    //region S0003811E
    ERROR_WALLET_SETTING_FOR_CREDENTIAL_NOT_FOUND(
        code = "S0003811E",
        message = "The Wallet Setting for credential not found"
    ),
    //endregion

    //region S0003812E
    ERROR_NO_PERMISSION_ON_TAGS_TO_PROVISIONING_APPLE_ACCESS(
        code = "S0003812E",
        message = "No permission on tags to provisioning Apple Access"
    ),
    //endregion

    //region S0003813E
    ERROR_CANNOT_GENERATE_APPLE_JWT_TOKEN(
        code = "S0003813E",
        message = "Cannot generate Apple JWT token"
    ),
    //endregion

    //region S0003814E
    ERROR_APPLE_ACCESS_PASS_OF_MAIN_DEVICE_NOT_FOUND(
        code = "S0003814E",
        message = "Apple Access Pass of main device not found"
    ),
    //endregion

    //region S0003815E
    ERROR_PROCESS_APPLE_PASS_FAILED(
        code = "S0003815E",
        message = "Process Apple Pass failed"
    ),
    //endregion

    //region S0003816E
    ERROR_PROCESS_UPDATE_APPLE_PASS_BUNDLE_FAILED(
        code = "S0003816E",
        message = "Process update Apple Pass bundle failed"
    ),
    //endregion

    //region S0003817E
    ERROR_LICENSE_AGREEMENT_IS_NOT_APPROVED(
        code = "S0003817E",
        message = "License agreement is not approved"
    ),
    //endregion

    //region S0003818E
    ERROR_CREDENTIAL_IS_NOT_AVAILABLE(
        code = "S0003818E",
        message = "Credential is not available"
    ),
    //endregion

    //region S0003819E
    ERROR_NUMBER_OF_PASSES_EXCEEDS_LIMIT(
        code = "S0003819E",
        message = "Number of passes in identity system exceeds limit"
    ),
    //endregion

    //region S0003820E
    ERROR_IDENTITY_SYSTEM_DOES_NOT_HAVE_APPLE_ACCESS_WALLET_VISUAL_TEMPLATE(
        code = "S0003820E",
        message = "Identity system does not have Apple Access Wallet visual template"
    ),
    //endregion

    //region S0003821E
    ERROR_CANNOT_DELETE_IDENTITY_SYSTEM_HAVE_APPLE_PASS(
        code = "S0003821E",
        message = "Cannot delete Identity system having Apple Pass"
    ),
    //endregion

    // region S0003822E
    ERROR_CANNOT_DELETE_CREDENTIAL_HAVING_ACTIVE_APPLE_ACCESS_PASS(
        code = "S0003822E",
        message = "Cannot delete credential having Apple Access Pass"
    ),
    //endregion

    //region S0003823E
    ERROR_DEVICE_ALREADY_HAS_PASS_OF_USER_IN_THIS_BUILDING_SYSTEM(
        code = "S0003823E",
        message = "Device already has Apple Access Pass of user in this building system"
    ),
    //endregion


    //region S0003850E
    ERROR_DIVERSIFICATION_IS_MISSING(
        code = "S0003850E",
        message = "Diversification Data is missing"
    ),
    //endregion


    //region S0003860E
    ERROR_SABRE_COMMAND_DESFIRE_DATA_NOT_FOUND(
        code = "S0003860E",
        message = "ServerDesfireData not found"
    ),
    //endregion

    //region S0003861E
    ERROR_SABRE_COMMAND_DESFIRE_DATA_ERROR(
        code = "S0003861E",
        message = "Desfire process error"
    ),
    //endregion

    //region S0003862E
    ERROR_SABRE_COMMAND_DESFIRE_PROCESS_TIMEOUT(
        code = "S0003862E",
        message = "Desfire session timeout"
    ),
    //endregion

    //region S0003863E
    ERROR_CANNOT_PROCESS_APPLE_ACCESS_PASS_DESIGN_DATA(
        code = "S0003863E",
        message = "Cannot process Apple Access Pass design data"
    ),
    //endregion

    //region S0003864E
    ERROR_APPLE_ACCESS_WALLET_CANVAS_CARD_TEMPLATE_ID_IS_MISSING(
        code = "S0003864E",
        message = "Card template identifier in canvas is missing"
    ),
    //endregion

    //region S0003865E
    ERROR_APPLE_ACCESS_WALLET_CANVAS_CARD_TEMPLATE_ID_IS_REQUIRED(
        code = "S0003865E",
        message = "Apple Access Wallet canvas requires card template identifier"
    ),
    //endregion

    //region S0003866E
    ERROR_CM_DESFIRE_PROFILE_IS_LINK(
        code = "S0003866E",
        message = "DESFire profile is used by identity system"
    ),
    //endregion

    //region S0003867E
    ERROR_IP_ADDRESS_DO_NOT_MATCH(
        code = "S0003867E",
        message = "IP addresses do not match"
    ),
    //endregion

    // region code S0003868E
    ERROR_USER_NOT_ALLOWED_TO_UPDATE_AVATAR_OF_ANOTHER(
        code = "S0003868E",
        message = "User is not allowed to update avatar of another"
    ),
    // endregion

    // region code S0003869E
    ERROR_COMPANY_NOT_ALLOW_USERS_TO_UPDATE_THEIR_OWN_ID_PHOTO(
        code = "S0003869E",
        message = "Users of this organization are not allowed to update their own ID photo"
    ),
    // endregion

    // region code S0003870E
    ERROR_NOT_SUPPORT_APPLE_ACCESS(
        code = "S0003870E",
        message = "Server does not support Apple Access"
    ),
    // endregion

    // region code S0004870E
    ERROR_DELEGATE_TOKEN_CANNOT_GENERATE(
        code = "S0004870E",
        message = "Can not generate the delegate token"
    ),
    // endregion

    //region S0009000E
    ERROR_PROCESS_TIMEOUT(
        code = "S0009000E",
        message = "The process timeout"
    ),
    //endregion

    //region S0003889E
    ERROR_CANNOT_PARSE_SWDK_DELEGATE_AUTHENTICATE_REQUEST(
        code = "S0003889E",
        message = "Cannot parse swdk delegate authenticate request."
    ),
    //endregion

    // region S000001W
    WARNING_RESOURCE_IS_EXIST(
        code = "S000001W",
        message = "resource is already existing"
    ),
    // endregion

    //region S000002W
    WARNING_WRITE_DESFIRE_CONFIG_IS_REQUIRED(
        code = "S000002W",
        message = "Write DESFire config is required"
    ),
    //endregion

    // region S000003W
    WARNING_WRITE_VAS_CONFIG_IS_REQUIRED(
        code = "S000003W",
        message = "Write VAS config is required"
    ),
    //endregion

    // region S000004W
    WARNING_MULTIPLE_SENSOR_CONF_TEMPLATE_ARE_ASSIGNED_FOR_SENSOR(
        code = "S000004W",
        message = "multiple the sensor configuration templates are assigned for the sensor"
    ),
    //endregion

    // region S0004005E
    ERROR_OPT_LOGIN_REQUEST_IS_EMPTY(
        code = "S0004005E",
        message = "Required The OTP code at login"
    ),
    // endregion

    // region s0004009e
    ERROR_OTP_LOGIN_WRONG_MANY_TIME(
        code = "s0004009e",
        message = "reached the limit of attempt requests for otp."
    ),
    // endregion

    // region s0004008e
    ERROR_OTP_EXPIRED(
        code = "s0004008e",
        message = ""
    ),
    // endregion

    // region s0004006e
    ERROR_PERSON_HAS_NOT_REQUEST_OTP(
        code = "s0004006e",
        message = ""
    ),
    // endregion

    //region S0003840E
    ERROR_SENSOR_CREDENTIAL_TYPE_NOT_SUPPORT_REVERSE_BYTE(
        code = "S0003840E",
        message = "The credential type does not support reverse byte order for credential output."
    ),
    //endregion

    ;

    /**
     * Holds the two ways of resolving server output to a constant: find works from a full
     * AppEventDto, and findByMessage works from message text alone. Both return a non-null
     * ServerErrorCode and use ERROR_SERVER_UNHANDLED when nothing matches, so callers never have
     * to handle a missing result. Each call to values() builds a fresh copy of the constant array
     * and walks it in declaration order. A lookup therefore costs one linear pass over the whole
     * list per field tried, with no index or map kept between calls.
     */
    companion object {

        /**
         * Resolves an event by trying three fields in a fixed priority: typeCodeV2 first, then
         * typeCode, then typeMessage. Every comparison ignores case, and the first constant in
         * declaration order that matches wins. For example, an event whose typeCodeV2 is
         * "s0001577e" returns ERROR_USER_NOT_FOUND at once, and its typeCode and typeMessage are
         * never read. If typeCodeV2 is null or matches nothing, the typeCode is tried next, then
         * the message. If all three fail, the result is ERROR_SERVER_UNHANDLED.
         */
        fun find(event: AppEventDto): ServerErrorCode {
            // This block runs only when typeCodeV2 is non-null. A present but unknown typeCodeV2
            // does not end the lookup: the inner find yields null, the second let is skipped, and
            // control falls through to the typeCode and typeMessage checks below. So an event
            // carrying typeCodeV2 "X" and typeCode "1151" still resolves to
            // ERROR_JWT_TOKEN_HAS_EXPIRED through its typeCode.
            event.typeCodeV2?.let { typeCodeV2 ->
                values().find { errorCode ->
                    typeCodeV2.equals(
                        other = errorCode.code,
                        ignoreCase = true
                    )
                }?.let {
                    // Because let is inline, this return leaves find itself, not just the lambda.
                    // A typeCodeV2 match therefore overrides whatever typeCode or typeMessage the
                    // same event carries, even if those would point to a different constant.
                    // Turning this into a plain lambda result would let execution continue into
                    // the fallback chain, and typeCodeV2 would lose its priority.
                    return it
                }
            }
            // Chains two scans with elvis operators, ending in ERROR_SERVER_UNHANDLED. The first
            // scan compares typeCode with each code. The second, reached only when no code
            // matched, compares typeMessage with each message. The trailing "?: false" turns a
            // null field into "no match" for every constant, so a null typeCode simply moves on to
            // the message scan. A message scan takes the earliest constant whose message matches.
            // For instance, "not found" resolves to NOT_FOUND rather than ERROR_NOT_FOUND because
            // NOT_FOUND is declared first.
            return values().find { errorCode ->
                event.typeCode?.equals(
                    other = errorCode.code,
                    ignoreCase = true
                ) ?: false
            } ?: values().find { errorCode ->
                event.typeMessage?.equals(
                    other = errorCode.message,
                    ignoreCase = true
                ) ?: false
            } ?: ERROR_SERVER_UNHANDLED
        }

        /**
         * Resolves bare message text, ignoring case, to the first constant whose message matches,
         * or to ERROR_SERVER_UNHANDLED otherwise. The parameter may be null. Kotlin's nullable
         * String.equals treats a null receiver as equal only to a null argument, and every message
         * here is a non-null String, so a null message always yields ERROR_SERVER_UNHANDLED. For
         * example, "Token Has Expired" returns ERROR_JWT_TOKEN_HAS_EXPIRED. Only exact
         * whole-message matches count; text with extra words or different wording falls back to
         * the default.
         */
        fun findByMessage(message: String?): ServerErrorCode {
            // Several constants share the same message text, so declaration order decides the
            // result. For example, "Invalid token" belongs to both ERROR_PASSWORD_HAS_CHANGED and
            // ERROR_JWT_TOKEN_INVALID. This scan stops at ERROR_PASSWORD_HAS_CHANGED because it is
            // declared earlier. Likewise "login user not found" resolves to LOGIN_USER_NOT_FOUND
            // before ERROR_LOGIN_USER_NOT_FOUND. Reordering or adding constants with an existing
            // message can silently change what this returns, so a message-based lookup cannot tell
            // such constants apart; the code-based lookup in find can.
            return values().find { errorCode ->
                message.equals(
                    other = errorCode.message,
                    ignoreCase = true
                )
            } ?: ERROR_SERVER_UNHANDLED
        }
    }
}
