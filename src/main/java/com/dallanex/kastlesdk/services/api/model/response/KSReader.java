/*
 * Model of one reader: its floor, id, description, designator and favourite flag, plus a type and
 * a mode of operation. The setters derive the type and mode from a raw type value instead of
 * storing it. setReaderType stores the BLE utility's decoded type and its display string, while
 * setReaderModeOfOperation maps the raw value to a numeric code and then looks up its string. Both
 * lookups read the shared manager instance's application context, so that context must exist
 * before these setters run.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

public class KSReader {

    private KSReaderFloor mReaderFloor;
    private Integer mReaderId;
    private int mReaderType;
    private Integer mReaderModeOfOperation;
    private String mReaderModeOfOperationString;
    private String mDescription;
    private String mReaderDesignator;
    private String mReaderTypeString;
    private boolean isFavourite;

    public KSReaderFloor getReaderFloor() {
        return mReaderFloor;
    }

    public void setReaderFloor(KSReaderFloor mReaderFloor) {
        this.mReaderFloor = mReaderFloor;
    }

    public Integer getReaderId() {
        return mReaderId;
    }

    public void setReaderId(Integer readerId) {
        this.mReaderId = readerId;
    }

    public int getReaderType() {
        return mReaderType;
    }

    /**
     * The argument is not stored directly. The stored type is whatever the BLE utility decodes
     * from it, so getReaderType may return a different value than the one passed in.
     */
    public void setReaderType(int readerType) {
        processReaderType(readerType);
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getReaderDesignator() {
        return mReaderDesignator;
    }

    public void setReaderDesignator(String readerDesignator) {
        this.mReaderDesignator = readerDesignator;
    }

    public String getReaderTypeString() {
        return mReaderTypeString;
    }

    public Integer getReaderModeOfOperation() {
        return mReaderModeOfOperation;
    }

    /**
     * The parameter is the raw reader type, not a mode. The numeric mode is computed first and
     * then fed to the string lookup, which keeps the two fields in step.
     */
    public void setReaderModeOfOperation(int readerType) {
        mReaderModeOfOperation = processReaderModeOfOperation(readerType);
        mReaderModeOfOperationString = processReaderModeOfOperationString(mReaderModeOfOperation);
    }

    public String getReaderModeOfOperationString() {
        return mReaderModeOfOperationString;
    }

    /**
     * This overwrites only the string, so it can stop matching the numeric mode.
     */
    public void setReaderModeOfOperationString(String _modeOfOperation) {
        mReaderModeOfOperationString = _modeOfOperation;
    }

    public void setReaderTypeString(String readerTypeString) {
        this.mReaderTypeString = readerTypeString;
    }

    private String processReaderModeOfOperationString(int readerType) {
        return KSBLEUtil.getReaderModeOfOperation(DallanexManager.getInstance().getAppContext(), readerType);
    }

    private void processReaderType(int readerType) {
        // The raw value is wrapped in a network data object because the utility's getReaderType
        // takes that object rather than an int.
        KSReaderNetworkData data = new KSReaderNetworkData();
        data.setReaderType(readerType);
        mReaderType = KSBLEUtil.getReaderType(data);
        mReaderTypeString = KSBLEUtil.getReaderTypeString(DallanexManager.getInstance().getAppContext(), mReaderType);
    }

    // Maps the high bits of the reader type to a mode of operation code.
    private int processReaderModeOfOperation(int readerType) {
        KSReaderNetworkData data = new KSReaderNetworkData();
        data.setReaderType(readerType);
        // Non-BLE readers return 6 before any bit test. After that, the tests run in order with
        // combined masks ahead of single bits. For example, 0xE00000 matches 0xC00000 first and
        // yields 11, and 0x600000 yields 3 rather than 1 or 2.
        if (KSBLEServiceHelper.isNonBLEReader(data)) {
            return 6;
        }
        else if ((readerType & 0xc00000) == 0xC00000) {
            return 11;
        } else if ((readerType & 0xa00000) == 0xA00000) {
            return 5;
        } else if ((readerType & 0x600000) == 0x600000) {
            return 3;
        } else if ((readerType & 0x800000) == 0x800000) {
            return 4;
        } else if ((readerType & 0x200000) == 0x200000) {
            return 1;
        } else if ((readerType & 0x400000) == 0x400000) {
            return 2;
        }
        // Reached only when none of the bits 0x200000, 0x400000 or 0x800000 is set.
        return 0;
    }


    /**
     * Getter method to check whether the reader is marked fave/unfave from the readers' list.
     */
    public boolean isFavourite() {
        return isFavourite;
    }

    /**
     * Setter method to save locally whether user has favorite/unfavorite the reader.
     */
    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }
}
