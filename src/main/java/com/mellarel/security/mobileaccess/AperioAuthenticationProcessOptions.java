/*
 * Reads the Aperio settings from the generic vendor option store, under keys prefixed with
 * "aperio.". addAperioKeyService is static, so it can fill a plain options object before the
 * process wraps it. Each getter supplies its own fallback for an absent key.
 */
package com.mellarel.security.mobileaccess;

/** The options AperioAuthenticationProcess reads, kept in VendorAuthenticationProcessOptions. */
class AperioAuthenticationProcessOptions extends VendorAuthenticationProcessOptions {
    private static final String APERIO_KEY_SERVICE = "aperio.keyService";
    private static final String TRANSPORT = "aperio.transport";
    private static final String DATA_TIMEOUT_SECONDS = "aperio.dataTimeoutSeconds";

    AperioAuthenticationProcessOptions(VendorAuthenticationProcessOptions options) {
        super(options.mOptions);
    }

    static void addAperioKeyService(VendorAuthenticationProcessOptions options, AperioKeyService aperioKeyService) {
        options.addOption(APERIO_KEY_SERVICE, aperioKeyService);
    }

    AperioKeyService getAperioKeyService() {
        // The fallback is null, so callers must handle a store that never had a key service added.
        return getOrDefault(APERIO_KEY_SERVICE, null);
    }

    DesfireTransport getTransport() {
        return getOrDefault(TRANSPORT, DesfireTransport.ISO);
    }

    int getDataTimeoutSeconds() {
        return getOrDefault(DATA_TIMEOUT_SECONDS, AperioAuthenticationProcess.DATA_TIMEOUT_SECONDS);
    }
}
