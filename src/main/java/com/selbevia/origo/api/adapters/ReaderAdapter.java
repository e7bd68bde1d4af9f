package com.selbevia.origo.api.adapters;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.selbevia.origo.api.ble.OrigoReader;

/**
 * Adapts Reader to OrigoReader.
 */
public final class ReaderAdapter {

    public static OrigoReader adapt(Reader reader) {
        return (OrigoReader) dispatch(new Object[]{reader}, -1051762200, 1051762200, (int) System.currentTimeMillis());
    }

    // Only the packed argument array is used; the int arguments are ignored.
    public static Object dispatch(Object[] args, int id, int negatedId, int seed) {
        Reader reader = (Reader) args[0];
        return reader != null ? new OrigoReader(reader) : null;
    }
}
