package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.selbevia.origo.api.favoriteReader.OrigoFavoriteReaderManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * A reader that the scan has seen. Without range data from the engine it is in no opening range.
 */
public class OrigoReader {
    private final Reader reader;

    public OrigoReader(Reader reader) {
        this.reader = reader;
    }

    public Reader getReader() {
        return reader;
    }

    public String address() {
        return reader.getAddress();
    }

    public String getName() {
        return reader.getName();
    }

    public int rssi() {
        return reader.getRssi();
    }

    /** Whether the reader is in the user's favourite list. */
    public boolean isFavorite() {
        OrigoFavoriteReaderManager manager = OrigoFavoriteReaderManager.getInstance();
        return manager.isReaderInFavoriteList(manager.getFavoriteReaders(), address());
    }

    public Set<OrigoOpeningType> readerSupportedOpeningTypes() {
        return EnumSet.noneOf(OrigoOpeningType.class);
    }

    public boolean isInMotionRange() {
        return false;
    }

    public boolean isInApplicationSpecificRange() {
        return false;
    }

    public boolean isInProximityRange() {
        return false;
    }

    public boolean isInSeamlessRange() {
        return false;
    }
}
