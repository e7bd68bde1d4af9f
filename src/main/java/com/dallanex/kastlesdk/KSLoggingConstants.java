package com.dallanex.kastlesdk;

/**
 * Where the SDK's log files lie: the folder of the exported PDF, and the NFC module's log folder
 * under the app's files folder.
 */
public class KSLoggingConstants {

    public static final String PDF_FILE_DIRECTORY = "/data/data/com.galletro.security/files/Dallanex";

    public static final String NFC_FILE_PATH_DIRECTORY = "/Logs";
}
