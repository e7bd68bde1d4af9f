package com.selbevia.origo;

import com.selbevia.origo.api.EndpointSetupHandler;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.codec.ForegroundMonitor;
import com.selbevia.origo.ip.internal.InternalListener;
import java.nio.ByteBuffer;

public class OrigoMobileKeysImpl implements OrigoMobileKeys, EndpointSetupHandler.EndpointSetupListener, ForegroundMonitor.ForegroundListener, InternalListener {
    private final KeyCodec callbackDispatcher;
    private static char[] charTable;
    private static long charTableKey;
    private OrigoEndpointInfo endpointInfo;

    // Unpacks the encoded character table and stores its key.
    static void initCharTable() {
        try {
            char[] table = new char[2190];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 2190);
            charTable = table;
            charTableKey = -74136274715857371L;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

}
