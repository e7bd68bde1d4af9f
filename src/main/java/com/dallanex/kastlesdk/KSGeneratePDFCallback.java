/*
 * Receives the log PDF model; KSLoggingImplementor calls it once and then drops it.
 */
package com.dallanex.kastlesdk;

import com.dallanex.kastlesdk.logging.model.KSPDFDataModel;

public interface KSGeneratePDFCallback {

    void onPDFFileGenerate(KSPDFDataModel ksApiPdfDataModel);
}
