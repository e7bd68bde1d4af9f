package com.dallanex.kastlesdk;

/**
 * Interactor used for logging related features.
 */
public interface KSLoggingInteractor {

    /**
     * Begins the process of exporting logs of Dallanex SDK in a separate thread.
     *
     * @param ksGeneratePDFCallback The callback to be triggered once the PDF is generated.
     */
    void exportLogs(KSGeneratePDFCallback ksGeneratePDFCallback);

}
