package com.selbevia.origo.api.sds.internal;

/**
 * A row of the SDK's secured data store: a value under an id and the hash of its schema key.
 */
public final class OrigoSdsEntity {
    public final long id;
    public final String value;
    public final String key;

    public OrigoSdsEntity(long id, String value, String key) {
        this.id = id;
        this.value = value;
        this.key = key;
    }
}
