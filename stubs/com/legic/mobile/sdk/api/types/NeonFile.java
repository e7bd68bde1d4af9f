// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.types;

/** A key file the backend deployed to this phone. */
public class NeonFile {
    private final byte[] fileId;
    private final String displayName;
    public NeonFileState fileState;
    public boolean activated;
    public boolean defaultActive;

    public NeonFile(byte[] fileId, String displayName, NeonFileState fileState) {
        this.fileId = fileId;
        this.displayName = displayName;
        this.fileState = fileState;
    }

    public byte[] getFileId() {
        return fileId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public NeonFileState getFileState() {
        return fileState;
    }

    public boolean isActivated() {
        return activated;
    }

    @Override
    public String toString() {
        return "NeonFile(" + displayName + ", " + fileState + ", activated=" + activated + ")";
    }
}
