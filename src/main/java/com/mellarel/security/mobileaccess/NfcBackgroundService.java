/*
 * Answers a card reader's APDU commands by routing them through the single DefaultNfcConnection
 * held in mCurrentConnection. A SELECT either takes a session parked in ApplicationState or, when
 * auto-connect is allowed, creates a fresh one. READ and WRITE then move data to and from that
 * session, with 90 00 appended to each reply. onDeactivated parks a suspendable session in
 * ApplicationState or disconnects it, and the next SELECT can pick a parked session up again.
 * Malformed, unknown or out-of-session commands get an empty reply.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mobile Access NFC Service
 */
public class NfcBackgroundService extends HostApduService {

    /**
     * Headers are the first four command bytes read big-endian, CLA INS P1 P2 as in ISO 7816-4: 00
     * A4 04 00 is SELECT by name, 00 B0 00 00 is READ BINARY and 00 D0 00 00 is WRITE BINARY, and
     * 90 00 is the success status word.
     */
    public static final int APDU_CMD_SELECT_FILE = 0xa40400;
    public static final int APDU_CMD_READ = 0xb00000;
    public static final int APDU_CMD_WRITE = 0xd00000;
    public static final byte[] APDU_RESPONSE_SUCCESS = {(byte) 0x90, (byte) 0x00};
    public static final byte[] RESUME_CONNECTION = {(byte) 0x84};
    public static final byte[] DROP_CONNECTION = {(byte) 0x80};

    private static final Logger LOG = LoggerFactory.getLogger(NfcBackgroundService.class);

    private final MobileCredentialService mMobileCredentialService;
    private final Context mContext;
    private final ApplicationState mApplicationState;
    private final FidoService mFidoService;
    private final BackgroundBroadcastService mBroadcastService;
    private final Environment mEnvironment;
    private final NotificationScheduler mNotificationScheduler;

    /**
     * The session that READ and WRITE go to. SELECT sets it, a disconnect clears it, and it stays
     * set when the session is suspended.
     */
    private DefaultNfcConnection mCurrentConnection;

    /**
     * Android creates the service through this no-argument constructor.
     */
    public NfcBackgroundService() {
        // Dependencies are taken from the shared MobileAccess instance
        LOG.debug("NFC service new instance");
        // The cast expects the provider to return a DefaultMobileAccess; any other implementation
        // throws ClassCastException here.
        final DefaultMobileAccess mobileAccess = (DefaultMobileAccess) MobileAccessProvider.getInstance();
        mMobileCredentialService = mobileAccess.getMobileCredentialService();
        mNotificationScheduler = mobileAccess.getNotificationScheduler();
        mContext = mobileAccess.getContext();
        mApplicationState = mobileAccess.getApplicationState();
        mFidoService = mobileAccess.getFidoService();
        mBroadcastService = mobileAccess.getBroadcastService();
        mEnvironment = mobileAccess.getEnvironment();
    }

    /**
     * Takes each dependency directly rather than from MobileAccessProvider. The context stays null
     * and is passed as-is to every DefaultNfcConnection this instance creates.
     */
    NfcBackgroundService(final ApplicationState applicationState,
                         final FidoService fidoService,
                         final BackgroundBroadcastService broadcastService,
                         final Environment environment,
                         final NotificationScheduler notificationScheduler,
                         final MobileCredentialService mobileCredentialService) {
        mContext = null;
        mApplicationState = applicationState;
        mNotificationScheduler = notificationScheduler;
        mFidoService = fidoService;
        mBroadcastService = broadcastService;
        mEnvironment = environment;
        mMobileCredentialService = mobileCredentialService;
    }

    /**
     * Processes commands received from the card reader.
     * <p>
     * A select command either resumes a suspended session or starts a new one; read and write
     * commands are passed to the current session.
     */
    @Override
    public byte[] processCommandApdu(final byte[] commandApdu,
                                     final Bundle extras) {
        Util.verifyMainThread();

        // getInt needs four bytes. A three-byte command such as 00 A4 04 would make it throw, so
        // such a command gets an empty reply first.
        if (commandApdu.length < 4) {
            LOG.warn("NFC Rejecting invalid command of {}, too short", commandApdu);
            return new byte[0];
        }

        // The first four bytes form the command header
        final ByteBuffer buffer = ByteBuffer.wrap(commandApdu);
        // ByteBuffer is big-endian by default, so 00 A4 04 00 yields 0x00A40400 and leaves the
        // position at the fifth byte, where the WRITE length check reads.
        final int header = buffer.getInt();

        if (header == APDU_CMD_SELECT_FILE) {

            // getAndClear hands over a session parked by onDeactivated and empties the slot, so at
            // most one SELECT resumes it.
            DefaultNfcConnection possibleSuspendedConnection =
                    (DefaultNfcConnection) mApplicationState.getAndClearSuspendedNfcConnection();
            if (possibleSuspendedConnection != null) {
                mCurrentConnection = possibleSuspendedConnection;
                LOG.info("NFC APDU_CMD_SELECT_FILE; resuming session. Responding with {} " +
                                "and queueing resume packet. {} queued fragments waiting",
                        Util.byteArrayToHexString(APDU_RESPONSE_SUCCESS),
                        possibleSuspendedConnection.getFragmentQueueSize());
                possibleSuspendedConnection.resume();
                return APDU_RESPONSE_SUCCESS;
            } else {
                LOG.info("NFC APDU_CMD_SELECT_FILE; New session.");
                // A session still held here is disconnected before the auto-connect check, so a
                // refused SELECT ends it too.
                if (mCurrentConnection != null) {
                    // TODO should we resurrect the existing or overwrite it?
                    mCurrentConnection.disconnect();
                    mCurrentConnection = null;
                }

                if (!mApplicationState.isNfcAutoConnectAllowed()) {
                    LOG.debug("NFC ZEROBYTEREPLY: Auto connect is not allowed due to backoff or similar");
                    return new byte[0]; // Send the zero-byte reply to yield to other apps.
                }

                mCurrentConnection = new DefaultNfcConnection(mContext, mApplicationState,
                        mBroadcastService, mFidoService, mEnvironment, mMobileCredentialService,
                        mNotificationScheduler);
                LOG.info("NFC Initiated new session, returning {}",
                        Util.byteArrayToHexString(APDU_RESPONSE_SUCCESS));
                return APDU_RESPONSE_SUCCESS;
            }
        }

        // Without a current session, a READ falls through to the unexpected-command reply.
        if ((header == APDU_CMD_READ) && mCurrentConnection != null) {
            // Return the connection's pending output
            byte[] out = mCurrentConnection.getResponse();
            return appendApduSuccess(out);
        }

        if (header == APDU_CMD_WRITE && mCurrentConnection != null) {
            LOG.info("NFC sent us APDU_CMD_WRITE with {}", Util.byteArrayToHexString(commandApdu));

            // The byte after the header gives the payload length
            if (!buffer.hasRemaining()) {
                LOG.warn("NFC ZEROBYTEREPLY: NFC write command has no length byte");
                return new byte[0];
            }
            // The length is a signed byte, so a value of 0x80 or more reads as negative and never
            // matches. For example, 00 D0 00 00 03 AA BB CC passes with length 3 and three
            // remaining bytes, giving the fragment AA BB CC.
            final byte particlePayload = buffer.get();
            if (particlePayload != buffer.remaining()) {
                LOG.warn("NFC ZEROBYTEREPLY: NFC packet length {} doesn't match buffer remaining byte count {}", particlePayload, buffer.remaining());
                return new byte[0];
            }
            final byte[] inbuf = new byte[buffer.remaining()];
            buffer.get(inbuf);

            // The fragment is enqueued first, and then the session's pending output is taken and
            // returned in the same reply.
            mCurrentConnection.enqueueFragment(inbuf);

            byte[] out = mCurrentConnection.getResponse();

            byte[] replyPayload = appendApduSuccess(out);
            LOG.info("NFC responding to APDU_CMD_WRITE with {}", Util.byteArrayToHexString(replyPayload));
            return replyPayload;
        }

        LOG.warn("NFC ZEROBYTEREPLY: unexpected command of {}", header);
        return new byte[0]; // Send the zero-byte reply to yield to other apps.
    }

    /**
     * Copies the response and adds 90 00 at the end: a 3-byte response becomes 5 bytes, and an
     * empty one becomes just 90 00.
     */
    static byte[] appendApduSuccess(final byte[] response) {
        final ByteBuffer reply = ByteBuffer.allocate(response.length + 2);
        reply.put(response);
        reply.put(APDU_RESPONSE_SUCCESS);
        return reply.array();
    }

    @Override
    public void onDeactivated(final int reason) {
        Util.verifyMainThread();

        if (mCurrentConnection != null) {
            // reason is the platform's deactivation code and is only logged; isSuspendable alone
            // decides between parking and closing.
            if (mCurrentConnection.isSuspendable()) {
                LOG.info("NFC onDeactivated {}, suspending session", reason);
                mCurrentConnection.suspend();
                mApplicationState.setSuspendedNfcConnection(mCurrentConnection);
            } else {
                LOG.info("NFC onDeactivated {}, closing session", reason);
                mCurrentConnection.disconnect();
                mCurrentConnection = null;
            }
        }

        LOG.info("NFC onDeactivated {}, no session", reason);
    }
}
