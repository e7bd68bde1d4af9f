/*
 * Holds two enums and no instances. SetupStatus is the outcome carried by
 * OrigoEndpointSetupErrorResponse, and Gson reads CardStatus from a card's cardStatus field.
 */
package com.selbevia.origo.provisioning;

/**
 * Outcomes of an endpoint or wallet setup, and the states of a wallet card.
 */
public final class OrigoProvisioning {
    private OrigoProvisioning() {
    }

    /**
     * Every failed redemption in ProvisioningFlow reports INVALID_ISSUANCE_TOKEN here, whatever
     * its error code is.
     */
    public enum SetupStatus {
        WALLET_ACCOUNT_NOT_AVAILABLE,
        ADD_CARD_TO_WALLET_FAILED,
        ADD_CARD_TO_WALLET_CANCELLED,
        ADD_CARD_TO_WALLET_REVOKED,
        UNKNOWN_ERROR,
        INVALID_APPLICATION_ID,
        INTERNAL_SERVER_ERROR,
        NETWORK_ERROR,
        OS_NOT_COMPATIBLE,
        DEVICE_NOT_COMPATIBLE,
        TAP_AND_PAY_UNAVAILABLE,
        TAP_AND_PAY_NO_ACTIVE_WALLET,
        MULTIPLE_WALLET_NOT_SUPPORTED,
        WALLET_READY_TO_USE,
        PLAY_SERVICE_NOT_SUPPORTED,
        MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY,
        INVALID_INVITATION_CODE,
        ISSUANCE_TOKEN_EXPIRED,
        UNSUPPORTED_REQUEST,
        INVALID_ISSUANCE_TOKEN,
        ORIGO_ENVIRONMENT_MISMATCH_ERROR,
        SEOS_TRANSACTION_FAILED,
        REGION_MISMATCHED
    }

    /**
     * Gson matches these constants by their names, and it reads a cardStatus string that matches
     * none of them as null.
     */
    public enum CardStatus {
        PROVISION_NOT_INITIATED,
        PROVISION_INITIATED,
        ACTIVE,
        SUSPENDED,
        REVOKED
    }
}
