package com.selbevia.origo.api.session;

/**
 * An open session with a reader, as the engine hands it out.
 */
public class OrigoReaderSession extends com.assaabloy.mobilekeys.api.ReaderSession {
}
