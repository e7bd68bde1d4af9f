/*
 * Keeps one OrigoLoggerFactory for the process and hands it out as an SLF4J ILoggerFactory, so
 * callers share a single factory.
 */
package com.selbevia.origo.logger;

import com.selbevia.origo.api.logger.OrigoLoggerFactory;

import org.slf4j.ILoggerFactory;

/**
 * Where the SDK's classes get their loggers.
 */
public final class OrigoLogger {
    private static final OrigoLoggerFactory factory = new OrigoLoggerFactory();

    private OrigoLogger() {
    }

    public static ILoggerFactory getLoggerFactory() {
        return factory;
    }
}
