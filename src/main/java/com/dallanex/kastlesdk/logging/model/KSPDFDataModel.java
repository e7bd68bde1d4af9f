package com.dallanex.kastlesdk.logging.model;

import android.net.Uri;

/**
 * Data model class to hold information related to the generated PDF file.
 */
public class KSPDFDataModel {

    // Message associated with the PDF generation process
    private String mMessage;

    // Error code in case the PDF generation fails
    private int mErrorCode;

    // URI of the generated PDF file
    private Uri mFileUri;

    // Path to the generated PDF file
    private String mPath;

    /**
     * Get the message associated with the PDF generation process
     * @return Message associated with the PDF generation process
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * Set the message associated with the PDF generation process
     * @param message Message associated with the PDF generation process
     */
    public void setMessage(String message) {
        this.mMessage = message;
    }

    /**
     * Get the error code in case the PDF generation fails
     * @return Error code
     */
    public int getErrorCode() {
        // Stays 0 until setErrorCode is called, so a 0 cannot by itself tell an unset code from
        // one set to 0.
        return mErrorCode;
    }

    /**
     * Set the error code in case the PDF generation fails
     * @param errorCode Error code
     */
    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * Get the URI of the generated PDF file
     * @return URI of the generated PDF file
     */
    public Uri getFileUri() {
        // Null until setFileUri is called; nothing here checks that the URI and mPath point to the
        // same file.
        return mFileUri;
    }

    /**
     * Set the URI of the generated PDF file
     * @param fileUri URI of the generated PDF file
     */
    public void setFileUri(Uri fileUri) {
        this.mFileUri = fileUri;
    }

    /**
     * Get the path to the generated PDF file
     * @return Path to the generated PDF file
     */
    public String getPath() {
        return mPath;
    }

    /**
     * Set the path to the generated PDF file
     * @param path Path to the generated PDF file
     */
    public void setPath(String path) {
        this.mPath = path;
    }
}
