package com.selbevia.origo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.Region;
import com.guard.strings.DecodeCursor;
import com.guard.strings.cache.ReflectionCache;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysListener;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.ip.internal.InternalListener;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Implements OrigoMobileKeys on top of the MobileKeys instance given to the constructor. It also
 * listens for endpoint setup, foreground changes and internal events. The static counters counterU
 * and counterV start at 0 and 1 and are only ever set to a non-negative sum modulo 128, so both
 * stay within 0..127.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, com.selbevia.origo.api.EndpointSetupHandler.EndpointSetupListener, com.selbevia.origo.codec.ForegroundMonitor.ForegroundListener, InternalListener {
    private static final byte[] keyBytes = null;
    private static final int keyOffset = 0;
    private static char[] charTable;
    private static long decodeKey;
    private static int decodeCounter;
    private static int decodeCounterSeed;
    static int counterU;
    static int counterV;
    private OrigoEndpointInfo endpointInfo;
    private OrigoApplicationProperty[] applicationProperties;
    private boolean inForeground;
    final Logger logger;
    private WeakReference<OrigoEndPointSetupCallback> endPointSetupCallbackRef;
    private WeakReference<OrigoWalletSetupCallback> walletSetupCallbackRef;
    private WeakReference<AuthorizationRequestListener> authorizationListenerRef;
    private String cachedEndpointId;
    private final List<OrigoMobileKeysListener> listeners;
    private final List<OrigoWalletCardStatusListener> cardStatusListeners;
    private OrigoLocationHandle locationHandle;
    private final Context context;
    private final MobileKeys mobileKeys;
    private final com.selbevia.origo.api.EndpointSetupHandler mobileKeysApi;
    private final KeyCodec callbackDispatcher;
    private final DynamicGuards dynamicGuards;
    private final com.selbevia.origo.provisioning.setup.ProvisioningFlow provisioningClient;
    private final OrigoWalletDataProvider walletDataProvider;
    private final com.selbevia.origo.sso.createpass.CreatePassHandler ssoManager;

    static {
        initStaticState();
        decodeCounter = 0;
        decodeCounterSeed = 1;
        counterU = 0;
        counterV = 1;
        initDecodeKey();
        View.getDefaultSize(0, 0);
        AudioTrack.getMaxVolume();
        ExpandableListView.getPackedPositionForChild(0, 0);
        android.os.Process.myTid();
        PointF.length(0.0F, 0.0F);
        KeyEvent.normalizeMetaState(0);
        ViewConfiguration.getScrollBarFadeDuration();
        View.MeasureSpec.getSize(0);
        TextUtils.getTrimmedLength("");
        // With counterU still 0 here, next is 13 and counterV becomes 13.
        int next = counterU + 13;
        counterV = next % 128;
        int parity = next % 2;
    }

    // Runs one of several operations, chosen by arithmetic over the three int arguments.
    public static Object dispatchOperation(Object[] args, int first, int second, int third) {
        int notFirst = ~first;
        int notSecond = ~second;
        int notThird = ~third;
        // The three arguments select the branch: 1 issues key events, 3 revokes keys, 2 passes to
        // dispatchMoreOperations, and any other value runs personalization.
        int operation = first * -183 + second * 185 + (second | notFirst) * -368 + (first | notSecond | notThird) * 184
                + (~(first | second) | (~(notThird | first) | ~(notFirst | notSecond))) * 184;
        Object result = null;
        if (operation != 1) {
            if (operation != 2) {
                if (operation != 3) {
                    // This branch expects args[0] to be an OrigoMobileKeysImpl, args[1] an
                    // invitation String and args[2] an OrigoEndPointSetupCallback. Any other types
                    // fail with ClassCastException.
                    OrigoMobileKeysImpl impl = (OrigoMobileKeysImpl) args[0];
                    String invitationCode = (String) args[1];
                    OrigoEndPointSetupCallback callback = (OrigoEndPointSetupCallback) args[2];
                    // Both timed events are initialized before endpointSetup is called. This also
                    // happens when the region code matches neither branch below.
                    OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION);
                    OrigoMobileKeysApi.getInstance()
                            .initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION_FAILED);
                    OrigoMobileKeysImpl$5 setupCallback = new OrigoMobileKeysImpl$5(impl, invitationCode, callback);
                    // Only region codes "A" (US) and "D" (CN) start endpoint setup. For any other
                    // code, endpointSetup is not called and this method does not invoke the
                    // callback.
                    if (OrigoEnvironment.getRegionCode().equals("A")) {
                        impl.mobileKeys.endpointSetup(setupCallback, invitationCode,
                                new EndpointSetupConfiguration.Builder().setRegion(Region.US)
                                .setApplicationProperties(impl.applicationProperties).build());
                    } else if (OrigoEnvironment.getRegionCode().equals("D")) {
                        impl.mobileKeys.endpointSetup(setupCallback, invitationCode,
                                new EndpointSetupConfiguration.Builder().setRegion(Region.CN)
                                .setApplicationProperties(impl.applicationProperties).build());
                        int next = counterV + 95;
                        counterU = next % 128;
                        int parity = next % 2;
                    }
                } else {
                    OrigoMobileKeysImpl impl = (OrigoMobileKeysImpl) args[0];
                    // count is the number of revoke events. Zero or a negative value logs nothing
                    // and sends no event.
                    int count = ((Number) args[1]).intValue();
                    int next = counterU + 107;
                    int wrapped = counterV = next % 128;
                    int parity = next % 2;
                    int after = wrapped + 3;
                    counterU = after % 128;
                    int afterParity = after % 2;
                    for (int index = 0; index < count; index++) {
                        Logger implLogger = impl.logger;
                        char seed = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                        int length = 11 - View.resolveSize(0, 0);
                        int offset = KeyEvent.normalizeMetaState(0) + 193;
                        Object[] decoded = new Object[1];
                        decodeString(seed, length, offset, decoded);
                        implLogger.debug(((String) decoded[0]).intern());
                        // Each iteration logs first and then raises one revoke event, so count
                        // events are sent in total.
                        OrigoMobileKeysApi.getInstance().handleKeyRevokeEvent();
                    }
                }
            } else {
                result = dispatchMoreOperations(args);
            }
        } else {
            OrigoMobileKeysImpl impl = (OrigoMobileKeysImpl) args[0];
            // count is the number of issue events. Zero or a negative value skips the loop.
            int count = ((Number) args[1]).intValue();
            int next = counterV + 87;
            counterU = next % 128;
            int parity = next % 2;
            // This loop runs while index < count.
            for (int index = 0; (index < count ? 28 : 38) != 38; index++) {
                int step = counterU + 45;
                counterV = step % 128;
                int stepParity = step % 2;
                Logger implLogger = impl.logger;
                float length = PointF.length(0.0F, 0.0F);
                char seed = (char) (53836 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                int decodedLength = (ViewConfiguration.getTapTimeout() >> 16) + 10;
                int offset = 182 - TextUtils.lastIndexOf("", '0');
                Object[] decoded = new Object[1];
                decodeString(seed, decodedLength, offset, decoded);
                implLogger.debug(((String) decoded[0]).intern());
                // One issue event is raised per iteration, after its debug line.
                OrigoMobileKeysApi.getInstance().handleMobileKeyIssueEvent();
            }
        }
        return result;
    }

    // Decodes an obfuscated string from the character table into out[0].
    private static void decodeString(char key, int length, int offset, Object[] out) {
        try {
            DecodeCursor cursor = new DecodeCursor();
            long[] decodedValues = new long[length];
            cursor.index = 0;
            while (true) {
                Throwable failure;
                decode: {
                    // The first pass turns each table character into a long through two reflected
                    // static methods. The second pass narrows each long to a char.
                    if (cursor.index < length) {
                        int position = cursor.index;
                        char encoded = charTable[offset + cursor.index];
                        long expanded;
                        try {
                            Object[] expandArgs = {(int) encoded};
                            // Each reflected Method is cached under a fixed int key in
                            // ReflectionCache.methodCache. The class and name lookup therefore
                            // runs only until the first successful put for that key.
                            Object method = ReflectionCache.methodCache.get(-1038763767);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getMaximumFlingVelocity()
                                        >> 16) + 5215), TextUtils.indexOf("", "", 0) + 19, Color.alpha(0) + 411);
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                Object[] name = new Object[1];
                                decodeName(zero, minusOne, (byte) (minusOne + 1), name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-1038763767, method);
                            }
                            // Method.invoke wraps anything the target throws. The failure is kept
                            // so its cause can be rethrown below.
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
                                decodeName(zero, minusOne, (byte) (minusOne + 4), name);
                                method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                                ReflectionCache.methodCache.put(423834831, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, mixArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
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
                                byte keyLength = (byte) keyBytes.length;
                                Object[] name = new Object[1];
                                decodeName(zero, (byte) (zero - 1), keyLength, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1025659173, method);
                            }
                            ((Method) method).invoke(null, advanceArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        int step = decodeCounterSeed + 105;
                        decodeCounter = step % 128;
                        int stepParity = step % 2;
                        continue;
                    }
                    char[] chars = new char[length];
                    cursor.index = 0;
                    while (true) {
                        if ((cursor.index < length ? 12 : 45) == 45) {
                            // The string is produced only after every index below length has been
                            // filled.
                            out[0] = new String(chars);
                            return;
                        }
                        int step = decodeCounterSeed + 35;
                        decodeCounter = step % 128;
                        if (step % 2 != 0) {
                            // Narrowing to char keeps only the low 16 bits of each decoded long.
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
                                    decodeName(zero, (byte) (zero - 1), keyLength, name);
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
                                decodeName(zero, (byte) (zero - 1), keyLength, name);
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
                // When the failure wraps a cause, as an InvocationTargetException does, the cause
                // is rethrown so callers see the target's own exception.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked throwables leave this method even though it declares none.
            throw sneakyThrow(undeclared);
        }
    }

    public OrigoMobileKeysImpl(MobileKeys mobileKeys, Context context) {
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        char seed = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 53013);
        // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216 as an int, so length is -16777216 +
        // 16777246 = 30.
        int length = Color.rgb(0, 0, 0) + 16777246;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // A positive timeout has sign 1, so offset is 1 - 1 = 0. The logger name then covers table
        // entries 0..29.
        int offset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1;
        Object[] decoded = new Object[1];
        decodeString(seed, length, offset, decoded);
        // The logger is assigned first so that dispatchOperation below, whose branches read
        // impl.logger, never sees it as null.
        this.logger = loggerFactory.getLogger(((String) decoded[0]).intern());
        this.endPointSetupCallbackRef = null;
        this.walletSetupCallbackRef = null;
        this.authorizationListenerRef = null;
        this.cachedEndpointId = "";
        this.listeners = new ArrayList<>();
        this.cardStatusListeners = new ArrayList<>();
        this.locationHandle = null;
        this.context = context;
        this.mobileKeys = mobileKeys;
        this.mobileKeysApi = new com.selbevia.origo.api.EndpointSetupHandler(this, context);
        this.callbackDispatcher = new KeyCodec();
        this.dynamicGuards = new com.selbevia.origo.api.dynamicGuard.DetectionGuard(context);
        this.provisioningClient = new com.selbevia.origo.provisioning.setup.ProvisioningFlow(context);
        this.walletDataProvider = new OrigoWalletDataProvider(context);
        this.ssoManager = new com.selbevia.origo.sso.createpass.CreatePassHandler(context);
        // The args array holds only this instance.
        dispatchOperation(new Object[]{this}, -246673757, 246673759, System.identityHashCode(this));
        // The monitor receives this. Registering last means it only ever gets an object whose
        // final fields are all set.
        new com.selbevia.origo.codec.ForegroundMonitor(this, context).register();
    }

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
     * The info is stored as given, with no check for null.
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

    public void setOrigoEndPointSetupCallbackWeakReference(OrigoEndPointSetupCallback origoEndPointSetupCallback) {
        // Only a weak reference is kept, so the caller must hold the callback strongly or it may
        // be collected before setup completes.
        this.endPointSetupCallbackRef = new WeakReference<>(origoEndPointSetupCallback);
        int next = counterV + 73;
        counterU = next % 128;
        int parity = next % 2;
    }

    @Override
    public void applicationStartup(OrigoMobileKeysCallback origoMobileKeysCallback, OrigoApplicationProperty... origoApplicationPropertyArr) {
        Logger startupLogger = this.logger;
        char seed = (char) (ExpandableListView.getPackedPositionGroup(0L) + 35925);
        // With mode 0 and size 0, makeMeasureSpec returns 0, so length is 68.
        int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 68;
        // TextUtils.indexOf("", "") is 0, so offset is 30. The format string uses table entries
        // 30..97, immediately after the logger name's 0..29.
        int offset = 30 - TextUtils.indexOf("", "");
        Object[] decoded = new Object[1];
        decodeString(seed, length, offset, decoded);
        // The callback and the property array are passed as the log arguments.
        startupLogger.debug(((String) decoded[0]).intern(), origoMobileKeysCallback, origoApplicationPropertyArr);
        // Hook detection runs before startup is forwarded to mobileKeys.
        this.dynamicGuards.invokeHookDetectionGuard();
        // The wrapper holds both this instance and the caller's callback.
        OrigoMobileKeysImpl$2 startupCallback = new OrigoMobileKeysImpl$2(this, origoMobileKeysCallback);
        // The property array goes through unchanged, even if it is empty, and this method does not
        // store it in applicationProperties.
        this.mobileKeys.applicationStartup(startupCallback, origoApplicationPropertyArr);
        int next = counterU + 21;
        counterV = next % 128;
        int parity = next % 2;
    }
}
