/*
 * Waits two seconds, then runs the processor's process method again on its stored Allegion device.
 * An interrupted sleep is logged, and processing still goes ahead.
 */
package com.dallanex.kastlesdk.allegion;

import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

class DelayedProcessRunnable implements Runnable {

    /**
     * Must be set before run, because run reads both this processor and its mAllegionDevice.
     */
    KSBLEAllegionProcessor processor;

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            DallanexLogger.e(KSBLEAllegionProcessor.TAG, null, e);
        }
        processor.process(processor.mAllegionDevice);
    }
}
