package com.dallanex.dormakabaSDK.utility;

import com.legic.mobile.sdk.api.types.RfInterface;

/// `AppConstants` object contains all the constant values in the app.
final public class AppConstants {

    /**
     * The getters and setters below are instance methods, so callers reach them through this
     * instance.
     */
    public final static AppConstants INSTANCE = new AppConstants();

    /// `USE_HW_INTERFACE`
    ///  - Reader hardware interface used when fetching credential keys.
    public static final RfInterface USE_HW_INTERFACE = RfInterface.BLE_CENTRAL;

    ///         ***************************
    /// :-------/ CORE CONSTANTS - START \------------------------------------>
    ///         ***************************

    /// Delay before initiating a synchronization operation for offline feature.
    public static final long SYNC_DELAY_500 = 500L;

    /// Delay before next retr-sync operation for offline feature.
    public static final long SYNC_RETRY_DELAY_3000 = 3000L;
    /**
     * Unit is minutes, while the sync delays above are milliseconds. It matches the "15 minutes"
     * wording in CREDENTIAL_REGISTRATION_FAILED_MESSAGE, so change both together.
     */
    public static final long MINIMUM_TIME_INTERVAL_BETWEEN_KEY_GENERATION = 15L;   // Minutes
    ///         **************************
    /// ------/ CORE CONSTANTS - END \-------------------------------------->
    ///         **************************

    ///         **************************
    /// -------/ BACKEND API Config - START \------------------------------------>
    ///         **************************

    /// Defines the backend URL for the application.
    public static final String serverUrl = "https://integration.legicconnect.com/public";

    ///         **************************
    /// -------/ BACKEND API Config -END \-------------------------------------->
    ///         **************************

    /// `DATE_TIME_FORMAT` used for `SimpleDateFormat(_:)`
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    public final RfInterface getUSE_HW_INTERFACE(){
        return USE_HW_INTERFACE;
    }

    public final int getREADER_CONNECTION_TIMEOUT() {
        return READER_CONNECTION_TIMEOUT;
    }

    /**
     * Writes a static field, so the new value applies process-wide; no range check is done.
     */
    public final void setREADER_CONNECTION_TIMEOUT(int READER_CONNECTION_TIMEOUT) {
        AppConstants.READER_CONNECTION_TIMEOUT = READER_CONNECTION_TIMEOUT;
    }

    public final int getREADER_CONNECT_RSSI_RANGE() {
        return READER_CONNECT_RSSI_RANGE;
    }

    /**
     * Also static and unchecked. RSSI is in dBm and negative: -50 is a stronger signal than -60.
     */
    public final void setREADER_CONNECT_RSSI_RANGE(int READER_CONNECT_RSSI_RANGE) {
        AppConstants.READER_CONNECT_RSSI_RANGE = READER_CONNECT_RSSI_RANGE;
    }

    /**
     * Milliseconds, so the default is 10 seconds.
     */
    public static int READER_CONNECTION_TIMEOUT = 10000;
    public static int READER_CONNECT_RSSI_RANGE = -60;

}
