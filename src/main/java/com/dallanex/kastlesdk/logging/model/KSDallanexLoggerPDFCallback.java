package com.dallanex.kastlesdk.logging.model;

import android.net.Uri;

/**
 * Interface to handle PDF file generation callback for Dallanex Logger
 */
public interface KSDallanexLoggerPDFCallback {

    /**
     * Callback method invoked when the PDF file generation process is complete
     * @param fileUri URI of the generated PDF file
     */
    void onDallanexLoggerPDFFileGenerate(Uri fileUri);
}
