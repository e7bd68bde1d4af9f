/*
 * Names the reporter's error codes, each with a human-readable message; the invalid-setting
 * messages spell out the accepted ranges, such as 1 to 50 for the batch limit.
 */
package com.selbevia.origo.analytics.error

/** The analytics reporter's error codes; MelSdkError carries one by name, with its message. */
enum class MelErrorCode(val message: String) {
    /**
     * ALL_OK marks success rather than a failure, so not every constant is an error.
     */
    ALL_OK("OK"),
    MEL_DATA_STORAGE_LIMIT_REACHED("The stored events reached the data storage limit"),
    MEL_INVALID_API_KEY("The API key is blank"),
    MEL_INVALID_APP_ID("The app id is blank"),
    MEL_INVALID_BATCH_LIMIT("The batch limit is outside 1 to 50"),
    MEL_INVALID_BATCH_SYNC_INTERVAL("The batch sync interval is outside 1 s to 1 h"),
    MEL_INVALID_DATA_STORAGE_LIMIT("The data storage limit is outside 1 to 1000"),
    MEL_INVALID_DATA_STORAGE_TIME_LIMIT("The data storage time limit is outside 1 s to 372 days"),
    MEL_INVALID_INVITATION_CODE("The invitation code is blank"),
    MEL_INVALID_RETRY_LIMIT("The retry limit is outside 0 to 5"),
    MEL_LOGIN_FAILED("Login failed"),
    MEL_NETWORK_NOT_AVAILABLE("No network is available"),
    MEL_REGISTRATION_FAILED("Registration failed")
}
