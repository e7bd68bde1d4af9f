package com.selbevia.origo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.selbevia.origo.api.EndpointSetupHandler;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.sds.internal.SecureStorage;
import com.selbevia.origo.codec.ForegroundMonitor;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.ip.internal.InternalListener;
import com.selbevia.origo.ip.internal.OrigoLocationImpl;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoPositioningResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;
import org.slf4j.Logger;

/**
 * Handles endpoint setup results, foreground changes and internal location events. Also owns the
 * cached endpoint id, application properties and location handle that setup retries reuse.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, EndpointSetupHandler.EndpointSetupListener, ForegroundMonitor.ForegroundListener, InternalListener {
    // Control-flow counters shared by the methods of this class
    static int opaqueCounter;
    /**
     * Both counters are static, so every instance shares them, and they are updated without
     * locking. Every update takes the value modulo 128, so a stored value stays in 0..127.
     */
    static int opaqueSeed;
    final Logger logger;
    private final Context context;
    private final KeyCodec callbackDispatcher;
    private final OrigoWalletDataProvider walletDataProvider;
    private final EndpointSetupHandler mobileKeysApi;
    private String cachedEndpointId;
    private OrigoApplicationProperty[] applicationProperties;
    private OrigoEndpointInfo endpointInfo;
    private OrigoLocationHandle locationHandle;

    /**
     * The callback argument is used only on success. Failures go to the listener returned by
     * getOrigoEndPointSetupCallbackListener(), so the two may differ.
     */
    private void reportRedemptionError(String slotId, OrigoEndPointSetupCallback callback, OrigoMobileKeysApiErrorCode error, Object arg, String details) {
        // The branch depends on the parity of opaqueSeed + 7. The upper branch runs only when
        // opaqueSeed is odd. For example, a seed of 0 gives 7, which falls through to the bottom
        // branch.
        int step = opaqueSeed + 7;
        opaqueCounter = step % 128;
        if (step % 2 == 0) {
            if (error.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)) {
                // On success, arg must be an OrigoProvisionResponse, or the cast throws
                // ClassCastException.
                OrigoProvisionResponse origoProvisionResponse = (OrigoProvisionResponse) arg;
                // A null response returns without logging, storing anything or calling any
                // callback.
                if (origoProvisionResponse != null) {
                    int successStep = opaqueSeed + 111;
                    opaqueCounter = successStep % 128;
                    int successParity = successStep % 2;
                    // Cleared before the positioning values are stored and before
                    // getOrigoLocationHandle() runs below.
                    this.locationHandle = null;
                    // The provisioning data, the synchronization block and the organization are
                    // dereferenced without checks. A null in any of them throws after the earlier
                    // values have already been written.
                    OrigoPositioningResponse origoPositioningResponse = origoProvisionResponse.getProvisioningData().getOrigoPositioningResponse();

                    // Persist the positioning configuration from the provisioning response
                    float minVolume = AudioTrack.getMinVolume();
                    char apiKeySeed = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int apiKeyLength = 16 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                    int apiKeyOffset = ExpandableListView.getPackedPositionChild(0L) + 1585;
                    Object[] apiKeyOut = new Object[1];
                    // The storage key depends on all three decryptString arguments. Changing any
                    // expression that feeds them changes the key, and values already stored under
                    // the old key are no longer read back.
                    decryptString(apiKeySeed, apiKeyLength, apiKeyOffset, apiKeyOut);
                    SecureStorage.putString(((String) apiKeyOut[0]).intern(), origoPositioningResponse.getApiKey());

                    char typeSeed = (char) (16674 - Color.argb(0, 0, 0, 0));
                    int typeLength = 15 - android.os.Process.getGidForName("");
                    int typeOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1466;
                    Object[] typeOut = new Object[1];
                    decryptString(typeSeed, typeLength, typeOffset, typeOut);
                    SecureStorage.putString(((String) typeOut[0]).intern(), origoPositioningResponse.getType());

                    char trackingSeed = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 31789);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int trackingLength = 16 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                    int trackingOffset = 1600 - (ViewConfiguration.getLongPressTimeout() >> 16);
                    Object[] trackingOut = new Object[1];
                    decryptString(trackingSeed, trackingLength, trackingOffset, trackingOut);
                    SecureStorage.putString(((String) trackingOut[0]).intern(), origoPositioningResponse.getDeviceTrackingId());

                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    char provisioningSeed = (char) (30367 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                    int provisioningLength = 16 - KeyEvent.getDeadChar(0, 0);
                    int provisioningOffset = 1616 - View.MeasureSpec.getSize(0);
                    Object[] provisioningOut = new Object[1];
                    decryptString(provisioningSeed, provisioningLength, provisioningOffset, provisioningOut);
                    SecureStorage.putString(((String) provisioningOut[0]).intern(), origoPositioningResponse.getProvisioningId());

                    char organizationSeed = (char) KeyEvent.normalizeMetaState(0);
                    int organizationLength = 64 - AndroidCharacter.getMirror('0');
                    int organizationOffset = TextUtils.indexOf("", "", 0, 0) + 1632;
                    Object[] organizationOut = new Object[1];
                    decryptString(organizationSeed, organizationLength, organizationOffset, organizationOut);
                    SecureStorage.putString(((String) organizationOut[0]).intern(), origoProvisionResponse.getOrganization().getId());

                    char syncTypeSeed = (char) (TextUtils.lastIndexOf("", '0') + 1);
                    int syncTypeLength = 16 - (android.os.Process.myPid() >> 22);
                    int syncTypeOffset = TextUtils.indexOf("", '0') + 1649;
                    Object[] syncTypeOut = new Object[1];
                    decryptString(syncTypeSeed, syncTypeLength, syncTypeOffset, syncTypeOut);
                    SecureStorage.putString(((String) syncTypeOut[0]).intern(), origoPositioningResponse.getSynchronization().getSyncType());

                    float complexToFloat = TypedValue.complexToFloat(0);
                    char readIntervalSeed = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int readIntervalLength = 17 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                    int readIntervalOffset = Color.rgb(0, 0, 0) + 16778880;
                    Object[] readIntervalOut = new Object[1];
                    decryptString(readIntervalSeed, readIntervalLength, readIntervalOffset, readIntervalOut);
                    // The read interval, frequency, retry interval and time delta go through
                    // putNumber. The retry attempt uses putCount and the site ids use putSiteIds,
                    // so each value keeps its own storage type.
                    SecureStorage.putNumber(((String) readIntervalOut[0]).intern(), origoPositioningResponse.getSynchronization().getReadInterval());

                    char frequencySeed = (char) View.MeasureSpec.getSize(0);
                    int frequencyLength = View.resolveSizeAndState(0, 0, 0) + 16;
                    int frequencyOffset = View.resolveSize(0, 0) + 1680;
                    Object[] frequencyOut = new Object[1];
                    decryptString(frequencySeed, frequencyLength, frequencyOffset, frequencyOut);
                    SecureStorage.putNumber(((String) frequencyOut[0]).intern(), origoPositioningResponse.getSynchronization().getFrequency());

                    char retryAttemptSeed = (char) (-1 - android.os.Process.getGidForName(""));
                    int retryAttemptLength = 16 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int retryAttemptOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1695;
                    Object[] retryAttemptOut = new Object[1];
                    decryptString(retryAttemptSeed, retryAttemptLength, retryAttemptOffset, retryAttemptOut);
                    SecureStorage.putCount(((String) retryAttemptOut[0]).intern(), origoPositioningResponse.getSynchronization().getRetryAttempt());

                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    char retryIntervalSeed = (char) (47976 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                    int retryIntervalLength = 16 - Color.blue(0);
                    int retryIntervalOffset = ExpandableListView.getPackedPositionType(0L) + 1712;
                    Object[] retryIntervalOut = new Object[1];
                    decryptString(retryIntervalSeed, retryIntervalLength, retryIntervalOffset, retryIntervalOut);
                    SecureStorage.putNumber(((String) retryIntervalOut[0]).intern(), origoPositioningResponse.getSynchronization().getRetryInterval());

                    long elapsedRealtimeNow = SystemClock.elapsedRealtime();
                    char timeDeltaSeed = (char) ((elapsedRealtimeNow < 0L ? -1 : elapsedRealtimeNow == 0L ? 0 : 1) - 1);
                    int timeDeltaLength = 16 - View.resolveSizeAndState(0, 0, 0);
                    int timeDeltaOffset = 1728 - (ViewConfiguration.getPressedStateDuration() >> 16);
                    Object[] timeDeltaOut = new Object[1];
                    decryptString(timeDeltaSeed, timeDeltaLength, timeDeltaOffset, timeDeltaOut);
                    SecureStorage.putNumber(((String) timeDeltaOut[0]).intern(), origoPositioningResponse.getSynchronization().getDeviceTimeDelta());

                    char siteIdsSeed = (char) (58043 - ImageFormat.getBitsPerPixel(0));
                    float currentMinVolume = AudioTrack.getMinVolume();
                    int siteIdsLength = 16 - (currentMinVolume > 0.0F ? 1 : currentMinVolume == 0.0F ? 0 : -1);
                    int siteIdsOffset = TextUtils.indexOf("", '0') + 1745;
                    Object[] siteIdsOut = new Object[1];
                    decryptString(siteIdsSeed, siteIdsLength, siteIdsOffset, siteIdsOut);
                    SecureStorage.putSiteIds(((String) siteIdsOut[0]).intern(), origoPositioningResponse.getSiteIds());

                    char markerSeed = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    int markerLength = 16 - (ViewConfiguration.getTapTimeout() >> 16);
                    int markerOffset = TextUtils.indexOf("", "") + 143;
                    Object[] markerOut = new Object[1];
                    decryptString(markerSeed, markerLength, markerOffset, markerOut);
                    // Written last, after every positioning value, with only a key and no value.
                    SecureStorage.putKey(((String) markerOut[0]).intern());

                    // Runs only after every value is stored, so success is reported to the API and
                    // to the callback only once the stored configuration is complete.
                    getOrigoLocationHandle();
                    OrigoMobileKeysApi.getInstance().handleIpRedeemSuccess(slotId);
                    callback.onRedemptionSuccess(OrigoMobileKeys.Target.OIP);
                }
                return;
            }
            // The log line is built in this order: prefix, error code, separator, details. Details
            // may be null; StringBuilder then appends the text "null".
            Logger logger = this.logger;
            StringBuilder messageBuilder = new StringBuilder();
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            char prefixSeed = (char) ((convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 14001);
            int prefixLength = 50 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            int prefixOffset = (byte) KeyEvent.getModifierMetaStateMask() + 1979;
            Object[] prefixOut = new Object[1];
            decryptString(prefixSeed, prefixLength, prefixOffset, prefixOut);
            StringBuilder messageWithCode = messageBuilder.append(((String) prefixOut[0]).intern()).append(error);
            char separatorSeed = (char) (AndroidCharacter.getMirror('0') + 26145);
            int separatorLength = 5 - KeyEvent.getDeadChar(0, 0);
            int separatorOffset = 2028 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            Object[] separatorOut = new Object[1];
            decryptString(separatorSeed, separatorLength, separatorOffset, separatorOut);
            logger.debug(messageWithCode.append(((String) separatorOut[0]).intern()).append(details).toString());
            // The stored environment is cleared before the failure is reported, so a listener
            // reacting to the failure sees nothing left behind.
            clearLastStoredEnvironment();
            OrigoEndPointSetupCallback setupCallback = getOrigoEndPointSetupCallbackListener();
            // Every failure on this path is reported as UNKNOWN_ERROR with PROVISIONING_FAILED,
            // whatever the incoming error code was.
            OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.UNKNOWN_ERROR;
            OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(status);
            OrigoMobileKeysApiErrorCode failureCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
            char failureSeed = (char) Gravity.getAbsoluteGravity(0, 0);
            int failureLength = (ViewConfiguration.getEdgeSlop() >> 16) + 19;
            int failureOffset = TextUtils.getOffsetBefore("", 0) + 1565;
            Object[] failureOut = new Object[1];
            decryptString(failureSeed, failureLength, failureOffset, failureOut);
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
     * Provisioning starts only when no wallet exists yet. If any wallet is present, provisioning
     * is refused rather than adding another one.
     */
    public void initProvision() {
        int entryStep = opaqueCounter + 43;
        opaqueSeed = entryStep % 128;
        int entryParity = entryStep % 2;
        if (OrigoWalletDataProvider.getWallets().isEmpty()) {
            // The health check runs asynchronously through WalletHealthHandler, and this method
            // returns right away.
            walletHealthCheck(new WalletHealthHandler(this));
            return;
        }
        // One or more existing wallets lead to MULTIPLE_WALLET_NOT_SUPPORTED with
        // PROVISIONING_FAILED.
        OrigoEndPointSetupCallback setupCallback = getOrigoEndPointSetupCallbackListener();
        OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.MULTIPLE_WALLET_NOT_SUPPORTED;
        OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(status);
        OrigoMobileKeysApiErrorCode failureCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
        char failureSeed = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        int failureLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 19;
        int failureOffset = 1565 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        Object[] failureOut = new Object[1];
        decryptString(failureSeed, failureLength, failureOffset, failureOut);
        String failureMessage = ((String) failureOut[0]).intern();
        setupCallback.onRedemptionFailure(errorResponse, new OrigoMobileKeysException(failureCode, failureMessage));
        // This counter update runs only on the refusal path, because the empty-wallet path returns
        // before reaching it.
        int exitStep = opaqueSeed + 95;
        opaqueCounter = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Chooses among retrying endpoint setup, restarting setup from the start, or passing the error
     * to the setup listener.
     */
    final void handleSetupError(OrigoEndpointSetupErrorResponse origoEndpointSetupErrorResponse, String setupId) {
        // The case numbers come from the lookup table in OrigoMobileKeysImpl$8, not from the
        // SetupStatus ordinals themselves. Reordering the enum therefore does not shift which
        // status reaches which case.
        switch (OrigoMobileKeysImpl$8.$SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[origoEndpointSetupErrorResponse.getStatus().ordinal()]) {
            case 1: {
                // A retry needs a setup id. It reuses the cached endpoint id and application
                // properties from the earlier setup attempt.
                if (setupId != null) {
                    OrigoLocationImpl.setupEndpoint(this.cachedEndpointId, setupId, getOrigoEndPointSetupCallbackListener(), this.applicationProperties);
                    int setupStep = opaqueCounter + 107;
                    opaqueSeed = setupStep % 128;
                    int setupParity = setupStep % 2;
                    return;
                }
                // With no setup id to retry, the original status is replaced by UNKNOWN_ERROR.
                OrigoEndPointSetupCallback setupCallback = getOrigoEndPointSetupCallbackListener();
                OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.UNKNOWN_ERROR;
                OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(status);
                OrigoMobileKeysApiErrorCode failureCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char failureSeed = (char) KeyEvent.keyCodeFromString("");
                int failureLength = TextUtils.getCapsMode("", 0, 0) + 19;
                int failureOffset = 1565 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                Object[] failureOut = new Object[1];
                decryptString(failureSeed, failureLength, failureOffset, failureOut);
                String failureMessage = ((String) failureOut[0]).intern();
                setupCallback.onRedemptionFailure(errorResponse, new OrigoMobileKeysException(failureCode, failureMessage));
                int failureStep = opaqueSeed + 43;
                opaqueCounter = failureStep % 128;
                int failureParity = failureStep % 2;
                return;
            }
            case 2: {
                // Restarts setup without notifying the listener, so no failure callback fires on
                // this path.
                OrigoLocationImpl.restartSetup();
                int restartStep = opaqueSeed + 107;
                opaqueCounter = restartStep % 128;
                int restartParity = restartStep % 2;
                return;
            }
            default: {
                // Any other status is forwarded to the listener unchanged, unlike case 1, which
                // replaces it with UNKNOWN_ERROR.
                OrigoEndPointSetupCallback setupCallback = getOrigoEndPointSetupCallbackListener();
                OrigoMobileKeysApiErrorCode failureCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char failureSeed = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                int failureLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19;
                int failureOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1565;
                Object[] failureOut = new Object[1];
                decryptString(failureSeed, failureLength, failureOffset, failureOut);
                String failureMessage = ((String) failureOut[0]).intern();
                setupCallback.onRedemptionFailure(origoEndpointSetupErrorResponse, new OrigoMobileKeysException(failureCode, failureMessage));
                return;
            }
        }
    }
}
