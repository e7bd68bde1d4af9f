package com.selbevia.origo;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.selbevia.origo.api.EndpointSetupHandler;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.codec.ForegroundMonitor;
import com.selbevia.origo.ip.internal.InternalListener;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import org.slf4j.Logger;

public class OrigoMobileKeysImpl implements OrigoMobileKeys, EndpointSetupHandler.EndpointSetupListener,
        ForegroundMonitor.ForegroundListener, InternalListener {

    final Logger logger;

    private final MobileKeys mobileKeys;
    private final EndpointSetupHandler mobileKeysApi;

    private final KeyCodec callbackDispatcher;

    private OrigoEndpointInfo endpointInfo;

    private static byte[] decodeTable = null;
    private static int decodeSeed = 0;
    static int counterU;
    static int counterV;

    private void initiateEndpointSetup(String publicKey, OrigoEndPointSetupCallback callback) {
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = publicKey;
        args[2] = callback;
        dispatchOperation(args, 326481496,
                -326481496, System.identityHashCode(this));
    }

    final void resume() {
        Object[] args = new Object[1];
        args[0] = this;
        dispatchOperation(args, -246673757,
                246673759, System.identityHashCode(this));
    }

    final void onEvent(int event) {
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = Integer.valueOf(event);
        dispatchOperation(args, -2023563298,
                2023563301, event);
    }

    final void onStatus(int status) {
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = Integer.valueOf(status);
        dispatchOperation(args, -1191497953,
                1191497954, status);
    }

    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeSeed = 238;
    }

    // Builds a string from running sums over the decode table and stores it in out[0].
    private static void decodeString(int lengthKey, byte offsetKey, byte valueKey, Object[] out) {
        int index = offsetKey + 4;
        byte[] table = decodeTable;
        int length = 1 - lengthKey * 3;
        int value = valueKey * 2 + 98;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position = 0;
        if (table == null) {
            value = last + index;
        }
        while (true) {
            chars[position] = (byte) value;
            index++;
            if (position == last) {
                out[0] = new String(chars, 0);
                return;
            }
            position++;
            value += table[index];
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }
}
