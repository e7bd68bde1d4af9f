/*
 * Builds a password-encrypted PDF of the SDK's diagnostic logs in a background job and reports the
 * outcome to the app's logging listener. enqueueWork posts an "export_pdf" intent, and
 * onHandleWork runs generatePDFFile. That method flushes pending logs, gathers status snapshots
 * from KSLoggingUtil, uploads the log file with those snapshots parsed into device-log rows, then
 * writes the log lines, fresh status sections and any OFS job log into the PDF. The result travels
 * in a KSPDFDataModel. onPDFFileGenerate turns its error code and path into a message, and
 * notifyPDFStatus hands it to the listener on the main thread.
 */
package com.dallanex.kastlesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dallanex.kastlesdk.DallanexConstants.KSGeneratePDFErrorCode;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.logging.KSLoggingUtil;
import com.dallanex.kastlesdk.logging.model.KSPDFDataModel;
import com.dallanex.kastlesdk.services.api.KSSendDeviceLogApi;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSDeviceLog;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * As a JobIntentService, onHandleWork runs on a background thread and handles enqueued work items
 * one after another.
 */
public class KSPDFJobService extends JobIntentService {
    private static final String TAG = KSPDFJobService.class.getSimpleName();

    public static void enqueueWork(Context context) {
        // JobIntentService needs the same job ID, here 1003, for every enqueue of this class. The
        // action string must match the one onHandleWork checks.
        enqueueWork(context, KSPDFJobService.class, 1003, new Intent("export_pdf"));
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // An intent with any other action, or none, is ignored, and no result is reported for it.
        if (intent.getAction() != null && intent.getAction().equals("export_pdf")) {
            KSPDFDataModel model = generatePDFFile(getApplicationContext());
            onPDFFileGenerate(model);
        }
    }

    public KSPDFDataModel generatePDFFile(@NonNull Context context) {
        KSPDFDataModel ksPdfDataModel = new KSPDFDataModel();
        // The code starts as NONE. Only the early no-file return and the catch blocks replace it,
        // and the path is set only after the whole PDF body has been added.
        ksPdfDataModel.setErrorCode(KSGeneratePDFErrorCode.NONE);
        DallanexLogger.i(TAG, "PDF Generation Start Time - " + System.currentTimeMillis());
        // Flush pending logs to file synchronously before generating the PDF file
        KSLogger.saveLogsSynchronously();
        // The log is read from a fixed location under the app's internal files directory, resolved
        // by getFileInstance.
        File logFile = getFileInstance(context);
        File ofsJobLogFile = KSLoggingUtil.getOFSLogFileInstance(context);
        // These snapshots feed only the upload. The PDF below calls the same getters again, so its
        // sections can differ if state changes in between. Reader-specific information appears
        // only in the PDF.
        String bluetoothAndLocationStatus = getBluetoothAndLocationStatus();
        String networkInfoStatus = getNetworkInfoStatus();
        String permissionStatus = getPermissionStatusText();
        String userAndTokenStatus = getUserAndTokenStatus();
        String userPreferenceInformation = getUserPreferenceInformationString();
        String remoteUnlockSubscriptionStatus = getRemoteUnlockSubscriptionStatus();
        String otherFeaturesSubscriptionStatus = getOtherFeaturesSubscriptionStatusString();
        String userSpecificMetaInformationText = getUserSpecificMetaInformationText();
        String touchlessElevatorInformation = getTouchlessElevatorSpecificDataInformation();
        String attestHealthCurrentStatus = getAttestHealthCurrentStatus();
        String allegionOfflineLockTourStatus = getAllegionOfflineLockTourStatus();
        String applicationCurrentStatus = getApplicationCurrentStatusString();
        String deviceLog = getDeviceInfoText();

        // The varargs order only sets the rowId numbering. Strings that don't split into exactly
        // four fields are dropped.
        List<KSDeviceLog> deviceLogs = getAppendedLogsList(bluetoothAndLocationStatus, networkInfoStatus, permissionStatus,
                userAndTokenStatus, userPreferenceInformation, remoteUnlockSubscriptionStatus, otherFeaturesSubscriptionStatus,
                userSpecificMetaInformationText, touchlessElevatorInformation, attestHealthCurrentStatus,
                allegionOfflineLockTourStatus, applicationCurrentStatus, deviceLog);
        // Send the log file together with the appended status logs to the server
        callDeviceLogApi(logFile.getPath(), deviceLogs);
        // The upload above has already been requested even when the log file is missing. This
        // check only stops PDF creation, returning NO_DATA_AVAILABLE_ERROR with no path.
        if (!logFile.exists()) {
            ksPdfDataModel.setErrorCode(KSGeneratePDFErrorCode.NO_DATA_AVAILABLE_ERROR);
            return ksPdfDataModel;
        }
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        Document document = null;
        try {
            fileInputStream = new FileInputStream(logFile);
            inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            document = new Document();
            // Despite its name, this holds the full path of the PDF file itself, which
            // FileOutputStream then creates or truncates.
            String directoryPath = getPDFFilePath();
            // This must run before the output stream is opened, because it deletes an earlier PDF
            // at that path when the configured directory already exists.
            createDirectoryStructures();
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(directoryPath));
            // Encryption must be set before document.open(), because the writer cannot add it once
            // the document is open. The same password is used as both user and owner password,
            // with 128-bit AES encryption.
            writer.setEncryption("PDF_PASSWORD_PLACEHOLDER".getBytes(), "PDF_PASSWORD_PLACEHOLDER".getBytes(), 2052, PdfWriter.ENCRYPTION_AES_128);
            document.open();
            // Every paragraph in the PDF shares this one font: Courier, size 10, normal style, RGB
            // colour 27/5/255.
            Font mFont = FontFactory.getFont(FontFactory.COURIER);
            mFont.setColor(27, 5, 255);
            mFont.setSize(10);
            mFont.setStyle(Font.NORMAL);

            String strLine;
            //Read File Line By Line
            while ((strLine = bufferedReader.readLine()) != null) {
                // Each line of the log file becomes its own paragraph, so blank lines in the file
                // become empty paragraphs.
                document.add(new Paragraph(strLine, mFont));
            }
            // The sections follow a fixed order, each preceded by the separator: status snapshots,
            // the optional OFS log, then device info closed by a final separator.
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getBluetoothAndLocationStatus(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getNetworkInfoStatus(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getPermissionStatusText(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getUserAndTokenStatus(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getUserPreferenceInformationString(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getRemoteUnlockSubscriptionStatus(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getOtherFeaturesSubscriptionStatusString(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getUserSpecificMetaInformationText(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getReaderSpecificInformation(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getTouchlessElevatorSpecificDataInformation(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getAttestHealthCurrentStatus(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getAllegionOfflineLockTourStatus(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getApplicationCurrentStatusString(), mFont));

            // The OFS job log is optional. If it is absent the PDF simply has no OFS section, and
            // the result is not treated as an error.
            if (ofsJobLogFile.exists()) {
                document.add(new Paragraph(KSLoggingUtil.addSeparatorOFSLine(), mFont));
                DallanexLogger.i(TAG, "generatePDFFile : Dormakaba logs files.");
                addOFSJobLogsToAppFile(ofsJobLogFile, mFont, document);
            } else {
                DallanexLogger.i(TAG, "generatePDFFile : Dormakaba logs file not exists.");
            }
            document.add(new Paragraph(addSeparatorLine(), mFont));
            document.add(new Paragraph(getDeviceInfoText(), mFont));
            document.add(new Paragraph(addSeparatorLine(), mFont));
            // The path is set only here, so any exception above leaves it empty. onPDFFileGenerate
            // then reports a file error even if the code were somehow still NONE.
            ksPdfDataModel.setPath(directoryPath);
        } catch (FileNotFoundException e) {
            DallanexLogger.e(TAG, null, e);
            ksPdfDataModel.setErrorCode(KSGeneratePDFErrorCode.FILE_ERROR);
        } catch (UnsupportedEncodingException e) {
            DallanexLogger.e(TAG, null, e);
            ksPdfDataModel.setErrorCode(KSGeneratePDFErrorCode.FILE_ERROR);
        } catch (IOException e) {
            DallanexLogger.e(TAG, null, e);
            ksPdfDataModel.setErrorCode(KSGeneratePDFErrorCode.FILE_ERROR);
        } catch (Exception e) {
            DallanexLogger.e(TAG, null, e);
            ksPdfDataModel.setErrorCode(KSGeneratePDFErrorCode.FILE_ERROR);
        } finally {
            // Closing the document finishes writing the PDF. After a failure mid-way, whatever was
            // written stays at the PDF path, though the model carries no path.
            if (document != null) {
                document.close();
            }
            // Closing the BufferedReader already closes the reader and stream beneath it, so the
            // two later close calls find them closed. Each close failure is only logged.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    DallanexLogger.e(TAG, null, e);
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    DallanexLogger.e(TAG, null, e);
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    DallanexLogger.e(TAG, null, e);
                }
            }
        }
        // The end time is logged on every path except the missing-log-file return above.
        DallanexLogger.i(TAG, "PDF Generation End Time - " + System.currentTimeMillis());
        return ksPdfDataModel;
    }

    private void addOFSJobLogsToAppFile(File ofsJobLogFile, Font mFont, Document document) throws IOException, DocumentException {
        // Try-with-resources closes the three readers in reverse order. An IOException or
        // DocumentException propagates to generatePDFFile, which records FILE_ERROR.
        try (FileInputStream fileInputStream = new FileInputStream(ofsJobLogFile);
             InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {

            // A header line from KSLoggingUtil comes first, then the OFS log lines one paragraph
            // each.
            document.add(new Paragraph(KSLoggingUtil.getOFSLogString(), mFont));

            String strLine;
            //Read File Line By Line
            while ((strLine = bufferedReader.readLine()) != null) {
                document.add(new Paragraph(strLine, mFont));
            }
        }
    }

    /**
     * Each status string is parsed into a KSDeviceLog row when it has the layout date, type,
     * method name and message joined by " : ".
     */
    private List<KSDeviceLog> getAppendedLogsList(String... stringValues) {
        List<KSDeviceLog> list = new ArrayList<>();
        // The format is 12-hour with an AM/PM marker. Locale.ENGLISH makes the month abbreviation
        // parse the same way regardless of the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss.SSS a", Locale.ENGLISH);
        // The try wraps the whole loop, so one unparsable date stops processing, and only the rows
        // built before it are returned.
        try {
            int rowId = 1;
            for (String systemLog : stringValues) {
                // Expected layout: date : type : method name : message
                String[] logs = systemLog.split(" : ");
                // For example, a string with three " : " separators yields four parts and becomes
                // a row. One with a fourth separator inside its message yields five parts and is
                // skipped.
                if (logs.length == 4) {
                    KSDeviceLog deviceLog = new KSDeviceLog();
                    Date dateTime = sdf.parse(logs[0].trim());
                    String type = logs[1].trim();
                    String methodName = logs[2].trim();
                    String message = logs[3].trim();
                    // rowId advances only for accepted strings, so rows are numbered 1, 2, 3 with
                    // no gaps even when inputs are skipped.
                    deviceLog.setRowId(rowId);
                    deviceLog.setMessage(message);
                    deviceLog.setMethodName(methodName);
                    deviceLog.setLogType(KSLoggingUtil.getLogType(type));
                    // Instant.toString gives an ISO-8601 timestamp in UTC, converted from the
                    // device's default time zone used by the parser.
                    deviceLog.setDate(dateTime.toInstant().toString());
                    list.add(deviceLog);
                    rowId++;
                }
            }
        } catch (ParseException e) {
            DallanexLogger.e("convertFileToJsonAndUpload", e.getMessage());
        }
        return list;
    }

    private File getFileInstance(@NonNull Context context) {
        return new File(context.getFilesDir(), "Dallanex/Log/log.txt");
    }

    private String getPDFFilePath() {
        // The path is resolved from DallanexManager's application context, not the context passed
        // to generatePDFFile, so the manager must already hold one.
        Context context = DallanexManager.getInstance().getAppContext();
        File dir = new File(context.getFilesDir(), "Dallanex/KSDKLogs.pdf");
        return dir.getAbsolutePath();
    }

    private void createDirectoryStructures() {
        // If this directory exists, only the old PDF is deleted. If it doesn't, it is created, and
        // a failed mkdirs is silently ignored.
        File file = new File(KSLoggingConstants.PDF_FILE_DIRECTORY);
        if (file.exists()) {
            deleteExistedPDFFile(getPDFFilePath());
        } else {
            if (file.mkdirs()) {
                DallanexLogger.i(TAG, "PDF Storage Directory Path Created Successfully");
            }
        }
    }

    private void deleteExistedPDFFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // A failed delete is not reported. FileOutputStream later overwrites the file anyway.
            if (file.delete()) {
                DallanexLogger.i(TAG, "Deleted Existing PDF File");
            }
        }
    }

    private void onPDFFileGenerate(KSPDFDataModel model) {
        // Success needs both a NONE code and a non-empty path. NONE with an empty path falls
        // through to the generic file-error message.
        if (model.getErrorCode() == KSGeneratePDFErrorCode.NONE && !TextUtils.isEmpty(model.getPath())) {
            model.setMessage(getString(R.string.pdf_generate_no_error));
        } else if (model.getErrorCode() == KSGeneratePDFErrorCode.FILE_ERROR) {
            model.setMessage(getString(R.string.pdf_generate_file_error));
        } else if (model.getErrorCode() == KSGeneratePDFErrorCode.NO_DATA_AVAILABLE_ERROR) {
            model.setMessage(getString(R.string.pdf_generate_no_data_error));
        } else {
            model.setMessage(getString(R.string.pdf_generate_file_error));
        }
        notifyPDFStatus(model);
    }

    // Notifies the registered logging implementor of the PDF result on the main thread
    private void notifyPDFStatus(final KSPDFDataModel model) {
        // The handler is bound to the main looper, so the listener is always called on the UI
        // thread, whichever worker thread finished the job.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // The implementor is looked up when the posted task runs. If none is registered by
            // then, the result is dropped without notice.
            KSLoggingImplementor loggingImplementor = DallanexManager.getInstance().getLoggingImplementor();
            if (loggingImplementor != null) {
                loggingImplementor.notifyPDFStatus(model);
            }
        });
    }

    private String getDeviceInfoText() {
        // Every status getter below prefixes its text with getLoggingMetaInfoText, the same way,
        // before the specific KSLoggingUtil section.
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getDeviceInfoText();
    }

    @NonNull
    private String getPermissionStatusText() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getCurrentPermissionStatusInString();
    }

    private String getBluetoothAndLocationStatus() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getBluetoothAndLocationStatusString(getApplicationContext());
    }

    private String getNetworkInfoStatus() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getNetworkInfoStatus(getApplicationContext());
    }

    @NonNull
    private String getUserAndTokenStatus() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getTokenStatus();
    }

    @NonNull
    private String getRemoteUnlockSubscriptionStatus() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getRemoteUnlockSubscriptionStatus();
    }

    private String getUserSpecificMetaInformationText() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getUserLocalMetaInfoText(getApplicationContext());
    }

    public String getReaderSpecificInformation() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getReaderSpecificInformation(this);
    }

    public String getTouchlessElevatorSpecificDataInformation() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getTouchlessElevatorSpecificDataInformation(this);
    }

    public String getAttestHealthCurrentStatus() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getAttestHealthCurrentStatus();
    }

    public String getAllegionOfflineLockTourStatus() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getAllegionOfflineLockTourStatus(this);
    }

    private String getUserPreferenceInformationString() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getUserPreferenceString();
    }

    @NonNull
    private String getApplicationCurrentStatusString() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getCurrentApplicationStatus(getApplicationContext());
    }

    @NonNull
    private String getOtherFeaturesSubscriptionStatusString() {
        return KSLoggingUtil.getLoggingMetaInfoText() + KSLoggingUtil.getOtherFeaturesSubscriptionStatus();
    }

    private void callDeviceLogApi(String filePath, List<KSDeviceLog> appendedLogs) {
        // KSLoggingUtil combines the log file at the given path with the parsed rows into the
        // request body, which KSSendDeviceLogApi then sends.
        new KSSendDeviceLogApi(KSLoggingUtil.convertFileToJsonAndUpload(filePath, appendedLogs)).executeRequest();
    }

    private String addSeparatorLine() {
        // Blank lines on both sides keep the dashed rule visually apart from the neighbouring
        // sections in the PDF.
        return "\n\n-----------------------------------***************----------------------------------\n\n";
    }
}
