package com.selbevia.origo;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;

/**
 * Forwards SDK transaction events to an OrigoMobileKeysCallback and wraps failures in
 * OrigoMobileKeysException.
 */
final class OrigoMobileKeysImpl$2 implements MobileKeysCallback {
        private static int cursor;
        private static int seed = 1;
        private OrigoMobileKeysImpl impl;
        private OrigoMobileKeysCallback callback;

        // Obfuscated arithmetic selects the handler: a result of 1 means completed.
        public static Object dispatch(Object[] args, int first, int second, int third) {
            int notSecond = ~second;
            int notThird = ~third;
            int notFirst = ~first;
            int neither = ~(first | second);
            return first * 371 + second * 371 + (~(notSecond | notThird) | ~(notFirst | third)) * -370
                    + (~(third | notSecond) | ~(notThird | notFirst) | neither) * -370 + neither * 370
                    != 1
                            ? notifyFailed(args)
                            : notifyCompleted(args);
        }

        OrigoMobileKeysImpl$2(OrigoMobileKeysImpl impl, OrigoMobileKeysCallback callback) {
            this.impl = impl;
            this.callback = callback;
        }

        private static Object notifyCompleted(Object[] args) {
            OrigoMobileKeysImpl$2 self = (OrigoMobileKeysImpl$2) args[0];
            int current = seed;
            // Xor plus doubled carry equals current + 47. With seed 1, next is 48 and cursor
            // becomes 48.
            int next = (current ^ 47) + ((current & 47) << 1);
            cursor = next % 128;
            if ((next % 2 != 0 ? 0 : 1) != 1) {
                self.callback.handleMobileKeysTransactionCompleted();
                try {
                    int unused = 65 / 0;
                } catch (Throwable t) {
                    throw t;
                }
            } else {
                self.callback.handleMobileKeysTransactionCompleted();
            }
            return null;
        }

        private static Object notifyFailed(Object[] args) {
            OrigoMobileKeysImpl$2 self = (OrigoMobileKeysImpl$2) args[0];
            // args[1] must be the MobileKeysException. Only the failed entry point supplies it, so
            // a completed call routed here would throw ArrayIndexOutOfBoundsException.
            MobileKeysException exception = (MobileKeysException) args[1];
            self.callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(exception));
            // With seed 1, next is 68, so cursor becomes 68.
            int next = seed + 68 - 1;
            cursor = next % 128;
            if ((next % 2 != 0 ? 98 : 95) != 95) {
                try {
                    int unused = 8 / 0;
                    return null;
                } catch (Throwable t) {
                    throw t;
                }
            }
            return null;
        }

        @Override
        public final void handleMobileKeysTransactionFailed(MobileKeysException exception) {
            // The array order must match the reads in notifyFailed: adapter first, exception
            // second.
            dispatch(new Object[] {this, exception}, -751810086, 751810086, System.identityHashCode(this));
        }

        @Override
        public final void handleMobileKeysTransactionCompleted() {
            dispatch(new Object[] {this}, 514115887, -514115886, System.identityHashCode(this));
        }
    }
