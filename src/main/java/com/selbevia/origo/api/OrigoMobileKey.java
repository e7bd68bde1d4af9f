/*
 * Presents one key under the API's types, backed either by the engine's MobileKey or by a bare
 * identifier string. Only the begin date, issuer and activation state read the engine key, and
 * these give null or false when there is none. Most other descriptive getters return null in both
 * cases.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKey;

import java.util.Calendar;

/**
 * A key of the endpoint. One built from an identifier alone has no engine key behind it.
 */
public class OrigoMobileKey {
    private final MobileKey mobileKey;
    private final String identifier;

    public OrigoMobileKey(MobileKey mobileKey) {
        this.mobileKey = mobileKey;
        // A null MobileKey throws NullPointerException here; use the String constructor for a key
        // without one.
        this.identifier = mobileKey.getIdentifier();
    }

    public OrigoMobileKey(String identifier) {
        this.mobileKey = null;
        this.identifier = identifier;
    }

    public MobileKey getAamsRef() {
        return mobileKey;
    }

    /**
     * Makes a new Identifier on each call; Identifier does not override equals, so two results
     * compare by reference.
     */
    public Identifier getIdentifier() {
        return new Identifier(identifier);
    }

    public Calendar getBeginDate() {
        return mobileKey == null ? null : mobileKey.getBeginDate();
    }

    public Calendar getEndDate() {
        return null;
    }

    public String getExternalId() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    public String getConfigurationURL() {
        return null;
    }

    public String getReadbackURL() {
        return null;
    }

    public String getIssuer() {
        return mobileKey == null ? null : mobileKey.getIssuer();
    }

    public String getType() {
        return null;
    }

    public String getCardNumber() {
        return null;
    }

    /** The engine's keys carry no credential serial number here. */
    public OrigoAdditionalMetadata getAdditionalMetadata() {
        return new OrigoAdditionalMetadata(null);
    }

    public boolean isActivated() {
        return mobileKey != null && mobileKey.isActivated();
    }

    public static final class Identifier {
        private final String value;

        Identifier(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
