package com.selbevia.origo.api;

import android.content.Context;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionController;
import com.selbevia.origo.OrigoMobileKeysImpl;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;

/**
 * The SDK's entry point: set up once per process, then hands out the mobile keys and the reader
 * connection controller.
 */
public final class OrigoMobileKeysApi {
    private static final OrigoMobileKeysApi instance = new OrigoMobileKeysApi();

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
}
