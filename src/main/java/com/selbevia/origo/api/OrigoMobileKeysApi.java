package com.selbevia.origo.api;

import android.content.Context;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionController;
import com.selbevia.origo.OrigoMobileKeysImpl;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.statistics.StatisticsEvent;

import org.slf4j.Logger;

/**
 * The SDK's entry point: set up once per process, then hands out the mobile keys and the reader
 * connection controller.
 */
public final class OrigoMobileKeysApi {
    private static final OrigoMobileKeysApi instance = new OrigoMobileKeysApi();
    private static final Logger logger = OrigoLogger.getLoggerFactory().getLogger(OrigoMobileKeysApi.class.getName());

    private Context context;
    private String applicationId;
    private MobileKeys mobileKeys;
    private OrigoMobileKeysImpl origoMobileKeysImpl;
    private OrigoReaderConnectionController readerConnectionController;

    private OrigoMobileKeysApi() {
    }

    public static OrigoMobileKeysApi getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context, OrigoApiConfiguration apiConfiguration, OrigoScanConfiguration scanConfiguration, String applicationId) {
        this.context = context.getApplicationContext();
        this.applicationId = applicationId;
        this.mobileKeys = new MobileKeys();
        this.readerConnectionController = new OrigoReaderConnectionController(new ReaderConnectionController(), scanConfiguration);
    }

    public boolean isInitialized() {
        return mobileKeys != null;
    }

    /**
     * The keys are made on first use.
     */
    public synchronized OrigoMobileKeys getMobileKeys() {
        return getOrigoMobileKeysImpl();
    }

    public synchronized OrigoMobileKeysImpl getOrigoMobileKeysImpl() {
        if (origoMobileKeysImpl == null) {
            origoMobileKeysImpl = new OrigoMobileKeysImpl(mobileKeys, context);
        }
        return origoMobileKeysImpl;
    }

    public OrigoReaderConnectionController getOrigiReaderConnectionController() {
        return readerConnectionController;
    }

    public String getOrigoVersion() {
        return MobileKeys.VERSION;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /** The user's rating of the app, which the statistics report; nothing in the app asks for one. */
    public String getCustomerRating() {
        return null;
    }

    /** The user's feedback on the app, which the statistics report; nothing in the app asks for any. */
    public String getCustomerFeedback() {
        return null;
    }

    // The SDK's usage events. The statistics trackers are not in the build, so each is logged.

    public void initializeTimedEvent(StatisticsEvent.EventType eventType) {
        logger.debug("timed event {}", eventType);
    }

    public void handleMobileKeyIssueEvent() {
        logger.debug("event {}", StatisticsEvent.EventType.KEY_ISSUED);
    }

    public void handleKeyUpdateEvent() {
        logger.debug("key update event");
    }

    public void handleKeyRevokeEvent() {
        logger.debug("event {}", StatisticsEvent.EventType.KEY_REVOKED);
    }

    public void handleAppEvent(String status) {
        logger.debug("event {} {}", StatisticsEvent.EventType.APP_EVENT, status);
    }

    public void handleIpRedeemSuccess(String slotId) {
        logger.debug("event {} {}", StatisticsEvent.EventType.IP_KEY_ISSUED, slotId);
    }

    public void handleIPInvalidDateTimeEvent(String message) {
        logger.debug("invalid date time {}", message);
    }

    public void handleMobileKeysTransactionCompleted(OrigoMobileKeysImpl impl, String endpointId) {
        logger.debug("event {} {}", StatisticsEvent.EventType.PERSONALIZATION, endpointId);
    }

    public void handleMobileKeysTransactionFailed(String endpointId, MobileKeysException exception) {
        logger.debug("event {} {}", StatisticsEvent.EventType.PERSONALIZATION_FAILED, endpointId, exception);
    }
}
