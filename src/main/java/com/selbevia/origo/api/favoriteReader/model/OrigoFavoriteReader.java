package com.selbevia.origo.api.favoriteReader.model;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Objects;

/**
 * Represents a favorite reader model with properties for name, address, PSN, and last seen timestamp.
 */
public class OrigoFavoriteReader {

    @SerializedName("name")
    public final String readerName;

    @SerializedName("address")
    public final String readerAddress;

    @SerializedName("psn")
    public final String readerPSN;

    @SerializedName("lastSeen")
    public long readerLastSeen;

    // Constructor to initialize the properties of OrigoFavoriteReader class
    public OrigoFavoriteReader(String name, String address, String psn, long lastSeen) {
        this.readerName = name;
        this.readerAddress = address;
        this.readerPSN = psn;
        this.readerLastSeen = lastSeen;
    }

    /**
     * Checks this class object and the provided object for equality based on the reader address field.
     *
     * @param obj The object to compare for equality.
     * @return True if the objects are equal, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrigoFavoriteReader)) {
            return false;
        }
        OrigoFavoriteReader reader = (OrigoFavoriteReader) obj;
        return this.readerAddress.equalsIgnoreCase(reader.readerAddress);
    }

    /**
     * Calculate the hash code for this object.
     *
     * @return The hash code of this object.
     */
    @Override
    public int hashCode() {
        // Case-insensitive to stay consistent with equals
        int hash = Objects.hash(this.readerAddress == null ? null : this.readerAddress.toLowerCase(Locale.ROOT));
        return hash;
    }
}
