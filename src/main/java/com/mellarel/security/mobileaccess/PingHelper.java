package com.mellarel.security.mobileaccess;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Scheduler;

class PingHelper {
    private final static Logger LOG = LoggerFactory.getLogger(PingHelper.class);

    // Placeholder key material mixed with the device id to derive the ping key
    private static final byte[] RANDOM_KEY_DATA = new byte[32];

    private PingHelper() {
    }

    /**
     * Creates a pingable observable
     *
     * @param connection      The connection to ping through
     * @param scheduler       The scheduler for execution
     * @param random          A source of random data
     * @param processingDelay Constant processing delay in milliseconds added to the calculated threshold
     * @param maxThreshold    The maximum ping threshold
     * @param timeoutMs       The maximum time in milliseconds to wait for a valid response
     * @return An observable capable of processing ping requests.
     */
    public static Observable<Long> ping(
            GenericConnection connection,
            Scheduler scheduler,
            Random random,
            int processingDelay,
            int maxThreshold,
            int timeoutMs) {
        if (connection instanceof BluetoothConnection) {
            return PingHelper.ping(
                    (BluetoothConnection) connection,
                    scheduler,
                    random,
                    processingDelay,
                    maxThreshold,
                    timeoutMs);
        } else {
            // Non-bluetooth does not implement ping, assume it succeeded

            return Observable.just(0L)
                    .observeOn(scheduler);
        }
    }

    /**
     * Creates an pingable observable
     *
     * @param connection                The connection to ping through
     * @param scheduler                 The scheduler for execution
     * @param random                    A source of random data
     * @param constantProcessingDelayMs Constant processing delay added to the calculated threshold
     * @param rttThresholdMs            The maximum ping threshold
     * @param timeoutMs                 The maximum time in milliseconds to wait for a valid response
     * @return An observable capable of processing ping requests.
     */
    public static Observable<Long> ping(
            BluetoothConnection connection,
            Scheduler scheduler,
            Random random,
            int constantProcessingDelayMs,
            int rttThresholdMs,
            int timeoutMs) {
        PingState pingState = new PingState();

        Observable<Long> o = Observable.unsafeCreate((Observable.OnSubscribe<Long>) subscriber -> {
            // Generate the request
            byte[] request = new byte[17];
            random.nextBytes(request);
            request[0] = (byte) -127;

            // Start the ping request
            pingState.reset(scheduler.now());
            connection.sendRaw(request);

            subscriber.add(connection.data()
                    .observeOn(scheduler)
                    .subscribe(data -> {
                        if (data.length == 19 && data[0] == (byte) -127) {
                            long receiveTime = scheduler.now();
                            // Stop the timer, and set the ping duration
                            long pingResponseTime = pingState.complete(receiveTime);

                            int connectionInterval = ((data[data.length - 2] & 0xff) << 8) | (data[data.length - 1] & 0xff);
                            double reportedConnectionIntervalMs = connectionInterval * 1.25;

                            pingState.setConnectionInterval(reportedConnectionIntervalMs);
                            double rttThresholdCalculatedMs = (2 * reportedConnectionIntervalMs) + 20 + constantProcessingDelayMs;
                            if (!(rttThresholdCalculatedMs < rttThresholdMs)) {
                                // use provided maximum rtt threshold
                                // if calculated value is greater
                                rttThresholdCalculatedMs = rttThresholdMs;
                            }
                            LOG.debug("Ping RTT: {}, threshold = {}", pingResponseTime, rttThresholdCalculatedMs);
                            if (pingResponseTime <= rttThresholdCalculatedMs &&
                                    verifyPing(
                                            connection.getAssociatedConnectionData().getManufacturerSpecificData().getRawData(),
                                            request,
                                            1,
                                            data,
                                            1)) {
                                subscriber.onNext(pingResponseTime);
                                subscriber.onCompleted();
                                return;
                            }
                        }

                        // No valid response in time, so send a new ping
                        pingState.reset(scheduler.now());

                        random.nextBytes(request);
                        request[0] = (byte) -127;

                        connection.sendRaw(request);
                    })
            );
        }).timeout(timeoutMs, TimeUnit.MILLISECONDS, scheduler);

        return o.doOnError(throwable -> LOG.error("Connection Interval: {}", pingState.getConnectionInterval()));
    }


    @SuppressWarnings("WeakerAccess")
    static boolean verifyPing(
            byte[] deviceId,
            byte[] request,
            int requestOffset,
            byte[] response,
            int responseOffset) {

        if (deviceId.length != 8) {
            return false;
        }

        deviceId = generateKey(32, deviceId);
        byte rot = response[response.length - 2];
        byte prand = response[response.length - 1];
        int dataLength = response.length - 2 - responseOffset;
        byte[] data = Util.decrypt(deviceId, response, responseOffset, dataLength);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= i % 2 == 0 ? prand : rot;
        }
        return bytesEqual(request, requestOffset, data, 0);
    }

    static boolean bytesEqual(byte[] bytes, int bOffset, byte[] bytes2, int b2Offset) {
        int length1 = bytes.length - bOffset;
        int length2 = bytes2.length - b2Offset;
        if (length1 != length2) {
            return false;
        }
        for (int i = bOffset; i < bytes.length; i++) {
            if (bytes[i] != bytes2[i - bOffset + b2Offset]) {
                return false;
            }
        }
        return true;
    }

    static byte[] generateKey(int length, byte[] randomData) {
        byte[] key = new byte[length];
        for (int i = 0; i < length; i++) {
            key[i] = (byte) (randomData[i % randomData.length] ^ RANDOM_KEY_DATA[i % RANDOM_KEY_DATA.length]);
        }
        return key;
    }

    private static class PingState {
        private long mSendTime;
        private long mReceiveTime;
        private double mReceivedConnectionInterval;

        PingState() {
            reset(0);
        }

        /**
         * Completes a ping
         *
         * @param receiveTime The system time when the ping was received
         * @return time in ms taken for the ping
         */
        long complete(long receiveTime) {
            mReceiveTime = receiveTime;
            return mReceiveTime - mSendTime;
        }

        /**
         * Resets a ping
         *
         * @param time The system time when the ping was sent
         */
        void reset(long time) {
            mSendTime = time;
            mReceiveTime = -1;
            mReceivedConnectionInterval = 0;
        }

        void setConnectionInterval(double connectionInterval) {
            mReceivedConnectionInterval = connectionInterval;
        }

        double getConnectionInterval() {
            return mReceivedConnectionInterval;
        }
    }
}
