/*
 * Holds one DESFire file's number, its contents and its settings.
 */
package com.mellarel.security.mobileaccess;

/** A standard data file of a DESFire application. */
class DesfireFile {
    final int fileNumber;
    /**
     * Plain fields set once; the data array is held as given, not copied.
     */
    final byte[] data;
    final Desfire.CommunicationMode communicationMode;
    final DesfireAccessRights accessRights;

    DesfireFile(int fileNumber, byte[] data, Desfire.CommunicationMode communicationMode, DesfireAccessRights accessRights) {
        this.fileNumber = fileNumber;
        this.data = data;
        this.communicationMode = communicationMode;
        this.accessRights = accessRights;
    }
}
