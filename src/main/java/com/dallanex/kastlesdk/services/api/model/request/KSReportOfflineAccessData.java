/*
 * Gathers what is reported about one offline access attempt: the reader as a KSReaderNetworkData,
 * a serial number, an unlocked flag, a card format id, an rssi int and a sequence reset flag. Each
 * field is set separately through its setter; a new instance has a null reader and serial number,
 * false flags and zero ints.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

public class KSReportOfflineAccessData {

    private KSReaderNetworkData mReader;
    private String mSerialNumber;
    private boolean mIsUnlocked;
    private int mCardFormatId;
    private int mRssi;
    /**
     * The only field here without the m prefix, so default Gson would write it under the key
     * sequenceReset.
     */
    private boolean sequenceReset;

    public KSReaderNetworkData getReader() {
        return mReader;
    }

    public void setReader(KSReaderNetworkData mReader) {
        this.mReader = mReader;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String mSerialNumber) {
        this.mSerialNumber = mSerialNumber;
    }

    public boolean isUnlocked() {
        return mIsUnlocked;
    }

    public void setIsUnlocked(boolean mIsUnlocked) {
        this.mIsUnlocked = mIsUnlocked;
    }

    public int getCardFormatId() {
        return mCardFormatId;
    }

    public void setCardFormatId(int mCardFormatId) {
        this.mCardFormatId = mCardFormatId;
    }

    public int getRssi() {
        return mRssi;
    }

    public void setRssi(int rssi) {
        this.mRssi = rssi;
    }

    public boolean isSequenceReset() {
        return sequenceReset;
    }

    public void setSequenceReset(boolean sequenceReset) {
        this.sequenceReset = sequenceReset;
    }
}
