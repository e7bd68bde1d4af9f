package com.selbevia.origo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.protection.runtime.CipherState;
import com.protection.runtime.reflect.ReflectionCache;
import com.selbevia.origo.api.EndpointSetupHandler;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.codec.ForegroundMonitor;
import com.selbevia.origo.ip.internal.InternalListener;
import com.selbevia.origo.ip.internal.RedemptionRegistry;
import com.selbevia.origo.network.OrigoApiClient;
import com.selbevia.origo.network.provider.OrigoDataProvider;
import com.selbevia.origo.provisioning.setup.ProvisioningFlow;
import com.selbevia.origo.sso.createpass.CreatePassHandler;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;
import java.lang.reflect.Method;
import java.util.Arrays;
import org.slf4j.Logger;

public class OrigoMobileKeysImpl implements OrigoMobileKeys, EndpointSetupHandler.EndpointSetupListener,
        ForegroundMonitor.ForegroundListener, InternalListener {
    private static final byte[] keyBytes = null;
    private static final int keyOffset = 0;
    private static char[] charTable;
    private static int counterA;
    private static int counterB;
    static int counterU;
    static int counterV;
    private OrigoEndpointInfo endpointInfo;
    final Logger logger;
    private String cachedEndpointId;
    private final Context context;
    private final MobileKeys mobileKeys;
    private final EndpointSetupHandler mobileKeysApi;
    private final KeyCodec callbackDispatcher;
    private final DynamicGuards dynamicGuards;
    private final ProvisioningFlow provisioningClient;
    private final OrigoWalletDataProvider walletDataProvider;
    private final CreatePassHandler ssoManager;

    @Override
    public void endpointSetup(OrigoMobileKeysCallback callback, String endpointId, OrigoApplicationProperty... properties) {
        int step = counterV + 119;
        counterU = step % 128;
        int parity = step % 2;
        dynamicGuards.invokeHookDetectionGuard();
        dynamicGuards.invokeDebuggerDetectionGuard();
        if ((environmentOf(endpointId) >= 8 ? 1 : 0) != 1) {
            if ((OrigoEnvironment.getRegionCode().equals("") ? 1 : 0) != 0) {
                int environment = environmentOf(endpointId);
                Logger log = logger;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                char key = (char) (16733 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                float minVolume = AudioTrack.getMinVolume();
                int length = 19 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                int offset = 442 - TextUtils.getCapsMode("", 0, 0);
                Object[] decoded = new Object[1];
                decodeString(key, length, offset, decoded);
                log.debug(((String) decoded[0]).intern(), Integer.valueOf(environment));
                boolean endpointSetupComplete;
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
                if (storedEnvironment() == -1) {
                    int storeStep = counterU + 125;
                    counterV = storeStep % 128;
                    if (storeStep % 2 == 0) {
                        storeEnvironment(environment);
                        try {
                            throw null;
                        } catch (Throwable thrown) {
                            throw thrown;
                        }
                    }
                    storeEnvironment(environment);
                } else if (environment >= 8 && (storedEnvironment() != environment ? 44 : 65) == 44 && endpointSetupComplete) {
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
                OrigoApiClient.getInstance().setEnvironment(storedEnvironment());
                Logger setupLog = logger;
                char setupKey = (char) Color.blue(0);
                int setupLength = KeyEvent.keyCodeFromString("") + 97;
                int setupOffset = ExpandableListView.getPackedPositionChild(0L) + 545;
                Object[] setupDecoded = new Object[1];
                decodeString(setupKey, setupLength, setupOffset, setupDecoded);
                setupLog.debug(((String) setupDecoded[0]).intern(), callback, endpointId, Arrays.toString(properties));
                OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION);
                OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION_FAILED);
                OrigoMobileKeysImpl self = this;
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
                        int step = decodeCounterB + 15;
                        decodeCounterA = step % 128;
                        if ((step % 2 != 0 ? 82 : 21) == 21) {
                            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                            CipherState state = new CipherState();
                            char[] table = charTable;
                            Throwable failure;
                            decoding: {
                                if ((table != null ? 1 : 0) != 0) {
                                    int tableLength = table.length;
                                    char[] mappedTable = new char[tableLength];
                                    for (int index = 0; index < tableLength; index++) {
                                        char entry = table[index];
                                        char mappedChar;
                                        try {
                                            Object[] args = {(int) entry};
                                            Object method = ReflectionCache.methodCache.get(1866229829);
                                            if (method == null) {
                                                char classKey = (char) View.resolveSize(0, 0);
                                                int classLength = 17 - ImageFormat.getBitsPerPixel(0);
                                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                                Class loadedClass = (Class) ReflectionCache.loadClass(classKey, classLength,
                                                        (convertQuartSecToDecDegrees > 0.0 ? 1
                                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 523);
                                                byte nameStart = (byte) 0;
                                                byte nameLength = (byte) nameStart;
                                                Object[] name = new Object[1];
                                                buildName(nameStart, nameLength, (byte) nameLength, name);
                                                method = loadedClass.getMethod((String) name[0], int.class);
                                                ReflectionCache.methodCache.put(1866229829, method);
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
                                char keyChar = tableKey;
                                char width;
                                try {
                                    Object[] args = {(int) keyChar};
                                    Object method = ReflectionCache.methodCache.get(1866229829);
                                    if (method == null) {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        Class loadedClass = (Class) ReflectionCache.loadClass((char) ((currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1) - 1),
                                                17 - (packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1),
                                                523 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                        byte nameStart = (byte) 0;
                                        byte nameLength = (byte) nameStart;
                                        Object[] name = new Object[1];
                                        buildName(nameStart, nameLength, (byte) nameLength, name);
                                        method = loadedClass.getMethod((String) name[0], int.class);
                                        ReflectionCache.methodCache.put(1866229829, method);
                                    }
                                    width = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoding;
                                }
                                char[] result = new char[length];
                                int pairedLength;
                                if (length % 2 != 0) {
                                    pairedLength = length - 1;
                                    result[pairedLength] = (char) (chars[pairedLength] - shift);
                                } else {
                                    pairedLength = length;
                                }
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
                                                Object method = ReflectionCache.methodCache.get(-401191791);
                                                if (method == null) {
                                                    Class loadedClass = (Class) ReflectionCache.loadClass((char) (53534
                                                            - (android.os.Process.myPid() >> 22)),
                                                            (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19,
                                                            View.combineMeasuredStates(0, 0) + 969);
                                                    byte nameStart = (byte) (keyOffset & 6);
                                                    byte nameLength = (byte) (nameStart - 2);
                                                    Object[] name = new Object[1];
                                                    buildName(nameStart, nameLength, (byte) nameLength, name);
                                                    method = loadedClass.getMethod((String) name[0], Object.class, Object.class,
                                                            int.class, Object.class, Object.class, int.class,
                                                            Object.class, Object.class, int.class, Object.class,
                                                            Object.class, int.class, Object.class);
                                                    ReflectionCache.methodCache.put(-401191791, method);
                                                }
                                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                                            } catch (Throwable thrown) {
                                                failure = thrown;
                                                break decoding;
                                            }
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
                                                    Object method = ReflectionCache.methodCache.get(-1414699839);
                                                    if (method == null) {
                                                        Class loadedClass = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("",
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
                                                        ReflectionCache.methodCache.put(-1414699839, method);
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
                                        state.index += 2;
                                    }
                                }
                                int position = 0;
                                while ((position < length ? 0 : 1) != 1) {
                                    int xorStep = decodeCounterB + 65;
                                    int xorCounter = decodeCounterA = xorStep % 128;
                                    int xorParity = xorStep % 2;
                                    result[position] ^= 0x359a;
                                    position++;
                                    int nextStep = xorCounter + 77;
                                    decodeCounterB = nextStep % 128;
                                    int nextParity = nextStep % 2;
                                }
                                output[0] = new String(result);
                                return;
                            }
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
                        OrigoEnvironment.setRegionCode("");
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
                        keyOffset = 123;
                    }
                };
                OrigoDataProvider origoDataProvider = getOrigoDataProvider();
                OrigoDataProvider.dispatch(new Object[]{origoDataProvider, OrigoMobileKeysApi.getInstance().getApplicationId(),
                        new ApiFactory(this, transactionCallback, endpointId, properties, callback)}, 292285861, -292285859,
                        System.identityHashCode(origoDataProvider));
                return;
            }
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
        if ((walletStep % 2 != 0 ? 1 : 0) == 0) {
            if ((callback instanceof OrigoEndPointSetupCallback ? 1 : 0) == 1) {
                OrigoEndPointSetupCallback setupCallback = (OrigoEndPointSetupCallback) callback;
                if (!checkWalletSetup(setupCallback, endpointId)) {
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
}
