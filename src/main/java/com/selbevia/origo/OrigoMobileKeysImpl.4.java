package com.selbevia.origo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.guard.core.CipherState;
import com.guard.core.cache.ReflectionCache;
import com.selbevia.origo.api.EndpointSetupHandler;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback;
import com.selbevia.origo.api.OrigoProgressEvent;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.codec.ForegroundMonitor;
import com.selbevia.origo.ip.internal.InternalListener;
import com.selbevia.origo.network.OrigoApiClient;
import com.selbevia.origo.network.provider.OrigoDataProvider;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.provisioning.setup.ProvisioningFlow;
import com.selbevia.origo.sso.createpass.CreatePassHandler;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Arrays;
import org.slf4j.Logger;

/**
 * Class used to abstract the use of the Origo API.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, EndpointSetupHandler.EndpointSetupListener, ForegroundMonitor.ForegroundListener, InternalListener {

    private static byte[] decodeTable;
    private static int decodeSeed;
    private static char[] charTable;
    private static int stringDecodeParity;
    private static int stringDecodeRound;

    // Control-flow state counters.
    static int flowState;
    static int flowStep;

    private OrigoEndpointInfo endpointInfo;
    final Logger logger;
    private final Context context;
    private final MobileKeys mobileKeys;
    private final EndpointSetupHandler mobileKeysApi;
    private final KeyCodec callbackDispatcher;
    private final DynamicGuards dynamicGuards;
    private final ProvisioningFlow provisioningClient;
    private final OrigoWalletDataProvider walletDataProvider;
    private final CreatePassHandler ssoManager;

    /**
     * Starts the endpoint setup for the given target.
     *
     * @param target            Type of the endpoint to be setup.
     * @param provisionResponse The value received in the response of provisioning API.
     */
    final void startSetupForTarget(final OrigoEndPointSetupCallback callback, final Target target, final OrigoProvisionResponse provisionResponse) {
        int step = flowStep + 31;
        flowState = step % 128;
        if (step % 2 == 0) {
            if (target == Target.OIP) {
                Object[] decoded = new Object[1];
                decrypt2((char) (28209 - View.MeasureSpec.getSize(0)), (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 22, 2111 - (android.os.Process.myPid() >> 22), decoded);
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
                decrypt2(key, length, offset, decoded);
                logger.debug(((String) decoded[0]).intern(), provisionResponse);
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
                decrypt2(key, length, offset, decoded);
                logger.debug(((String) decoded[0]).intern(), provisionResponse);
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
        int step = flowStep + 117;
        flowState = step % 128;
        if (step % 2 == 0) {
            if (errorCode.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)) {
                char key = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 22617);
                int length = -16777192 - Color.rgb(0, 0, 0);
                int offset = 2032 - TextUtils.indexOf("", '0', 0, 0);
                Object[] decoded = new Object[1];
                decrypt2(key, length, offset, decoded);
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
            decrypt2(key, length, offset, decoded);
            logger.debug(((String) decoded[0]).intern(), errorCode, errorMessage);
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

    public void clearLastStoredEnvironment() {
        int step = flowState + 91;
        flowStep = step % 128;
        int parity = step % 2;
        try {
            if (!isEndpointSetupComplete()) {
                return;
            }
            resetStoredData();
            OrigoEnvironment.setRegionCode("");
            OrigoApiClient.resetInitialized();
        } catch (OrigoMobileKeysException e) {
            char key = (char) (39737 - TextUtils.getTrimmedLength(""));
            double quarterSeconds = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int length = (quarterSeconds > 0.0 ? 1 : quarterSeconds == 0.0 ? 0 : -1) + 57;
            int offset = 657 - TextUtils.lastIndexOf("", '0', 0);
            Object[] decoded = new Object[1];
            decrypt2(key, length, offset, decoded);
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
        dynamicGuards.invokeHookDetectionGuard();
        char key = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 21575);
        int length = 59 - ExpandableListView.getPackedPositionType(0L);
        int offset = 714 - TextUtils.indexOf("", '0', 0, 0);
        Object[] decoded = new Object[1];
        decrypt2(key, length, offset, decoded);
        logger.debug(((String) decoded[0]).intern(), origoMobileKeysProgressCallback);

        final OrigoMobileKeysImpl origoMobileKeys = this;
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
                CipherState state = new CipherState();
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
                                Object cached = ReflectionCache.methodCache.get(-1038436066);
                                if (cached == null) {
                                    Class type = (Class) ReflectionCache.loadClass((char) (5214 - TextUtils.lastIndexOf("", '0', 0)),
                                            KeyEvent.normalizeMetaState(0) + 19,
                                            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 411);
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] name = new Object[1];
                                    resolveName(first, second, (byte) (second + 2), name);
                                    cached = type.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(-1038436066, cached);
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
                    int shift = charShift;
                    int marker;
                    int intValue;
                    try {
                        Object[] args = {shift};
                        Object cached = ReflectionCache.methodCache.get(1098213546);
                        if (cached != null) {
                            marker = 19;
                        } else {
                            char key = (char) TextUtils.indexOf("", "", 0);
                            int deadChar = KeyEvent.getDeadChar(0, 0);
                            marker = 19;
                            Class type = (Class) ReflectionCache.loadClass(key, deadChar + 19, Color.red(0) + 634);
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            resolveName(first, second, (byte) (second + 3), name);
                            cached = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(1098213546, cached);
                        }
                        intValue = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable ex) {
                        failure = ex;
                        break decoding;
                    }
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
                                Object cached = ReflectionCache.methodCache.get(-1192437306);
                                if (cached == null) {
                                    Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollDefaultDelay()
                                            >> 16), (ViewConfiguration.getTapTimeout() >> 16) + 18,
                                            523 - Color.alpha(0));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] name = new Object[1];
                                    resolveName(first, second, (byte) second, name);
                                    cached = type.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1192437306, cached);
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
                                Object cached = ReflectionCache.methodCache.get(-1192437306);
                                if (cached == null) {
                                    Class type = (Class) ReflectionCache.loadClass((char) (48 - AndroidCharacter.getMirror('0')),
                                            18 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                            523 - View.MeasureSpec.getMode(0));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] name = new Object[1];
                                    resolveName(first, second, (byte) second, name);
                                    cached = type.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1192437306, cached);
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
                OrigoMobileKeysImpl.dispatchOperation(new Object[]{origoMobileKeysImpl}, -246673757, 246673759, System.identityHashCode(origoMobileKeysImpl));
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
        mobileKeys.unregisterEndpoint(mobileKeysProgressCallback);
        int step = flowState + 29;
        flowStep = step % 128;
        int parity = step % 2;
    }
}
