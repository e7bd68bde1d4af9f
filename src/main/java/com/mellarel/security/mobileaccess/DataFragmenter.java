package com.mellarel.security.mobileaccess;

import java.util.Queue;

/** Splits a frame into the fragments a link carries. */
interface DataFragmenter {
    void appendFragmentedFrames(byte[] frame, Queue<byte[]> queue);
}
