/*
 * Maps a notification JSON object whose payload sits under the key default into a nested KSData
 * holding badge, title, data, alert and sound. Gson fills the outer object and then the inner one
 * from that key. The inner data key is read as a String, so any structured content there stays
 * undecoded text.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSNotificationData {

    /**
     * Package-private, unlike the other fields, so code in the same package can reach it without
     * getData.
     */
    @SerializedName("default")
    KSData mData;

    /**
     * A non-static inner class, so code that builds a KSData with new needs an enclosing
     * KSNotificationData, as in outer.new KSData().
     */
    public class KSData {
        @SerializedName("badge")
        private int mBadge;

        @SerializedName("title")
        private String mTitle;

        @SerializedName("data")
        private String mData;

        @SerializedName("alert")
        private String mAlert;

        @SerializedName("sound")
        private String mSound;

        public int getBadge() {
            return mBadge;
        }

        public String getAlert() {
            return mAlert;
        }

        public String getData() {
            return mData;
        }

        public String getSound() {
            return mSound;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setAlert(String mAlert) {
            this.mAlert = mAlert;
        }

        public void setBadge(int mBadge) {
            this.mBadge = mBadge;
        }

        public void setData(String mData) {
            this.mData = mData;
        }

        public void setSound(String mSound) {
            this.mSound = mSound;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }
    }

    public KSData getData() {
        return mData;
    }

    public void setData(KSData mData) {
        this.mData = mData;
    }
}
