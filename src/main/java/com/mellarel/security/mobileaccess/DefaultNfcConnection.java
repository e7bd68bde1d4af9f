/*
 * Runs one NFC access attempt over a byte pipe fed by NfcBackgroundService. enqueueFragment
 * reassembles what the reader wrote, and send splits answers into a queue that getResponse drains
 * one fragment per call. The first reassembled frame builds the Reader and the connection data,
 * then starts a DefaultAuthenticationProcess handed this connection. State lives in a
 * BehaviorSubject whose current value decides whether the session can be suspended and whether
 * disconnect acts; getStateChanges narrows it to generic states. Success and failure both end with
 * a DISCONNECTED broadcast carrying the result or the error.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;

import com.mellarel.security.libtlv.ByteArrayReader;

import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * One NFC session with a reader, carried in the APDUs that NfcBackgroundService receives: the
 * reader writes fragments and reads the answers. Its first frame names the reader: the site
 * (int32, little endian), a flags byte (bit 1: two-factor mode) and the reader's name. Then a
 * DefaultAuthenticationProcess runs over the session, and its outcome is broadcast like a BLE
 * access. A session that waits on the user can be suspended and resumed by the next select.
 */
class DefaultNfcConnection implements NfcConnection {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultNfcConnection.class);
    /**
     * The same 250 is passed to both the fragmenter and the defragmenter.
     */
    private static final int MAX_FRAGMENT_SIZE = 250;

    private final Context mContext;
    private final ApplicationState mApplicationState;
    private final BackgroundBroadcastService mBroadcastService;
    private final FidoService mFidoService;
    private final DataFragmenter mFragmenter = new FidoU2fFragmenter(MAX_FRAGMENT_SIZE);
    private final DataDefragmenter mDefragmenter = FidoU2fDefragmenter.create(MAX_FRAGMENT_SIZE);
    /**
     * Fragments waiting for the reader to fetch them. send and resume append here, and getResponse
     * polls the head.
     */
    private final Queue<byte[]> mOutgoing = new ArrayDeque<>();
    /**
     * Starts at Connecting. isSuspendable and disconnect read getValue(), so every transition must
     * go through onNext.
     */
    private final BehaviorSubject<NfcConnection.State> mStateChanges = BehaviorSubject.create(NfcConnection.State.Connecting);
    private AssociatedConnectionData mAssociatedConnectionData;
    private DefaultReader mReader;

    DefaultNfcConnection(Context context, ApplicationState applicationState, BackgroundBroadcastService broadcastService,
                         FidoService fidoService, Environment environment, MobileCredentialService mobileCredentialService,
                         NotificationScheduler notificationScheduler) {
        mContext = context;
        mApplicationState = applicationState;
        mBroadcastService = broadcastService;
        mFidoService = fidoService;
        // first() takes only the opening frame as the reader's identification, and then the
        // subscription ends.
        mDefragmenter.getData().first().subscribe(this::onReaderIdentified);
    }

    private void onReaderIdentified(byte[] frame) {
        // Four site bytes plus the flags byte are required; a 4-byte frame closes the session
        // without any broadcast.
        if (frame.length < 5) {
            LOG.warn("NFC reader sent no site");
            close();
            return;
        }
        final int facilityId = ByteArrayReader.getInt32(frame, 0, ByteOrder.LITTLE_ENDIAN);
        final boolean twoFactor = (frame[4] & 2) != 0;
        // Everything after the flags byte; a 5-byte frame gives an empty name.
        final String name = new String(Arrays.copyOfRange(frame, 5, frame.length), StandardCharsets.UTF_8);
        mReader = DefaultReader.ForNfc(NFC_DEVICE_ID, name, twoFactor);
        // The flags byte is passed with bit 0 set, so 0x02 becomes 0x03; the other parameters are
        // fixed.
        mAssociatedConnectionData = new NfcAssociatedConnectionData(new BluetoothReaderParameters(facilityId, 0, new byte[]{0, 0, 0, (byte) (frame[4] | 1)}));
        // The state first moves to discovering, then listeners receive INITIALISING and CONNECTED
        // back to back.
        mStateChanges.onNext(NfcConnection.State.ConnectedDiscoveringFacility);
        mBroadcastService.broadcastDeviceConnectionStateChanged(mReader, ConnectReason.AUTO, ReaderConnectionState.INITIALISING, null);
        mBroadcastService.broadcastDeviceConnectionStateChanged(mReader, ConnectReason.AUTO, ReaderConnectionState.CONNECTED, null);

        final VendorAuthenticationProcessOptions options = new VendorAuthenticationProcessOptions();
        GallagherAuthenticationProcessOptions.addFidoTimeoutMilliseconds(options, DefaultAuthenticationProcess.NFC_RESPONSE_AFTER_FIDO_TIMEOUT_MILLISECONDS);
        GallagherAuthenticationProcessOptions.addFidoService(options, mFidoService);
        GallagherAuthenticationProcessOptions.addReader(options, mReader);
        // Set before authenticate(), so isSuspendable is true while the process runs and the
        // session can be parked.
        mStateChanges.onNext(NfcConnection.State.ConnectedAwaitingFidoResult);
        new DefaultAuthenticationProcess(mContext, this, options).authenticate().subscribe(new NextErrorSubscriber<AuthenticationResult>() {
            @Override
            public void onNext(AuthenticationResult result) {
                mBroadcastService.broadcastDeviceConnectionStateChanged(mReader, ConnectReason.AUTO, ReaderConnectionState.DISCONNECTED, result);
            }

            @Override
            public void onError(Throwable e) {
                LOG.error("NFC access failed", e);
                // Ten seconds of backoff; with DefaultApplicationState this blocks both automatic
                // BLE and NFC access until it passes.
                mApplicationState.backoffAutoConnectionsFor(10000);
                // Errors that are not already a ReaderConnectionError are wrapped as Unexpected,
                // so listeners always get that one type.
                mBroadcastService.broadcastDeviceConnectionStateChanged(mReader, ConnectReason.AUTO, ReaderConnectionState.DISCONNECTED,
                        e instanceof ReaderConnectionError ? (ReaderConnectionError) e : new ReaderConnectionError.Unexpected(e));
            }
        });
    }

    /** A fragment the reader wrote. */
    void enqueueFragment(byte[] fragment) {
        try {
            mDefragmenter.enqueueFragment(fragment);
        } catch (FrameInvalidFragmentsException e) {
            LOG.error("Invalid NFC fragment", e);
            // A bad fragment ends the whole session, not just that fragment.
            disconnect();
        }
    }

    /** The next fragment for the reader, or nothing. */
    byte[] getResponse() {
        final byte[] next = mOutgoing.poll();
        // An empty queue answers with an empty array, never null.
        return next != null ? next : new byte[0];
    }

    int getFragmentQueueSize() {
        return mOutgoing.size();
    }

    /** Only a session waiting for the FIDO result can wait for the phone to come back. */
    boolean isSuspendable() {
        return mStateChanges.getValue() == NfcConnection.State.ConnectedAwaitingFidoResult;
    }

    void suspend() {
        // Only tells listeners that the user must bring the phone back; the state and the queue
        // are left unchanged.
        mBroadcastService.broadcastReturnToReaderRequired(mReader);
    }

    void resume() {
        // Appended after any fragments still queued, so the reader receives those before the
        // resume marker.
        mOutgoing.add(NfcBackgroundService.RESUME_CONNECTION);
        mBroadcastService.broadcastNfcReturnedToReader(mReader);
    }

    @Override
    public void disconnect() {
        // If already Disconnected, nothing happens; otherwise Disconnecting is published before
        // close() publishes Disconnected.
        if (mStateChanges.getValue() != NfcConnection.State.Disconnected) {
            mStateChanges.onNext(NfcConnection.State.Disconnecting);
            close();
        }
    }

    @Override
    public AssociatedConnectionData getAssociatedConnectionData() {
        return mAssociatedConnectionData;
    }

    @Override
    public void send(byte[] data) {
        // Adds the frame's fragments to the tail of mOutgoing; nothing leaves until the reader
        // polls getResponse.
        mFragmenter.appendFragmentedFrames(data, mOutgoing);
    }

    @Override
    public Observable<byte[]> data() {
        return mDefragmenter.getData();
    }

    @Override
    public Observable<GenericConnection.State> getStateChanges() {
        return mStateChanges.map(state -> {
            switch (state) {
                case Connecting:
                    return GenericConnection.State.Connecting;
                case Disconnecting:
                case DisconnectRequested:
                    return GenericConnection.State.Disconnecting;
                case Disconnected:
                    return GenericConnection.State.Disconnected;
                default:
                    // ConnectedDiscoveringFacility, ConnectedAwaitingFidoResult and any other
                    // connected state map to Connected.
                    return GenericConnection.State.Connected;
            }
        });
    }

    @Override
    public void close() {
        // Publishes Disconnected whatever the current state; onReaderIdentified calls it directly
        // for a frame without a site.
        mStateChanges.onNext(NfcConnection.State.Disconnected);
    }

    /** An NFC session is always automatic access. */
    private static class NfcAssociatedConnectionData implements AssociatedConnectionData {
        private final BluetoothReaderParameters mParameters;

        NfcAssociatedConnectionData(BluetoothReaderParameters parameters) {
            mParameters = parameters;
        }

        @Override
        public ConnectReason getConnectReason() {
            return ConnectReason.AUTO;
        }

        @Override
        public ReaderAction getConnectAction() {
            return ReaderAction.requestAccess;
        }

        @Override
        public BluetoothReaderParameters getManufacturerSpecificData() {
            return mParameters;
        }
    }
}
