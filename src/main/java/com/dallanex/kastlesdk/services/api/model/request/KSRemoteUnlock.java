/*
 * Holds the inputs for one remote unlock: a reader id, a reader designator string and a card
 * format id. The reader id is a primitive int that starts at 0, while the card format id is boxed
 * and stays null until set.
 */
package com.dallanex.kastlesdk.services.api.model.request;

public class KSRemoteUnlock {

    private int mReaderId;
    private String mReaderDesignator;
    private Integer mCardFormatId;

    public Integer getCardFormatId() {
        return mCardFormatId;
    }

    public void setCardFormatId(Integer mCardFormatId) {
        this.mCardFormatId = mCardFormatId;
    }

    public String getReaderDesignator() {
        return mReaderDesignator;
    }

    public void setReaderDesignator(String mReaderDesignator) {
        this.mReaderDesignator = mReaderDesignator;
    }

    public int getReaderId() {
        return mReaderId;
    }

    public void setReaderId(int mReaderId) {
        this.mReaderId = mReaderId;
    }
}
