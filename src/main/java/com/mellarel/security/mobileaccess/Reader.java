/*
 * A reader identified by an id and a name that can be passed in a Parcel.
 */
package com.mellarel.security.mobileaccess;

import android.os.Parcelable;

public interface Reader extends Parcelable {
    String getId();

    String getName();
}
