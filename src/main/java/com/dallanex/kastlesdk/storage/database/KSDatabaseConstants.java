package com.dallanex.kastlesdk.storage.database;

/**
 * This class is to provide constants for database access
 */
public class KSDatabaseConstants {

    /**
     * Bundle key. Sender and receiver must use this same constant, because the value is looked up
     * by exact string match.
     */
    public static final String BUNDLE_EXIT_ENTRY_API_DATA = "EXIT_ENTRY_API_DATA";

    //Action constants
    public static final String SERVICE_ACTION_INSERT_DATABASE = "INSERT_DATABASE";
    /**
     * Action strings are compared by value, so each must stay distinct from the other action
     * constants in this class.
     */
    public static final String INITIALIZE_FOR_ENTRYEXIT_FROM_DATABASE = "INITIALIZE_FOR_ENTRYEXIT_FROM_DATABASE";
    /**
     * Extra key for a building identifier. Its value equals its name, like the other keys here, so
     * renaming the constant is safe but editing the string is not.
     */
    public static final String BUILDING_ID = "BUILDING_ID";

    //user clear
    public static final String SERVICE_ACTION_CLEAR_USER_DATA = "CLEAR_USER_DATA";

    //BLE setup
    public static final String SERVICE_ACTION_SETUP_BLE_MODEL = "SETUP_BLE_MODEL";

    //region Database Versions
    /**
     * 1st version of database
     */
    public static final int DATABASE_VERSION_1 = 1;

    /**
     * 2nd version of database
     */
    public static final int DATABASE_VERSION_2 = 2;

    /**
     * 3rd version of database
     */
    public static final int DATABASE_VERSION_3 = 3;

    /**
     * 4th version of database
     */
    public static final int DATABASE_VERSION_4 = 4;

    /**
     * 5th version of database
     */
    public static final int DATABASE_VERSION_5 = 5;

    /**
     * 6th version of database
     */
    public static final int DATABASE_VERSION_6 = 6;

    /**
     * 7th version of database
     */
    public static final int DATABASE_VERSION_7 = 7;

    /**
     * 8th version of database
     */
    public static final int DATABASE_VERSION_8 = 8;


    /**
     * 9th version of database
     */
    public static final int DATABASE_VERSION_9 = 9;

    /**
     * 10th version of database
     */
    public static final int DATABASE_VERSION_10 = 10;

    /**
     * 11th version of database
     */
    public static final int DATABASE_VERSION_11 = 11;

    /**
     * 12th version of database
     */
    public static final int DATABASE_VERSION_12 = 12;

    /**
     * 13th version of database
     */
    public static final int DATABASE_VERSION_13 = 13;


    /**
     * 14th version of database
     */
    public static final int DATABASE_VERSION_14 = 14;

    /**
     * 15th version of database
     */
    public static final int DATABASE_VERSION_15 = 15;

    /**
     * Current Database Version
     */
    public static final int CURRENT_DATABASE_VERSION = DATABASE_VERSION_15;
    //endregion
}
