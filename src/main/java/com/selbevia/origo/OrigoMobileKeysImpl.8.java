package com.selbevia.origo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.selbevia.origo.api.EndpointSetupHandler;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.sds.internal.SecureStorage;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.codec.ForegroundMonitor;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.ip.internal.InternalListener;
import com.selbevia.origo.ip.internal.OrigoLocationImpl;
import com.selbevia.origo.network.OrigoApiClient;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoPositioningResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.provisioning.setup.ProvisioningFlow;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.slf4j.Logger;

/**
 * Implements the mobile keys API and also listens for endpoint setup, foreground changes and
 * internal events. Caller callbacks are held through weak references, so this object never keeps a
 * caller's callback alive.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, EndpointSetupHandler.EndpointSetupListener,
        ForegroundMonitor.ForegroundListener, InternalListener {
    private static char[] charTable;
    static int counterU;
    static int counterV;
    private OrigoEndpointInfo endpointInfo;
    private OrigoApplicationProperty[] applicationProperties;
    final Logger logger;
    /**
     * Assigned in redeemInvitationCode. Before that, the getter that reads it throws a
     * NullPointerException. After the caller drops its callback, get() returns null.
     */
    private WeakReference<OrigoEndPointSetupCallback> endPointSetupCallbackRef;
    private WeakReference<OrigoWalletSetupCallback> walletSetupCallbackRef;
    private WeakReference<AuthorizationRequestListener> authorizationListenerRef;
    /**
     * The endpoint id from the last redeemInvitationCode call. It is passed on later to the IP
     * redeem step and to wallet provisioning.
     */
    private String cachedEndpointId;
    private final List<OrigoWalletCardStatusListener> cardStatusListeners;
    private OrigoLocationHandle locationHandle;
    private final MobileKeys mobileKeys;
    private final EndpointSetupHandler mobileKeysApi;
    private final KeyCodec callbackDispatcher;
    private final ProvisioningFlow provisioningClient;
    private final OrigoWalletDataProvider walletDataProvider;

    /**
     * Handles a provisioning response for the OIP target. If the stored flag checked below is set,
     * it reports a failure instead. A null response with the flag unset does nothing, so no
     * callback fires.
     */
    public void initOIPFlow(OrigoProvisionResponse response) {
        counterU = (counterV + 125) % 128;
        Object[] decoded = new Object[1];
        decodeString((char) (TextUtils.lastIndexOf("", '0', 0) + 1), TextUtils.getCapsMode("", 0, 0) + 16,
                TextUtils.indexOf("", '0', 0, 0) + 144, decoded);
        // If this stored flag is set, the response is not processed and the caller gets
        // MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY.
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
            // When the response is null, neither success nor failure is reported.
            if (response != null) {
                counterV = (counterU + 117) % 128;
                // Cleared before the new positioning data is written, so the handle is obtained
                // only after every value below has been stored.
                this.locationHandle = null;
                OrigoPositioningResponse origoPositioningResponse = response.getProvisioningData().getOrigoPositioningResponse();

                long uptimeMillis = SystemClock.uptimeMillis();
                decoded = new Object[1];
                decodeString((char) (ViewConfiguration.getTapTimeout() >> 16),
                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 15,
                        TextUtils.lastIndexOf("", '0', 0) + 1585, decoded);
                // Each positioning field is saved under its own key in SecureStorage. Strings,
                // longs, ints and the site id set each use the matching put method, so the stored
                // types must stay the same for readers.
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
                // The synchronization values (read interval, frequency, retry attempt, retry
                // interval, device time delta) all come from the same getSynchronization() object.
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
                // The flag is set only after all the values above are stored. If any getter throws
                // first, the flag stays unset.
                SecureStorage.setFlag(((String) decoded[0]).intern());

                // These run in order: obtain the location handle, notify the API of the redeem
                // with the cached endpoint id, then report success for Target.OIP to the caller.
                getOrigoLocationHandle();
                OrigoMobileKeysApi.getInstance().handleIpRedeemSuccess(this.cachedEndpointId);
                getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(OrigoMobileKeys.Target.OIP);
                return;
            }
        }
    }

    /**
     * Validates an invitation code and selects the region and environment. Returns true only after
     * the API client has been configured. Every false return first reports onRedemptionFailure to
     * the given callback.
     */
    private boolean redeemInvitationCode(OrigoEndPointSetupCallback origoEndPointSetupCallback, String endpointId, OrigoApplicationProperty... applicationPropertyArr) {
        boolean setupComplete;
        // These are stored before validation, so they are replaced even when the code is rejected.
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
            setupComplete = false;
        }
        // Codes of up to 3 characters are rejected before charAt(2) is read. At least 4 characters
        // are required.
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
        // The character comparison is true exactly when setupComplete is true. Only a completed
        // setup can fail with a region mismatch, for example stored "A" against a code whose third
        // character is 'b'.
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
        // A stored value of -1 means none has been stored yet, so the parsed value becomes the
        // stored one.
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
        // The stored value configures the client, not the one parsed from this code.
        OrigoApiClient.getInstance().configure(readStoredInt());
        return true;
    }

    /**
     * Can return null once the weakly held callback has been collected.
     */
    public OrigoEndPointSetupCallback getOrigoEndPointSetupCallbackListener() {
        counterU = (counterV + 29) % 128;
        OrigoEndPointSetupCallback origoEndPointSetupCallback = this.endPointSetupCallbackRef.get();
        counterV = (counterU + 103) % 128;
        return origoEndPointSetupCallback;
    }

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
     * Depends on redeemInvitationCode having run first. It uses cachedEndpointId and
     * applicationProperties from that call, and reading applicationProperties.length throws if the
     * array is null.
     */
    public void reInitiateWalletProvisioning(String invitationCode) {
        OrigoEndPointSetupCallback origoEndPointSetupCallback = getOrigoEndPointSetupCallbackListener();
        // A missing callback is only logged. Provisioning still starts below and receives the null
        // callback.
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
        this.logger.debug(((String) decoded[0]).intern(), this.cachedEndpointId, invitationCode, Integer.valueOf(this.applicationProperties.length));
        OrigoLocationImpl.startWalletProvisioning(this.cachedEndpointId, invitationCode, origoEndPointSetupCallback, this.applicationProperties);
        int next = counterU + 67;
        counterV = next % 128;
        if (next % 2 != 0) {
            return;
        }
        throw null;
    }

    @Override
    public ArrayList<OrigoProvisionResponse> listActiveGoogleWalletCards() {
        counterU = (counterV + 5) % 128;
        // Cards are synced with the registered status listeners before the active list is read.
        OrigoLocationImpl.syncWalletCards(this.cardStatusListeners);
        ArrayList<OrigoProvisionResponse> activeCards = OrigoWalletDataProvider.getActiveWalletCards();
        counterV = (counterU + 55) % 128;
        return activeCards;
    }
}
