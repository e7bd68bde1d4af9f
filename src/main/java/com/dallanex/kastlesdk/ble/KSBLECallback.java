package com.dallanex.kastlesdk.ble;

import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

/**
 * Scan results, errors and both deprecated methods must be implemented. Only the access-state and
 * unlock hooks have defaults, and those just log at debug level.
 */
@SuppressWarnings("unused")
public interface KSBLECallback {


    void onBLEReaderScan(KSBLEReaderModel bLEReader);

    void onError(KSBLEReaderErrorModel errorModel);

    /**
     * This method is still abstract despite the deprecation, so every implementer has to keep
     * providing it.
     */
    @Deprecated
    void notifyState(KSBLEReaderErrorModel errorModel);

    /**
     * Responsible for providing the callback about reader access state on {@link KSBLEReaderModel}.
     * By default, have no implementation in core, can be inherited by subscriber to get callback.
     *
     * @param readerModel is the {@link KSBLEReaderModel} on which access state is updated.
     * @param status is the state of reader access
     */
    default void onReaderAccessStateUpdate(KSBLEReaderModel readerModel, int status){
        DallanexLogger.d("KSBLECallback", "Subscriber does not provide behavior for this");
    }

    /**
     * Responsible for providing the callback when a reader is unlocked on
     * {@link KSBLEReaderModel}. By default, have no implementation in core, can be inherited by
     * subscriber to get callback.
     *
     * @param readerModel is the {@link KSBLEReaderModel} on which reader unlocked.
     */
    default void onReaderUnlocked(KSBLEReaderModel readerModel) {
        DallanexLogger.d("KSBLECallback",  "Subscriber does not provide behavior for this");
    }

    @Deprecated
    void onReaderProcessUpdate(KSBLEReaderModel bleReaderModel);

}
