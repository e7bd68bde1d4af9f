package com.selbevia.origo.api.logger;

import org.slf4j.helpers.NOPLogger;

/**
 * A named logger of the SDK. What it is given is dropped.
 */
final class ProxyLogger extends NOPLogger {
    private final String name;

    ProxyLogger(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
