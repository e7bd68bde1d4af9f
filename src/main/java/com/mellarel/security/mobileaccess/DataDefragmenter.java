package com.mellarel.security.mobileaccess;

import rx.Observable;

/** Joins fragments back into frames. */
interface DataDefragmenter {
    void enqueueFragment(byte[] fragment) throws FrameInvalidFragmentsException;

    Observable<byte[]> getData();
}
