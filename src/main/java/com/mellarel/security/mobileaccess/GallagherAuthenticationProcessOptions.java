/*
 * Typed access to a shared options map. Static add methods write values under fixed namespaced
 * keys into any VendorAuthenticationProcessOptions, and an instance built from such options reads
 * them back with defaults. Writer and reader need only agree on the key strings.
 */
package com.mellarel.security.mobileaccess;

/** The options DefaultAuthenticationProcess reads, kept in VendorAuthenticationProcessOptions. */
class GallagherAuthenticationProcessOptions extends VendorAuthenticationProcessOptions {
    private static final String FIDO_TIMEOUT = "gallagher.fidoTimeoutMilliseconds";
    private static final String PING_ADJUSTMENT = "gallagher.pingAdjustment";
    private static final String FIDO_SERVICE = "gallagher.fidoService";
    private static final String READER = "gallagher.reader";

    GallagherAuthenticationProcessOptions(VendorAuthenticationProcessOptions options) {
        super(options.mOptions);
    }

    static void addFidoTimeoutMilliseconds(VendorAuthenticationProcessOptions options, int timeout) {
        options.addOption(FIDO_TIMEOUT, timeout);
    }

    static void addPingAdjustment(VendorAuthenticationProcessOptions options, int adjustment) {
        options.addOption(PING_ADJUSTMENT, adjustment);
    }

    static void addFidoService(VendorAuthenticationProcessOptions options, FidoService fidoService) {
        options.addOption(FIDO_SERVICE, fidoService);
    }

    static void addReader(VendorAuthenticationProcessOptions options, Reader reader) {
        options.addOption(READER, reader);
    }

    int getFidoTimeoutMilliseconds() {
        // An unset timeout falls back to the DefaultAuthenticationProcess constant.
        return getOrDefault(FIDO_TIMEOUT, DefaultAuthenticationProcess.BLE_RESPONSE_AFTER_FIDO_TIMEOUT_MILLISECONDS);
    }

    int getPingAdjustment() {
        // Zero when unset, meaning no adjustment.
        return getOrDefault(PING_ADJUSTMENT, 0);
    }

    /**
     * This getter and getReader return null when nothing was added under their key.
     */
    FidoService getFidoService() {
        return getOrDefault(FIDO_SERVICE, null);
    }

    Reader getReader() {
        return getOrDefault(READER, null);
    }
}
