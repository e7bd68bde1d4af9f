/*
 * Implements the OrigoMobileKeys interface on top of a MobileKeys instance. Most key, session and
 * listener calls log a message whose text comes from decodeString, some first run a guard check,
 * then delegate to mobileKeys and wrap any MobileKeysException in an OrigoMobileKeysException.
 * Endpoint setup reads a region letter and an environment nibble from the invitation code and
 * keeps them in OrigoEnvironment and SecureStorage. It then branches to the plain SDK setup, the
 * wallet provisioning flow or the OIP positioning flow, and their results come back through the
 * callback classes and through startSetupForTarget, dispatchTargetResponse, handleSetupError and
 * reportRedemptionError. Setup, wallet and authorization callbacks are held only through weak
 * references. Paired static counters are stepped by nearly every method, and the parity of each
 * step picks which of two branches runs.
 */
package com.selbevia.origo;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.guard.runtime.HookGuard;
import com.guard.runtime.StringCipher;
import com.guard.runtime.reflect.MethodCache;
import com.guard.strings.DecodeCursor;
import com.guard.strings.cache.ReflectionCache;
import com.selbevia.origo.api.EndpointSetupHandler.EndpointSetupListener;
import com.selbevia.origo.api.EndpointSetupHandler;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysListener;
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback;
import com.selbevia.origo.api.OrigoProgressEvent;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.internal.OrigoSSOErrorCode;
import com.selbevia.origo.api.sds.internal.SecureStorage;
import com.selbevia.origo.api.session.OrigoReaderSession;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.codec.BitTableDecoder;
import com.selbevia.origo.codec.ForegroundMonitor;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.ip.internal.InternalListener;
import com.selbevia.origo.ip.internal.InternalLocationListener;
import com.selbevia.origo.ip.internal.OrigoLocationImpl;
import com.selbevia.origo.ip.internal.OrigoReaderLocationHandle;
import com.selbevia.origo.ip.internal.RedemptionRegistry;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.network.OrigoApiClient;
import com.selbevia.origo.network.provider.OrigoDataProvider;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoPositioningResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.provisioning.setup.ProvisioningFlow;
import com.selbevia.origo.sso.createpass.CreatePassHandler;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.sso.listener.CreatePassRequestListener;
import com.selbevia.origo.sso.response.CreatePassResponse;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.wallet.health.WalletLinker;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;


/**
 * Implements the three listener interfaces, so the EndpointSetupHandler, ForegroundMonitor and
 * InternalLocationListener built here all call back into this same instance. dispatchOperation is
 * a static entry point for several operations, with the operands packed in an Object array and the
 * operation chosen by arithmetic over three int arguments.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, com.selbevia.origo.api.EndpointSetupHandler.EndpointSetupListener, com.selbevia.origo.codec.ForegroundMonitor.ForegroundListener, InternalListener {
    /**
     * Only the length of this array is read here: decodeString passes it as the third argument
     * when it builds the name of the cursor-advance method.
     */
    private static final byte[] keyBytes = null;
    private static final int keyOffset = 0;
    /**
     * Source characters for decodeString; each call reads a slice starting at its offset argument.
     * initCharTable fills it once in the static initializer, before any decode can run.
     */
    private static char[] charTable;
    /**
     * Passed with every character to the mixing method in decodeString, so each decoded string
     * depends on it as well as on the per-call key. Set by initCharTable.
     */
    private static long decodeKey;
    /**
     * Stepped inside decodeString's loops as bookkeeping; these values never feed the decoded
     * text.
     */
    private static int decodeCounter;
    private static int decodeCounterSeed;
    // State toggled on every call; its parity selects between the branches below
    static int counterU;
    /**
     * Each update stores (other counter + an odd constant) % 128. Both counters start at 0 and 1
     * and every step adds a positive number, so they stay in 0..127. Example: counterV 1 plus 25
     * gives 26, so counterU becomes 26 and the sum is even.
     */
    static int counterV;
    /**
     * Holds only what setOrigoEndpointInfo stored. getOrigoEndpointInfo returns this cached value,
     * while getEndpointInfo asks mobileKeys afresh on every call.
     */
    private OrigoEndpointInfo endpointInfo;
    /**
     * Set by redeemInvitationCode and read later by the personalization branch of
     * dispatchOperation, by handleSetupError and by reInitiateWalletProvisioning, so those paths
     * use the properties of the most recent redemption.
     */
    private OrigoApplicationProperty[] applicationProperties;
    /**
     * Written by onForegroundState and onBackgroundState, which the ForegroundMonitor registered
     * in the constructor calls; read by isAppInForeground.
     */
    private boolean inForeground;
    final Logger logger;
    /**
     * Weak, so this object does not keep the caller's callback alive, and get() returns null once
     * it is collected. It starts null, so getOrigoEndPointSetupCallbackListener needs a callback
     * recorded first.
     */
    private WeakReference<OrigoEndPointSetupCallback> endPointSetupCallbackRef;
    /**
     * Set by setupGoogleWallet and read back by getOrigoWalletSetupCallbackListener.
     */
    private WeakReference<OrigoWalletSetupCallback> walletSetupCallbackRef;
    /**
     * Set by authorizationRequest and read back by getOrigoSSOAuthorizationListener.
     */
    private WeakReference<AuthorizationRequestListener> authorizationListenerRef;
    /**
     * Invitation code of the most recent redemption, recorded by redeemInvitationCode. After OIP
     * provisioning it is reused as the id for OrigoLocationImpl calls and for
     * handleIpRedeemSuccess.
     */
    private String cachedEndpointId;
    /**
     * Local record of the listeners that are also registered with mobileKeys. ArrayList keeps
     * duplicates, and removeListener drops only the first match.
     */
    private final List<OrigoMobileKeysListener> listeners;
    /**
     * Never registered with mobileKeys. The list is handed to OrigoLocationImpl by
     * listActiveGoogleWalletCards and listGoogleWalletCards.
     */
    private final List<OrigoWalletCardStatusListener> cardStatusListeners;
    /**
     * Built lazily by getOrigoLocationHandle. It is reset to null when OIP positioning data is
     * stored or the endpoint is revoked, so the next call rebuilds it from the stored type.
     */
    private OrigoLocationHandle locationHandle;
    private final Context context;
    /**
     * The wrapped SDK object that most key, session, OTP and listener calls delegate to.
     */
    private final MobileKeys mobileKeys;
    /**
     * Constructed with this as its listener; it supplies isScreenOn for isUserPresent and release
     * for releaseDelegate.
     */
    private final com.selbevia.origo.api.EndpointSetupHandler mobileKeysApi;
    /**
     * Queried with isActive and isEnforcementEnabled and refreshed by stopIdleScanning; its
     * answers decide whether reader scanning is stopped.
     */
    private final KeyCodec callbackDispatcher;
    /**
     * Runs the hook and debugger detection checks before calls such as endpoint setup, session
     * opening and key activation.
     */
    private final DynamicGuards dynamicGuards;
    /**
     * Starts the wallet and OIP provisioning flows through setupWalletEndpoint and startSetup.
     */
    private final com.selbevia.origo.provisioning.setup.ProvisioningFlow provisioningClient;
    /**
     * The single wallet provider for this instance. isProvisioned on it decides whether a target
     * setup can report success at once.
     */
    private final OrigoWalletDataProvider walletDataProvider;
    /**
     * Handles authorization, pass creation and the stored SSO token.
     */
    private final com.selbevia.origo.sso.createpass.CreatePassHandler ssoManager;

    // Counters of the endpoint update and setup methods.
    private static int counterA;
    private static int counterB;
    /**
     * Running-sum deltas for the byte overload of decodeString; set by initDecodeTable.
     */
    private static byte[] decodeTable = null;
    private static int decodeSeed = 0;
    private static int stringDecodeParity;
    private static int stringDecodeRound;

    // Control-flow state counters.
    static int flowState;
    static int flowStep;
    private static char[] encodedChars;
    // Counters stepped on every call; their parity selects the taken branch.
    static int flowCounter;
    static int flowIndex;
    // Control-flow counters shared by the methods of this class
    static int opaqueCounter;
    static int opaqueSeed;

    static {
        // initCharTable must run before anything calls decodeString, because decodeString reads
        // charTable and decodeKey.
        initCharTable();
        decodeCounter = 0;
        decodeCounterSeed = 1;
        counterU = 0;
        counterV = 1;
        // Prepares the delta table used by the byte overload of decodeString.
        initDecodeTable();
        // These platform calls only run; their results are discarded.
        View.getDefaultSize(0, 0);
        AudioTrack.getMaxVolume();
        ExpandableListView.getPackedPositionForChild(0, 0);
        android.os.Process.myTid();
        PointF.length(0.0F, 0.0F);
        KeyEvent.normalizeMetaState(0);
        ViewConfiguration.getScrollBarFadeDuration();
        View.MeasureSpec.getSize(0);
        TextUtils.getTrimmedLength("");
        // Steps counterV from counterU the same way the instance methods do.
        int next = counterU + 13;
        counterV = next % 128;
        int parity = next % 2;
    }

    // Runs one of several operations, chosen by arithmetic over the three int arguments.
    public static Object dispatchOperation(Object[] args, int first, int second, int third) {
        // The bitwise complements are reused by the selector expression below.
        int notFirst = ~first;
        int notSecond = ~second;
        int notThird = ~third;
        // The three arguments select the branch: 1 issues key events, 3 revokes keys, 2 passes to
        // stopIdleScanning, and any other value runs personalization.
        int operation = first * -183 + second * 185 + (second | notFirst) * -368 + (first | notSecond | notThird) * 184
                + (~(first | second) | (~(notThird | first) | ~(notFirst | notSecond))) * 184;
        // Only the stopIdleScanning branch assigns result, and that method returns null, so
        // callers get null back on every path that returns.
        Object result = null;
        if (operation != 1) {
            if (operation != 2) {
                if (operation != 3) {
                    // Personalization branch. args holds the instance, the invitation code and the
                    // setup callback, the three-element layout built by initiateEndpointSetup,
                    // startSetupForTarget and dispatchTargetResponse.
                    OrigoMobileKeysImpl impl = (OrigoMobileKeysImpl) args[0];
                    String invitationCode = (String) args[1];
                    OrigoEndPointSetupCallback callback = (OrigoEndPointSetupCallback) args[2];
                    // The PERSONALIZATION and PERSONALIZATION_FAILED timed events are both opened
                    // before the setup request goes out.
                    OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION);
                    OrigoMobileKeysApi.getInstance()
                            .initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION_FAILED);
                    // SetupCallback keeps the invitation code as its transaction id. It turns the
                    // SDK result into onRedemptionSuccess or onRedemptionFailure on the given
                    // callback.
                    SetupCallback setupCallback = new SetupCallback(impl, invitationCode, callback);
                    // The region letter that redeemInvitationCode stored picks the SDK region: "A"
                    // sets Region.US and "D" sets Region.CN. For any other stored letter this
                    // branch sends no setup request, and the callback is not called.
                    if (OrigoEnvironment.getRegionCode().equals("A")) {
                        impl.mobileKeys.endpointSetup(setupCallback, invitationCode,
                                new EndpointSetupConfiguration.Builder().setRegion(Region.US)
                                .setApplicationProperties(impl.applicationProperties).build());
                    } else if (OrigoEnvironment.getRegionCode().equals("D")) {
                        impl.mobileKeys.endpointSetup(setupCallback, invitationCode,
                                new EndpointSetupConfiguration.Builder().setRegion(Region.CN)
                                .setApplicationProperties(impl.applicationProperties).build());
                        // Counter bookkeeping on the Region.CN path only.
                        int next = counterV + 95;
                        counterU = next % 128;
                        int parity = next % 2;
                    }
                } else {
                    // Revoke branch. args[1] must be a Number giving how many revoke events to
                    // report.
                    OrigoMobileKeysImpl impl = (OrigoMobileKeysImpl) args[0];
                    int count = ((Number) args[1]).intValue();
                    int next = counterU + 107;
                    int wrapped = counterV = next % 128;
                    int parity = next % 2;
                    int after = wrapped + 3;
                    counterU = after % 128;
                    int afterParity = after % 2;
                    // Each count writes one log line and one handleKeyRevokeEvent. A count of zero
                    // or less reports nothing.
                    for (int index = 0; index < count; index++) {
                        Logger implLogger = impl.logger;
                        char seed = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                        // View.resolveSize(0, 0) returns 0 and KeyEvent.normalizeMetaState(0)
                        // returns 0, so this decodes 11 characters starting at table position 193.
                        int length = 11 - View.resolveSize(0, 0);
                        int offset = KeyEvent.normalizeMetaState(0) + 193;
                        Object[] decoded = new Object[1];
                        decodeString(seed, length, offset, decoded);
                        implLogger.debug(((String) decoded[0]).intern());
                        OrigoMobileKeysApi.getInstance().handleKeyRevokeEvent();
                    }
                }
            } else {
                // Only args[0] is read on this path.
                result = stopIdleScanning(args);
            }
        } else {
            // Issue branch. Like the revoke branch, args[1] holds how many issued keys to report.
            OrigoMobileKeysImpl impl = (OrigoMobileKeysImpl) args[0];
            int count = ((Number) args[1]).intValue();
            int next = counterV + 87;
            counterU = next % 128;
            int parity = next % 2;
            // Runs count times; the ternary against 38 only expresses index < count.
            for (int index = 0; (index < count ? 28 : 38) != 38; index++) {
                int step = counterU + 45;
                counterV = step % 128;
                int stepParity = step % 2;
                Logger implLogger = impl.logger;
                // PointF.length(0, 0) is 0, so the sign term adds nothing and the seed is 53836.
                float length = PointF.length(0.0F, 0.0F);
                char seed = (char) (53836 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                int decodedLength = (ViewConfiguration.getTapTimeout() >> 16) + 10;
                int offset = 182 - TextUtils.lastIndexOf("", '0');
                Object[] decoded = new Object[1];
                decodeString(seed, decodedLength, offset, decoded);
                implLogger.debug(((String) decoded[0]).intern());
                // Reported once per issued key.
                OrigoMobileKeysApi.getInstance().handleMobileKeyIssueEvent();
            }
        }
        return result;
    }

    // Decodes an obfuscated string from the character table into out[0].
    private static void decodeString(char key, int length, int offset, Object[] out) {
        // Works in two passes. The first turns each table character into a long through two
        // reflectively resolved static methods. The second narrows each long to a char and builds
        // the String. Any failure is unwrapped to its cause and rethrown unchecked.
        try {
            // A reflectively resolved method advances the cursor's index; this loop never changes
            // it itself. That method must increment index, or the loop would not end.
            DecodeCursor cursor = new DecodeCursor();
            // One mixed value per output character. The second argument sets the length, and the
            // slice starts at charTable[offset].
            long[] decodedValues = new long[length];
            cursor.index = 0;
            while (true) {
                Throwable failure;
                decode: {
                    if (cursor.index < length) {
                        int position = cursor.index;
                        // offset + index must stay within charTable's 2190 entries, or this read
                        // throws ArrayIndexOutOfBoundsException.
                        char encoded = charTable[offset + cursor.index];
                        long expanded;
                        try {
                            Object[] expandArgs = {(int) encoded};
                            // Each method is resolved once and cached in
                            // ReflectionCache.methodCache under a fixed int key, so later calls
                            // skip the lookup.
                            Object method = ReflectionCache.methodCache.get(-1038763767);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getMaximumFlingVelocity()
                                        >> 16) + 5215), TextUtils.indexOf("", "", 0) + 19, Color.alpha(0) + 411);
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                Object[] name = new Object[1];
                                // With a byte first argument, only the (int, byte, byte) overload
                                // applies, because byte does not widen to char in a method call.
                                // The method name therefore comes from the running-sum decoder,
                                // not from this method.
                                decodeString(zero, minusOne, (byte) (minusOne + 1), name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-1038763767, method);
                            }
                            // Invoked as a static method (null receiver) that takes the char as an
                            // int and returns a long.
                            expanded = (Long) ((Method) method).invoke(null, expandArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        long index = cursor.index;
                        long cipherKey = OrigoMobileKeysImpl.decodeKey;
                        long mixed;
                        try {
                            Object[] mixArgs = new Object[4];
                            // The mixing method gets the expanded value, its index, decodeKey and
                            // the caller's key. Its result can therefore depend on position, the
                            // class-wide key and the per-call key.
                            mixArgs[3] = (int) key;
                            mixArgs[2] = cipherKey;
                            mixArgs[1] = index;
                            mixArgs[0] = expanded;
                            Object method = ReflectionCache.methodCache.get(423834831);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass((char) Color.argb(0, 0, 0, 0),
                                        19 - View.getDefaultSize(0, 0), TextUtils.getCapsMode("", 0, 0) + 466);
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                Object[] name = new Object[1];
                                decodeString(zero, minusOne, (byte) (minusOne + 4), name);
                                method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                                ReflectionCache.methodCache.put(423834831, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, mixArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        // Stored at the position read before the advance call, since the cursor
                        // moves afterwards.
                        decodedValues[position] = mixed;
                        try {
                            Object[] advanceArgs = new Object[2];
                            advanceArgs[1] = cursor;
                            advanceArgs[0] = cursor;
                            Object method = ReflectionCache.methodCache.get(1025659173);
                            if (method == null) {
                                char classKey = (char) (3345 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class owner = (Class) ReflectionCache.resolveClass(classKey,
                                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 17,
                                        578 - android.os.Process.getGidForName(""));
                                byte zero = (byte) 0;
                                // keyBytes.length supplies the third argument of the name decoder.
                                byte keyLength = (byte) keyBytes.length;
                                Object[] name = new Object[1];
                                decodeString(zero, (byte) (zero - 1), keyLength, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1025659173, method);
                            }
                            ((Method) method).invoke(null, advanceArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        // Counter bookkeeping; it does not touch the decoded values.
                        int step = decodeCounterSeed + 105;
                        decodeCounter = step % 128;
                        int stepParity = step % 2;
                        continue;
                    }
                    // Second pass: casting each long to char keeps only its low 16 bits.
                    char[] chars = new char[length];
                    cursor.index = 0;
                    while (true) {
                        // Once every position is filled, the String is published in out[0] and the
                        // method returns.
                        if ((cursor.index < length ? 12 : 45) == 45) {
                            out[0] = new String(chars);
                            return;
                        }
                        int step = decodeCounterSeed + 35;
                        decodeCounter = step % 128;
                        // The parity of decodeCounterSeed + 35 chooses between two copies of the
                        // same store-and-advance step.
                        if (step % 2 != 0) {
                            chars[cursor.index] = (char) (int) decodedValues[cursor.index];
                            try {
                                Object[] advanceArgs = new Object[2];
                                advanceArgs[1] = cursor;
                                advanceArgs[0] = cursor;
                                Object method = ReflectionCache.methodCache.get(1025659173);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.resolveClass((char) (3345
                                            - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 18,
                                            579 - ExpandableListView.getPackedPositionType(0L));
                                    byte zero = (byte) 0;
                                    byte keyLength = (byte) keyBytes.length;
                                    Object[] name = new Object[1];
                                    decodeString(zero, (byte) (zero - 1), keyLength, name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(1025659173, method);
                                }
                                ((Method) method).invoke(null, advanceArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                            try {
                                ((Object) null).hashCode();
                                throw null;
                            } catch (Throwable thrown) {
                                throw thrown;
                            }
                        }
                        chars[cursor.index] = (char) (int) decodedValues[cursor.index];
                        try {
                            Object[] advanceArgs = new Object[2];
                            advanceArgs[1] = cursor;
                            advanceArgs[0] = cursor;
                            Object method = ReflectionCache.methodCache.get(1025659173);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getTapTimeout() >> 16)
                                        + 3345), 18 - Color.red(0), TextUtils.getOffsetBefore("", 0) + 579);
                                byte zero = (byte) 0;
                                byte keyLength = (byte) keyBytes.length;
                                Object[] name = new Object[1];
                                decodeString(zero, (byte) (zero - 1), keyLength, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1025659173, method);
                            }
                            ((Method) method).invoke(null, advanceArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        int after = decodeCounterSeed + 87;
                        decodeCounter = after % 128;
                        int afterParity = after % 2;
                    }
                }
                // Method.invoke wraps an exception thrown by the invoked method in an
                // InvocationTargetException, so its cause is thrown in its place. Other failures
                // are thrown as they are.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
        } catch (Throwable undeclared) {
            // rethrowUnchecked lets checked throwables leave this method even though it declares none.
            throw rethrowUnchecked(undeclared);
        }
    }

    public OrigoMobileKeysImpl(MobileKeys mobileKeys, Context context) {
        // Builds every collaborator from the given context, then runs the stop-idle-scanning
        // layout of dispatchOperation once and registers for foreground changes. mobileKeys is
        // stored as given and is dereferenced by later calls.
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        char seed = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 53013);
        // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so the length is 16777246 -
        // 16777216 = 30.
        int length = Color.rgb(0, 0, 0) + 16777246;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // A positive global-action timeout gives sign 1, so the logger name starts at table
        // position 1 - 1 = 0.
        int offset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1;
        Object[] decoded = new Object[1];
        decodeString(seed, length, offset, decoded);
        this.logger = loggerFactory.getLogger(((String) decoded[0]).intern());
        this.endPointSetupCallbackRef = null;
        this.walletSetupCallbackRef = null;
        this.authorizationListenerRef = null;
        // Stays at this starting value until redeemInvitationCode records an invitation code.
        this.cachedEndpointId = "";
        // Both lists are created here and only appended to or removed from; the fields are final
        // and never replaced.
        this.listeners = new ArrayList<>();
        this.cardStatusListeners = new ArrayList<>();
        this.locationHandle = null;
        this.context = context;
        this.mobileKeys = mobileKeys;
        // The handler receives this as its EndpointSetupListener.
        this.mobileKeysApi = new com.selbevia.origo.api.EndpointSetupHandler(this, context);
        this.callbackDispatcher = new KeyCodec();
        this.dynamicGuards = new com.selbevia.origo.api.dynamicGuard.DetectionGuard(context);
        this.provisioningClient = new com.selbevia.origo.provisioning.setup.ProvisioningFlow(context);
        this.walletDataProvider = new OrigoWalletDataProvider(context);
        this.ssoManager = new com.selbevia.origo.sso.createpass.CreatePassHandler(context);
        // The array holds only the instance, the layout of the stop-idle-scanning branch; the
        // other branches of dispatchOperation also read args[1] or args[2]. The call comes after
        // callbackDispatcher and mobileKeysApi are assigned, and stopIdleScanning uses both.
        dispatchOperation(new Object[]{this}, -246673757, 246673759, System.identityHashCode(this));
        // From here on, ForegroundMonitor drives onForegroundState and onBackgroundState.
        new com.selbevia.origo.codec.ForegroundMonitor(this, context).register();
    }

    /**
     * Hands out the wrapped SDK object so callers can reach it directly. The parity of counterV +
     * 25 selects the path that returns it.
     */
    public MobileKeys getMobileKeys() {
        int next = counterV + 25;
        counterU = next % 128;
        if ((next % 2 != 0 ? 90 : 24) == 24) {
            return this.mobileKeys;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Returns the cached endpointInfo field; nothing is asked of mobileKeys here.
     */
    public OrigoEndpointInfo getOrigoEndpointInfo() {
        int counter = OrigoMobileKeysImpl.counterV;
        int next = counter + 47;
        counterU = next % 128;
        if ((next % 2 != 0 ? 0 : 1) == 1) {
            OrigoEndpointInfo info = this.endpointInfo;
            counter += 61;
            counterU = counter % 128;
            if ((counter % 2 != 0 ? 45 : 17) != 45) {
                return info;
            }
            try {
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Stores the info. counterV is stepped before and after the store from the same counterU
     * snapshot.
     */
    public void setOrigoEndpointInfo(OrigoEndpointInfo origoEndpointInfo) {
        int counter = OrigoMobileKeysImpl.counterU;
        int next = counter + 119;
        counterV = next % 128;
        int parity = next % 2;
        this.endpointInfo = origoEndpointInfo;
        int after = counter + 43;
        counterV = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Wraps the callback weakly. The caller must keep its own strong reference, or
     * getOrigoEndPointSetupCallbackListener may later return null.
     */
    public void setOrigoEndPointSetupCallbackWeakReference(OrigoEndPointSetupCallback origoEndPointSetupCallback) {
        this.endPointSetupCallbackRef = new WeakReference<>(origoEndPointSetupCallback);
        int next = counterV + 73;
        counterU = next % 128;
        int parity = next % 2;
    }

    /**
     * Runs the hook check, then starts the SDK with the given properties. StartupCallback forwards
     * completion or failure to the caller's callback. The properties are not copied into
     * applicationProperties.
     */
    @Override
    public void applicationStartup(OrigoMobileKeysCallback origoMobileKeysCallback, OrigoApplicationProperty... origoApplicationPropertyArr) {
        Logger startupLogger = this.logger;
        // getPackedPositionGroup(0L) and makeMeasureSpec(0, 0) are both 0, so the seed is 35925
        // and 68 characters are decoded.
        char seed = (char) (ExpandableListView.getPackedPositionGroup(0L) + 35925);
        int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 68;
        int offset = 30 - TextUtils.indexOf("", "");
        Object[] decoded = new Object[1];
        decodeString(seed, length, offset, decoded);
        startupLogger.debug(((String) decoded[0]).intern(), origoMobileKeysCallback, origoApplicationPropertyArr);
        // The guard check runs before the SDK startup request is made.
        this.dynamicGuards.invokeHookDetectionGuard();
        StartupCallback startupCallback = new StartupCallback(this, origoMobileKeysCallback);
        this.mobileKeys.applicationStartup(startupCallback, origoApplicationPropertyArr);
        int next = counterU + 21;
        counterV = next % 128;
        int parity = next % 2;
    }

    /**
     * Updates the endpoint.
     */
    @Override
    public void endpointUpdate(final OrigoMobileKeysProgressCallback callback) {

        // Uses the static HookGuard check, where the other methods use the dynamicGuards instance.
        HookGuard.invokeHookDetectionGuard();

        // Here the second argument, named startOffset, is the decoded length: 45, since getMode(0)
        // is 0. The third, startLength, is the table start: 99 - 1 = 98, because
        // AudioTrack.getMaxVolume() returns 1.0.
        char startKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int startOffset = View.MeasureSpec.getMode(0) + 45;
        float maxVolume = AudioTrack.getMaxVolume();
        int startLength = 99 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        Object[] startMessage = new Object[1];
        decodeString(startKey, startOffset, startLength, startMessage);
        this.logger.debug(((String) startMessage[0]).intern(), callback);

        // Counts the progress events of each kind that arrive during the update, so the completion
        // handler can report them afterwards.
        MobileKeysProgressCallback transactionCallback = new MobileKeysProgressCallback() {

            private static byte[] nameBytes = null;
            private static int nameOffset = 0;
            private static int counterA;
            private static int counterB;
            private static int callCount;
            private static int callParity;
            private static long cipherKey;
            // Per-update tallies: one for SINGLE_OPERATION_COMPLETED, one for
            // MULTI_OPERATION_COMPLETED, one for MULTI_OPERATION_FAILED, plus a flag for
            // OPERATION_NO_DELETE. A new anonymous instance per endpointUpdate call means each
            // update starts from zero.
            private int eventOneCount = 0;
            private int eventTwoCount = 0;
            private int eventThreeCount = 0;
            private boolean eventFourSeen = false;

            static {
                initNameBytes();
                counterA = 0;
                counterB = 1;
                callCount = 0;
                callParity = 1;
                // Base key for StringCipher.decrypt and for the per-character step in
                // decodeMessage.
                cipherKey = -6652375974824444046L;
            }

            // Decrypts the input with StringCipher, then rewrites every character from index 4 on.
            // Each one is XORed with one of the first four characters (cursor % 4), and the result
            // is passed with its offset from 4 and cipherKey to a reflectively resolved method.
            // The first four characters act only as that repeating mask and are dropped, so n
            // input characters yield n - 4. Example: at cursor 6 the mask is decoded[2] and the
            // offset is 2.
            private static void decodeMessage(String encoded, int seed, Object[] out) {
                int counter = counterB;
                int step = counter + 55;
                counterA = step % 128;
                Object chars;
                toChars: {
                    if (step % 2 != 0) {
                        int isNull;
                        try {
                            int zero = 37 / 0;
                            isNull = encoded != null ? 0 : 1;
                        } catch (Throwable error) {
                            throw error;
                        }
                        if (isNull != 0) {
                            chars = encoded;
                            break toChars;
                        }
                    } else if ((encoded != null ? 58 : 46) != 58) {
                        chars = encoded;
                        break toChars;
                    }
                    counter += 7;
                    counterA = counter % 128;
                    if ((counter % 2 != 0 ? 0 : 1) == 0) {
                        encoded.toCharArray();
                        try {
                            ((Object) null).hashCode();
                            throw null;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    chars = encoded.toCharArray();
                }
                char[] encodedChars = (char[]) chars;
                StringCipher cipher = new StringCipher();
                // cipherKey is XORed with a fixed mask before decrypting, so the stored field
                // itself is not the decryption key.
                char[] decoded = StringCipher.decrypt(cipherKey ^ 0xf794b2dfeae2ef87L, encodedChars, seed);
                cipher.cursor = 4;
                // The loop ends only when the reflective advance call moves cipher.cursor to the
                // end of the array.
                while (cipher.cursor < decoded.length) {
                    int flow = counterA + 123;
                    counterB = flow % 128;
                    int parity = flow % 2;
                    cipher.offset = cipher.cursor - 4;
                    int position = cipher.cursor;
                    long value = decoded[cipher.cursor] ^ decoded[cipher.cursor % 4];
                    long offset = cipher.offset;
                    long key = cipherKey;
                    Throwable failure;
                    invoke: {
                        char charValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = key;
                            args[1] = offset;
                            args[0] = value;
                            Object method = MethodCache.methods.get(-420489294);
                            if (method == null) {
                                Class type = (Class) MethodCache.loadClass((char) ((byte) KeyEvent.getModifierMetaStateMask()
                                        + 28763), TextUtils.getCapsMode("", 0, 0) + 24,
                                        269 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                byte first = (byte) 0;
                                byte second = (byte) (first + 1);
                                Object[] name = new Object[1];
                                decodeMethodName(first, second, (byte) (second - 1), name);
                                method = type.getMethod((String) name[0], long.class, long.class, long.class);
                                MethodCache.methods.put(-420489294, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break invoke;
                        }
                        decoded[position] = charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = cipher;
                            args[0] = cipher;
                            Object method = MethodCache.methods.get(-1205371658);
                            if (method == null) {
                                Class type = (Class) MethodCache.loadClass((char) (View.resolveSizeAndState(0, 0, 0) + 20472),
                                        TextUtils.indexOf("", '0', 0, 0) + 19, TextUtils.indexOf("", "", 0) + 597);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeMethodName(first, second, (byte) second, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                MethodCache.methods.put(-1205371658, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable error) {
                            failure = error;
                        }
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(failure);
                }
                // Skips the four mask characters.
                out[0] = new String(decoded, 4, decoded.length - 4);
            }

            // Rethrows the throwable as it is, checked or not.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
                throw (T) throwable;
            }

            @Override
            public final void handleMobileKeysTransactionProgress(ProgressEvent progressEvent)
            {
                // Counter step only.
                int flow = callParity + 27;
                callCount = flow % 128;
                int parity = flow % 2;
                // Switches on the enum constants directly. Other progress types are not counted
                // but are still forwarded below.
                switch (progressEvent.progressType()) {
                    case SINGLE_OPERATION_COMPLETED:
                        eventOneCount++;
                        break;
                    case MULTI_OPERATION_COMPLETED:
                        eventTwoCount++;
                        break;
                    case MULTI_OPERATION_FAILED:
                        eventThreeCount++;
                        break;
                    case OPERATION_NO_DELETE:
                        {
                            eventFourSeen = true;
                            float length = PointF.length(0.0F, 0.0F);
                            // PointF.length(0, 0) is 0, so the seed is 1.
                            int seed = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1;
                            Object[] message = new Object[1];
                            decodeMessage("", seed, message);
                            logger.debug(((String) message[0]).intern());
                            break;
                        }
                    default:
                        break;
                }

                // Progress is forwarded only when the caller supplied a callback, with each SDK
                // event wrapped in a new OrigoProgressEvent.
                if (callback != null) {

                    OrigoMobileKeysProgressCallback tmpCallback = callback;
                    tmpCallback.handleMobileKeysTransactionProgress(new OrigoProgressEvent(progressEvent));
                }

                int next = callCount + 101;
                callParity = next % 128;
                if ((next % 2 == 0 ? 3 : 78) != 3) {
                    return;
                }
                try {
                    int zero = 3 / 0;
                    return;
                } catch (Throwable error) {
                    throw error;
                }
            }

            @Override
            public final void handleMobileKeysTransactionCompleted() {
                int flow = callCount + 17;
                callParity = flow % 128;
                int parity = flow % 2;
                // The extra log line and the stop-idle-scanning dispatch run only when some
                // tracked event occurred. The per-kind reports below run either way.
                if (this.eventOneCount > 0 || this.eventTwoCount > 0 || this.eventThreeCount > 0 || this.eventFourSeen) {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int seed = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1;
                    Object[] message = new Object[1];
                    decodeMessage("", seed, message);
                    logger.debug(((String) message[0]).intern());
                    OrigoMobileKeysImpl impl = OrigoMobileKeysImpl.this;
                    // Same one-element layout as resume() and the constructor.
                    dispatchOperation(new Object[]{impl}, -246673757, 246673759, System.identityHashCode(impl));
                    int next = callCount + 55;
                    callParity = next % 128;
                    int nextParity = next % 2;
                }
                // These are the argument pairs onStatus and onEvent use: the single-operation
                // tally goes with onStatus's pair, and the multi-operation tally with onEvent's.
                dispatchOperation(new Object[]{OrigoMobileKeysImpl.this, Integer.valueOf(this.eventOneCount)}, -1191497953, 1191497954, this.eventOneCount);
                dispatchOperation(new Object[]{OrigoMobileKeysImpl.this, Integer.valueOf(this.eventTwoCount)}, -2023563298, 2023563301, this.eventTwoCount);
                // Failed multi-operations are reported as key updates, one per failure.
                handleKeyUpdates(this.eventThreeCount);
                // Called without a null check, so completion needs a non-null callback, although
                // the progress handler tolerates null.
                callback.handleMobileKeysTransactionCompleted();
            }

            @Override
            public final void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                // A corrupt vault gets an extra log line; the failure is forwarded in every case.
                if (exception.getErrorCode() == MobileKeysApiErrorCode.VAULT_CORRUPT) {
                    int flow = callCount + 79;
                    callParity = flow % 128;
                    int parity = flow % 2;
                    int seed = 1 - KeyEvent.getDeadChar(0, 0);
                    Object[] message = new Object[1];
                    decodeMessage("", seed, message);
                    logger.debug(((String) message[0]).intern());
                }
                callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(exception));
                int flow = callCount + 109;
                callParity = flow % 128;
                int parity = flow % 2;
            }

            static void initNameBytes() {
                // Called from the static initializer; decodeMethodName reads nameBytes as its
                // delta table.
                nameBytes = new byte[]{};
                nameOffset = 215;
            }

            // Rebuilds a method name as running sums. The first byte is valueSeed + 102, and each
            // later byte adds the next delta from nameBytes, starting at index 4 - 2 * indexSeed.
            // The length is 1 - 4 * lengthSeed, so lengthSeed 0 yields one byte and never reads
            // the table.
            private static void decodeMethodName(int indexSeed, int valueSeed, byte lengthSeed, Object[] out) {
                int value = valueSeed + 102;
                int index = 4 - indexSeed * 2;
                int length = 1 - lengthSeed * 4;
                byte[] source = nameBytes;
                byte[] result = new byte[length];
                int position;
                // With no table, the start value is derived from the length and start index
                // instead.
                if (source == null) {
                    int start = index;
                    index++;
                    position = 0;
                    value = length + start;
                } else {
                    position = 0;
                }
                while (true) {
                    int next = position + 1;
                    result[position] = (byte) value;
                    if (next == length) {
                        // The String(byte[], int hibyte) constructor makes each byte the low half
                        // of a char whose high byte is 0.
                        out[0] = new String(result, 0);
                        return;
                    }
                    byte delta = source[index];
                    index++;
                    position = next;
                    value += delta;
                }
            }
        };

        try {

            // Without a finished endpoint, no update is sent. If the stored flag is set,
            // completion is reported at once; otherwise the method returns without calling the
            // callback at all.
            if (!mobileKeys.isEndpointSetupComplete()) {

                char preloadKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                long threadTime = SystemClock.currentThreadTimeMillis();
                int preloadOffset = 17 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                int preloadLength = KeyEvent.getDeadChar(0, 0) + 143;
                Object[] preloadName = new Object[1];
                // Again the second argument is the length and the third the table start. A
                // positive thread time makes the length 17 - 1 = 16.
                decodeString(preloadKey, preloadOffset, preloadLength, preloadName);

                if (SecureStorage.getBoolean2(((String) preloadName[0]).intern())) {

                    int flow = counterV + 33;
                    counterU = flow % 128;
                    int parity = flow % 2;

                    callback.handleMobileKeysTransactionCompleted();
                }
                return;
            }

            int flow = counterU + 3;
            counterV = flow % 128;
            int parity = flow % 2;
            // The counting callback above receives all progress for this update.
            mobileKeys.endpointUpdate(transactionCallback);
            int next = counterV + 3;
            counterU = next % 128;
            if ((next % 2 != 0 ? 1 : 91) != 1) {
                return;
            }
            ((Object) null).hashCode();
            throw null;
        } catch (MobileKeysException exception) {
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            char failureKey = (char) (42036 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
            int failureOffset = Drawable.resolveOpacity(0, 0) + 24;
            int failureLength = 159 - View.MeasureSpec.getSize(0);
            Object[] failureMessage = new Object[1];
            decodeString(failureKey, failureOffset, failureLength, failureMessage);
            this.logger.debug(((String) failureMessage[0]).intern(), exception.getCauseMessage());
        }

    }

    /**
     * Reports eventCount key-update events with one log line each; zero or a negative count does
     * nothing.
     */
    final void handleKeyUpdates(int eventCount) {

        for (int i = 0; i < eventCount; i++) {

            int flow = counterU + 5;
            counterV = flow % 128;
            int parity = flow % 2;

            char messageKey = (char) TextUtils.getOffsetAfter("", 0);
            int messageOffset = 11 - TextUtils.indexOf("", "", 0);
            int messageLength = 203 - android.os.Process.getGidForName("");
            Object[] message = new Object[1];
            decodeString(messageKey, messageOffset, messageLength, message);
            this.logger.debug(((String) message[0]).intern());

            OrigoMobileKeysApi.getInstance().handleKeyUpdateEvent();

            int next = counterV + 21;
            counterU = next % 128;
            int nextParity = next % 2;
        }
    }


    /**
     * Checks the code's environment nibble first. Below 8, it takes the plain SDK setup path after
     * validating the app name. Otherwise it takes the wallet path, which needs an
     * OrigoEndPointSetupCallback.
     */
    @Override
    public void endpointSetup(OrigoMobileKeysCallback callback, String endpointId, OrigoApplicationProperty... properties) {
        int step = counterV + 119;
        counterU = step % 128;
        int parity = step % 2;
        // Both guard checks run before the invitation code is read.
        dynamicGuards.invokeHookDetectionGuard();
        dynamicGuards.invokeDebuggerDetectionGuard();
        // parseRegionNibble yields 0..15 from the code, or 8 when it cannot parse one. Values of 8
        // or more go to the wallet path at the bottom of the method.
        if ((parseRegionNibble(endpointId) >= 8 ? 1 : 0) != 1) {
            // When this region-code test fails, the call ends with REGION_MISMATCHED at the end of
            // the block.
            if ((OrigoEnvironment.getRegionCode().equals("") ? 1 : 0) != 0) {
                int environment = parseRegionNibble(endpointId);
                Logger log = logger;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                char key = (char) (16733 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                float minVolume = AudioTrack.getMinVolume();
                // AudioTrack.getMinVolume() is 0.0, so the length is 19.
                int length = 19 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                int offset = 442 - TextUtils.getCapsMode("", 0, 0);
                Object[] decoded = new Object[1];
                decodeString(key, length, offset, decoded);
                log.debug(((String) decoded[0]).intern(), Integer.valueOf(environment));
                boolean endpointSetupComplete;
                // A failing completeness check is logged and treated as not complete, which
                // disables the mismatch test below.
                try {
                    endpointSetupComplete = isEndpointSetupComplete();
                } catch (OrigoMobileKeysException exception) {
                    Logger errorLog = logger;
                    char errorKey = (char) Color.green(0);
                    int errorLength = TextUtils.indexOf("", '0', 0) + 25;
                    int errorOffset = (ViewConfiguration.getTouchSlop() >> 8) + 461;
                    Object[] errorDecoded = new Object[1];
                    decodeString(errorKey, errorLength, errorOffset, errorDecoded);
                    errorLog.debug(((String) errorDecoded[0]).intern(), exception.getCauseMessage());
                    endpointSetupComplete = false;
                }
                // readStoredInt returns -1 when nothing is stored, so the first setup records this
                // code's environment.
                if (readStoredInt() == -1) {
                    int storeStep = counterU + 125;
                    counterV = storeStep % 128;
                    if (storeStep % 2 == 0) {
                        // storeMaxCount stores max(environment, minimum); for example environment
                        // 3 with minimum 8 stores 8.
                        storeMaxCount(environment);
                        try {
                            throw null;
                        } catch (Throwable thrown) {
                            throw thrown;
                        }
                    }
                    storeMaxCount(environment);
                } else if (environment >= 8 && (readStoredInt() != environment ? 44 : 65) == 44 && endpointSetupComplete) {
                    OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.ORIGO_ENVIRONMENT_MISMATCH_ERROR;
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    char mismatchKey = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                    int mismatchLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 59;
                    int mismatchOffset = 484 - TextUtils.lastIndexOf("", '0');
                    Object[] mismatchDecoded = new Object[1];
                    decodeString(mismatchKey, mismatchLength, mismatchOffset, mismatchDecoded);
                    String message = ((String) mismatchDecoded[0]).intern();
                    callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(code, message));
                    int failStep = counterV + 21;
                    counterU = failStep % 128;
                    int failParity = failStep % 2;
                    return;
                }
                // The API client is configured from the stored value, not from this code's nibble,
                // so an environment stored earlier takes effect.
                OrigoApiClient.getInstance().configure(readStoredInt());
                Logger setupLog = logger;
                // Color.blue(0) is 0, so the key char is 0.
                char setupKey = (char) Color.blue(0);
                int setupLength = KeyEvent.keyCodeFromString("") + 97;
                int setupOffset = ExpandableListView.getPackedPositionChild(0L) + 545;
                Object[] setupDecoded = new Object[1];
                decodeString(setupKey, setupLength, setupOffset, setupDecoded);
                setupLog.debug(((String) setupDecoded[0]).intern(), callback, endpointId, Arrays.toString(properties));
                // Timed statistics for personalization start before the request goes out.
                OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION);
                OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION_FAILED);
                OrigoMobileKeysImpl self = this;
                // Bridges the SDK result. On completion it resets the stored region code and
                // notifies the API singleton and then the caller; on failure it notifies both with
                // the exception.
                MobileKeysCallback transactionCallback = new MobileKeysCallback() {
                    private static byte[] keyBytes = null;
                    private static int keyOffset;
                    private static int decodeCounterA;
                    private static int decodeCounterB;
                    private static int callCounter;
                    private static int callIndex;
                    private static char[] charTable;
                    private static char tableKey;

                    static {
                        keyOffset = 0;
                        initKeys();
                        decodeCounterA = 0;
                        decodeCounterB = 1;
                        callCounter = 0;
                        callIndex = 1;
                        charTable = new char[]{};
                        tableKey = '\ue21b';
                    }

                    // Rethrows any throwable, checked or not, without wrapping it.
                    @SuppressWarnings("unchecked")
                    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }

                    // Decodes a pair-substituted string into output[0].
                    private static void decode(int length, byte shift, String encoded, Object[] output) {
                        // The decode runs only when decodeCounterB + 15 is even.
                        int step = decodeCounterB + 15;
                        decodeCounterA = step % 128;
                        if ((step % 2 != 0 ? 82 : 21) == 21) {
                            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                            // CipherState carries the pair cursor, the two characters of the
                            // current pair and their rows and columns.
                            com.protection.runtime.CipherState state = new com.protection.runtime.CipherState();
                            char[] table = charTable;
                            Throwable failure;
                            decoding: {
                                // Each table character is first mapped through a reflectively
                                // resolved int-to-char method, which gives the working
                                // substitution table.
                                if ((table != null ? 1 : 0) != 0) {
                                    int tableLength = table.length;
                                    char[] mappedTable = new char[tableLength];
                                    for (int index = 0; index < tableLength; index++) {
                                        char entry = table[index];
                                        char mappedChar;
                                        try {
                                            Object[] args = {(int) entry};
                                            Object method = com.protection.runtime.reflect.ReflectionCache.methodCache.get(1866229829);
                                            if (method == null) {
                                                char classKey = (char) View.resolveSize(0, 0);
                                                int classLength = 17 - ImageFormat.getBitsPerPixel(0);
                                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                                Class loadedClass = (Class) com.protection.runtime.reflect.ReflectionCache.loadClass(classKey, classLength,
                                                        (convertQuartSecToDecDegrees > 0.0 ? 1
                                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 523);
                                                byte nameStart = (byte) 0;
                                                byte nameLength = (byte) nameStart;
                                                Object[] name = new Object[1];
                                                buildName(nameStart, nameLength, (byte) nameLength, name);
                                                method = loadedClass.getMethod((String) name[0], int.class);
                                                com.protection.runtime.reflect.ReflectionCache.methodCache.put(1866229829, method);
                                            }
                                            mappedChar = (Character) ((Method) method).invoke(null, args);
                                        } catch (Throwable thrown) {
                                            failure = thrown;
                                            break decoding;
                                        }
                                        mappedTable[index] = mappedChar;
                                    }
                                    table = mappedTable;
                                }
                                // tableKey, mapped the same way, gives width, the number of
                                // columns per row of the table.
                                char keyChar = tableKey;
                                char width;
                                try {
                                    Object[] args = {(int) keyChar};
                                    Object method = com.protection.runtime.reflect.ReflectionCache.methodCache.get(1866229829);
                                    if (method == null) {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        Class loadedClass = (Class) com.protection.runtime.reflect.ReflectionCache.loadClass((char) ((currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1) - 1),
                                                17 - (packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1),
                                                523 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                        byte nameStart = (byte) 0;
                                        byte nameLength = (byte) nameStart;
                                        Object[] name = new Object[1];
                                        buildName(nameStart, nameLength, (byte) nameLength, name);
                                        method = loadedClass.getMethod((String) name[0], int.class);
                                        com.protection.runtime.reflect.ReflectionCache.methodCache.put(1866229829, method);
                                    }
                                    width = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoding;
                                }
                                char[] result = new char[length];
                                int pairedLength;
                                // An odd length leaves one unpaired last character, which is only
                                // shifted down by shift.
                                if (length % 2 != 0) {
                                    pairedLength = length - 1;
                                    result[pairedLength] = (char) (chars[pairedLength] - shift);
                                } else {
                                    pairedLength = length;
                                }
                                // Pairs are processed two characters at a time up to pairedLength.
                                if ((pairedLength > 1 ? 0 : 1) == 0) {
                                    int loopStep = decodeCounterA + 65;
                                    decodeCounterB = loopStep % 128;
                                    if (loopStep % 2 == 0) {
                                        state.index = 1;
                                    } else {
                                        state.index = 0;
                                    }
                                    while (state.index < pairedLength) {
                                        state.firstChar = chars[state.index];
                                        state.secondChar = chars[state.index + 1];
                                        // Two equal characters are not looked up; each is just
                                        // shifted down by shift.
                                        if ((state.firstChar == state.secondChar ? 19 : 90) != 19) {
                                            int firstIndex;
                                            try {
                                                Object[] args = new Object[13];
                                                args[12] = state;
                                                args[11] = (int) width;
                                                args[10] = state;
                                                args[9] = state;
                                                args[8] = (int) width;
                                                args[7] = state;
                                                args[6] = state;
                                                args[5] = (int) width;
                                                args[4] = state;
                                                args[3] = state;
                                                args[2] = (int) width;
                                                args[1] = state;
                                                args[0] = state;
                                                Object method = com.protection.runtime.reflect.ReflectionCache.methodCache.get(-401191791);
                                                if (method == null) {
                                                    Class loadedClass = (Class) com.protection.runtime.reflect.ReflectionCache.loadClass((char) (53534
                                                            - (android.os.Process.myPid() >> 22)),
                                                            (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19,
                                                            View.combineMeasuredStates(0, 0) + 969);
                                                    // keyOffset is 123 after initKeys, and 123 & 6 is 2.
                                                    // nameLength is then 0, so the decoded name has one
                                                    // byte.
                                                    byte nameStart = (byte) (keyOffset & 6);
                                                    byte nameLength = (byte) (nameStart - 2);
                                                    Object[] name = new Object[1];
                                                    buildName(nameStart, nameLength, (byte) nameLength, name);
                                                    method = loadedClass.getMethod((String) name[0], Object.class, Object.class,
                                                            int.class, Object.class, Object.class, int.class,
                                                            Object.class, Object.class, int.class, Object.class,
                                                            Object.class, int.class, Object.class);
                                                    com.protection.runtime.reflect.ReflectionCache.methodCache.put(-401191791, method);
                                                }
                                                // The branches below read row and column fields of
                                                // state, so this call must leave them set for both
                                                // characters. Its return value is compared with
                                                // secondColumn to detect a same-column pair.
                                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                                            } catch (Throwable thrown) {
                                                failure = thrown;
                                                break decoding;
                                            }
                                            // Same-column case: a second reflective call computes
                                            // the first output index, while the second index is
                                            // row * width + column taken directly.
                                            if (firstIndex == state.secondColumn) {
                                                int columnStep = decodeCounterB + 65;
                                                decodeCounterA = columnStep % 128;
                                                int columnParity = columnStep % 2;
                                                int mappedIndex;
                                                try {
                                                    Object[] args = new Object[11];
                                                    args[10] = state;
                                                    args[9] = (int) width;
                                                    args[8] = state;
                                                    args[7] = (int) width;
                                                    args[6] = (int) width;
                                                    args[5] = state;
                                                    args[4] = state;
                                                    args[3] = (int) width;
                                                    args[2] = (int) width;
                                                    args[1] = state;
                                                    args[0] = state;
                                                    Object method = com.protection.runtime.reflect.ReflectionCache.methodCache.get(-1414699839);
                                                    if (method == null) {
                                                        Class loadedClass = (Class) com.protection.runtime.reflect.ReflectionCache.loadClass((char) (TextUtils.indexOf("",
                                                                '0', 0) + 1), TextUtils.getOffsetAfter("", 0) + 18,
                                                                135 - View.MeasureSpec.getSize(0));
                                                        byte nameStart = (byte) 5;
                                                        byte nameLength = (byte) (nameStart - 5);
                                                        Object[] name = new Object[1];
                                                        buildName(nameStart, nameLength, (byte) nameLength, name);
                                                        method = loadedClass.getMethod((String) name[0], Object.class, Object.class,
                                                                int.class, int.class, Object.class, Object.class,
                                                                int.class, int.class, Object.class, int.class,
                                                                Object.class);
                                                        com.protection.runtime.reflect.ReflectionCache.methodCache.put(-1414699839, method);
                                                    }
                                                    mappedIndex = (Integer) ((Method) method).invoke(null, args);
                                                } catch (Throwable thrown) {
                                                    failure = thrown;
                                                    break decoding;
                                                }
                                                int secondIndex = state.secondRow * width + state.secondColumn;
                                                result[state.index] = table[mappedIndex];
                                                result[state.index + 1] = table[secondIndex];
                                            } else if (state.firstRow == state.secondRow) {
                                                state.firstColumn = (state.firstColumn + width - 1) % width;
                                                state.secondColumn = (state.secondColumn + width - 1) % width;
                                                int firstPosition = state.firstRow * width + state.firstColumn;
                                                int secondPosition = state.secondRow * width + state.secondColumn;
                                                result[state.index] = table[firstPosition];
                                                result[state.index + 1] = table[secondPosition];
                                            } else {
                                                int firstPosition = state.firstRow * width + state.secondColumn;
                                                int secondPosition = state.secondRow * width + state.firstColumn;
                                                result[state.index] = table[firstPosition];
                                                result[state.index + 1] = table[secondPosition];
                                                int swapStep = decodeCounterA + 121;
                                                decodeCounterB = swapStep % 128;
                                                int swapParity = swapStep % 2;
                                            }
                                        } else {
                                            int sameStep = decodeCounterA + 91;
                                            decodeCounterB = sameStep % 128;
                                            if (sameStep % 2 == 0) {
                                                result[state.index] = (char) (state.firstChar - shift);
                                                result[state.index >> 0] = (char) (state.secondChar >>> shift);
                                            } else {
                                                result[state.index] = (char) (state.firstChar - shift);
                                                result[state.index + 1] = (char) (state.secondChar - shift);
                                            }
                                        }
                                        // Moves on to the next pair.
                                        state.index += 2;
                                    }
                                }
                                int position = 0;
                                while ((position < length ? 0 : 1) != 1) {
                                    int xorStep = decodeCounterB + 65;
                                    int xorCounter = decodeCounterA = xorStep % 128;
                                    int xorParity = xorStep % 2;
                                    // Every output character is finally XORed with 0x359a, the
                                    // unpaired tail included.
                                    result[position] ^= 0x359a;
                                    position++;
                                    int nextStep = xorCounter + 77;
                                    decodeCounterB = nextStep % 128;
                                    int nextParity = nextStep % 2;
                                }
                                output[0] = new String(result);
                                return;
                            }
                            // Unwraps InvocationTargetException to its cause, as decodeString
                            // does.
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw sneakyThrow(cause);
                            }
                            throw sneakyThrow(failure);
                        }
                        try {
                            throw null;
                        } catch (Throwable thrown) {
                            throw thrown;
                        }
                    }

                    @Override
                    public final void handleMobileKeysTransactionCompleted() {
                        int step = callIndex + 121;
                        callCounter = step % 128;
                        int parity = step % 2;
                        Logger log = self.logger;
                        int length = 45 - KeyEvent.keyCodeFromString("");
                        byte shift = (byte) (44 - Color.argb(0, 0, 0, 0));
                        Object[] decoded = new Object[1];
                        decode(length, shift,
                                "",
                                decoded);
                        log.debug(((String) decoded[0]).intern());
                        // Resets the stored region code once the endpoint setup has succeeded.
                        OrigoEnvironment.setRegionCode("");
                        // The API singleton is told first, then the caller's callback.
                        OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionCompleted(self, endpointId);
                        callback.handleMobileKeysTransactionCompleted();
                        int nextStep = callCounter + 9;
                        callIndex = nextStep % 128;
                        if ((nextStep % 2 == 0 ? 58 : 37) == 37) {
                            return;
                        }
                        try {
                            throw null;
                        } catch (Throwable thrown) {
                            throw thrown;
                        }
                    }

                    @Override
                    public final void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                        Logger log = self.logger;
                        int length = TextUtils.getOffsetAfter("", 0) + 48;
                        byte shift = (byte) (24 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                        Object[] decoded = new Object[1];
                        decode(length, shift,
                                "",
                                decoded);
                        log.debug(((String) decoded[0]).intern(), exception.getCauseMessage());
                        // The failure goes to the API singleton together with the invitation code,
                        // then to the caller as an OrigoMobileKeysException.
                        OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionFailed(endpointId, exception);
                        callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(exception));
                        int step = callCounter + 45;
                        callIndex = step % 128;
                        if ((step % 2 != 0 ? 0 : 1) != 0) {
                            try {
                                int unreachable = 69 / 0;
                                return;
                            } catch (Throwable thrown) {
                                throw thrown;
                            }
                        }
                    }

                    // Builds a reflective member name from keyBytes into output[0].
                    private static void buildName(byte start, short offset, byte lengthKey, Object[] output) {
                        // Same scheme as decodeMethodName: running sums over keyBytes, with start
                        // value start + 105 and length 1 - 4 * lengthKey. The index starts at 4 *
                        // offset + 4 and is read after the first byte is written.
                        int index = offset * 4 + 4;
                        byte[] bytes = keyBytes;
                        int length = 1 - lengthKey * 4;
                        int current = start + 105;
                        byte[] result = new byte[length];
                        int last = length - 1;
                        int position;
                        if (bytes == null) {
                            current = index + last;
                            index++;
                            position = 0;
                        } else {
                            position = 0;
                        }
                        while (true) {
                            result[position] = (byte) current;
                            int next = position + 1;
                            if (position == last) {
                                output[0] = new String(result, 0);
                                return;
                            }
                            byte delta = bytes[index];
                            index++;
                            position = next;
                            current = delta + current;
                        }
                    }

                    static void initKeys() {
                        keyBytes = new byte[]{};
                        // Runs in the static initializer after keyOffset is set to 0, so 123 is
                        // the value later reads see.
                        keyOffset = 123;
                    }
                };
                // getOrigoDataProvider returns a new provider on every call.
                OrigoDataProvider origoDataProvider = getOrigoDataProvider();
                // Validates the application id before the endpoint is set up.
                // AppNameValidationCallback carries the SDK callback, the invitation code, the
                // properties and the caller's callback, the same inputs handleEndpointSetup takes.
                OrigoDataProvider.dispatch(new Object[]{origoDataProvider, OrigoMobileKeysApi.getInstance().getApplicationId(),
                        new AppNameValidationCallback(this, transactionCallback, endpointId, properties, callback)}, 292285861, -292285859,
                        System.identityHashCode(origoDataProvider));
                return;
            }
            // Reached when the region-code test above fails.
            OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.REGION_MISMATCHED;
            char key = (char) (56682 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
            int length = 17 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            int offset = 641 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            Object[] decoded = new Object[1];
            decodeString(key, length, offset, decoded);
            String message = ((String) decoded[0]).intern();
            callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(code, message));
            return;
        }
        int walletStep = counterV + 63;
        counterU = walletStep % 128;
        // Wallet path, for codes whose nibble is 8 or more.
        if ((walletStep % 2 != 0 ? 1 : 0) == 0) {
            // Only an OrigoEndPointSetupCallback can receive wallet redemption results; any other
            // callback type ends in IllegalArgumentException below.
            if ((callback instanceof OrigoEndPointSetupCallback ? 1 : 0) == 1) {
                OrigoEndPointSetupCallback setupCallback = (OrigoEndPointSetupCallback) callback;
                // redeemInvitationCode reports its own failures to the callback, so nothing more
                // is sent here.
                if (!redeemInvitationCode(setupCallback, endpointId)) {
                    int checkStep = counterU + 51;
                    counterV = checkStep % 128;
                    if ((checkStep % 2 == 0 ? 59 : 9) != 59) {
                        return;
                    }
                    try {
                        int unreachable = 5 / 0;
                        return;
                    } catch (Throwable thrown) {
                        throw thrown;
                    }
                }
                // A code already redeemed succeeds at once with the GOOGLE_WALLET target, without
                // a new provisioning request.
                if (RedemptionRegistry.isRedeemed(endpointId)) {
                    Logger log = logger;
                    char key = (char) (17678 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                    int length = Drawable.resolveOpacity(0, 0) + 32;
                    int offset = 308 - Gravity.getAbsoluteGravity(0, 0);
                    Object[] decoded = new Object[1];
                    decodeString(key, length, offset, decoded);
                    log.debug(((String) decoded[0]).intern(), endpointId);
                    setupCallback.onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                    return;
                }
                Logger log = logger;
                char key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 102;
                int offset = ExpandableListView.getPackedPositionChild(0L) + 341;
                Object[] decoded = new Object[1];
                decodeString(key, length, offset, decoded);
                log.debug(((String) decoded[0]).intern(), callback, endpointId, Arrays.toString(properties));
                // WalletSetupCallback receives the provisioning outcome.
                provisioningClient.setupWalletEndpoint(endpointId, "", setupCallback, properties,
                        new WalletSetupCallback(this, setupCallback));
                return;
            }
            char key = (char) (ExpandableListView.getPackedPositionChild(0L) + 52490);
            int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 93;
            int offset = 215 - View.MeasureSpec.getMode(0);
            Object[] decoded = new Object[1];
            decodeString(key, length, offset, decoded);
            String message = ((String) decoded[0]).intern();
            throw new IllegalArgumentException(message);
        }
        boolean isWalletCallback = callback instanceof OrigoEndPointSetupCallback;
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Starts the endpoint setup for the given target.
     *
     * @param target            Type of the endpoint to be setup.
     * @param provisionResponse The value received in the response of provisioning API.
     */
    final void startSetupForTarget(final OrigoEndPointSetupCallback callback, final Target target, final OrigoProvisionResponse provisionResponse) {
        // Routes a finished provisioning response by target. OIP stores positioning data through
        // initOIPFlow, GOOGLE_WALLET reports success through the stored listener, and SEOS_SDK
        // runs the three-element personalization layout with the response's invitation token.
        // Other targets do nothing.
        int step = flowStep + 31;
        flowState = step % 128;
        if (step % 2 == 0) {
            if (target == Target.OIP) {
                Object[] decoded = new Object[1];
                // myPid() >> 22 is 0 for process ids below 2^22, which gives table start 2111.
                decodeString((char) (28209 - View.MeasureSpec.getSize(0)), (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 22, 2111 - (android.os.Process.myPid() >> 22), decoded);
                logger.debug(((String) decoded[0]).intern(), provisionResponse);
                initOIPFlow(provisionResponse);
                return;
            }
            if (target == Target.GOOGLE_WALLET) {
                int walletStep = flowState + 77;
                flowStep = walletStep % 128;
                int walletParity = walletStep % 2;
                char key = (char) (31045 - (ViewConfiguration.getTapTimeout() >> 16));
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int length = 34 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                int offset = 2132 - ExpandableListView.getPackedPositionChild(0L);
                Object[] decoded = new Object[1];
                decodeString(key, length, offset, decoded);
                logger.debug(((String) decoded[0]).intern(), provisionResponse);
                // Reports through the listener recorded by redeemInvitationCode, not through the
                // callback argument.
                getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(Target.GOOGLE_WALLET);
                int tailStep = flowState + 25;
                flowStep = tailStep % 128;
                if (tailStep % 2 != 0) {
                    return;
                }
                try {
                    ((Object) null).hashCode();
                    throw null;
                } catch (Throwable ex) {
                    throw ex;
                }
            }
            if (target == Target.SEOS_SDK) {
                int seosStep = flowState + 11;
                flowStep = seosStep % 128;
                int seosParity = seosStep % 2;
                float distance = PointF.length(0.0F, 0.0F);
                char key = (char) (3806 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1));
                int length = 24 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                int offset = 2166 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                Object[] decoded = new Object[1];
                decodeString(key, length, offset, decoded);
                logger.debug(((String) decoded[0]).intern(), provisionResponse);
                // Three-element layout: instance, invitation token, callback.
                dispatchOperation(new Object[]{this, provisionResponse.getProvisioningData().getSeosTsm().getInvitationToken(), callback}, 326481496, -326481496, System.identityHashCode(this));
            }
            return;
        }
        Target oip = Target.OIP;
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable ex) {
            throw ex;
        }
    }

    /**
     * Method called to handle the endpoint setup in a common way.
     *
     * @param callback              The callback to let the client know about the progress and success of the current API procedure.
     * @param endpointInvitationId  The invitation code of the endpoint.
     * @param applicationProperties The application properties of the endpoint setup process.
     */
    final void handleEndpointSetup(final MobileKeysCallback callback, final String endpointInvitationId, final OrigoApplicationProperty[] applicationProperties, final OrigoMobileKeysCallback origoMobileKeysCallback, final OrigoMobileKeysApiErrorCode errorCode, final String errorMessage) {
        // Finishes the plain setup after app-name validation. With ORIGO_NO_ERROR it sends the SDK
        // setup request with the given properties and no region on the builder. Any other code
        // clears the stored environment and fails the caller with that code and message.
        int step = flowStep + 117;
        flowState = step % 128;
        if (step % 2 == 0) {
            if (errorCode.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)) {
                char key = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 22617);
                // Color.rgb(0, 0, 0) is -16777216, so the length is -16777192 + 16777216 = 24.
                int length = -16777192 - Color.rgb(0, 0, 0);
                int offset = 2032 - TextUtils.indexOf("", '0', 0, 0);
                Object[] decoded = new Object[1];
                decodeString(key, length, offset, decoded);
                logger.debug(((String) decoded[0]).intern());
                mobileKeys.endpointSetup(callback, endpointInvitationId, new EndpointSetupConfiguration.Builder().setApplicationProperties(applicationProperties).build());
                int doneStep = flowStep + 21;
                flowState = doneStep % 128;
                int doneParity = doneStep % 2;
                return;
            }
            char key = (char) (21075 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
            int length = View.resolveSizeAndState(0, 0, 0) + 54;
            int offset = 2057 - TextUtils.getOffsetAfter("", 0);
            Object[] decoded = new Object[1];
            decodeString(key, length, offset, decoded);
            logger.debug(((String) decoded[0]).intern(), errorCode, errorMessage);
            // Clearing before failing means a retry with another code is not held to the
            // environment this code stored, as long as no endpoint is set up.
            clearLastStoredEnvironment();
            origoMobileKeysCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(errorCode, errorMessage));
            return;
        }
        errorCode.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR);
        try {
            throw null;
        } catch (Throwable ex) {
            throw ex;
        }
    }

    /**
     * Forgets the stored environment value, the region code and the API client setup, but only
     * while no endpoint is set up; once setup is complete nothing is cleared. If the completeness
     * check throws, it is logged and nothing is cleared either.
     */
    public void clearLastStoredEnvironment() {
        int step = flowState + 91;
        flowStep = step % 128;
        int parity = step % 2;
        try {
            if (isEndpointSetupComplete()) {
                return;
            }
            clearStoredValue();
            OrigoEnvironment.setRegionCode("");
            OrigoApiClient.resetInitialized();
        } catch (OrigoMobileKeysException e) {
            char key = (char) (39737 - TextUtils.getTrimmedLength(""));
            double quarterSeconds = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // convertQuartSecToDecDegrees(0) is 0.0, so the length is 57.
            int length = (quarterSeconds > 0.0 ? 1 : quarterSeconds == 0.0 ? 0 : -1) + 57;
            int offset = 657 - TextUtils.lastIndexOf("", '0', 0);
            Object[] decoded = new Object[1];
            decodeString(key, length, offset, decoded);
            logger.debug(((String) decoded[0]).intern(), e.getCauseMessage());
            return;
        }
        int doneStep = flowState + 83;
        flowStep = doneStep % 128;
        int doneParity = doneStep % 2;
    }

    /**
     * Method to get the Data provider for communicating with the Origo Data.
     *
     * @return {@link OrigoDataProvider}
     */
    public OrigoDataProvider getOrigoDataProvider() {
        // Creates a new provider on every call; nothing is cached.
        OrigoDataProvider provider = new OrigoDataProvider();
        int step = flowStep + 79;
        flowState = step % 128;
        int parity = step % 2;
        return provider;
    }

    /**
     * Method to get the Origo Wallet Data Provider.
     *
     * @return OrigoWalletDataProvider
     */
    public OrigoWalletDataProvider getOrigoWalletDataProvider() {
        int state = OrigoMobileKeysImpl.flowState;
        int step = state + 75;
        flowStep = step % 128;
        int parity = step % 2;
        // Returns the single provider created in the constructor.
        OrigoWalletDataProvider provider = walletDataProvider;
        int doneStep = state + 71;
        flowStep = doneStep % 128;
        int doneParity = doneStep % 2;
        return provider;
    }

    /**
     * Unregisters the endpoint.
     *
     * @param origoMobileKeysProgressCallback Calls the methods in case of success or failure of the unregister command.
     */
    @Override
    public void unregisterEndpoint(OrigoMobileKeysProgressCallback origoMobileKeysProgressCallback) {
        // Hook check first, then the SDK is asked to unregister; the callback below forwards
        // progress and results.
        dynamicGuards.invokeHookDetectionGuard();
        char key = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 21575);
        int length = 59 - ExpandableListView.getPackedPositionType(0L);
        int offset = 714 - TextUtils.indexOf("", '0', 0, 0);
        Object[] decoded = new Object[1];
        decodeString(key, length, offset, decoded);
        logger.debug(((String) decoded[0]).intern(), origoMobileKeysProgressCallback);

        final OrigoMobileKeysImpl origoMobileKeys = this;
        // On completion, runs the stop-idle-scanning layout, clears the stored environment and
        // then tells the caller. Progress and failure are logged and forwarded wrapped.
        MobileKeysProgressCallback mobileKeysProgressCallback = new MobileKeysProgressCallback() {
            private static byte[] nameBytes = null;
            private static int nameSeed = 0;
            private static int decodeParity;
            private static int decodeRound;
            private static int callbackState;
            private static int callbackStep;
            private static char[] keyChars;
            private static int charShift;
            private static boolean charMode;
            private static boolean byteMode;

            static {
                initNameBytes();
                decodeParity = 0;
                decodeRound = 1;
                callbackState = 0;
                callbackStep = 1;
                keyChars = new char[]{};
                charShift = -2086026387;
                charMode = true;
                byteMode = true;
            }

            // Decodes an obfuscated message into out[0].
            private static void decode(int[] codes, int offset, String chars, String bytes, Object[] out) {
                // Accepts three input forms: a byte string, a char string or an int array. With
                // byteMode set the bytes are used, else with charMode set the chars, else the int
                // codes. On each path, output position i reads input position count - 1 - i, so
                // the input is reversed: for count 3, result[0] comes from input[2] and result[2]
                // from input[0].
                byte[] byteInput;
                try {
                    byteInput = (byte[]) (bytes != null ? bytes.getBytes("") : bytes);
                } catch (UnsupportedEncodingException ex) {
                    rethrow(ex);
                    return;
                }
                Object charSource;
                if (chars != null) {
                    int step = decodeRound + 125;
                    decodeParity = step % 128;
                    if (step % 2 != 0) {
                        chars.toCharArray();
                        try {
                            ((Object) null).hashCode();
                            throw null;
                        } catch (Throwable ex) {
                            throw ex;
                        }
                    }
                    charSource = chars.toCharArray();
                } else {
                    charSource = chars;
                }
                char[] charInput = (char[]) charSource;
                // CipherState holds the loop index and the count.
                com.guard.core.CipherState state = new com.guard.core.CipherState();
                char[] table = keyChars;
                Throwable failure;
                decoding: {
                    if (table != null) {
                        int length = table.length;
                        char[] mapped = new char[length];
                        for (int k = 0; k < length; k++) {
                            char current = table[k];
                            char charValue;
                            try {
                                Object[] args = {(int) current};
                                Object cached = com.guard.core.cache.ReflectionCache.methodCache.get(-1038436066);
                                if (cached == null) {
                                    Class type = (Class) com.guard.core.cache.ReflectionCache.loadClass((char) (5214 - TextUtils.lastIndexOf("", '0', 0)),
                                            KeyEvent.normalizeMetaState(0) + 19,
                                            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 411);
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] name = new Object[1];
                                    resolveName(first, second, (byte) (second + 2), name);
                                    cached = type.getMethod((String) name[0], int.class);
                                    com.guard.core.cache.ReflectionCache.methodCache.put(-1038436066, cached);
                                }
                                charValue = (Character) ((Method) cached).invoke(null, args);
                            } catch (Throwable ex) {
                                failure = ex;
                                break decoding;
                            }
                            mapped[k] = charValue;
                        }
                        table = mapped;
                    }
                    // charShift goes through a reflective int-to-int method, and the result is
                    // subtracted from each table lookup.
                    int shift = charShift;
                    int marker;
                    int intValue;
                    try {
                        Object[] args = {shift};
                        Object cached = com.guard.core.cache.ReflectionCache.methodCache.get(1098213546);
                        if (cached != null) {
                            marker = 19;
                        } else {
                            char key = (char) TextUtils.indexOf("", "", 0);
                            int deadChar = KeyEvent.getDeadChar(0, 0);
                            marker = 19;
                            Class type = (Class) com.guard.core.cache.ReflectionCache.loadClass(key, deadChar + 19, Color.red(0) + 634);
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            resolveName(first, second, (byte) (second + 3), name);
                            cached = type.getMethod((String) name[0], int.class);
                            com.guard.core.cache.ReflectionCache.methodCache.put(1098213546, cached);
                        }
                        intValue = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable ex) {
                        failure = ex;
                        break decoding;
                    }
                    // byteMode is set true in the static initializer, so this path runs while it
                    // stays true. Each output char is table[input + offset] - intValue.
                    if (byteMode) {
                        state.count = byteInput.length;
                        char[] result = new char[state.count];
                        state.index = 0;
                        while (state.index < state.count) {
                            result[state.index] = (char) (table[byteInput[state.count - 1 - state.index] + offset] - intValue);
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object cached = com.guard.core.cache.ReflectionCache.methodCache.get(-1192437306);
                                if (cached == null) {
                                    Class type = (Class) com.guard.core.cache.ReflectionCache.loadClass((char) (ViewConfiguration.getScrollDefaultDelay()
                                            >> 16), (ViewConfiguration.getTapTimeout() >> 16) + 18,
                                            523 - Color.alpha(0));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] name = new Object[1];
                                    resolveName(first, second, (byte) second, name);
                                    cached = type.getMethod((String) name[0], Object.class, Object.class);
                                    com.guard.core.cache.ReflectionCache.methodCache.put(-1192437306, cached);
                                }
                                ((Method) cached).invoke(null, args);
                            } catch (Throwable ex) {
                                failure = ex;
                                break decoding;
                            }
                        }
                        out[0] = new String(result);
                        return;
                    }
                    // Char path: each output char is table[input - offset] - intValue.
                    if ((!charMode ? 8 : marker) != 8) {
                        int step = decodeParity + 69;
                        decodeRound = step % 128;
                        char[] result;
                        if (step % 2 == 0) {
                            state.count = charInput.length;
                            result = new char[state.count];
                            state.index = 1;
                        } else {
                            state.count = charInput.length;
                            result = new char[state.count];
                            state.index = 0;
                        }
                        while (state.index < state.count) {
                            result[state.index] = (char) (table[charInput[state.count - 1 - state.index] - offset] - intValue);
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object cached = com.guard.core.cache.ReflectionCache.methodCache.get(-1192437306);
                                if (cached == null) {
                                    Class type = (Class) com.guard.core.cache.ReflectionCache.loadClass((char) (48 - AndroidCharacter.getMirror('0')),
                                            18 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                            523 - View.MeasureSpec.getMode(0));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] name = new Object[1];
                                    resolveName(first, second, (byte) second, name);
                                    cached = type.getMethod((String) name[0], Object.class, Object.class);
                                    com.guard.core.cache.ReflectionCache.methodCache.put(-1192437306, cached);
                                }
                                ((Method) cached).invoke(null, args);
                            } catch (Throwable ex) {
                                failure = ex;
                                break decoding;
                            }
                        }
                        out[0] = new String(result);
                        return;
                    }
                    // Int-code path, reached only when both modes are false.
                    int next = 0;
                    state.count = codes.length;
                    char[] result = new char[state.count];
                    while (true) {
                        state.index = next;
                        if (state.index >= state.count) {
                            break;
                        }
                        int step = decodeParity + 9;
                        decodeRound = step % 128;
                        if (step % 2 == 0) {
                            result[state.index] = (char) (table[codes[state.count << 1 << state.index] >> offset] + intValue);
                            next = state.index << 1;
                            continue;
                        }
                        result[state.index] = (char) (table[codes[state.count - 1 - state.index] - offset] - intValue);
                        next = state.index + 1;
                    }
                    out[0] = new String(result);
                    return;
                }
                // Unwraps reflective failures to their cause before rethrowing.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    rethrow(cause);
                }
                rethrow(failure);
            }

            // Throws the given throwable without wrapping it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> void rethrow(Throwable throwable) throws T {
                throw (T) throwable;
            }

            @Override
            public final void handleMobileKeysTransactionProgress(ProgressEvent event) {
                // Logs, then forwards each progress event wrapped in an OrigoProgressEvent.
                Logger callbackLogger = origoMobileKeys.logger;
                int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 127;
                Object[] decoded = new Object[1];
                decode(null, offset, null,
                        "",
                        decoded);
                callbackLogger.debug(((String) decoded[0]).intern());
                origoMobileKeysProgressCallback.handleMobileKeysTransactionProgress(new OrigoProgressEvent(event));
                int step = callbackStep + 83;
                callbackState = step % 128;
                int parity = step % 2;
            }

            @Override
            public final void handleMobileKeysTransactionCompleted() {
                int step = callbackState + 125;
                callbackStep = step % 128;
                int parity = step % 2;
                Logger callbackLogger = origoMobileKeys.logger;
                int offset = 127 - Color.red(0);
                Object[] decoded = new Object[1];
                decode(null, offset, null,
                        "",
                        decoded);
                callbackLogger.debug(((String) decoded[0]).intern());
                OrigoMobileKeysImpl origoMobileKeysImpl = origoMobileKeys;
                // One-element layout, the same as resume().
                OrigoMobileKeysImpl.dispatchOperation(new Object[]{origoMobileKeysImpl}, -246673757, 246673759, System.identityHashCode(origoMobileKeysImpl));
                // Clears the stored environment only if the SDK no longer reports a finished
                // setup.
                origoMobileKeys.clearLastStoredEnvironment();
                origoMobileKeysProgressCallback.handleMobileKeysTransactionCompleted();
                int doneStep = callbackState + 23;
                callbackStep = doneStep % 128;
                if (doneStep % 2 != 0) {
                    return;
                }
                try {
                    int crash = 54 / 0;
                    return;
                } catch (Throwable ex) {
                    throw ex;
                }
            }

            @Override
            public final void handleMobileKeysTransactionFailed(MobileKeysException mobileKeysException) {
                Logger callbackLogger = origoMobileKeys.logger;
                int offset = Color.alpha(0) + 127;
                Object[] decoded = new Object[1];
                decode(null, offset, null,
                        "",
                        decoded);
                // Logs the exception's stack trace as text before forwarding the wrapped failure.
                callbackLogger.debug(((String) decoded[0]).intern(), Arrays.toString(mobileKeysException.getStackTrace()));
                origoMobileKeysProgressCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(mobileKeysException));
                int step = callbackStep + 27;
                callbackState = step % 128;
                if (step % 2 == 0) {
                    return;
                }
                try {
                    int crash = 28 / 0;
                    return;
                } catch (Throwable ex) {
                    throw ex;
                }
            }

            // Builds a reflective method name from nameBytes into out[0].
            private static void resolveName(int offset, byte lengthSeed, short valueSeed, Object[] out) {
                // Running sums over nameBytes. The length is 1 - 2 * lengthSeed and the start
                // value 111 - valueSeed. The index is incremented before each read, so the first
                // delta comes from 4 - 3 * offset. lengthSeed 0 gives one byte and no table read.
                int length = 1 - lengthSeed * 2;
                int index = 3 - offset * 3;
                int value = 111 - valueSeed;
                byte[] table = nameBytes;
                byte[] result = new byte[length];
                int last = length - 1;
                int position;
                if (table == null) {
                    value = last + index;
                    position = 0;
                } else {
                    position = 0;
                }
                while (true) {
                    result[position] = (byte) value;
                    if (position == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    position++;
                    index++;
                    value += table[index];
                }
            }

            static void initNameBytes() {
                nameBytes = new byte[]{};
                nameSeed = 140;
            }
        };
        // The request is handed to the SDK; the outcome arrives later through the callback above.
        mobileKeys.unregisterEndpoint(mobileKeysProgressCallback);
        int step = flowState + 29;
        flowStep = step % 128;
        int parity = step % 2;
    }

  /**
   * True when the SDK reports a finished setup. Otherwise it is also true when the stored flag is
   * set or any wallet card exists. SDK errors are rethrown wrapped in OrigoMobileKeysException.
   */
  @Override
  public boolean isEndpointSetupComplete() throws OrigoMobileKeysException {
    long threadTime = SystemClock.currentThreadTimeMillis();
    Object[] decoded = new Object[1];
    decodeString((char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 3085),
        32 - View.MeasureSpec.getMode(0), ExpandableListView.getPackedPositionGroup(0L) + 774, decoded);
    logger.debug(((String) decoded[0]).intern());
    boolean complete;
    try {
      if (mobileKeys.isEndpointSetupComplete()) {
        complete = true;
      } else {
        int step = flowCounter + 73;
        flowIndex = step % 128;
        Object[] flagKey = new Object[1];
        decodeString((char) (ViewConfiguration.getScrollBarSize() >> 8),
            16 - TextUtils.indexOf("", "", 0, 0), View.combineMeasuredStates(0, 0) + 143, flagKey);
        // Short-circuit: getCards is consulted only when the flag is false.
        complete = SecureStorage.getBoolean2(((String) flagKey[0]).intern())
            || !OrigoWalletDataProvider.getCards().isEmpty();
      }
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    int step = flowCounter + 35;
    flowIndex = step % 128;
    if (step % 2 != 0) {
      return complete;
    }
    throw new NullPointerException();
  }

  /**
   * Logs, runs the hook check, then opens the session; SDK errors are wrapped.
   */
  @Override
  public Session openSeosAccessApiSession(SessionParameters sp) throws
      OrigoMobileKeysException {
    int step = flowIndex + 15;
    flowCounter = step % 128;
    char seed = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 53874);
    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    Object[] decoded = new Object[1];
    decodeString(seed, (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 64,
        806 - Gravity.getAbsoluteGravity(0, 0), decoded);
    logger.debug(((String) decoded[0]).intern(), sp);
    dynamicGuards.invokeHookDetectionGuard();
    Session session;
    try {
      session = mobileKeys.openSeosAccessApiSession(sp);
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowCounter + 29;
    flowIndex = step % 128;
    if (step % 2 != 0) {
      return session;
    }
    throw new NullPointerException();
  }

  @Override
  public OrigoReaderSession openReaderSession() throws OrigoMobileKeysException {
    int step = flowCounter + 17;
    flowIndex = step % 128;
    long elapsed = SystemClock.elapsedRealtime();
    Object[] decoded = new Object[1];
    decodeString((char) ((elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) - 1),
        25 - ExpandableListView.getPackedPositionChild(0L),
        870 - (ViewConfiguration.getFadingEdgeLength() >> 16), decoded);
    logger.debug(((String) decoded[0]).intern());
    dynamicGuards.invokeHookDetectionGuard();
    final OrigoReaderSession session;
    try {
      // The SDK result is cast to OrigoReaderSession, so the SDK must return that type or a
      // ClassCastException follows.
      session = (OrigoReaderSession) mobileKeys.openReaderSession();
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowIndex + 115;
    flowCounter = step % 128;
    return session;
  }

  /**
   * Delegates straight to the SDK. No wrapping is needed, because the call compiles outside a try
   * and so throws no checked exception.
   */
  @Override
  public void scheduleReadback() {
    int step = flowIndex + 79;
    flowCounter = step % 128;
    char seed = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
    float complex = TypedValue.complexToFloat(0);
    Object[] decoded = new Object[1];
    decodeString(seed, 25 - (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1),
        896 - View.MeasureSpec.makeMeasureSpec(0, 0), decoded);
    logger.debug(((String) decoded[0]).intern());
    mobileKeys.scheduleReadback();
    step = flowCounter + 95;
    flowIndex = step % 128;
  }

  /**
   * Lists SDK keys only when the SDK endpoint is set up. When the stored flag is set, one extra
   * key built from a decoded identifier is appended, so the result may hold only that key or be
   * empty.
   */
  @Override
  public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
    Object[] decoded = new Object[1];
    decodeString((char) (37993 - Color.green(0)), 23 - Gravity.getAbsoluteGravity(0, 0),
        921 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), decoded);
    logger.debug(((String) decoded[0]).intern());
    try {
      final List<OrigoMobileKey> mobileKeyList = new ArrayList<>();
      if (mobileKeys.isEndpointSetupComplete()) {
        int step = flowCounter + 1;
        flowIndex = step % 128;
        // Each SDK key is wrapped in a new OrigoMobileKey, in SDK order.
        for (final MobileKey mobileKey : mobileKeys.listMobileKeys()) {
          mobileKeyList.add(new OrigoMobileKey(mobileKey));
          int loopStep = flowCounter + 117;
          flowIndex = loopStep % 128;
        }
      }
      char flagSeed = (char) TextUtils.getCapsMode("", 0, 0);
      float minVolume = AudioTrack.getMinVolume();
      Object[] flagKey = new Object[1];
      decodeString(flagSeed, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 16,
          KeyEvent.getDeadChar(0, 0) + 143, flagKey);
      if (SecureStorage.getBoolean2(((String) flagKey[0]).intern())) {
        char keySeed = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int keyLength = 23 - (ViewConfiguration.getPressedStateDuration() >> 16);
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] keyId = new Object[1];
        decodeString(keySeed, keyLength, 945 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), keyId);
        mobileKeyList.add(new OrigoMobileKey(((String) keyId[0]).intern()));
      }

      return mobileKeyList;
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
  }

  /**
   * Unlike getOrigoEndpointInfo, this asks the SDK each time and wraps the answer.
   */
  @Override
  public OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException {
    Object[] decoded = new Object[1];
    decodeString((char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 64290),
        24 - (ViewConfiguration.getTapTimeout() >> 16),
        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 967, decoded);
    logger.debug(((String) decoded[0]).intern());
    dynamicGuards.invokeHookDetectionGuard();
    OrigoEndpointInfo info;
    try {
      info = new OrigoEndpointInfo(mobileKeys.getEndpointInfo());
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    int step = flowIndex + 29;
    flowCounter = step % 128;
    if (step % 2 == 0) {
      return info;
    }
    throw new NullPointerException();
  }

  /**
   * Keys are identified to the SDK by getAamsRef. SDK errors are wrapped.
   */
  @Override
  public String generateOtp(OrigoMobileKey mobileKey) throws OrigoMobileKeysException {
    int step = flowCounter + 33;
    flowIndex = step % 128;
    long threadTime = SystemClock.currentThreadTimeMillis();
    char seed = (char) (1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
    int length = Color.alpha(0) + 41;
    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
    Object[] decoded = new Object[1];
    decodeString(seed, length, 992 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1), decoded);
    logger.debug(((String) decoded[0]).intern(), mobileKey);
    String otp;
    try {
      otp = mobileKeys.generateOtp(mobileKey.getAamsRef());
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowIndex + 1;
    flowCounter = step % 128;
    if (step % 2 == 0) {
      return otp;
    }
    throw new NullPointerException();
  }

  /**
   * Returns the SDK's OTP counter for the key's getAamsRef.
   */
  @Override
  public long getOtpCounter(OrigoMobileKey mobileKey) throws OrigoMobileKeysException {
    int step = flowCounter + 87;
    flowIndex = step % 128;
    Object[] decoded = new Object[1];
    decodeString((char) (ViewConfiguration.getDoubleTapTimeout() >> 16), 43 - TextUtils.getTrimmedLength(""),
        (ViewConfiguration.getJumpTapTimeout() >> 16) + 1032, decoded);
    logger.debug(((String) decoded[0]).intern(), mobileKey);
    long otpCounter;
    try {
      otpCounter = mobileKeys.getOtpCounter(mobileKey.getAamsRef());
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowCounter + 41;
    flowIndex = step % 128;
    return otpCounter;
  }

  /**
   * Hook check, log, then activation by getAamsRef.
   */
  @Override
  public void activateKey(OrigoMobileKey mobileKey) throws OrigoMobileKeysException {
    int step = flowIndex + 9;
    flowCounter = step % 128;
    dynamicGuards.invokeHookDetectionGuard();
    char seed = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 44600);
    long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    Object[] decoded = new Object[1];
    decodeString(seed, (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 40,
        (ViewConfiguration.getScrollBarSize() >> 8) + 1075, decoded);
    logger.debug(((String) decoded[0]).intern(), mobileKey);
    try {
      mobileKeys.activateKey(mobileKey.getAamsRef());
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowCounter + 97;
    flowIndex = step % 128;
  }

  /**
   * Mirrors activateKey: hook check, log, then deactivation by getAamsRef.
   */
  @Override
  public void deactivateKey(OrigoMobileKey mobileKey) throws OrigoMobileKeysException {
    int step = flowIndex + 39;
    flowCounter = step % 128;
    dynamicGuards.invokeHookDetectionGuard();
    Object[] decoded = new Object[1];
    decodeString((char) TextUtils.getCapsMode("", 0, 0), 43 - View.resolveSize(0, 0),
        (android.os.Process.myTid() >> 22) + 1116, decoded);
    logger.debug(((String) decoded[0]).intern(), mobileKey);
    try {
      mobileKeys.deactivateKey(mobileKey.getAamsRef());
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowIndex + 75;
    flowCounter = step % 128;
  }

  /**
   * Registers with the SDK and records the listener locally; adding the same listener twice leaves
   * two local entries.
   */
  @Override
  public void addListener(OrigoMobileKeysListener listener) {
    int step = flowIndex + 73;
    flowCounter = step % 128;
    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    char seed = (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
    Object[] decoded = new Object[1];
    decodeString(seed, (android.os.Process.myTid() >> 22) + 52, 1159 - KeyEvent.normalizeMetaState(0), decoded);
    logger.debug(((String) decoded[0]).intern(), listener);
    mobileKeys.addListener(listener);
    listeners.add(listener);
    step = flowIndex + 107;
    flowCounter = step % 128;
  }

  /**
   * Unregisters from the SDK and removes the first local match.
   */
  @Override
  public void removeListener(OrigoMobileKeysListener listener) {
    int step = flowCounter + 19;
    flowIndex = step % 128;
    float complex = TypedValue.complexToFloat(0);
    char seed = (char) ((complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1) + 8836);
    long packed = ExpandableListView.getPackedPositionForGroup(0);
    Object[] decoded = new Object[1];
    decodeString(seed, (packed < 0L ? -1 : packed == 0L ? 0 : 1) + 55,
        1211 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), decoded);
    logger.debug(((String) decoded[0]).intern(), listener);
    mobileKeys.removeListener(listener);
    listeners.remove(listener);
    step = flowIndex + 13;
    flowCounter = step % 128;
    if (step % 2 == 0) {
      return;
    }
    throw new ArithmeticException("/ by zero");
  }

  /**
   * Kept locally only; the SDK is not involved.
   */
  @Override
  public void addWalletCardStatusListener(OrigoWalletCardStatusListener listener) {
    int step = flowIndex + 3;
    flowCounter = step % 128;
    char seed = (char) (KeyEvent.getDeadChar(0, 0) + 5489);
    long packed = ExpandableListView.getPackedPositionForGroup(0);
    Object[] decoded = new Object[1];
    // Color.rgb(0, 0, 0) is -16777216, so the table start is -16775950 + 16777216 = 1266.
    // getPackedPositionForGroup(0) is 0, so the length is 79.
    decodeString(seed, 79 - (packed < 0L ? -1 : packed == 0L ? 0 : 1), -16775950 - Color.rgb(0, 0, 0), decoded);
    logger.debug(((String) decoded[0]).intern(), listener);
    cardStatusListeners.add(listener);
    step = flowCounter + 5;
    flowIndex = step % 128;
  }

  /**
   * Removes the first matching listener from the local list.
   */
  @Override
  public void removeWalletCardStatusListener(OrigoWalletCardStatusListener listener) {
    int step = flowCounter + 113;
    flowIndex = step % 128;
    long uptime = SystemClock.uptimeMillis();
    char seed = (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1);
    int length = 82 - (KeyEvent.getMaxKeyCode() >> 16);
    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
    Object[] decoded = new Object[1];
    decodeString(seed, length, 1346 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1), decoded);
    logger.debug(((String) decoded[0]).intern(), listener);
    cardStatusListeners.remove(listener);
    step = flowIndex + 81;
    flowCounter = step % 128;
    if (step % 2 == 0) {
      return;
    }
    throw new NullPointerException();
  }

  /**
   * Perform the actual stopping of idle scanning.
   *
   * @param args the array containing the Origo API reference.
   */
  private static Object stopIdleScanning(final Object[] args) {
    // Releases the handler, then compares the dispatcher's active state before and after
    // refresh(). Scanning is stopped only if the dispatcher was inactive, is active after the
    // refresh, and the user is not present (screen off or device locked).
    OrigoMobileKeysImpl api = (OrigoMobileKeysImpl) args[0];
    int step = flowIndex + 121;
    flowCounter = step % 128;
    // release delegate
    api.releaseDelegate();
    // check current mode
    boolean active = api.callbackDispatcher.isActive();
    // active keeps the state from before refresh, so the isActive calls below see the refreshed
    // state.
    api.callbackDispatcher.refresh();
    if (step % 2 != 0) {
      throw new ArithmeticException("/ by zero");
    }
    if (!active) {
      int next = flowIndex + 61;
      flowCounter = next % 128;
      if (next % 2 != 0) {
        api.callbackDispatcher.isActive();
        throw new NullPointerException();
      }
      if (api.callbackDispatcher.isActive() && !api.isUserPresent()) {
        int inner = flowCounter + 77;
        flowIndex = inner % 128;
        // requireNonNull makes a missing reader connection controller fail with
        // NullPointerException rather than silently skip the stop.
        Objects.requireNonNull(OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController())
            .stopScanning();
      }
    }
    step = flowCounter + 117;
    flowIndex = step % 128;
    if (step % 2 == 0) {
      throw new ArithmeticException("/ by zero");
    }
    return null;
  }

    /**
     * Releases the EndpointSetupHandler created in the constructor.
     */
    private void releaseDelegate() {
        int next = counterV + 23;
        counterU = next % 128;
        if (next % 2 == 0) {
            this.mobileKeysApi.release();
        } else {
            this.mobileKeysApi.release();
            int crash = 48 / 0;
        }
    }

    /**
     * Logs the dispatcher's enforcement state and returns it.
     */
    @Override
    public boolean isDeviceEnforcementEnabled() {
        int next = counterV + 33;
        counterU = next % 128;
        int parity = next % 2;
        Logger log = this.logger;
        char seed = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        float maxVolume = AudioTrack.getMaxVolume();
        int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 30;
        int offset = 1427 - Color.alpha(0);
        Object[] decoded = new Object[1];
        decodeString(seed, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), Boolean.valueOf(this.callbackDispatcher.isEnforcementEnabled()));
        boolean enabled = this.callbackDispatcher.isEnforcementEnabled();
        int after = counterV + 31;
        counterU = after % 128;
        int afterParity = after % 2;
        return enabled;
    }

    /**
     * Stops reader scanning when the screen goes off, but only while device enforcement is
     * enabled.
     */
    @Override
    public void onScreenOff() {
        int next = counterV + 101;
        counterU = next % 128;
        if (next % 2 == 0) {
            if (this.callbackDispatcher.isEnforcementEnabled()) {
                int inner = counterU + 29;
                counterV = inner % 128;
                if (inner % 2 == 0) {
                    Objects.requireNonNull(OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController())
                            .stopScanning();
                    Object obj = null;
                    obj.hashCode();
                    throw null;
                }
                Objects.requireNonNull(OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController())
                        .stopScanning();
            }
            int after = counterV + 29;
            counterU = after % 128;
            int parity = after % 2;
            return;
        }
        this.callbackDispatcher.isEnforcementEnabled();
        throw null;
    }

    /**
     * Present means the screen is on and the keyguard is not locked; any other combination returns
     * false.
     */
    protected boolean isUserPresent() {
        boolean screenOn = this.mobileKeysApi.isScreenOn();
        boolean locked = isDeviceLocked();
        if (screenOn) {
            int state = counterU;
            int next = state + 77;
            counterV = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            if (!locked) {
                state += 9;
                counterV = state % 128;
                int parity = state % 2;
                return true;
            }
        }
        int next = counterV + 97;
        counterU = next % 128;
        int parity = next % 2;
        return false;
    }

    private boolean isDeviceLocked() {
        int next = counterV + 83;
        counterU = next % 128;
        int parity = next % 2;
        Context ctx = this.context;
        // ImageFormat.getBitsPerPixel(0) is -1 for the unknown format, so the seed is 0. The
        // length is 8 and the table start 1458, since the packed-group and meta-state calls return
        // 0.
        char seed = (char) (ImageFormat.getBitsPerPixel(0) + 1);
        int length = 8 - ExpandableListView.getPackedPositionGroup(0L);
        int offset = KeyEvent.normalizeMetaState(0) + 1458;
        Object[] decoded = new Object[1];
        decodeString(seed, length, offset, decoded);
        // The system service is cast to KeyguardManager; a service of another type would throw
        // ClassCastException.
        boolean keyguardLocked = ((KeyguardManager) ctx.getSystemService(((String) decoded[0]).intern())).isKeyguardLocked();
        int after = counterV + 89;
        counterU = after % 128;
        if (after % 2 == 0) {
            return keyguardLocked;
        }
        throw null;
    }

    /**
     * Hook check, then the SDK's last authentication info; SDK errors are wrapped.
     */
    @Override
    public AuthenticationInfo getLastAuthenticationInfo() throws OrigoMobileKeysException {
        int next = counterU + 91;
        counterV = next % 128;
        if (next % 2 == 0) {
            this.dynamicGuards.invokeHookDetectionGuard();
            try {
                return this.mobileKeys.getLastAuthenticationInfo();
            } catch (MobileKeysException e) {
                throw new OrigoMobileKeysException(e);
            }
        } else {
            this.dynamicGuards.invokeHookDetectionGuard();
            try {
                this.mobileKeys.getLastAuthenticationInfo();
            } catch (MobileKeysException e) {
                throw new OrigoMobileKeysException(e);
            }
            throw null;
        }
    }

    /**
     * Builds the location handle on first use, only when the stored flag is set and a type string
     * is stored. A type equal to the first decoded name, ignoring case, gives OrigoLocationImpl.
     * One equal to the second or third gives OrigoReaderLocationHandle. Anything else leaves the
     * field null, so the method returns null and tries again on the next call.
     */
    @Override
    public OrigoLocationHandle getOrigoLocationHandle() {
        if (this.locationHandle == null) {
            int next = counterU + 45;
            counterV = next % 128;
            int parity = next % 2;
            char flagSeed = (char) KeyEvent.keyCodeFromString("");
            int flagLength = (KeyEvent.getMaxKeyCode() >> 16) + 16;
            int flagOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 143;
            Object[] flagKey = new Object[1];
            decodeString(flagSeed, flagLength, flagOffset, flagKey);
            if (SecureStorage.getBoolean2(((String) flagKey[0]).intern())) {
                int branch = counterV + 11;
                counterU = branch % 128;
                String string;
                if (branch % 2 != 0) {
                    char typeSeed = (char) (19767 - (ViewConfiguration.getKeyRepeatTimeout() >>> 89));
                    int typeLength = 7 >> View.MeasureSpec.makeMeasureSpec(1, 0);
                    int typeOffset = ExpandableListView.getPackedPositionGroup(0L) + 29610;
                    Object[] typeKey = new Object[1];
                    decodeString(typeSeed, typeLength, typeOffset, typeKey);
                    string = SecureStorage.getString2(((String) typeKey[0]).intern(), "");
                    if (string == null) {
                        return this.locationHandle;
                    }
                } else {
                    char typeSeed = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 16674);
                    int typeLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 16;
                    int typeOffset = ExpandableListView.getPackedPositionGroup(0L) + 1466;
                    Object[] typeKey = new Object[1];
                    decodeString(typeSeed, typeLength, typeOffset, typeKey);
                    string = SecureStorage.getString2(((String) typeKey[0]).intern(), "");
                    if (string == null) {
                        return this.locationHandle;
                    }
                }
                // One listener is created before the type is compared and is handed to whichever
                // handle gets built.
                InternalLocationListener internalLocationListener = new InternalLocationListener(this.context, this);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                char firstSeed = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
                int firstLength = (ViewConfiguration.getScrollBarSize() >> 8) + 15;
                int firstOffset = Drawable.resolveOpacity(0, 0) + 1482;
                Object[] firstValue = new Object[1];
                decodeString(firstSeed, firstLength, firstOffset, firstValue);
                if (string.equalsIgnoreCase(((String) firstValue[0]).intern())) {
                    this.locationHandle = new OrigoLocationImpl(this.context, internalLocationListener);
                } else {
                    char secondSeed = (char) (18591 - TextUtils.indexOf("", '0', 0, 0));
                    int secondLength = 11 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int secondOffset = 1498 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    Object[] secondValue = new Object[1];
                    decodeString(secondSeed, secondLength, secondOffset, secondValue);
                    if (!string.equalsIgnoreCase(((String) secondValue[0]).intern())) {
                        // Color.rgb(0, 0, 0) + 16777216 is 0, so the seed is 0.
                        char thirdSeed = (char) (Color.rgb(0, 0, 0) + 16777216);
                        int thirdLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 20;
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        int thirdOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1507;
                        Object[] thirdValue = new Object[1];
                        decodeString(thirdSeed, thirdLength, thirdOffset, thirdValue);
                        if (!string.equalsIgnoreCase(((String) thirdValue[0]).intern())) {
                            return this.locationHandle;
                        }
                    }
                    this.locationHandle = new OrigoReaderLocationHandle(this.context, internalLocationListener);
                }
            }
        }
        return this.locationHandle;
    }

    /**
     * Asks WalletLinker to link the wallet and report to the given callback.
     */
    @Override
    public void walletHealthCheck(OrigoWalletHealthCallback origoWalletHealthCallback) {
        int next = counterV + 99;
        counterU = next % 128;
        int parity = next % 2;
        WalletLinker.InstanceHolder holder = WalletLinker.holder;
        WalletLinker linker = (WalletLinker) WalletLinker.InstanceHolder.createInstance(new Object[0],
                -247781400, 247781400, (int) System.currentTimeMillis());
        WalletLinker.requestLinking(this.context, origoWalletHealthCallback);
        int after = counterU + 123;
        counterV = after % 128;
        if (after % 2 != 0) {
            return;
        }
        int crash = 43 / 0;
    }

    /**
     * Routes an endpoint setup by target. OIP and GOOGLE_WALLET use the provisioning flows for
     * codes whose nibble is 8 or more. OIP with a lower nibble, and OMA_DM always, fall back to
     * the three-argument endpointSetup. SEOS redeems the code and requests positioning data unless
     * the stored flag is already set. Other targets do nothing.
     */
    @Override
    public void endpointSetup(OrigoEndPointSetupCallback origoEndPointSetupCallback, String invitationCode, Target target, OrigoApplicationProperty... origoApplicationPropertyArr) {
        Logger log = this.logger;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // A positive CPU time gives sign 1, so the seed is 0.
        char seed = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int length = 38 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        int offset = 1527 - TextUtils.lastIndexOf("", '0');
        Object[] decoded = new Object[1];
        decodeString(seed, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), target);
        switch (target) {
            case OIP:
                if (parseRegionNibble(invitationCode) >= 8) {
                    // redeemInvitationCode records the callback, code and properties and reports
                    // its own failures, so a false result just ends the call.
                    if (!redeemInvitationCode(origoEndPointSetupCallback, invitationCode)) {
                        return;
                    }
                    // An already provisioned code reports success at once.
                    if (this.walletDataProvider.isProvisioned(invitationCode)) {
                        int branch = counterU + 81;
                        counterV = branch % 128;
                        if (branch % 2 != 0) {
                            origoEndPointSetupCallback.onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                            return;
                        }
                        origoEndPointSetupCallback.onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                        int crash = 88 / 0;
                        return;
                    }
                    // RedeemCallback receives the provisioning response later.
                    this.provisioningClient.startSetup(invitationCode, "", origoEndPointSetupCallback, origoApplicationPropertyArr, new RedeemCallback(this, origoEndPointSetupCallback));
                    return;
                }
                endpointSetup(origoEndPointSetupCallback, invitationCode, origoApplicationPropertyArr);
                return;
            case OMA_DM:
                endpointSetup(origoEndPointSetupCallback, invitationCode, origoApplicationPropertyArr);
                return;
            case GOOGLE_WALLET: {
                if (parseRegionNibble(invitationCode) >= 8) {
                    if (!redeemInvitationCode(origoEndPointSetupCallback, invitationCode)) {
                        int branch = counterV + 35;
                        counterU = branch % 128;
                        int parity = branch % 2;
                        return;
                    }
                    if (this.walletDataProvider.isProvisioned(invitationCode)) {
                        int branch = counterU + 115;
                        counterV = branch % 128;
                        if (branch % 2 == 0) {
                            // The listener read here is the callback redeemInvitationCode has just
                            // stored, read back through the weak reference.
                            getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                            int crash = 78 / 0;
                            return;
                        }
                        getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                        return;
                    }
                    // New wallet codes go through initProvision, which checks for existing wallets
                    // first.
                    initProvision();
                    return;
                }
                // A code with a nibble below 8 cannot set up a wallet; the caller gets
                // ORIGO_ENVIRONMENT_MISMATCH_ERROR with PROVISIONING_FAILED.
                OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.ORIGO_ENVIRONMENT_MISMATCH_ERROR;
                OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
                OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                char messageSeed = (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int messageLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 18;
                float complexToFloat = TypedValue.complexToFloat(0);
                // TypedValue.complexToFloat(0) is 0.0, so the table start is 1565, the same start
                // several failure messages in this class use.
                int messageOffset = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1565;
                Object[] message = new Object[1];
                decodeString(messageSeed, messageLength, messageOffset, message);
                String errorMessage = ((String) message[0]).intern();
                origoEndPointSetupCallback.onRedemptionFailure(response, new OrigoMobileKeysException(code, errorMessage));
                return;
            }
            case SEOS: {
                if (!redeemInvitationCode(origoEndPointSetupCallback, invitationCode)) {
                    int branch = counterU + 29;
                    counterV = branch % 128;
                    int parity = branch % 2;
                    return;
                }
                char flagSeed = (char) (KeyEvent.getMaxKeyCode() >> 16);
                int flagLength = 16 - ExpandableListView.getPackedPositionType(0L);
                int flagOffset = 143 - TextUtils.getCapsMode("", 0, 0);
                Object[] flagKey = new Object[1];
                decodeString(flagSeed, flagLength, flagOffset, flagKey);
                // With the flag unset, the positioning request goes out and EndpointDataCallback
                // handles the answer.
                if (!SecureStorage.getBoolean2(((String) flagKey[0]).intern())) {
                    getOrigoDataProvider().sendPositioningRequest(this.context, invitationCode, OrigoMobileKeysApi.getInstance().getApplicationId(), new EndpointDataCallback(this, invitationCode, origoEndPointSetupCallback));
                    return;
                }
                OrigoEndPointSetupCallback origoEndPointSetupCallbackListener = getOrigoEndPointSetupCallbackListener();
                // With the flag set, a second positioning setup is refused with
                // MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY, reported through the stored listener.
                OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY;
                OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
                OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                long realtime = SystemClock.elapsedRealtime();
                char messageSeed = (char) (1 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1));
                int messageLength = (byte) KeyEvent.getModifierMetaStateMask() + 20;
                int messageOffset = (ViewConfiguration.getLongPressTimeout() >> 16) + 1565;
                Object[] message = new Object[1];
                decodeString(messageSeed, messageLength, messageOffset, message);
                String errorMessage = ((String) message[0]).intern();
                origoEndPointSetupCallbackListener.onRedemptionFailure(response, new OrigoMobileKeysException(code, errorMessage));
                int after = counterV + 15;
                counterU = after % 128;
                int afterParity = after % 2;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same routing as startSetupForTarget, without its log lines: OIP goes to initOIPFlow,
     * GOOGLE_WALLET reports success through the stored listener, and SEOS_SDK runs the
     * personalization layout.
     */
    final void dispatchTargetResponse(OrigoEndPointSetupCallback origoEndPointSetupCallback, Target target, OrigoProvisionResponse origoProvisionResponse) {
        if (target != OrigoMobileKeys.Target.OIP) {
            if (target != OrigoMobileKeys.Target.GOOGLE_WALLET) {
                if (target == OrigoMobileKeys.Target.SEOS_SDK) {
                    int next = counterU + 53;
                    counterV = next % 128;
                    int parity = next % 2;
                    dispatchOperation(new Object[]{this, origoProvisionResponse.getProvisioningData().getSeosTsm().getInvitationToken(), origoEndPointSetupCallback}, 326481496, -326481496, System.identityHashCode(this));
                    int after = counterV + 1;
                    counterU = after % 128;
                    int afterParity = after % 2;
                }
                return;
            }
            int next = counterU + 75;
            counterV = next % 128;
            int parity = next % 2;
            getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
            return;
        }
        initOIPFlow(origoProvisionResponse);
    }

    /**
     * Handles the OIP redemption outcome. With ORIGO_NO_ERROR and a response, it stores the
     * positioning data, sets the flag, rebuilds the location handle and reports OIP success to
     * callback. With ORIGO_NO_ERROR and no response, it does nothing. Any other code is logged
     * with details, the stored environment is cleared and UNKNOWN_ERROR goes to the stored
     * listener, not to callback.
     */
    private void reportRedemptionError(String slotId, OrigoEndPointSetupCallback callback, OrigoMobileKeysApiErrorCode error, Object arg, String details) {
        int step = opaqueSeed + 7;
        opaqueCounter = step % 128;
        if (step % 2 == 0) {
            if (error.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)) {
                OrigoProvisionResponse origoProvisionResponse = (OrigoProvisionResponse) arg;
                if (origoProvisionResponse != null) {
                    int successStep = opaqueSeed + 111;
                    opaqueCounter = successStep % 128;
                    int successParity = successStep % 2;
                    // Cleared first so that getOrigoLocationHandle below builds a new handle from
                    // the type stored here.
                    this.locationHandle = null;
                    OrigoPositioningResponse origoPositioningResponse = origoProvisionResponse.getProvisioningData().getOrigoPositioningResponse();

                    // Persist the positioning configuration from the provisioning response
                    float minVolume = AudioTrack.getMinVolume();
                    char apiKeySeed = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int apiKeyLength = 16 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                    int apiKeyOffset = ExpandableListView.getPackedPositionChild(0L) + 1585;
                    Object[] apiKeyOut = new Object[1];
                    decodeString(apiKeySeed, apiKeyLength, apiKeyOffset, apiKeyOut);
                    // Each value is written under its own decoded key: twelve values, then the
                    // flag.
                    SecureStorage.putString(((String) apiKeyOut[0]).intern(), origoPositioningResponse.getApiKey());

                    char typeSeed = (char) (16674 - Color.argb(0, 0, 0, 0));
                    int typeLength = 15 - android.os.Process.getGidForName("");
                    int typeOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1466;
                    Object[] typeOut = new Object[1];
                    decodeString(typeSeed, typeLength, typeOffset, typeOut);
                    SecureStorage.putString(((String) typeOut[0]).intern(), origoPositioningResponse.getType());

                    char trackingSeed = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 31789);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int trackingLength = 16 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                    int trackingOffset = 1600 - (ViewConfiguration.getLongPressTimeout() >> 16);
                    Object[] trackingOut = new Object[1];
                    decodeString(trackingSeed, trackingLength, trackingOffset, trackingOut);
                    SecureStorage.putString(((String) trackingOut[0]).intern(), origoPositioningResponse.getDeviceTrackingId());

                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    char provisioningSeed = (char) (30367 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                    int provisioningLength = 16 - KeyEvent.getDeadChar(0, 0);
                    int provisioningOffset = 1616 - View.MeasureSpec.getSize(0);
                    Object[] provisioningOut = new Object[1];
                    decodeString(provisioningSeed, provisioningLength, provisioningOffset, provisioningOut);
                    SecureStorage.putString(((String) provisioningOut[0]).intern(), origoPositioningResponse.getProvisioningId());

                    char organizationSeed = (char) KeyEvent.normalizeMetaState(0);
                    int organizationLength = 64 - AndroidCharacter.getMirror('0');
                    int organizationOffset = TextUtils.indexOf("", "", 0, 0) + 1632;
                    Object[] organizationOut = new Object[1];
                    decodeString(organizationSeed, organizationLength, organizationOffset, organizationOut);
                    SecureStorage.putString(((String) organizationOut[0]).intern(), origoProvisionResponse.getOrganization().getId());

                    char syncTypeSeed = (char) (TextUtils.lastIndexOf("", '0') + 1);
                    int syncTypeLength = 16 - (android.os.Process.myPid() >> 22);
                    int syncTypeOffset = TextUtils.indexOf("", '0') + 1649;
                    Object[] syncTypeOut = new Object[1];
                    decodeString(syncTypeSeed, syncTypeLength, syncTypeOffset, syncTypeOut);
                    SecureStorage.putString(((String) syncTypeOut[0]).intern(), origoPositioningResponse.getSynchronization().getSyncType());

                    float complexToFloat = TypedValue.complexToFloat(0);
                    char readIntervalSeed = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int readIntervalLength = 17 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                    // Color.rgb(0, 0, 0) is -16777216, so the table start is 16778880 - 16777216 =
                    // 1664.
                    int readIntervalOffset = Color.rgb(0, 0, 0) + 16778880;
                    Object[] readIntervalOut = new Object[1];
                    decodeString(readIntervalSeed, readIntervalLength, readIntervalOffset, readIntervalOut);
                    SecureStorage.putNumber(((String) readIntervalOut[0]).intern(), origoPositioningResponse.getSynchronization().getReadInterval());

                    char frequencySeed = (char) View.MeasureSpec.getSize(0);
                    int frequencyLength = View.resolveSizeAndState(0, 0, 0) + 16;
                    int frequencyOffset = View.resolveSize(0, 0) + 1680;
                    Object[] frequencyOut = new Object[1];
                    decodeString(frequencySeed, frequencyLength, frequencyOffset, frequencyOut);
                    SecureStorage.putNumber(((String) frequencyOut[0]).intern(), origoPositioningResponse.getSynchronization().getFrequency());

                    char retryAttemptSeed = (char) (-1 - android.os.Process.getGidForName(""));
                    int retryAttemptLength = 16 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int retryAttemptOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1695;
                    Object[] retryAttemptOut = new Object[1];
                    decodeString(retryAttemptSeed, retryAttemptLength, retryAttemptOffset, retryAttemptOut);
                    SecureStorage.putCount(((String) retryAttemptOut[0]).intern(), origoPositioningResponse.getSynchronization().getRetryAttempt());

                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    char retryIntervalSeed = (char) (47976 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                    int retryIntervalLength = 16 - Color.blue(0);
                    int retryIntervalOffset = ExpandableListView.getPackedPositionType(0L) + 1712;
                    Object[] retryIntervalOut = new Object[1];
                    decodeString(retryIntervalSeed, retryIntervalLength, retryIntervalOffset, retryIntervalOut);
                    SecureStorage.putNumber(((String) retryIntervalOut[0]).intern(), origoPositioningResponse.getSynchronization().getRetryInterval());

                    long elapsedRealtimeNow = SystemClock.elapsedRealtime();
                    char timeDeltaSeed = (char) ((elapsedRealtimeNow < 0L ? -1 : elapsedRealtimeNow == 0L ? 0 : 1) - 1);
                    int timeDeltaLength = 16 - View.resolveSizeAndState(0, 0, 0);
                    int timeDeltaOffset = 1728 - (ViewConfiguration.getPressedStateDuration() >> 16);
                    Object[] timeDeltaOut = new Object[1];
                    decodeString(timeDeltaSeed, timeDeltaLength, timeDeltaOffset, timeDeltaOut);
                    SecureStorage.putNumber(((String) timeDeltaOut[0]).intern(), origoPositioningResponse.getSynchronization().getDeviceTimeDelta());

                    char siteIdsSeed = (char) (58043 - ImageFormat.getBitsPerPixel(0));
                    float currentMinVolume = AudioTrack.getMinVolume();
                    int siteIdsLength = 16 - (currentMinVolume > 0.0F ? 1 : currentMinVolume == 0.0F ? 0 : -1);
                    int siteIdsOffset = TextUtils.indexOf("", '0') + 1745;
                    Object[] siteIdsOut = new Object[1];
                    decodeString(siteIdsSeed, siteIdsLength, siteIdsOffset, siteIdsOut);
                    SecureStorage.putSiteIds(((String) siteIdsOut[0]).intern(), origoPositioningResponse.getSiteIds());

                    char markerSeed = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    int markerLength = 16 - (ViewConfiguration.getTapTimeout() >> 16);
                    int markerOffset = TextUtils.indexOf("", "") + 143;
                    Object[] markerOut = new Object[1];
                    decodeString(markerSeed, markerLength, markerOffset, markerOut);
                    // The flag is written after all the values, so code that checks the flag finds
                    // them already stored.
                    SecureStorage.putKey(((String) markerOut[0]).intern());

                    // Must follow putKey, since getOrigoLocationHandle builds nothing while the
                    // flag is unset.
                    getOrigoLocationHandle();
                    // slotId identifies this redemption to the API singleton.
                    OrigoMobileKeysApi.getInstance().handleIpRedeemSuccess(slotId);
                    callback.onRedemptionSuccess(OrigoMobileKeys.Target.OIP);
                }
                return;
            }
            Logger logger = this.logger;
            StringBuilder messageBuilder = new StringBuilder();
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            char prefixSeed = (char) ((convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 14001);
            int prefixLength = 50 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            int prefixOffset = (byte) KeyEvent.getModifierMetaStateMask() + 1979;
            Object[] prefixOut = new Object[1];
            decodeString(prefixSeed, prefixLength, prefixOffset, prefixOut);
            // The log text is prefix, error code, separator and details, in that order.
            StringBuilder messageWithCode = messageBuilder.append(((String) prefixOut[0]).intern()).append(error);
            char separatorSeed = (char) (AndroidCharacter.getMirror('0') + 26145);
            int separatorLength = 5 - KeyEvent.getDeadChar(0, 0);
            int separatorOffset = 2028 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            Object[] separatorOut = new Object[1];
            decodeString(separatorSeed, separatorLength, separatorOffset, separatorOut);
            logger.debug(messageWithCode.append(((String) separatorOut[0]).intern()).append(details).toString());
            // Clearing the environment lets a later attempt use a different one, as long as no
            // endpoint is set up.
            clearLastStoredEnvironment();
            OrigoEndPointSetupCallback setupCallback = getOrigoEndPointSetupCallbackListener();
            OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.UNKNOWN_ERROR;
            OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(status);
            OrigoMobileKeysApiErrorCode failureCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
            char failureSeed = (char) Gravity.getAbsoluteGravity(0, 0);
            int failureLength = (ViewConfiguration.getEdgeSlop() >> 16) + 19;
            int failureOffset = TextUtils.getOffsetBefore("", 0) + 1565;
            Object[] failureOut = new Object[1];
            decodeString(failureSeed, failureLength, failureOffset, failureOut);
            String failureMessage = ((String) failureOut[0]).intern();
            setupCallback.onRedemptionFailure(errorResponse, new OrigoMobileKeysException(failureCode, failureMessage));
            return;
        }
        // This branch always ends in a NullPointerException
        error.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR);
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Starts wallet provisioning only when no wallet exists yet, by running walletHealthCheck with
     * a WalletHealthHandler. When any wallet is present, the stored listener gets
     * MULTIPLE_WALLET_NOT_SUPPORTED.
     */
    public void initProvision() {
        int entryStep = opaqueCounter + 43;
        opaqueSeed = entryStep % 128;
        int entryParity = entryStep % 2;
        if (OrigoWalletDataProvider.getWallets().isEmpty()) {
            walletHealthCheck(new WalletHealthHandler(this));
            return;
        }
        OrigoEndPointSetupCallback setupCallback = getOrigoEndPointSetupCallbackListener();
        OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.MULTIPLE_WALLET_NOT_SUPPORTED;
        OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(status);
        OrigoMobileKeysApiErrorCode failureCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
        char failureSeed = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        int failureLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 19;
        int failureOffset = 1565 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        Object[] failureOut = new Object[1];
        decodeString(failureSeed, failureLength, failureOffset, failureOut);
        String failureMessage = ((String) failureOut[0]).intern();
        setupCallback.onRedemptionFailure(errorResponse, new OrigoMobileKeysException(failureCode, failureMessage));
        int exitStep = opaqueSeed + 95;
        opaqueCounter = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Maps the setup status through SwitchMaps. WALLET_READY_TO_USE continues setup when a setupId
     * is given. TAP_AND_PAY_NO_ACTIVE_WALLET restarts setup. Every other status is passed on
     * unchanged to the stored listener with PROVISIONING_FAILED.
     */
    final void handleSetupError(OrigoEndpointSetupErrorResponse origoEndpointSetupErrorResponse, String setupId) {
        // A status with no entry in the map keeps array value 0 and reaches the default case.
        switch (SwitchMaps.$SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[origoEndpointSetupErrorResponse.getStatus().ordinal()]) {
            case 1: {
                if (setupId != null) {
                    // Continues with the cached code and properties from the last redemption.
                    OrigoLocationImpl.setupEndpoint(this.cachedEndpointId, setupId, getOrigoEndPointSetupCallbackListener(), this.applicationProperties);
                    int setupStep = opaqueCounter + 107;
                    opaqueSeed = setupStep % 128;
                    int setupParity = setupStep % 2;
                    return;
                }
                // Without a setup id the ready wallet cannot continue, so UNKNOWN_ERROR is
                // reported.
                OrigoEndPointSetupCallback setupCallback = getOrigoEndPointSetupCallbackListener();
                OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.UNKNOWN_ERROR;
                OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(status);
                OrigoMobileKeysApiErrorCode failureCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char failureSeed = (char) KeyEvent.keyCodeFromString("");
                int failureLength = TextUtils.getCapsMode("", 0, 0) + 19;
                int failureOffset = 1565 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                Object[] failureOut = new Object[1];
                decodeString(failureSeed, failureLength, failureOffset, failureOut);
                String failureMessage = ((String) failureOut[0]).intern();
                setupCallback.onRedemptionFailure(errorResponse, new OrigoMobileKeysException(failureCode, failureMessage));
                int failureStep = opaqueSeed + 43;
                opaqueCounter = failureStep % 128;
                int failureParity = failureStep % 2;
                return;
            }
            case 2: {
                OrigoLocationImpl.restartSetup();
                int restartStep = opaqueSeed + 107;
                opaqueCounter = restartStep % 128;
                int restartParity = restartStep % 2;
                return;
            }
            default: {
                OrigoEndPointSetupCallback setupCallback = getOrigoEndPointSetupCallbackListener();
                OrigoMobileKeysApiErrorCode failureCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char failureSeed = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                int failureLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19;
                int failureOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1565;
                Object[] failureOut = new Object[1];
                decodeString(failureSeed, failureLength, failureOffset, failureOut);
                String failureMessage = ((String) failureOut[0]).intern();
                setupCallback.onRedemptionFailure(origoEndpointSetupErrorResponse, new OrigoMobileKeysException(failureCode, failureMessage));
                return;
            }
        }
    }

    /**
     * Stores the positioning data from an OIP provisioning response. If the stored flag is already
     * set, it reports MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY instead; a null response does
     * nothing. Unlike reportRedemptionError, it writes through the *2 storage calls, sets the flag
     * with setFlag and reports for cachedEndpointId through the stored listener.
     */
    public void initOIPFlow(OrigoProvisionResponse response) {
        counterU = (counterV + 125) % 128;
        Object[] decoded = new Object[1];
        decodeString((char) (TextUtils.lastIndexOf("", '0', 0) + 1), TextUtils.getCapsMode("", 0, 0) + 16,
                TextUtils.indexOf("", '0', 0, 0) + 144, decoded);
        if (SecureStorage.getBoolean2(((String) decoded[0]).intern())) {
            OrigoEndPointSetupCallback origoEndPointSetupCallback = getOrigoEndPointSetupCallbackListener();
            OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(
                    OrigoProvisioning.SetupStatus.MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY);
            decoded = new Object[1];
            decodeString((char) Color.alpha(0), 19 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                    Gravity.getAbsoluteGravity(0, 0) + 1565, decoded);
            origoEndPointSetupCallback.onRedemptionFailure(errorResponse, new OrigoMobileKeysException(
                    OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED, ((String) decoded[0]).intern()));
        } else {
            counterV = (counterU + 105) % 128;
            if (response != null) {
                counterV = (counterU + 117) % 128;
                // Cleared so the handle is rebuilt from the new type below.
                this.locationHandle = null;
                OrigoPositioningResponse origoPositioningResponse = response.getProvisioningData().getOrigoPositioningResponse();

                long uptimeMillis = SystemClock.uptimeMillis();
                decoded = new Object[1];
                decodeString((char) (ViewConfiguration.getTapTimeout() >> 16),
                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 15,
                        TextUtils.lastIndexOf("", '0', 0) + 1585, decoded);
                SecureStorage.putString2(((String) decoded[0]).intern(), origoPositioningResponse.getApiKey());

                char typeKeyChar = (char) (View.resolveSizeAndState(0, 0, 0) + 16674);
                long uptimeMillisAgain = SystemClock.uptimeMillis();
                decoded = new Object[1];
                decodeString(typeKeyChar, 17 - (uptimeMillisAgain < 0L ? -1 : uptimeMillisAgain == 0L ? 0 : 1),
                        ExpandableListView.getPackedPositionChild(0L) + 1467, decoded);
                SecureStorage.putString2(((String) decoded[0]).intern(), origoPositioningResponse.getType());

                decoded = new Object[1];
                decodeString((char) (31788 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                        16 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        TextUtils.indexOf("", '0', 0) + 1601, decoded);
                SecureStorage.putString2(((String) decoded[0]).intern(), origoPositioningResponse.getDeviceTrackingId());

                decoded = new Object[1];
                decodeString((char) (30366 - Color.red(0)), Color.red(0) + 16,
                        1616 - KeyEvent.normalizeMetaState(0), decoded);
                SecureStorage.putString2(((String) decoded[0]).intern(), origoPositioningResponse.getProvisioningId());

                char organizationKeyChar = (char) View.getDefaultSize(0, 0);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                decoded = new Object[1];
                decodeString(organizationKeyChar, 17 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                        KeyEvent.keyCodeFromString("") + 1632, decoded);
                SecureStorage.putString2(((String) decoded[0]).intern(), response.getOrganization().getId());

                decoded = new Object[1];
                decodeString((char) (TextUtils.lastIndexOf("", '0') + 1), TextUtils.getTrimmedLength("") + 16,
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1648, decoded);
                SecureStorage.putString2(((String) decoded[0]).intern(),
                        origoPositioningResponse.getSynchronization().getSyncType());

                float minVolume = AudioTrack.getMinVolume();
                char readIntervalKeyChar = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                int readIntervalKeyLength = 16 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                decoded = new Object[1];
                decodeString(readIntervalKeyChar, readIntervalKeyLength,
                        (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1664,
                        decoded);
                SecureStorage.putLong2(((String) decoded[0]).intern(),
                        origoPositioningResponse.getSynchronization().getReadInterval());

                decoded = new Object[1];
                decodeString((char) Color.alpha(0), (ViewConfiguration.getWindowTouchSlop() >> 8) + 16,
                        TextUtils.lastIndexOf("", '0') + 1681, decoded);
                SecureStorage.putLong2(((String) decoded[0]).intern(),
                        origoPositioningResponse.getSynchronization().getFrequency());

                decoded = new Object[1];
                decodeString((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        16 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        (ViewConfiguration.getEdgeSlop() >> 16) + 1696, decoded);
                SecureStorage.putInt2(((String) decoded[0]).intern(),
                        origoPositioningResponse.getSynchronization().getRetryAttempt());

                char retryIntervalKeyChar = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 47975);
                long elapsedRealtimeAgain = SystemClock.elapsedRealtime();
                decoded = new Object[1];
                decodeString(retryIntervalKeyChar,
                        17 - (elapsedRealtimeAgain < 0L ? -1 : elapsedRealtimeAgain == 0L ? 0 : 1),
                        1712 - KeyEvent.getDeadChar(0, 0), decoded);
                SecureStorage.putLong2(((String) decoded[0]).intern(),
                        origoPositioningResponse.getSynchronization().getRetryInterval());

                decoded = new Object[1];
                decodeString((char) (ViewConfiguration.getEdgeSlop() >> 16), AndroidCharacter.getMirror('0') - 32,
                        1728 - TextUtils.indexOf("", "", 0, 0), decoded);
                SecureStorage.putLong2(((String) decoded[0]).intern(),
                        origoPositioningResponse.getSynchronization().getDeviceTimeDelta());

                char siteIdsKeyChar = (char) (Color.green(0) + 58044);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                decoded = new Object[1];
                decodeString(siteIdsKeyChar, (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 15,
                        View.combineMeasuredStates(0, 0) + 1744, decoded);
                SecureStorage.putStringSet2(((String) decoded[0]).intern(), origoPositioningResponse.getSiteIds());

                decoded = new Object[1];
                decodeString((char) Drawable.resolveOpacity(0, 0), View.MeasureSpec.getMode(0) + 16,
                        (ViewConfiguration.getEdgeSlop() >> 16) + 143, decoded);
                SecureStorage.setFlag(((String) decoded[0]).intern());

                // Runs after setFlag, so the handle can be built.
                getOrigoLocationHandle();
                OrigoMobileKeysApi.getInstance().handleIpRedeemSuccess(this.cachedEndpointId);
                getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(OrigoMobileKeys.Target.OIP);
                return;
            }
        }
    }

    /**
     * Validates an invitation code before any flow starts and prepares the environment for it. It
     * records the callback, code and properties, then fails if the code has three or fewer
     * characters, if an endpoint is set up under a different region letter, or if a set-up
     * endpoint's stored environment differs from this code's nibble. Each failure is reported to
     * the callback and returns false; on success the API client is configured and true is
     * returned.
     */
    private boolean redeemInvitationCode(OrigoEndPointSetupCallback origoEndPointSetupCallback, String endpointId, OrigoApplicationProperty... applicationPropertyArr) {
        boolean setupComplete;
        // Recorded before validation, so even a failing call replaces the previous callback, code
        // and properties.
        this.endPointSetupCallbackRef = new WeakReference<>(origoEndPointSetupCallback);
        this.cachedEndpointId = endpointId;
        this.applicationProperties = applicationPropertyArr;
        try {
            setupComplete = isEndpointSetupComplete();
            counterU = (counterV + 37) % 128;
        } catch (OrigoMobileKeysException e) {
            char logKeyChar = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
            int logKeyLength = 24 - TextUtils.indexOf("", "", 0, 0);
            float maxVolume = AudioTrack.getMaxVolume();
            Object[] decoded = new Object[1];
            decodeString(logKeyChar, logKeyLength, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 460, decoded);
            this.logger.debug(((String) decoded[0]).intern(), e.getCauseMessage());
            // A failed completeness check counts as not set up, which turns off both mismatch
            // checks.
            setupComplete = false;
        }
        // The region letter is read at index 2; the code must have at least four characters to
        // pass this check.
        if (endpointId.length() <= 3) {
            OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(
                    OrigoProvisioning.SetupStatus.INVALID_INVITATION_CODE);
            Object[] decoded = new Object[1];
            decodeString((char) (ViewConfiguration.getTouchSlop() >> 8),
                    (ViewConfiguration.getJumpTapTimeout() >> 16) + 19,
                    1565 - (ViewConfiguration.getFadingEdgeLength() >> 16), decoded);
            origoEndPointSetupCallback.onRedemptionFailure(errorResponse, new OrigoMobileKeysException(
                    OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED, ((String) decoded[0]).intern()));
            return false;
        }
        // The third character of the code selects the region.
        char upperCase = Character.toUpperCase(endpointId.charAt(2));
        Object[] regionLogKey = new Object[1];
        decodeString((char) (android.os.Process.getThreadPriority(0) + 20 >> 6), KeyEvent.normalizeMetaState(0) + 14,
                1760 - (ViewConfiguration.getLongPressTimeout() >> 16), regionLogKey);
        this.logger.debug(((String) regionLogKey[0]).intern(), Character.valueOf(upperCase));
        // A region change is refused only once an endpoint is set up. Example: with stored region
        // "D", a code whose third character is 'e' fails here, because 'E' is compared as is even
        // though it would be stored as "A" below.
        if ((setupComplete ? '_' : '2') == '_' && !Objects.equals(OrigoEnvironment.getRegionCode(), String.valueOf(upperCase))) {
            OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(
                    OrigoProvisioning.SetupStatus.REGION_MISMATCHED);
            char messageKeyChar = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
            int messageKeyLength = 19 - Color.red(0);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] decoded = new Object[1];
            decodeString(messageKeyChar, messageKeyLength,
                    1564 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1), decoded);
            origoEndPointSetupCallback.onRedemptionFailure(errorResponse, new OrigoMobileKeysException(
                    OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED, ((String) decoded[0]).intern()));
            return false;
        } else if (upperCase == 'B') {
            counterV = (counterU + 97) % 128;
            OrigoEnvironment.setRegionCode("B");
        } else if (!(upperCase == 'C')) {
            if (upperCase == 'A' || !(upperCase == 'D')) {
                OrigoEnvironment.setRegionCode("A");
            } else {
                counterU = (counterV + 47) % 128;
                OrigoEnvironment.setRegionCode("D");
            }
        } else {
            OrigoEnvironment.setRegionCode("C");
        }
        int endPointCount = parseRegionNibble(endpointId);
        // The first use stores the nibble through storeMaxCount; later uses only compare against
        // it.
        if (readStoredInt() == -1) {
            storeMaxCount(endPointCount);
        } else if (endPointCount >= 8 && readStoredInt() != endPointCount && setupComplete) {
            OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(
                    OrigoProvisioning.SetupStatus.ORIGO_ENVIRONMENT_MISMATCH_ERROR);
            float minVolume = AudioTrack.getMinVolume();
            char messageKeyChar = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int messageKeyLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 18;
            Object[] decoded = new Object[1];
            decodeString(messageKeyChar, messageKeyLength,
                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1565, decoded);
            origoEndPointSetupCallback.onRedemptionFailure(errorResponse, new OrigoMobileKeysException(
                    OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED, ((String) decoded[0]).intern()));
            counterV = (counterU + 35) % 128;
            return false;
        }
        // Configured from the stored value, which can differ from this code's nibble while no
        // endpoint is set up.
        OrigoApiClient.getInstance().configure(readStoredInt());
        return true;
    }

    /**
     * Returns the weakly held setup callback, or null once it has been collected.
     * endPointSetupCallbackRef starts null, so calling this before any callback is recorded throws
     * NullPointerException.
     */
    public OrigoEndPointSetupCallback getOrigoEndPointSetupCallbackListener() {
        counterU = (counterV + 29) % 128;
        OrigoEndPointSetupCallback origoEndPointSetupCallback = this.endPointSetupCallbackRef.get();
        counterV = (counterU + 103) % 128;
        return origoEndPointSetupCallback;
    }

    /**
     * Returns the wallet setup callback recorded by setupGoogleWallet, or null once collected; the
     * reference must have been set first.
     */
    public OrigoWalletSetupCallback getOrigoWalletSetupCallbackListener() {
        int next = counterU + 121;
        counterV = next % 128;
        if (next % 2 != 0) {
            return this.walletSetupCallbackRef.get();
        }
        OrigoWalletSetupCallback origoWalletSetupCallback = this.walletSetupCallbackRef.get();
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Returns the authorization listener recorded by authorizationRequest, or null once collected;
     * the reference must have been set first.
     */
    public AuthorizationRequestListener getOrigoSSOAuthorizationListener() {
        int next = counterV + 61;
        counterU = next % 128;
        if (next % 2 == 0) {
            AuthorizationRequestListener authorizationRequestListener = this.authorizationListenerRef.get();
            counterV = (counterU + 83) % 128;
            return authorizationRequestListener;
        }
        AuthorizationRequestListener authorizationRequestListener = this.authorizationListenerRef.get();
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Restarts wallet provisioning with the cached code and properties. A missing listener is only
     * logged, and provisioning continues with null as the callback.
     */
    public void reInitiateWalletProvisioning(String invitationCode) {
        OrigoEndPointSetupCallback origoEndPointSetupCallback = getOrigoEndPointSetupCallbackListener();
        if (origoEndPointSetupCallback == null) {
            counterV = (counterU + 109) % 128;
            Object[] decoded = new Object[1];
            decodeString((char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 13410),
                    Gravity.getAbsoluteGravity(0, 0) + 92, View.resolveSize(0, 0) + 1774, decoded);
            this.logger.error(((String) decoded[0]).intern());
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] decoded = new Object[1];
        decodeString((char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                38 - TextUtils.indexOf("", '0'), (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1866, decoded);
        // applicationProperties comes from redeemInvitationCode. When it was called with no
        // properties, varargs made it an empty array, so length is 0 rather than a null
        // dereference.
        this.logger.debug(((String) decoded[0]).intern(), this.cachedEndpointId, invitationCode, Integer.valueOf(this.applicationProperties.length));
        OrigoLocationImpl.startWalletProvisioning(this.cachedEndpointId, invitationCode, origoEndPointSetupCallback, this.applicationProperties);
        int next = counterU + 67;
        counterV = next % 128;
        if (next % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Syncs wallet card state to the registered card listeners, then returns the active cards.
     */
    @Override
    public ArrayList<OrigoProvisionResponse> listActiveGoogleWalletCards() {
        counterU = (counterV + 5) % 128;
        OrigoLocationImpl.syncWalletCards(this.cardStatusListeners);
        ArrayList<OrigoProvisionResponse> activeCards = OrigoWalletDataProvider.getActiveWalletCards();
        counterV = (counterU + 55) % 128;
        return activeCards;
    }

    /**
     * Detaches the card listeners through OrigoLocationImpl, then lists all cards.
     */
    @Override
    public ArrayList<OrigoProvisionResponse> listGoogleWalletCards() {
        int i1 = counterU + 113;
        counterV = i1 % 128;
        int i2 = i1 % 2;
        OrigoLocationImpl.removeListeners(this.cardStatusListeners);
        ArrayList<OrigoProvisionResponse> listCards = OrigoWalletDataProvider.listCards();
        int i3 = counterV + 103;
        counterU = i3 % 128;
        int i4 = i3 % 2;
        return listCards;
    }

    /**
     * Opens the card's view through OrigoLocationImpl.
     */
    @Override
    public void viewInGoogleWallet(String cardId) {
        int i1 = counterV + 69;
        counterU = i1 % 128;
        if ((i1 % 2 != 0 ? 47 : 78) == 78) {
            OrigoLocationImpl.viewCard(cardId);
            int i2 = counterV + 21;
            counterU = i2 % 128;
            int i3 = i2 % 2;
            return;
        }
        OrigoLocationImpl.viewCard(cardId);
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Keeps the wallet callback weakly, then starts wallet setup on the shared provider through
     * its dispatch entry point.
     */
    @Override
    public void setupGoogleWallet(OrigoWalletSetupCallback walletSetupCallback) {
        this.walletSetupCallbackRef = new WeakReference<>(walletSetupCallback);
        OrigoWalletDataProvider provider = this.walletDataProvider;
        OrigoWalletDataProvider.invoke(new Object[]{provider}, -834227852, 834227854, System.identityHashCode(provider));
        int i1 = counterU + 113;
        counterV = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Keeps the listener weakly and launches the authorization activity.
     */
    @Override
    public void authorizationRequest(AuthorizationRequestListener listener) {
        this.authorizationListenerRef = new WeakReference<>(listener);
        this.ssoManager.launchActivity();
        int i1 = counterU + 53;
        counterV = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Pass creation is allowed only in region "A"; in any other region the listener gets
     * REGION_MISMATCHED.
     */
    @Override
    public void requestPass(CreatePassRequestListener listener) {
        int i1 = counterU + 107;
        counterV = i1 % 128;
        CreatePassHandler passHandler;
        if ((i1 % 2 == 0 ? 62 : 96) != 96) {
            boolean equals = OrigoEnvironment.getRegionCode().equals("A");
            int i2;
            try {
                int i3 = 87 / 0;
                i2 = equals ? 24 : 17;
            } catch (Throwable th) {
                throw th;
            }
            if (i2 != 17) {
                passHandler = this.ssoManager;
                CreatePassHandler.dispatch(new Object[]{passHandler, listener}, 371802910, -371802910,
                        System.identityHashCode(passHandler));
                return;
            }
        } else if (OrigoEnvironment.getRegionCode().equals("A")) {
            passHandler = this.ssoManager;
            CreatePassHandler.dispatch(new Object[]{passHandler, listener}, 371802910, -371802910,
                    System.identityHashCode(passHandler));
            return;
        }
        listener.onCreatePassFailed(new CreatePassResponse(OrigoSSOErrorCode.REGION_MISMATCHED));
        int i2 = counterU + 91;
        counterV = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Returns the SDS data held by the SSO handler.
     */
    @Override
    public String getSSOToken() {
        int i1 = counterU + 3;
        counterV = i1 % 128;
        if ((i1 % 2 == 0 ? 25 : 10) == 10) {
            String sdsData = this.ssoManager.getSdsData();
            int i2 = counterV + 69;
            counterU = i2 % 128;
            int i3 = i2 % 2;
            return sdsData;
        }
        this.ssoManager.getSdsData();
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Delegates to handleUnauthorized on the SSO handler.
     */
    @Override
    public void clearSSOTOken() {
        int i1 = counterV + 1;
        counterU = i1 % 128;
        int i2 = i1 % 2;
        this.ssoManager.handleUnauthorized();
        int i3 = counterV + 37;
        counterU = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Returns the stored endpoint ID, generating and storing one when none is stored yet.
    @Override
    public String getOrigoEndpointID() {
        try {
            // The second argument, named offset, is the length: 16 here, because PointF.length(0,
            // 0) is 0. The third, named count, is the table start.
            char key = (char) (TextUtils.indexOf("", "") + 21585);
            float length = PointF.length(0.0F, 0.0F);
            int offset = 16 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            int count = 1905 - KeyEvent.keyCodeFromString("");
            Object[] decoded = new Object[1];
            decodeString(key, offset, count, decoded);
            String endpointId = SecureStorage.getString2(((String) decoded[0]).intern(), "");
            // Only an empty stored value triggers generation; a stored id is returned as it is.
            if ((Objects.equals(endpointId, "") ? 0 : 1) != 1) {
                int i3 = counterU + 89;
                counterV = i3 % 128;
                int i4 = i3 % 2;
                try {
                    // A method named "d" on a reflectively resolved class supplies the new id; the
                    // lookup is cached after the first call.
                    Object method = com.selbevia.origo.analytics.device.ReflectionCache.methodCache.get(-1477631701);
                    if (method == null) {
                        char classKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class) com.selbevia.origo.analytics.device.ReflectionCache.resolveClass(classKey,
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 22,
                                104 - View.getDefaultSize(0, 0))).getMethod("d", null);
                        com.selbevia.origo.analytics.device.ReflectionCache.methodCache.put(-1477631701, method);
                    }
                    // Invoked statically with no arguments.
                    endpointId = (String) ((Method) method).invoke(null, null);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                char storeKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 21585);
                int storeOffset = 16 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                int storeCount = 1905 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                Object[] storeDecoded = new Object[1];
                decodeString(storeKey, storeOffset, storeCount, storeDecoded);
                // Stored so that later calls return the same id.
                SecureStorage.putString2(((String) storeDecoded[0]).intern(), endpointId);
            }
            int i3 = counterU + 31;
            counterV = i3 % 128;
            int i4 = i3 % 2;
            return endpointId;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public void trackEvent(String type, String status) {
        // Forwards status to handleAppEvent only when type equals a decoded event name; other
        // types are ignored.
        int i1 = counterV + 105;
        counterU = i1 % 128;
        int i2 = i1 % 2;
        int i3 = 1;
        matched: {
            if ((i2 != 0 ? 0 : 1) != 0) {
                char key = (char) (TextUtils.getOffsetAfter("", 0) + 25567);
                float maxVolume = AudioTrack.getMaxVolume();
                int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 21;
                int count = 1920 - ExpandableListView.getPackedPositionChild(0L);
                Object[] decoded = new Object[1];
                decodeString(key, offset, count, decoded);
                if ((!Objects.equals(type, ((String) decoded[0]).intern()) ? 0 : i3) == 0) {
                    break matched;
                }
            } else {
                char key = (char) (21890 - TextUtils.getOffsetAfter("", 0));
                float maxVolume = AudioTrack.getMaxVolume();
                int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 46;
                int count = ExpandableListView.getPackedPositionChild(0L) * 15209;
                Object[] decoded = new Object[1];
                decodeString(key, offset, count, decoded);
                if (!Objects.equals(type, ((String) decoded[0]).intern())) {
                    break matched;
                }
            }
            OrigoMobileKeysApi.getInstance().handleAppEvent(status);
            int i4 = counterV + 19;
            counterU = i4 % 128;
            int i5 = i4 % 2;
        }
        int i4 = counterU + 27;
        counterV = i4 % 128;
        if (i4 % 2 == 0) {
            try {
                int i5 = 75 / 0;
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    // Returns the high nibble of the first decoded byte, or 8 when nothing is parsed.
    private static int parseRegionNibble(String regionCode) {
        // An empty code, or one containing the first decoded marker, falls through to the default
        // of 8. Otherwise the second decoded substring is removed, BitTableDecoder decodes the
        // rest, and the high nibble of its first byte is returned, always 0..15. Example: a first
        // byte of 0xA3 gives (0xA3 & 0xf0) >> 4 = 10.
        if ((!TextUtils.isEmpty(regionCode) ? 54 : 17) == 54) {
            int i1 = counterV + 53;
            counterU = i1 % 128;
            int i2 = i1 % 2;
            float complexToFloat = TypedValue.complexToFloat(0);
            char key = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            int offset = TextUtils.getOffsetBefore("", 0) + 18;
            int count = View.getDefaultSize(0, 0) + 1943;
            Object[] decoded = new Object[1];
            decodeString(key, offset, count, decoded);
            if ((!regionCode.contains(((String) decoded[0]).intern()) ? 0 : 1) != 1) {
                char replaceKey = (char) (53023 - TextUtils.lastIndexOf("", '0'));
                int replaceOffset = -TextUtils.indexOf("", '0', 0);
                int replaceCount = 1961 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                Object[] replaceDecoded = new Object[1];
                decodeString(replaceKey, replaceOffset, replaceCount, replaceDecoded);
                return (BitTableDecoder.decode(regionCode.replace(((String) replaceDecoded[0]).intern(), ""))[0] & 0xf0) >> 4;
            }
        }
        int i1 = counterU + 65;
        counterV = i1 % 128;
        if (i1 % 2 != 0) {
            return 8;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Stores max(count, minimum), so the stored environment is never below that minimum. On the
     * path with minimum 8, count 3 stores 8 and count 10 stores 10.
     */
    private static void storeMaxCount(int count) {
        int i2 = counterU + 97;
        counterV = i2 % 128;
        String storageKey;
        int minimum;
        if ((i2 % 2 == 0 ? 0 : 1) != 0) {
            char key = (char) Color.alpha(0);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int offset = 17 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            int length = MotionEvent.axisFromString("") + 1963;
            Object[] decoded = new Object[1];
            decodeString(key, offset, length, decoded);
            storageKey = ((String) decoded[0]).intern();
            minimum = 8;
        } else {
            char key = (char) Color.alpha(1);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int offset = (elapsedCpuTime < 1L ? -1 : elapsedCpuTime == 1L ? 0 : 1) + 116;
            int length = 26862 / MotionEvent.axisFromString("");
            Object[] decoded = new Object[1];
            decodeString(key, offset, length, decoded);
            storageKey = ((String) decoded[0]).intern();
            minimum = 91;
        }
        SecureStorage.putInt2(storageKey, Math.max(count, minimum));
        int i4 = counterV + 49;
        counterU = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Removes one stored entry under a decoded key; clearLastStoredEnvironment calls it before
     * resetting the region code.
     */
    private static void clearStoredValue() {
        int i1 = counterU + 121;
        counterV = i1 % 128;
        Object decodedKey;
        if ((i1 % 2 == 0 ? 1 : 0) != 0) {
            char key = (char) TextUtils.getOffsetBefore("", 0);
            int offset = View.combineMeasuredStates(0, 0) * 6;
            int count = 27906 % View.MeasureSpec.getMode(0);
            Object[] decoded = new Object[1];
            decodeString(key, offset, count, decoded);
            decodedKey = decoded[0];
        } else {
            char key = (char) TextUtils.getOffsetBefore("", 0);
            int offset = 16 - View.combineMeasuredStates(0, 0);
            int count = 1962 - View.MeasureSpec.getMode(0);
            Object[] decoded = new Object[1];
            decodeString(key, offset, count, decoded);
            decodedKey = decoded[0];
        }
        SecureStorage.remove2(((String) decodedKey).intern());
    }

    /**
     * Reads a stored int under a decoded key, with -1 as the default when nothing is stored;
     * callers treat -1 as nothing stored yet.
     */
    private static int readStoredInt() {
        int i1 = counterV + 125;
        counterU = i1 % 128;
        int i2 = i1 % 2 != 0 ? 1 : 0;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        Object decodedKey;
        if (i2 != 0) {
            char key = (char) (1 / (packedPositionForChild < 1L ? -1 : packedPositionForChild == 1L ? 0 : 1));
            int offset = 67 >> MotionEvent.axisFromString("");
            int count = 27189 >> (ViewConfiguration.getScrollBarSize() >>> 121);
            Object[] decoded = new Object[1];
            decodeString(key, offset, count, decoded);
            decodedKey = decoded[0];
        } else {
            int offset = 15 - MotionEvent.axisFromString("");
            int count = (ViewConfiguration.getScrollBarSize() >> 8) + 1962;
            Object[] decoded = new Object[1];
            decodeString((char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1), offset, count, decoded);
            decodedKey = decoded[0];
        }
        int value = SecureStorage.getInt2(((String) decodedKey).intern(), -1);
        int i3 = counterV + 93;
        counterU = i3 % 128;
        if ((i3 % 2 != 0 ? 95 : 40) != 95) {
            return value;
        }
        try {
            int i4 = 94 / 0;
            return value;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Marks the app as in the foreground for isAppInForeground.
     */
    @Override
    public void onForegroundState() {
        int counter = OrigoMobileKeysImpl.counterV;
        int i1 = counter + 125;
        counterU = i1 % 128;
        int i2 = i1 % 2;
        this.inForeground = true;
        int i3 = counter + 33;
        counterU = i3 % 128;
        if ((i3 % 2 != 0 ? 65 : 1) != 65) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Marks the app as in the background for isAppInForeground.
     */
    @Override
    public void onBackgroundState() {
        int counter = OrigoMobileKeysImpl.counterV;
        int i1 = counter + 125;
        counterU = i1 % 128;
        int i2 = i1 % 2;
        this.inForeground = false;
        int i3 = counter + 43;
        counterU = i3 % 128;
        if ((i3 % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int i4 = 23 / 0;
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Drops the location handle on revocation or deregistration, so getOrigoLocationHandle
     * rebuilds it on next use.
     */
    @Override
    public void onRevokeOrDegistered() {
        int i1 = counterV + 103;
        int i2 = counterU = i1 % 128;
        int i3 = i1 % 2;
        this.locationHandle = null;
        int i4 = i2 + 87;
        counterV = i4 % 128;
        if ((i4 % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            int i5 = 21 / 0;
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns the state last set by the foreground callbacks; false until the first
     * onForegroundState.
     */
    public boolean isAppInForeground() {
        int i1 = counterU + 83;
        int i2 = i1 % 128;
        counterV = i2;
        boolean foreground;
        if ((i1 % 2 == 0 ? 41 : 69) != 41) {
            foreground = this.inForeground;
        } else {
            foreground = this.inForeground;
            try {
                int i3 = 68 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        i2 += 13;
        counterU = i2 % 128;
        int i3 = i2 % 2;
        return foreground;
    }

    // Unpacks the encoded character table and stores its key.
    static void initCharTable() {
        // Each char is built from two bytes in big-endian order, ByteBuffer's default, so 2190
        // chars take 4380 bytes. ISO-8859-1 maps each string character to one byte. Too few bytes
        // would end in BufferUnderflowException, which is rethrown unchecked.
        try {
            char[] table = new char[2190];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 2190);
            charTable = table;
            // Set together with the table, before any decode runs.
            decodeKey = -74136274715857371L;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }


    /**
     * Three-element personalization layout: instance, publicKey in the invitation-code slot,
     * callback.
     */
    private void initiateEndpointSetup(String publicKey, OrigoEndPointSetupCallback callback) {
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = publicKey;
        args[2] = callback;
        dispatchOperation(args, 326481496,
                -326481496, System.identityHashCode(this));
    }

    /**
     * One-element layout, the same the constructor and the completion handlers use.
     */
    final void resume() {
        Object[] args = new Object[1];
        args[0] = this;
        dispatchOperation(args, -246673757,
                246673759, System.identityHashCode(this));
    }

    /**
     * Two-element layout with the count in args[1], the form the issue and revoke branches read.
     */
    final void onEvent(int event) {
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = Integer.valueOf(event);
        dispatchOperation(args, -2023563298,
                2023563301, event);
    }

    /**
     * Two-element layout like onEvent, using the argument pair the update completion handler
     * passes with its single-operation tally.
     */
    final void onStatus(int status) {
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = Integer.valueOf(status);
        dispatchOperation(args, -1191497953,
                1191497954, status);
    }

    /**
     * Sets the delta table for the byte overload of decodeString.
     */
    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeSeed = 238;
    }

    // Builds a string from running sums over the decode table and stores it in out[0].
    private static void decodeString(int lengthKey, byte offsetKey, byte valueKey, Object[] out) {
        // The index starts at offsetKey + 4 and is advanced before each read, so the first delta
        // comes from offsetKey + 5. The length is 1 - 3 * lengthKey and the first byte is 2 *
        // valueKey + 98. Example: lengthKey 0 gives one byte and returns before any table read.
        int index = offsetKey + 4;
        byte[] table = decodeTable;
        int length = 1 - lengthKey * 3;
        int value = valueKey * 2 + 98;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position = 0;
        if (table == null) {
            value = last + index;
        }
        while (true) {
            chars[position] = (byte) value;
            index++;
            if (position == last) {
                // The (bytes, 0) constructor makes each byte the low half of a char whose high
                // byte is 0.
                out[0] = new String(chars, 0);
                return;
            }
            position++;
            value += table[index];
        }
    }

    /**
     * The cast to T is erased, so any throwable, checked or not, leaves the caller without being
     * declared or wrapped. The RuntimeException return type only lets callers write throw before
     * the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }

    /**
     * Adapts SDK startup results to the caller's OrigoMobileKeysCallback, wrapping failures in
     * OrigoMobileKeysException. Both handlers pack their operands into an array and go through the
     * static dispatch entry.
     */
    static final class StartupCallback implements MobileKeysCallback {
            private static int cursor;
            private static int seed = 1;
            private OrigoMobileKeysImpl impl;
            private OrigoMobileKeysCallback callback;

            // Obfuscated arithmetic selects the handler: a result of 1 means completed.
            public static Object dispatch(Object[] args, int first, int second, int third) {
                int notSecond = ~second;
                int notThird = ~third;
                int notFirst = ~first;
                int neither = ~(first | second);
                return first * 371 + second * 371 + (~(notSecond | notThird) | ~(notFirst | third)) * -370
                        + (~(third | notSecond) | ~(notThird | notFirst) | neither) * -370 + neither * 370
                        != 1
                                ? notifyFailed(args)
                                : notifyCompleted(args);
            }

            StartupCallback(OrigoMobileKeysImpl impl, OrigoMobileKeysCallback callback) {
                this.impl = impl;
                this.callback = callback;
            }

            private static Object notifyCompleted(Object[] args) {
                StartupCallback self = (StartupCallback) args[0];
                int current = seed;
                // XOR gives the carry-free sum and the shifted AND gives the carries, so next is
                // current + 47. Example: current 1 gives (1 ^ 47) + ((1 & 47) << 1) = 46 + 2 = 48.
                int next = (current ^ 47) + ((current & 47) << 1);
                cursor = next % 128;
                if ((next % 2 != 0 ? 0 : 1) != 1) {
                    self.callback.handleMobileKeysTransactionCompleted();
                    try {
                        int unused = 65 / 0;
                    } catch (Throwable t) {
                        throw t;
                    }
                } else {
                    self.callback.handleMobileKeysTransactionCompleted();
                }
                return null;
            }

            private static Object notifyFailed(Object[] args) {
                StartupCallback self = (StartupCallback) args[0];
                // The failure arrives as args[1], where handleMobileKeysTransactionFailed packs
                // it.
                MobileKeysException exception = (MobileKeysException) args[1];
                self.callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(exception));
                int next = seed + 68 - 1;
                cursor = next % 128;
                if ((next % 2 != 0 ? 98 : 95) != 95) {
                    try {
                        int unused = 8 / 0;
                        return null;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                return null;
            }

            @Override
            public final void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                // Packs the instance and the exception in the layout notifyFailed reads.
                dispatch(new Object[] {this, exception}, -751810086, 751810086, System.identityHashCode(this));
            }

            @Override
            public final void handleMobileKeysTransactionCompleted() {
                dispatch(new Object[] {this}, 514115887, -514115886, System.identityHashCode(this));
            }
        }

    /**
     * Reports SEOS personalization results. Success notifies the API singleton and reports
     * SEOS_SDK to the callback. Failure notifies the singleton and reports SEOS_TRANSACTION_FAILED
     * with the wrapped exception.
     */
    static final class SetupCallback implements MobileKeysCallback {
            private static int index = 1;
            private static int code;
            private OrigoMobileKeysImpl impl;
            private String transactionId;
            private OrigoEndPointSetupCallback callback;

            // Obfuscated arithmetic selects the handler: a result of 1 means success.
            public static Object dispatch(Object[] args, int first, int second, int third) {
                int notSecond = ~second;
                return first * -300 + second * 302 + ~(first | second | third) * -301
                        + (~(notSecond | third) | ~(~third | first)) * -301
                        + (~(~first | third) | notSecond) * 301
                        != 1
                                ? notifyFailure(args)
                                : notifySuccess(args);
            }

            SetupCallback(OrigoMobileKeysImpl impl, String transactionId, OrigoEndPointSetupCallback callback) {
                this.impl = impl;
                this.transactionId = transactionId;
                this.callback = callback;
            }

            private static Object notifySuccess(Object[] args) {
                SetupCallback self = (SetupCallback) args[0];
                int current = code;
                int low = current & 61;
                // (current ^ 61 | low) equals current | 61, and (a & b) + (a | b) is a + b, so
                // next is current + 61; code 0 gives 61.
                int next = low + (current ^ 61 | low);
                index = next % 128;
                if ((next % 2 == 0 ? 0 : 1) != 0) {
                    OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionCompleted(self.impl, self.transactionId);
                    self.callback.onRedemptionSuccess(OrigoMobileKeys.Target.SEOS_SDK);
                } else {
                    OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionCompleted(self.impl, self.transactionId);
                    self.callback.onRedemptionSuccess(OrigoMobileKeys.Target.SEOS_SDK);
                    try {
                        int unused = 26 / 0;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                int after = code;
                // The XOR term plus twice the AND term is after + 33, and - ~x - 1 adds x.
                // Example: after 5 gives 36 + 2 = 38.
                int mixed = (after & ~33 | ~after & 33) - ~((after & 33) << 1) - 1;
                index = mixed % 128;
                int parity = mixed % 2;
                return null;
            }

            private static Object notifyFailure(Object[] args) {
                SetupCallback self = (SetupCallback) args[0];
                MobileKeysException exception = (MobileKeysException) args[1];
                OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionFailed(self.transactionId, exception);
                self.callback
                        .onRedemptionFailure(new OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.SEOS_TRANSACTION_FAILED),
                                new OrigoMobileKeysException(exception));
                int current = index;
                int low = current & 71;
                // - ~(-(-y)) - 1 adds y, and y is current | 71, so next is current + 71.
                int next = low - ~-(-(current ^ 71 | low)) - 1;
                code = next % 128;
                if ((next % 2 != 0 ? 3 : 5) != 3) {
                    return null;
                }
                try {
                    int unused = 1 / 0;
                    return null;
                } catch (Throwable t) {
                    throw t;
                }
            }

            @Override
            public final void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                dispatch(new Object[] {this, exception}, 518123608, -518123608, System.identityHashCode(this));
            }

            @Override
            public final void handleMobileKeysTransactionCompleted() {
                dispatch(new Object[] {this}, -419569942, 419569943, System.identityHashCode(this));
            }
    }

    /**
     * Maps enum ordinals to small case numbers for switch statements. Each entry is filled in its
     * own try block, so a constant missing at run time raises NoSuchFieldError only for that entry
     * and leaves 0 there, which no case matches.
     */
    static final class SwitchMaps {
        static final int[] $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus;
        private static int cursor;
        static final int[] $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target;
        private static int lastIndex;
        static final int[] $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType;

        static {
            cursor = 1;
            // Sized by values().length, so every ordinal has a slot.
            $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus = new int[OrigoProvisioning.SetupStatus.values().length];
            walletReady: {
                try {
                    $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[OrigoProvisioning.SetupStatus.WALLET_READY_TO_USE
                            .ordinal()] = 1;
                } catch (NoSuchFieldError e) {
                    break walletReady;
                }
                System.currentTimeMillis();
                System.currentTimeMillis();
            }
            noActiveWallet: {
                try {
                    $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[OrigoProvisioning.SetupStatus.TAP_AND_PAY_NO_ACTIVE_WALLET
                            .ordinal()] = 2;
                } catch (NoSuchFieldError e) {
                    break noActiveWallet;
                }
                // low - ~(current ^ 81 | low) - 1 equals low + (current | 81), which is current +
                // 81.
                int current = lastIndex;
                int low = current & 81;
                int next = low - ~(current ^ 81 | low) - 1;
                cursor = next % 128;
                int parity = next % 2;
            }

            $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target = new int[OrigoMobileKeys.Target.values().length];
            defaultTarget: {
                try {
                    $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.DEFAULT.ordinal()] = 1;
                } catch (NoSuchFieldError e) {
                    break defaultTarget;
                }
                int next = lastIndex + 85;
                cursor = next % 128;
                int parity = next % 2;
            }
            seosTarget: {
                try {
                    $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.SEOS_SDK.ordinal()] = 2;
                } catch (NoSuchFieldError e) {
                    break seosTarget;
                }
                // mixed is current ^ 93 and carry is twice the AND, and (mixed & carry) + (carry |
                // mixed) is their sum, so next is current + 93.
                int current = lastIndex;
                int mixed = current & ~93 | ~current & 93;
                int carry = -(-((current & 93) << 1));
                int next = (mixed & carry) + (carry | mixed);
                cursor = next % 128;
                int parity = next % 2;
            }
            googleWalletTarget: {
                try {
                    $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.GOOGLE_WALLET.ordinal()] = 3;
                } catch (NoSuchFieldError e) {
                    break googleWalletTarget;
                }
                int current = cursor;
                // doubled is 2 * (current | 75) and negated is -(current ^ 75); their sum is
                // current + 75.
                int mixed = current ^ 75;
                int doubled = (current & 75 | mixed) << 1;
                int negated = -mixed;
                int next = (doubled & negated) + (doubled | negated);
                lastIndex = next % 128;
                int parity = next % 2;
            }
            oipTarget: {
                try {
                    $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.OIP.ordinal()] = 4;
                } catch (NoSuchFieldError e) {
                    break oipTarget;
                }
                int current = cursor;
                int next = (current ^ 41) + ((current & 41) << 1);
                lastIndex = next % 128;
                int parity = next % 2;
            }

            $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType = new int[ProgressType.values().length];
            keyIssue: {
                try {
                    $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_ISSUE.ordinal()] = 1;
                } catch (NoSuchFieldError e) {
                    break keyIssue;
                }
                int current = cursor;
                int low = current & 9;
                int high = current | 9;
                // low ^ high is current ^ 9 and high & low is current & 9, so next is current + 9.
                int next = (low ^ high) + ((high & low) << 1);
                lastIndex = next % 128;
                int parity = next % 2;
            }
            keyRevoke: {
                try {
                    $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_REVOKE.ordinal()] = 2;
                } catch (NoSuchFieldError e) {
                    break keyRevoke;
                }
                int current = lastIndex;
                int low = current & 21;
                int mixed = (current | 21) & ~low;
                int carry = -(-(low << 1));
                int next = (mixed ^ carry) + ((mixed & carry) << 1);
                cursor = next % 128;
                int parity = next % 2;
            }
            keyUpdate: {
                try {
                    $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_UPDATE.ordinal()] = 3;
                } catch (NoSuchFieldError e) {
                    break keyUpdate;
                }
                int current = lastIndex;
                int mixed = current ^ 3;
                int carry = (3 & current) << 1;
                int next = (mixed & carry) + (carry | mixed);
                cursor = next % 128;
                int parity = next % 2;
            }
            endpointTeardown: {
                try {
                    $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.ENDPOINT_TEARDOWN.ordinal()] = 4;
                } catch (NoSuchFieldError e) {
                    break endpointTeardown;
                }
                int current = lastIndex;
                int mixed = current ^ 93;
                int carry = (93 & current) << 1;
                // 2 * (mixed | carry) - (mixed ^ carry) is mixed + carry, which is current + 93.
                int next = ((mixed | carry) << 1) - (carry ^ mixed);
                cursor = next % 128;
                if ((next % 2 == 0 ? 1 : 0) == 1) {
                    try {
                        throw null;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
            }
        }
    }
}
