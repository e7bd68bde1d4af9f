package com.selbevia.origo;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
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
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.selbevia.origo.api.EndpointSetupHandler;
import com.selbevia.origo.api.EndpointSetupHandler.EndpointSetupListener;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.sds.internal.SecureStorage;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.codec.ForegroundMonitor;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.ip.internal.InternalListener;
import com.selbevia.origo.ip.internal.InternalLocationListener;
import com.selbevia.origo.ip.internal.OrigoLocationImpl;
import com.selbevia.origo.ip.internal.OrigoReaderLocationHandle;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.provisioning.setup.ProvisioningFlow;
import com.selbevia.origo.wallet.health.WalletLinker;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;
import java.util.Objects;
import org.slf4j.Logger;

/**
 * Entry point that also listens for endpoint setup, foreground changes and internal location
 * events. The location handle is built lazily and cached once created.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, EndpointSetupListener, ForegroundMonitor.ForegroundListener, InternalListener {

    // State toggled on every call; its parity selects between the branches below
    static int counterU;
    /**
     * Every write to either counter is a nonnegative sum taken mod 128, so both stay in 0..127 as
     * long as they start there.
     */
    static int counterV;
    private static char[] charTable;
    final Logger logger;
    private final ProvisioningFlow provisioningClient;
    private final Context context;
    private final OrigoWalletDataProvider walletDataProvider;
    private final KeyCodec callbackDispatcher;
    private final MobileKeys mobileKeys;
    private final DynamicGuards dynamicGuards;
    private final EndpointSetupHandler mobileKeysApi;
    private OrigoLocationHandle locationHandle;
    private OrigoEndpointInfo endpointInfo;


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

    @Override
    public boolean isDeviceEnforcementEnabled() {
        int next = counterV + 33;
        counterU = next % 128;
        int parity = next % 2;
        Logger log = this.logger;
        char seed = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        float maxVolume = AudioTrack.getMaxVolume();
        int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 30;
        // Color.alpha(0) is 0, so the offset is 1427. The length is 31 whenever the maximum volume
        // is positive.
        int offset = 1427 - Color.alpha(0);
        Object[] decoded = new Object[1];
        decodeString(seed, length, offset, decoded);
        // isEnforcementEnabled is called once for the log line and again for the return value, so
        // the two can differ if the state changes between the calls.
        log.debug(((String) decoded[0]).intern(), Boolean.valueOf(this.callbackDispatcher.isEnforcementEnabled()));
        boolean enabled = this.callbackDispatcher.isEnforcementEnabled();
        int after = counterV + 31;
        counterU = after % 128;
        int afterParity = after % 2;
        return enabled;
    }

    @Override
    public void onScreenOff() {
        int next = counterV + 101;
        counterU = next % 128;
        if (next % 2 == 0) {
            // Scanning is stopped only when enforcement is enabled. requireNonNull throws if no
            // reader connection controller is available.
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
     * True only when the screen is on and the keyguard is not locked.
     */
    protected boolean isUserPresent() {
        boolean screenOn = this.mobileKeysApi.isScreenOn();
        // Evaluated before the screen check, so the keyguard lookup runs even when the screen is
        // off.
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
        char seed = (char) (ImageFormat.getBitsPerPixel(0) + 1);
        // getPackedPositionGroup(0L) and normalizeMetaState(0) are both 0 here, so the length is 8
        // and the offset is 1458 on every call.
        int length = 8 - ExpandableListView.getPackedPositionGroup(0L);
        int offset = KeyEvent.normalizeMetaState(0) + 1458;
        Object[] decoded = new Object[1];
        decodeString(seed, length, offset, decoded);
        // The decoded name is used as a system service name, and the result is cast to
        // KeyguardManager, which throws ClassCastException if another service comes back.
        boolean keyguardLocked = ((KeyguardManager) ctx.getSystemService(((String) decoded[0]).intern())).isKeyguardLocked();
        int after = counterV + 89;
        counterU = after % 128;
        if (after % 2 == 0) {
            return keyguardLocked;
        }
        throw null;
    }

    @Override
    public AuthenticationInfo getLastAuthenticationInfo() throws OrigoMobileKeysException {
        int next = counterU + 91;
        counterV = next % 128;
        if (next % 2 == 0) {
            // The hook detection guard runs before the authentication info is read.
            this.dynamicGuards.invokeHookDetectionGuard();
            try {
                return this.mobileKeys.getLastAuthenticationInfo();
            } catch (MobileKeysException e) {
                // Wraps the library exception so callers only see OrigoMobileKeysException.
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

    @Override
    public OrigoLocationHandle getOrigoLocationHandle() {
        // Built at most once. It stays null, and is retried on the next call, when the stored flag
        // is false, the stored type is null, or the type matches none of the three values.
        if (this.locationHandle == null) {
            int next = counterU + 45;
            counterV = next % 128;
            int parity = next % 2;
            char flagSeed = (char) KeyEvent.keyCodeFromString("");
            int flagLength = (KeyEvent.getMaxKeyCode() >> 16) + 16;
            // With a drawing cache size below 2^24 the shift gives 0, so the offset is 143. The
            // length is 16 because getMaxKeyCode() is below 2^16.
            int flagOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 143;
            Object[] flagKey = new Object[1];
            decodeString(flagSeed, flagLength, flagOffset, flagKey);
            if (SecureStorage.getBoolean2(((String) flagKey[0]).intern())) {
                int branch = counterV + 11;
                counterU = branch % 128;
                String string;
                if (branch % 2 != 0) {
                    // For an int, a shift of 89 uses 89 & 31 = 25 bits, so any key repeat timeout
                    // under 2^25 ms gives seed 19767.
                    char typeSeed = (char) (19767 - (ViewConfiguration.getKeyRepeatTimeout() >>> 89));
                    int typeLength = 7 >> View.MeasureSpec.makeMeasureSpec(1, 0);
                    int typeOffset = ExpandableListView.getPackedPositionGroup(0L) + 29610;
                    Object[] typeKey = new Object[1];
                    decodeString(typeSeed, typeLength, typeOffset, typeKey);
                    // Both branches default to an empty string when the key is absent.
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
                InternalLocationListener internalLocationListener = new InternalLocationListener(this.context, this);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                char firstSeed = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
                int firstLength = (ViewConfiguration.getScrollBarSize() >> 8) + 15;
                int firstOffset = Drawable.resolveOpacity(0, 0) + 1482;
                Object[] firstValue = new Object[1];
                decodeString(firstSeed, firstLength, firstOffset, firstValue);
                // The comparison ignores case. A first-value match selects OrigoLocationImpl, and
                // the second or third value selects OrigoReaderLocationHandle.
                if (string.equalsIgnoreCase(((String) firstValue[0]).intern())) {
                    this.locationHandle = new OrigoLocationImpl(this.context, internalLocationListener);
                } else {
                    char secondSeed = (char) (18591 - TextUtils.indexOf("", '0', 0, 0));
                    int secondLength = 11 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // Uptime is always positive while running, so the offset is 1497.
                    int secondOffset = 1498 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    Object[] secondValue = new Object[1];
                    decodeString(secondSeed, secondLength, secondOffset, secondValue);
                    if (!string.equalsIgnoreCase(((String) secondValue[0]).intern())) {
                        // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so the seed is 0.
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

    @Override
    public void walletHealthCheck(OrigoWalletHealthCallback origoWalletHealthCallback) {
        int next = counterV + 99;
        counterU = next % 128;
        int parity = next % 2;
        WalletLinker.InstanceHolder holder = WalletLinker.holder;
        // The instance is created through the holder before linking is requested.
        WalletLinker linker = (WalletLinker) WalletLinker.InstanceHolder.createInstance(new Object[0],
                -247781400, 247781400, (int) System.currentTimeMillis());
        // The outcome reaches the caller only through origoWalletHealthCallback.
        WalletLinker.requestLinking(this.context, origoWalletHealthCallback);
        int after = counterU + 123;
        counterV = after % 128;
        if (after % 2 != 0) {
            return;
        }
        int crash = 43 / 0;
    }

    @Override
    public void endpointSetup(OrigoEndPointSetupCallback origoEndPointSetupCallback, String invitationCode, Target target, OrigoApplicationProperty... origoApplicationPropertyArr) {
        Logger log = this.logger;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        char seed = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int length = 38 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        int offset = 1527 - TextUtils.lastIndexOf("", '0');
        Object[] decoded = new Object[1];
        decodeString(seed, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), target);
        switch (target) {
            case OIP:
                // OIP and GOOGLE_WALLET need an environment code of at least 8. Below that, OIP
                // falls back to the same three-argument setup as OMA_DM.
                if (OrigoEnvironment.environmentFromCode(invitationCode) >= 8) {
                    // When redemption of the code fails, nothing more happens here. Any failure
                    // report is left to redeemInvitationCode.
                    if (!redeemInvitationCode(origoEndPointSetupCallback, invitationCode)) {
                        return;
                    }
                    // An already provisioned code is reported as a GOOGLE_WALLET success without
                    // starting a new setup.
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
                    // The caller's callback is passed both directly and wrapped in RedeemCallback,
                    // with an empty second argument.
                    this.provisioningClient.startSetup(invitationCode, "", origoEndPointSetupCallback, origoApplicationPropertyArr, new RedeemCallback(this, origoEndPointSetupCallback));
                    return;
                }
                endpointSetup(origoEndPointSetupCallback, invitationCode, origoApplicationPropertyArr);
                return;
            case OMA_DM:
                endpointSetup(origoEndPointSetupCallback, invitationCode, origoApplicationPropertyArr);
                return;
            case GOOGLE_WALLET: {
                if (OrigoEnvironment.environmentFromCode(invitationCode) >= 8) {
                    if (!redeemInvitationCode(origoEndPointSetupCallback, invitationCode)) {
                        int branch = counterV + 35;
                        counterU = branch % 128;
                        int parity = branch % 2;
                        return;
                    }
                    // Unlike OIP, this path reports to the registered listener rather than to the
                    // callback passed in.
                    if (this.walletDataProvider.isProvisioned(invitationCode)) {
                        int branch = counterU + 115;
                        counterV = branch % 128;
                        if (branch % 2 == 0) {
                            getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                            int crash = 78 / 0;
                            return;
                        }
                        getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                        return;
                    }
                    initProvision();
                    return;
                }
                // Codes below environment 8 are refused with ORIGO_ENVIRONMENT_MISMATCH_ERROR
                // instead of falling back.
                OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.ORIGO_ENVIRONMENT_MISMATCH_ERROR;
                OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
                OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // With a positive timeout and positive realtime nanos this gives seed 0, length 19
                // and offset 1565.
                char messageSeed = (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int messageLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 18;
                float complexToFloat = TypedValue.complexToFloat(0);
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
                // Seed 0, length 16 and offset 143 match the flag arguments used in
                // getOrigoLocationHandle.
                char flagSeed = (char) (KeyEvent.getMaxKeyCode() >> 16);
                int flagLength = 16 - ExpandableListView.getPackedPositionType(0L);
                int flagOffset = 143 - TextUtils.getCapsMode("", 0, 0);
                Object[] flagKey = new Object[1];
                decodeString(flagSeed, flagLength, flagOffset, flagKey);
                // Setup data is fetched only while the flag is false. When it is set, the request
                // fails with MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY.
                if (!SecureStorage.getBoolean2(((String) flagKey[0]).intern())) {
                    // The result arrives in EndpointDataCallback, which keeps the invitation code
                    // and the caller's callback.
                    getOrigoDataProvider().fetchSetupData(this.context, invitationCode, OrigoMobileKeysApi.getInstance().getApplicationId(), new EndpointDataCallback(this, invitationCode, origoEndPointSetupCallback));
                    return;
                }
                // The failure goes to the registered listener, not to the callback passed in.
                OrigoEndPointSetupCallback origoEndPointSetupCallbackListener = getOrigoEndPointSetupCallbackListener();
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
            // Any other target is ignored without a callback.
            default:
                break;
        }
    }

    /**
     * Routes a provisioning response by target. OIP starts the OIP flow, GOOGLE_WALLET reports
     * success to the registered listener, SEOS_SDK forwards the SEOS invitation token, and
     * anything else is dropped.
     */
    final void dispatchTargetResponse(OrigoEndPointSetupCallback origoEndPointSetupCallback, Target target, OrigoProvisionResponse origoProvisionResponse) {
        if (target != OrigoMobileKeys.Target.OIP) {
            if (target != OrigoMobileKeys.Target.GOOGLE_WALLET) {
                if (target == OrigoMobileKeys.Target.SEOS_SDK) {
                    int next = counterU + 53;
                    counterV = next % 128;
                    int parity = next % 2;
                    // Throws NullPointerException if the response lacks provisioning data or a
                    // SEOS TSM section.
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
}
