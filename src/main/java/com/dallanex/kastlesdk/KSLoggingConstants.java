package com.dallanex.kastlesdk;

import android.content.Context;

/**
 * Where the SDK's log files lie: the folder of the exported PDF (under the app's files folder,
 * read once the SDK has its context), and the NFC module's log folder relative to the files
 * folder.
 */
public class KSLoggingConstants {

    public static final String PDF_FILE_DIRECTORY = filesDirectory() + "/Dallanex";

    public static final String NFC_FILE_PATH_DIRECTORY = "/Logs";

    private static String filesDirectory() {
        Context context = DallanexManager.getInstance().getAppContext();
        return context == null ? "" : context.getFilesDir().getAbsolutePath();
    }
}
