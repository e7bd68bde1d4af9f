/*
 * Collects the SDK's shared codes as constants inside nested interfaces. Their fields are
 * implicitly public static final, so callers write names such as
 * DallanexConstants.KSReaderType.READER_ELEVATOR. No behaviour lives here. A few groups use
 * distinct powers of two and can be combined into one int. The rest are plain codes whose
 * numbering has gaps, so a value must be read against the group it came from rather than treated
 * as an index.
 */
package com.dallanex.kastlesdk;

public class DallanexConstants {

    public DallanexConstants() {

    }

    /**
     * Each day is a separate bit, so a set of days fits in one int: Monday, Wednesday and Friday
     * give 1 | 4 | 16 = 21, all seven give 127, and a single day is tested with (mask & day) != 0.
     */
    public interface KSWorkingDays {
        int MONDAY = 1;
        int TUESDAY = 2;
        int WEDNESDAY = 4;
        int THURSDAY = 8;
        int FRIDAY = 16;
        int SATURDAY = 32;
        int SUNDAY = 64;
    }

    /**
     * These are also distinct bits, so modes can be combined; hands-free together with foreground
     * is 1 | 4 = 5.
     */
    public interface KSModeOfOperations {
        int HANDS_FREE_MODE = 1;
        int LOW_POWER_MODE = 2;
        int FOREGROUND_MODE = 4;
    }

    public interface KSNFCStatus {
        int NFC_NOT_SUPPORTED = 0;
        int NFC_DISABLED = 1;
        int NFC_SUBSCRIBED = 2;
        int NFC_NON_SUBSCRIBED = 3;
    }

    /**
     * There is no zero code here: denied is -1 and granted is 1.
     */
    public interface KSPermissionStatusCode {
        int STATUS_DENIED = -1;
        int STATUS_GRANTED = 1;
    }

    /**
     * The numbering skips 4, so ACTION is 5 and these codes cannot index a five-element array.
     */
    public interface KSBLEReaderZone {
        int NONE = 0;
        int PRESENCE = 1;
        int FAST_SCAN = 2;
        int SURE_SHOT = 3;
        int ACTION = 5;
    }

    /**
     * Codes run from 0 to 6 and then jump to 11 for APP_TAP_NOTIFICATION.
     */
    public interface KSReaderModeOfOperation {
        int HANDS_FREE = 0;
        int VKK = 1;
        int WAVE = 2;
        int APP_TAP = 3;
        int App_TAP_WITH_PIN = 4;
        int APP_TAP_BIOMETRIC = 5;
        int REMOTE_UNLOCK = 6;
        int APP_TAP_NOTIFICATION = 11;
    }

    public interface KSReaderType {

        int READER_NONE = 0;
        int READER_ELEVATOR = 1;
        int READER_INTERIOR = 2;
        int READER_PERIMETER = 3;
        int READER_OCCUPANCY = 4;
        int READER_GARAGE_ENTRY = 5;
        int READER_GARAGE_EXIT = 6;
        int READER_TRUNSTILE = 7;
        int READER_BATHROOM = 8;
        int READER_STAIRWAY = 9;
        int READER_GARAGE_ENTRY_WITH_LOOP = 10;
        int READER_GARAGE_EXIT_WITH_LOOP = 11;
        int READER_WIRED_BEACON = 12;
        int READER_AUTOMATIC = 13;
        int READER_STORAGE = 14;
        int READER_NON_BLE = 15;
        int READER_APARTMENT = 16;
        int READER_OFFLINE = 17;
        int READER_WIRELESS = 18;
    }

    /**
     * The first nine strings name operations and the last three name outcomes; all are
     * human-readable text rather than numeric codes.
     */
    public interface KSAllegionMonitorAction {
        String REGISTRATION = "Registration";
        String AL_OFFLINE_LOCK_INFO = "AL Offline Lock Info API";
        String AL_UNLOCK_SERVER_COMMAND = "AL Unlock Server Command";
        String AL_ENROLL_DEVICE = "AL Enroll Device";
        String AL_RESET_SERVER_COMMAND = "AL Reset Server Command";
        String AL_PULL_ACCESS_RIGHTS = "AL Pull Access Rights";
        String AL_PULL_PAYLOAD = "AL Pull Payload";
        String AL_AUTH_COMMAND = "AL Authentication Command";
        String AL_UNLOCK_SERVER_SEQ0_COMMAND = "AL Unlock Server Seq 0 Command";

        String AL_STARTED = "Started";
        String AL_SUCCESS = "Success";
        String AL_FAIL = "Fail";
    }

    public interface KSBLEReaderType {
        String BLE_DEVICE_DALLANEX = "DALLANEX";
        String BLE_DEVICE_DORMAKABA = "DORMAKABA";
        String BLE_DEVICE_ALLEGION = "ALLEGION";
        String BLE_DEVICE_FEASY_BEACON = "FEASY BEACON";
    }

    /**
     * UNAUTHORIZED_USER_ERROR is 1 here but 9 in KSBLEReaderErrorCode, so codes from the two
     * groups must not be compared with each other.
     */
    public interface KSInitBLEErrorCode {
        int UNAUTHORIZED_USER_ERROR = 1;
        int PERMISSION_ERROR = 2;
        int NON_BLE_USER_ERROR = 3;
    }

    /**
     * NONE is 1 here, unlike the NONE of 0 in KSBLEReaderErrorCode and KSBLEReaderZone.
     */
    public interface KSGeneratePDFErrorCode  {
        int NONE = 1;
        int NO_DATA_AVAILABLE_ERROR = 2;
        int FILE_ERROR = 3;
        @Deprecated
        int EXTERNAL_STORAGE_UNAVAILABLE_ERROR = 4;
        @Deprecated
        int WRITE_EXTERNAL_STORAGE_PERMISSION_ERROR = 5;
    }

    /**
     * Values are not contiguous: 11 to 13 and 17 are unused, and one code is 501, far outside the
     * rest.
     */
    public interface KSBLEReaderErrorCode  {
        int NONE = 0;
        int DEVICE_BLUETOOTH_OFF = 1;
        int DEVICE_LOCATION_OFF = 2;
        int DEVICE_BLUETOOTH_LOCATION_OFF = 3;
        int RESTART_PROCESS_ON_SCANNING_FAILED = 4;
        int RESTART_PROCESS_ON_GATT_CONNECTION_FAILED = 5;
        int BLE_HEARTBEAT_ERROR = 6;
        int BLE_READER_NOT_IN_RANGE_ERROR = 7;
        int BLE_ALLEGION_UNLOCK_ERROR = 8;
        int UNAUTHORIZED_USER_ERROR = 9;
        int BLE_PERMISSION_ERROR = 10;
        int BLE_ALLEGION_SCANNING_LOCATION_SERVICE_ACCESS_ERROR = 501;
        int BLE_PKOC_READER_UNLOCK_ERROR = 14;
        int BLE_READER_CONNECTION_IN_PROGRESS_ERROR = 15;
        int BLE_READER_ALLEGION_FREQUENT_ACCESS_ERROR = 16;
        int BLE_READER_NO_INTERNET_ERROR = 18;
    }

    /**
     * These start at 101, so they do not collide with KSBLEReaderErrorCode, whose codes stay at 18
     * or below apart from 501.
     */
    public interface KSElevatorReaderErrorCode  {
        int BLE_ELEVATOR_DESTINATION_NOT_FOUND_ERROR = 101;
        int BLE_ELEVATOR_SAME_FLOOR_ERROR = 102;
        int BLE_ELEVATOR_HAS_NOT_TOUCH_LESS_SUBSCRIPTION_ERROR = 103;
        int BLE_ELEVATOR_IN_CAR_DESTINATION_WRITE_CREDENTIAL_ERROR = 104;
    }

    /**
     * This is a signed pair: near is +4 and far is its negation, -4.
     */
    public interface KSReaderUnlockingDistance {
        int UNLOCKING_DISTANCE_NEAR = 4;
        int UNLOCKING_DISTANCE_FAR = -4;
    }

    public interface KSElevatorDirection {
        int UP = 1;
        int DOWN = 2;
    }



    public interface KSEnterpriseType {
        int NONE = 0;
        int ENTERPRISE_RESIDENTIAL = 1;
        int ENTERPRISE_COMMERCIAL = 2;
    }

    public interface KSReaderPlatformId {
        int DORMAKABA = 64;
    }

    public interface KSCustomScheduleExactAlarmPermission {
        String SCHEDULE_EXACT_ALARM_PERMISSION = "Custom_Permission_Schedule_Exact_Alarm";
    }

    public interface KSAllegionCMSetupState {
        int UNKNOWN = 0;
        int ALLEGION_ENROLLING = 1;
        int ALLEGION_FETCHING_RIGHTS = 2;
        int ALLEGION_FETCHING_PAYLOADS = 3;
        int ALLEGION_ENROLLMENT_FAILED = 4;
        int ALLEGION_RIGHTS_FAILED = 5;
        int ALLEGIION_PAYLOAD_FAILED = 6;
        int ALLEGION_SETUP_COMPLETED = 7;
        int ALLEGION_CMS_REGISTRATION_FAILED = 8;
        int ALLEGION_CMS_REGISTRATION_IN_PROGRESS = 9;
        int ALLEGION_CMS_REGISTRATION_COMPLETED = 10;
        int ALLEGION_CMS_REGISTRATION_NOT_REQUIRED = 11;
    }

    /**
     * Values fall into bands: touring outcomes take 1 to 3, unlocking outcomes take 11 to 13, and
     * reader discovery and connection states take 21 to 24.
     */
    public interface KSReaderAccessState {
        int STATE_NONE = 21;
        int STATE_FOUND = 22;
        int STATE_CONNECT= 23;
        int STATE_DISCONNECT=24;
        int STATE_TOURING_STARTED = 1;
        int STATE_TOURING_SUCCESS = 2;
        int STATE_TOURING_FAILED = 3;
        int STATE_UNLOCKING_STARTED = 11;
        int STATE_UNLOCKING_SUCCESS = 12;
        int STATE_UNLOCKING_FAILED = 13;
    }
}
