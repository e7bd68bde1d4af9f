package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.internal.frame.FrameCodec;

/**
 * A command whose response holds nothing but its status word; by default it is sent under the
 * session's secure messaging.
 */
public abstract class VoidResultCommand implements Command<Void> {

    @Override
    public Void parseResponse(byte[] response) {
        FrameCodec.parse(response).data();
        return null;
    }

    @Override
    public boolean supportsSecureMessaging() {
        return true;
    }
}
