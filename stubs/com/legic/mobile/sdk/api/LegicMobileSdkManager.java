// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
// The LEGIC backend and the locks can't be had here: registration succeeds for a started SDK with a
// token, a sync deploys one key file for the registered user, and no lock is ever in range.
package com.legic.mobile.sdk.api;

import android.os.Handler;
import android.os.Looper;
import com.legic.mobile.sdk.api.exception.SdkException;
import com.legic.mobile.sdk.api.listener.BackendEventListener;
import com.legic.mobile.sdk.api.listener.LcMessageEventListener;
import com.legic.mobile.sdk.api.listener.NeonFileEventListener;
import com.legic.mobile.sdk.api.listener.ReaderEventListener;
import com.legic.mobile.sdk.api.types.LcConfirmationMethod;
import com.legic.mobile.sdk.api.types.LcMessageMode;
import com.legic.mobile.sdk.api.types.NeonFile;
import com.legic.mobile.sdk.api.types.NeonFileDefaultMode;
import com.legic.mobile.sdk.api.types.NeonFileState;
import com.legic.mobile.sdk.api.types.ReaderFoundReport;
import com.legic.mobile.sdk.api.types.RfInterface;
import com.legic.mobile.sdk.api.types.SdkErrorReason;
import com.legic.mobile.sdk.api.types.SdkStatus;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the started flag, registration id, registered flag, deployed files and active radio
 * interfaces as plain fields, and answers each backend or reader call by posting listener
 * callbacks to the main looper, so they arrive after the call returns. Backend calls,
 * connectToReader and setRfInterfaceActive throw SdkException until start has run; file calls
 * throw unless the file is in the deployed list. Unregistering clears the id and the files, so a
 * sync after registering anew deploys the key file again.
 */
public class LegicMobileSdkManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BackendEventListener> backendListeners = new CopyOnWriteArrayList<>();
    private final List<ReaderEventListener> readerListeners = new CopyOnWriteArrayList<>();
    private final List<NeonFileEventListener> neonFileListeners = new CopyOnWriteArrayList<>();
    private final List<LcMessageEventListener> lcMessageListeners = new CopyOnWriteArrayList<>();
    private final List<NeonFile> files = new CopyOnWriteArrayList<>();
    private final Set<RfInterface> activeInterfaces = EnumSet.noneOf(RfInterface.class);
    private boolean started;
    private String registrationId;
    private boolean registered;

    LegicMobileSdkManager() {
    }

    public void start(long mobileAppId, String techUser, String techPassword, String serverUrl) throws SdkException {
        if (techUser == null || techUser.isEmpty() || techPassword == null || techPassword.isEmpty()) {
            throw new SdkException("Missing app user or password");
        }
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isRegisteredToBackend() {
        return registered;
    }

    public void initiateRegistrationWithBackend(String publicRegistrationId, LcConfirmationMethod method) throws SdkException {
        checkStarted();
        registrationId = publicRegistrationId;
        SdkStatus status = ok();
        post(() -> { for (BackendEventListener l : backendListeners) l.backendRegistrationInitializedEvent(status); });
    }

    public void registerWithBackend(String token) throws SdkException {
        checkStarted();
        SdkStatus status;
        if (registrationId == null || token == null || token.isEmpty()) {
            status = error(SdkErrorReason.Type.BACKEND_ERROR, SdkErrorReason.SdkError.GENERAL_ERROR, "Registration not initiated or token missing");
        } else {
            registered = true;
            status = ok();
        }
        post(() -> { for (BackendEventListener l : backendListeners) l.backendRegistrationFinishedEvent(status); });
    }

    public void unregisterWithBackend() throws SdkException {
        checkStarted();
        registered = false;
        registrationId = null;
        files.clear();
        post(() -> { for (BackendEventListener l : backendListeners) l.backendUnregisteredEvent(ok()); });
    }

    /** Deploys the registered user's key file, then reports the sync done. */
    public void synchronizeWithBackend() throws SdkException {
        checkStarted();
        post(() -> {
            for (BackendEventListener l : backendListeners) l.backendSynchronizeStartEvent();
            SdkStatus status;
            if (!registered) {
                status = error(SdkErrorReason.Type.BACKEND_ERROR, SdkErrorReason.SdkError.NOT_REGISTERED, "Not registered");
            } else {
                if (files.isEmpty()) {
                    NeonFile file = new NeonFile(registrationId.getBytes(StandardCharsets.UTF_8), "Key " + registrationId, NeonFileState.DEPLOYED);
                    files.add(file);
                    for (NeonFileEventListener l : neonFileListeners) l.backendNeonFileChangedEvent(file);
                }
                status = ok();
            }
            for (BackendEventListener l : backendListeners) l.backendSynchronizeDoneEvent(status);
        });
    }

    public List<NeonFile> getAllNeonFilesWithState(NeonFileState state) {
        List<NeonFile> result = new ArrayList<>();
        for (NeonFile file : files) {
            if (file.getFileState() == state) result.add(file);
        }
        return result;
    }

    public void setNeonFileActive(NeonFile file, boolean active) throws SdkException {
        checkDeployed(file);
        file.activated = active;
    }

    public void setNeonFileDefaultActive(NeonFile file, NeonFileDefaultMode mode, boolean active) throws SdkException {
        checkDeployed(file);
        file.defaultActive = active;
    }

    public boolean isNeonFileDefaultActive(NeonFile file, NeonFileDefaultMode mode) throws SdkException {
        return file.defaultActive;
    }

    public void requestRemoveNeonFile(NeonFile file) throws SdkException {
        checkDeployed(file);
        files.remove(file);
        file.activated = false;
        post(() -> {
            for (NeonFileEventListener l : neonFileListeners) l.backendRequestRemoveNeonFileDoneEvent(ok());
        });
    }

    public boolean isRfInterfaceHardwareSupported(RfInterface rfInterface) {
        return rfInterface == RfInterface.BLE_CENTRAL;
    }

    public boolean isRfInterfaceActive(RfInterface rfInterface) {
        return activeInterfaces.contains(rfInterface);
    }

    public void setRfInterfaceActive(RfInterface rfInterface, boolean active) throws SdkException {
        checkStarted();
        if (!isRfInterfaceHardwareSupported(rfInterface)) throw new SdkException(rfInterface + " not supported");
        if (active) activeInterfaces.add(rfInterface); else activeInterfaces.remove(rfInterface);
    }

    public void setLcProjectAddressingModeActive(boolean active) throws SdkException {
        checkStarted();
    }

    /** No lock can be reached here, so every connection attempt fails. */
    public void connectToReader(ReaderFoundReport report, int timeoutMillis) throws SdkException {
        checkStarted();
        SdkStatus status = error(SdkErrorReason.Type.SDK_ERROR, SdkErrorReason.SdkError.READER_NOT_CONNECTED, "Lock not reachable");
        post(() -> { for (ReaderEventListener l : readerListeners) l.readerConnectFailedEvent(status, report.getReaderUuid(), RfInterface.BLE_CENTRAL); });
    }

    public void sendLcMessageToReader(byte[] message, LcMessageMode mode, RfInterface rfInterface) throws SdkException {
        throw new SdkException("No reader connected");
    }

    public void registerForBackendEvents(BackendEventListener listener) throws SdkException {
        if (!backendListeners.contains(listener)) backendListeners.add(listener);
    }

    public void registerForReaderEvents(ReaderEventListener listener) throws SdkException {
        if (!readerListeners.contains(listener)) readerListeners.add(listener);
    }

    public void registerForNeonFileEvents(NeonFileEventListener listener) throws SdkException {
        if (!neonFileListeners.contains(listener)) neonFileListeners.add(listener);
    }

    public void registerForLcMessageEvents(LcMessageEventListener listener) throws SdkException {
        if (!lcMessageListeners.contains(listener)) lcMessageListeners.add(listener);
    }

    public void unregisterAnyEvents(Object listener) throws SdkException {
        backendListeners.remove(listener);
        readerListeners.remove(listener);
        neonFileListeners.remove(listener);
        lcMessageListeners.remove(listener);
    }

    private void checkStarted() throws SdkException {
        if (!started) throw new SdkException("SDK not started");
    }

    private void checkDeployed(NeonFile file) throws SdkException {
        if (!files.contains(file)) throw new SdkException("File not deployed");
    }

    private void post(Runnable event) {
        handler.post(event);
    }

    private static SdkStatus ok() {
        return new SdkStatus(null);
    }

    private static SdkStatus error(SdkErrorReason.Type type, SdkErrorReason.SdkError code, String description) {
        return new SdkStatus(new SdkErrorReason(type, code, code.getValue(), description));
    }
}
