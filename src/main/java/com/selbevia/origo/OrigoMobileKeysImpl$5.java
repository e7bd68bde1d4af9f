package com.selbevia.origo;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;

/**
 * Bridges one endpoint-setup transaction, keyed by transactionId, to the API registry and an
 * OrigoEndPointSetupCallback.
 */
final class OrigoMobileKeysImpl$5 implements MobileKeysCallback {
        private static int index = 1;
        private static int code;
        private OrigoMobileKeysImpl impl;
        private String transactionId;
        private OrigoEndPointSetupCallback callback;

        // Obfuscated arithmetic selects the handler: a result of 1 means success.
        public static Object dispatch(Object[] args, int first, int second, int third) {
            int notSecond = ~second;
            return first * -300 + second * 302 + ~(first | second | third) * -301
                    + (~(notSecond | third) | ~(~third | first)) * -301
                    + (~(~first | third) | notSecond) * 301
                    != 1
                            ? notifyFailure(args)
                            : notifySuccess(args);
        }

        OrigoMobileKeysImpl$5(OrigoMobileKeysImpl impl, String transactionId, OrigoEndPointSetupCallback callback) {
            this.impl = impl;
            this.transactionId = transactionId;
            this.callback = callback;
        }

        private static Object notifySuccess(Object[] args) {
            OrigoMobileKeysImpl$5 self = (OrigoMobileKeysImpl$5) args[0];
            int current = code;
            int low = current & 61;
            // (current & 61) + (current | 61) equals current + 61. With code 0, next is 61.
            int next = low + (current ^ 61 | low);
            index = next % 128;
            if ((next % 2 == 0 ? 0 : 1) != 0) {
                // The API singleton records completion before the listener is told. Success is
                // always reported with the SEOS_SDK target.
                OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionCompleted(self.impl, self.transactionId);
                self.callback.onRedemptionSuccess(OrigoMobileKeys.Target.SEOS_SDK);
            } else {
                OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionCompleted(self.impl, self.transactionId);
                self.callback.onRedemptionSuccess(OrigoMobileKeys.Target.SEOS_SDK);
                try {
                    int unused = 26 / 0;
                } catch (Throwable t) {
                    throw t;
                }
            }
            int after = code;
            // Xor plus doubled carry, so mixed is after + 33.
            int mixed = (after & ~33 | ~after & 33) - ~((after & 33) << 1) - 1;
            index = mixed % 128;
            int parity = mixed % 2;
            return null;
        }

        private static Object notifyFailure(Object[] args) {
            OrigoMobileKeysImpl$5 self = (OrigoMobileKeysImpl$5) args[0];
            // Only the failed entry point puts an exception at args[1].
            MobileKeysException exception = (MobileKeysException) args[1];
            // Failure keeps the same order. The API gets the raw exception, and the listener gets
            // a SEOS_TRANSACTION_FAILED response plus the wrapped exception.
            OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionFailed(self.transactionId, exception);
            self.callback
                    .onRedemptionFailure(new OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.SEOS_TRANSACTION_FAILED),
                            new OrigoMobileKeysException(exception));
            int current = index;
            int low = current & 71;
            // low minus ~y minus 1 is low + y, so next is current + 71. With index 1, code becomes
            // 72.
            int next = low - ~-(-(current ^ 71 | low)) - 1;
            code = next % 128;
            if ((next % 2 != 0 ? 3 : 5) != 3) {
                return null;
            }
            try {
                int unused = 1 / 0;
                return null;
            } catch (Throwable t) {
                throw t;
            }
        }

        @Override
        public final void handleMobileKeysTransactionFailed(MobileKeysException exception) {
            dispatch(new Object[] {this, exception}, 518123608, -518123608, System.identityHashCode(this));
        }

        @Override
        public final void handleMobileKeysTransactionCompleted() {
            dispatch(new Object[] {this}, -419569942, 419569943, System.identityHashCode(this));
        }
}
