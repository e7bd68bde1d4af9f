package com.selbevia.origo;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.guard.runtime.HookGuard;
import com.guard.runtime.StringCipher;
import com.guard.runtime.reflect.MethodCache;
import com.selbevia.origo.api.EndpointSetupHandler;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback;
import com.selbevia.origo.api.OrigoProgressEvent;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.sds.internal.SecureStorage;
import com.selbevia.origo.codec.ForegroundMonitor;
import com.selbevia.origo.ip.internal.InternalListener;
import com.selbevia.origo.provisioning.setup.ProvisioningFlow;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import org.slf4j.Logger;

public class OrigoMobileKeysImpl implements OrigoMobileKeys, EndpointSetupHandler.EndpointSetupListener, ForegroundMonitor.ForegroundListener, InternalListener {

    final Logger logger;
    private final MobileKeys mobileKeys;
    private final EndpointSetupHandler mobileKeysApi;
    private final Context context;
    private final KeyCodec callbackDispatcher;
    private final ProvisioningFlow provisioningClient;
    private final OrigoWalletDataProvider walletDataProvider;
    private final DynamicGuards dynamicGuards;

    private OrigoEndpointInfo endpointInfo;

    private WeakReference<AuthorizationRequestListener> authorizationListenerRef;

    static int counterU;
    static int counterV;

    private static char[] charTable;
    private static int counterA;
    private static int counterB;
    private static byte[] keyBytes;
    private static int keyOffset;

    /**
     * Updates the endpoint.
     */
    @Override
    public void endpointUpdate(final OrigoMobileKeysProgressCallback callback) {

        HookGuard.invokeHookDetectionGuard();

        char startKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int startOffset = View.MeasureSpec.getMode(0) + 45;
        float maxVolume = AudioTrack.getMaxVolume();
        int startLength = 99 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        Object[] startMessage = new Object[1];
        decodeString(startKey, startOffset, startLength, startMessage);
        this.logger.debug(((String) startMessage[0]).intern(), callback);

        MobileKeysProgressCallback transactionCallback = new MobileKeysProgressCallback() {

            private static byte[] nameBytes = null;
            private static int nameOffset = 0;
            private static int counterA;
            private static int counterB;
            private static int callCount;
            private static int callParity;
            private static long cipherKey;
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
                cipherKey = -6652375974824444046L;
            }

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
                char[] decoded = StringCipher.decrypt(cipherKey ^ 0xf794b2dfeae2ef87L, encodedChars, seed);
                cipher.cursor = 4;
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
                int flow = callParity + 27;
                callCount = flow % 128;
                int parity = flow % 2;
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
                            int seed = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1;
                            Object[] message = new Object[1];
                            decodeMessage("", seed, message);
                            logger.debug(((String) message[0]).intern());
                            break;
                        }
                    default:
                        break;
                }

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
                if (this.eventOneCount > 0 || this.eventTwoCount > 0 || this.eventThreeCount > 0 || this.eventFourSeen) {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int seed = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1;
                    Object[] message = new Object[1];
                    decodeMessage("", seed, message);
                    logger.debug(((String) message[0]).intern());
                    OrigoMobileKeysImpl impl = OrigoMobileKeysImpl.this;
                    dispatchOperation(new Object[]{impl}, -246673757, 246673759, System.identityHashCode(impl));
                    int next = callCount + 55;
                    callParity = next % 128;
                    int nextParity = next % 2;
                }
                dispatchOperation(new Object[]{OrigoMobileKeysImpl.this, Integer.valueOf(this.eventOneCount)}, -1191497953, 1191497954, this.eventOneCount);
                dispatchOperation(new Object[]{OrigoMobileKeysImpl.this, Integer.valueOf(this.eventTwoCount)}, -2023563298, 2023563301, this.eventTwoCount);
                handleKeyUpdates(this.eventThreeCount);
                callback.handleMobileKeysTransactionCompleted();
            }

            @Override
            public final void handleMobileKeysTransactionFailed(MobileKeysException exception) {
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
                nameBytes = new byte[]{};
                nameOffset = 215;
            }

            private static void decodeMethodName(int indexSeed, int valueSeed, byte lengthSeed, Object[] out) {
                int value = valueSeed + 102;
                int index = 4 - indexSeed * 2;
                int length = 1 - lengthSeed * 4;
                byte[] source = nameBytes;
                byte[] result = new byte[length];
                int position;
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

            if (!mobileKeys.isEndpointSetupComplete()) {

                char preloadKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                long threadTime = SystemClock.currentThreadTimeMillis();
                int preloadOffset = 17 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                int preloadLength = KeyEvent.getDeadChar(0, 0) + 143;
                Object[] preloadName = new Object[1];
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

}
