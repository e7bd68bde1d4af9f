package com.selbevia.origo.ip.internal;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The codes whose redemption has completed in this process.
 */
public final class RedemptionRegistry {
    private static final Set<String> redeemed = ConcurrentHashMap.newKeySet();

    private RedemptionRegistry() {
    }

    public static boolean isRedeemed(String code) {
        return redeemed.contains(code);
    }
}
