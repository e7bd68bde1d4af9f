package com.dallanex.kastlesdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.logging.model.KSPDFDataModel;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The implementation class for the KSLoggingInteractor interface.
 */
public class KSLoggingImplementor implements KSLoggingInteractor {

    /**
     * Held weakly so the caller is not kept alive. If the caller is collected before the job
     * finishes, nothing is notified.
     */
    private WeakReference<KSGeneratePDFCallback> mCallback;
    private static final String TAG = "KSLoggingInteractor";

    /**
     * Initiates the process of exporting logs asynchronously.
     *
     * @param ksGeneratePDFCallback The callback to receive the PDF file after logs are processed and ready.
     */
    @Override
    public void exportLogs(KSGeneratePDFCallback ksGeneratePDFCallback) {
        // Without an app context nothing is queued and the callback never fires.
        if (DallanexManager.getInstance().getAppContext() != null) {
            // Set before the job is queued so the callback is in place when the job reports. A
            // later call replaces it, so only the latest caller is notified.
            registerCallback(ksGeneratePDFCallback);
            // Enqueue work to KSPDFJobService for processing logs asynchronously.
            KSPDFJobService.enqueueWork(DallanexManager.getInstance().getAppContext());
        }
    }

    /**
     * Registers the specified PDF callback for a one-time notification when the PDF file is generated.
     *
     * @param ksGeneratePDFCallback The callback to register.
     */
    private void registerCallback(KSGeneratePDFCallback ksGeneratePDFCallback) {
        DallanexLogger.i(TAG, "Register PDF callback");
        mCallback = new WeakReference<>(ksGeneratePDFCallback);
    }

    /**
     * Notifies the registered callback about the status of the generated PDF file.
     *
     * @param fileStatus The data model containing information about the PDF file status.
     */
    void notifyPDFStatus(KSPDFDataModel fileStatus) {
        if (mCallback != null) {
            KSGeneratePDFCallback pdfCallback = mCallback.get();

            if (pdfCallback != null) {
                Context context = DallanexManager.getInstance().getAppContext();
                // Without a context the URI stays unset, but the callback still fires.
                if (context != null) {
                    // Create URI for the file path and set it in the file status data model.
                    fileStatus.setFileUri(createUriFromFilePath(context, fileStatus.getPath()));
                }
                // Notify the callback with the file status data.
                pdfCallback.onPDFFileGenerate(fileStatus);
            }
            // One-shot: cleared even when the target was already collected, so a repeated
            // notification is ignored.
            mCallback.clear();
            mCallback = null;
            DallanexManager.getInstance().resetLoggingImplementor();
        }
    }

    /**
     * Creates a URI from the specified file path.
     *
     * @param context  The application context.
     * @param filePath The file path of which URI needs to be generated.
     * @return The URI corresponding to the file path.
     */
    private Uri createUriFromFilePath(Context context, String filePath) {
        String authority = getFileProviderAuthority();
        Uri resultUri = null;
        try {
            // An empty path or missing authority leaves the result null.
            if (!TextUtils.isEmpty(filePath) && authority != null) {
                File file = new File(filePath);
                resultUri = FileProvider.getUriForFile(context, authority, file);
            }
        } catch (Exception e) {
            // getUriForFile throws IllegalArgumentException for files outside the provider's
            // configured paths. The error is only logged, and null is returned.
            DallanexLogger.e(TAG + " : createUriFromFilePath", e.getMessage());
        }
        return resultUri;
    }

    /**
     * Returns the authority of the file provider used for creating file URIs.
     *
     * @return The authority string for the file provider.
     */
    private String getFileProviderAuthority() {
        String authority = null;
        Context ctx = DallanexManager.getInstance().getAppContext();
        if (ctx != null) {
            // Must equal the authority declared for the FileProvider, e.g.
            // "com.example.app.fileprovider".
            authority = ctx.getPackageName() + ".fileprovider";
        }
        return authority;
    }
}
