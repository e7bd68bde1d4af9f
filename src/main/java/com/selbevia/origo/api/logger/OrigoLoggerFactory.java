package com.selbevia.origo.api.logger;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * A factory for creating instances of ProxyLogger based on the provided name.
 */
public final class OrigoLoggerFactory implements ILoggerFactory {

    private final Map<String, ProxyLogger> loggers = new HashMap<>();

    // Only the packed argument array is used; the int arguments are ignored.
    public static Object dispatch(Object[] args, int id, int negatedId, int seed) {
        return getOrCreateLogger(args);
    }

    private static Object getOrCreateLogger(Object[] args) {
        OrigoLoggerFactory origoLoggerFactory = (OrigoLoggerFactory) args[0];
        String str = (String) args[1];
        Logger logger;
        synchronized (origoLoggerFactory.loggers) {
            if (!origoLoggerFactory.loggers.containsKey(str)) {
                origoLoggerFactory.loggers.put(str, new ProxyLogger(str));
            }
            logger = origoLoggerFactory.loggers.get(str);
        }
        return logger;
    }

    @Override  // org.slf4j.ILoggerFactory
    public final Logger getLogger(String str) {
        return (Logger) dispatch(new Object[]{this, str}, -1729349983, 1729349983, System.identityHashCode(this));
    }
}
