/*
 * Parcelable results of an authentication, one nested type per kind: an access decision wrapping
 * an AccessResult, an override flag, or an enumerate flag with a list of reader actions. Each type
 * writes its fields in a fixed order and its CREATOR reads them back in that same order, so
 * changing one side alone corrupts the parcel.
 */
package com.mellarel.security.mobileaccess;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** How an authentication with a reader ended; it travels in the connection-state broadcast. */
abstract class AuthenticationResult implements Parcelable {
    @java.lang.Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    static class AccessDecision extends AuthenticationResult {
        final AccessResult accessResult;

        AccessDecision(AccessResult accessResult) {
            this.accessResult = accessResult;
        }

        @java.lang.Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(accessResult, flags);
        }

        public static final Creator<AccessDecision> CREATOR = new Creator<AccessDecision>() {
            @java.lang.Override
            public AccessDecision createFromParcel(Parcel in) {
                // The class loader of AccessResult is passed so the framework can find that class
                // when unparcelling.
                return new AccessDecision(in.readParcelable(AccessResult.class.getClassLoader()));
            }

            @java.lang.Override
            public AccessDecision[] newArray(int size) {
                return new AccessDecision[size];
            }
        };
    }

    /**
     * The nested name Override hides the annotation, which is why every annotation here is spelled
     * java.lang.Override.
     */
    static class Override extends AuthenticationResult {
        final boolean isSuccessful;

        Override(boolean isSuccessful) {
            this.isSuccessful = isSuccessful;
        }

        @java.lang.Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans travel as ints; on reading only 1 means true, any other value false.
            dest.writeInt(isSuccessful ? 1 : 0);
        }

        public static final Creator<Override> CREATOR = new Creator<Override>() {
            @java.lang.Override
            public Override createFromParcel(Parcel in) {
                return new Override(in.readInt() == 1);
            }

            @java.lang.Override
            public Override[] newArray(int size) {
                return new Override[size];
            }
        };
    }

    static class Enumerate extends AuthenticationResult {
        final boolean isSuccessful;
        final List<ReaderAction> readerActions;

        Enumerate(boolean isSuccessful, List<ReaderAction> readerActions) {
            this.isSuccessful = isSuccessful;
            this.readerActions = readerActions;
        }

        @java.lang.Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(isSuccessful ? 1 : 0);
            // writeTypedList writes -1 for a null list and createTypedArrayList turns that back
            // into null, so a null list survives the round trip.
            dest.writeTypedList(readerActions);
        }

        public static final Creator<Enumerate> CREATOR = new Creator<Enumerate>() {
            @java.lang.Override
            public Enumerate createFromParcel(Parcel in) {
                final boolean successful = in.readInt() == 1;
                return new Enumerate(successful, in.createTypedArrayList(ReaderAction.CREATOR));
            }

            @java.lang.Override
            public Enumerate[] newArray(int size) {
                return new Enumerate[size];
            }
        };
    }
}
