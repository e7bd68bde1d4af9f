package com.selbevia.origo.analytics.data.sds.roomdb;

/**
 * A stored analytics event of table mel_sds: its row id, the event's name (its id), the kind it
 * was stored under, its payload and when it happened.
 */
public final class MelSdsEntity {
    public final long id;
    public final String name;
    public final String type;
    public final String payload;
    public final long timestamp;

    public MelSdsEntity(long id, String name, String type, String payload, long timestamp) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
