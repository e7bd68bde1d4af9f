package com.mellarel.security.mobileaccess;

/** A status an Aperio lock reports over BLE instead of data. */
class AperioBleStatusException extends Exception {
    enum Status {
        REJECTED,
        ANTI_PASSBACK_REJECTED,
        MESSAGE_TIMEOUT,
        FRAGMENT_TIMEOUT,
        CONNECTION_TIMEOUT,
        UNKNOWN
    }

    private final Status mStatus;

    AperioBleStatusException(Status status) {
        super(status.name());
        mStatus = status;
    }

    Status getStatus() {
        return mStatus;
    }
}
