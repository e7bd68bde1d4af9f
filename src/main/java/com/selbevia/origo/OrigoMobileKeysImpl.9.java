package com.selbevia.origo;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.selbevia.origo.api.EndpointSetupHandler;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.internal.OrigoSSOErrorCode;
import com.selbevia.origo.api.sds.internal.SecureStorage;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.analytics.device.ReflectionCache;
import com.selbevia.origo.codec.BitTableDecoder;
import com.selbevia.origo.codec.ForegroundMonitor;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.ip.internal.InternalListener;
import com.selbevia.origo.ip.internal.OrigoLocationImpl;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.provisioning.setup.ProvisioningFlow;
import com.selbevia.origo.sso.createpass.CreatePassHandler;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.sso.listener.CreatePassRequestListener;
import com.selbevia.origo.sso.response.CreatePassResponse;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements the public mobile keys API and also receives endpoint setup, foreground/background
 * and internal revoke events. The static counterU and counterV are only ever assigned a sum taken
 * % 128, so starting from 0 they stay within 0..127.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, EndpointSetupHandler.EndpointSetupListener, ForegroundMonitor.ForegroundListener, InternalListener {

    private static char[] charTable;
    static int counterU;
    static int counterV;
    private OrigoEndpointInfo endpointInfo;
    private boolean inForeground;
    /**
     * Callbacks are held weakly, so the SDK does not keep the caller's listener alive. Once the
     * caller drops it, the reference may read back as null.
     */
    private WeakReference<OrigoWalletSetupCallback> walletSetupCallbackRef;
    private WeakReference<AuthorizationRequestListener> authorizationListenerRef;
    private String cachedEndpointId;
    private final List<OrigoWalletCardStatusListener> cardStatusListeners;
    private OrigoLocationHandle locationHandle;
    private final MobileKeys mobileKeys;
    private final KeyCodec callbackDispatcher;
    private final ProvisioningFlow provisioningClient;
    private final OrigoWalletDataProvider walletDataProvider;
    private final CreatePassHandler ssoManager;

    @Override
    public ArrayList<OrigoProvisionResponse> listGoogleWalletCards() {
        int i1 = counterU + 113;
        counterV = i1 % 128;
        int i2 = i1 % 2;
        // Detaches the stored card status listeners before the card list is read. The list comes
        // from the static OrigoWalletDataProvider.listCards, not from walletDataProvider.
        OrigoLocationImpl.removeListeners(this.cardStatusListeners);
        ArrayList<OrigoProvisionResponse> listCards = OrigoWalletDataProvider.listCards();
        int i3 = counterV + 103;
        counterU = i3 % 128;
        int i4 = i3 % 2;
        return listCards;
    }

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

    @Override
    public void setupGoogleWallet(OrigoWalletSetupCallback walletSetupCallback) {
        // The callback reference is replaced before the provider is started, so the newest
        // callback is the one held during and after the call.
        this.walletSetupCallbackRef = new WeakReference<>(walletSetupCallback);
        OrigoWalletDataProvider provider = this.walletDataProvider;
        OrigoWalletDataProvider.invoke(new Object[]{provider}, -834227852, 834227854, System.identityHashCode(provider));
        int i1 = counterU + 113;
        counterV = i1 % 128;
        int i2 = i1 % 2;
    }

    @Override
    public void authorizationRequest(AuthorizationRequestListener listener) {
        // The listener is stored before the SSO activity is launched, so it is already in place
        // when the activity is shown.
        this.authorizationListenerRef = new WeakReference<>(listener);
        this.ssoManager.launchActivity();
        int i1 = counterU + 53;
        counterV = i1 % 128;
        int i2 = i1 % 2;
    }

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
        // Reached for any region other than "A". The failure goes to the listener as
        // REGION_MISMATCHED instead of being thrown.
        listener.onCreatePassFailed(new CreatePassResponse(OrigoSSOErrorCode.REGION_MISMATCHED));
        int i2 = counterU + 91;
        counterV = i2 % 128;
        int i3 = i2 % 2;
    }

    @Override
    public String getSSOToken() {
        int i1 = counterU + 3;
        counterV = i1 % 128;
        if ((i1 % 2 == 0 ? 25 : 10) == 10) {
            // The SDS data held by the SSO manager is what is returned as the SSO token.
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

    @Override
    public void clearSSOTOken() {
        int i1 = counterV + 1;
        counterU = i1 % 128;
        int i2 = i1 % 2;
        // Token clearing is delegated to the SSO manager's unauthorized handling.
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
            char key = (char) (TextUtils.indexOf("", "") + 21585);
            float length = PointF.length(0.0F, 0.0F);
            int offset = 16 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            int count = 1905 - KeyEvent.keyCodeFromString("");
            Object[] decoded = new Object[1];
            decodeString(key, offset, count, decoded);
            // The empty default makes a missing entry and a stored empty string look the same, so
            // both lead to a new ID being generated.
            String endpointId = SecureStorage.getString2(((String) decoded[0]).intern(), "");
            if ((Objects.equals(endpointId, "") ? 0 : 1) != 1) {
                int i3 = counterU + 89;
                counterV = i3 % 128;
                int i4 = i3 % 2;
                try {
                    // The resolved Method is cached under a fixed int key. The class lookup and
                    // getMethod then happen only on the first miss, and later calls reuse the
                    // cached Method.
                    Object method = ReflectionCache.methodCache.get(-1477631701);
                    if (method == null) {
                        char classKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class) ReflectionCache.resolveClass(classKey,
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 22,
                                104 - View.getDefaultSize(0, 0))).getMethod("d", null);
                        ReflectionCache.methodCache.put(-1477631701, method);
                    }
                    // Calls the static no-argument method "d", and its result becomes the new
                    // endpoint ID.
                    endpointId = (String) ((Method) method).invoke(null, null);
                } catch (Throwable th) {
                    // Reflective calls wrap the callee's exception. Rethrowing the cause lets
                    // callers see the original exception rather than the wrapper.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // These arguments match the read key's (21585, 16, 1905) as long as each shifted
                // ViewConfiguration value is below 65536, so it shifts to 0.
                char storeKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 21585);
                int storeOffset = 16 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                int storeCount = 1905 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                Object[] storeDecoded = new Object[1];
                decodeString(storeKey, storeOffset, storeCount, storeDecoded);
                // Storing the generated ID straight away makes later calls return the same ID
                // instead of generating another.
                SecureStorage.putString2(((String) storeDecoded[0]).intern(), endpointId);
            }
            int i3 = counterU + 31;
            counterV = i3 % 128;
            int i4 = i3 % 2;
            return endpointId;
        } catch (Throwable undeclared) {
            // This method declares no checked exceptions, so anything thrown above leaves through
            // rethrowUnchecked.
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public void trackEvent(String type, String status) {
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
                // Both branches compare type against a decoded name. They differ only in the
                // decoding arguments used.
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
            // Only a matching type forwards status. Any other type, including null, is ignored,
            // because Objects.equals(null, name) is false.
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
        // A null or empty code skips parsing and yields the default 8.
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
            // Parsing happens only when the code does not contain the decoded marker. A code
            // containing it also falls through to 8.
            if ((!regionCode.contains(((String) decoded[0]).intern()) ? 0 : 1) != 1) {
                char replaceKey = (char) (53023 - TextUtils.lastIndexOf("", '0'));
                int replaceOffset = -TextUtils.indexOf("", '0', 0);
                int replaceCount = 1961 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                Object[] replaceDecoded = new Object[1];
                decodeString(replaceKey, replaceOffset, replaceCount, replaceDecoded);
                // Every occurrence of a decoded substring is removed before decoding. The mask
                // limits the result to 0..15 even for a negative byte. For example, a first byte
                // of 0xA7 gives (0xA7 & 0xF0) >> 4 = 10.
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
        // The stored value is never below the branch minimum (8 or 91). For example, with minimum
        // 8, a count of 3 stores 8 and a count of 20 stores 20.
        SecureStorage.putInt2(storageKey, Math.max(count, minimum));
        int i4 = counterV + 49;
        counterU = i4 % 128;
        int i5 = i4 % 2;
    }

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
        // After removal, a read of this key falls back to whatever default the reader passes.
        SecureStorage.remove2(((String) decodedKey).intern());
    }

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
        // -1 means no value is stored. storeMaxCount never writes anything below 8, so -1 cannot
        // be confused with a value it wrote.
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

    @Override
    public void onForegroundState() {
        int counter = OrigoMobileKeysImpl.counterV;
        int i1 = counter + 125;
        counterU = i1 % 128;
        int i2 = i1 % 2;
        // This flag is what isAppInForeground reports.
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

    @Override
    public void onBackgroundState() {
        int counter = OrigoMobileKeysImpl.counterV;
        int i1 = counter + 125;
        counterU = i1 % 128;
        int i2 = i1 % 2;
        // Cleared on background, so isAppInForeground reports false until the next foreground
        // event.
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

    @Override
    public void onRevokeOrDegistered() {
        int i1 = counterV + 103;
        int i2 = counterU = i1 % 128;
        int i3 = i1 % 2;
        // The location handle is dropped on revocation or deregistration, so it is not used again
        // for that endpoint.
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

    public boolean isAppInForeground() {
        int i1 = counterU + 83;
        int i2 = i1 % 128;
        counterV = i2;
        boolean foreground;
        if ((i1 % 2 == 0 ? 41 : 69) != 41) {
            // Returns the flag last set by onForegroundState/onBackgroundState. It is false before
            // either has been called.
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
}
