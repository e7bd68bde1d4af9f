package com.mellarel.security.mobileaccess;

import java.io.ByteArrayOutputStream;

import rx.Observable;
import rx.subjects.PublishSubject;

/** Rebuilds frames written by FidoU2fFragmenter. */
class FidoU2fDefragmenter implements DataDefragmenter {
    private final PublishSubject<byte[]> mFrames = PublishSubject.create();
    private ByteArrayOutputStream mFrame;
    private int mExpectedLength;
    private int mNextSequence;

    private FidoU2fDefragmenter() {
    }

    static FidoU2fDefragmenter create(int maxFragmentSize) {
        return new FidoU2fDefragmenter();
    }

    @Override
    public void enqueueFragment(byte[] fragment) throws FrameInvalidFragmentsException {
        if (fragment.length == 0) {
            throw new FrameInvalidFragmentsException("Empty fragment");
        }
        if (mFrame == null) {
            if (fragment[0] != FidoU2fFragmenter.CMD_MSG || fragment.length < 3) {
                throw new FrameInvalidFragmentsException("Expected the first fragment of a frame");
            }
            mExpectedLength = ((fragment[1] & 0xFF) << 8) | (fragment[2] & 0xFF);
            mFrame = new ByteArrayOutputStream();
            mNextSequence = 0;
            write(FidoU2fFragmenter.payload(fragment, 3));
        } else {
            if ((fragment[0] & 0xFF) != mNextSequence) {
                mFrame = null;
                throw new FrameInvalidFragmentsException("Fragment out of sequence");
            }
            mNextSequence = (mNextSequence + 1) & 0x7F;
            write(FidoU2fFragmenter.payload(fragment, 1));
        }
        if (mFrame.size() >= mExpectedLength) {
            final byte[] frame = mFrame.toByteArray();
            mFrame = null;
            mFrames.onNext(java.util.Arrays.copyOf(frame, mExpectedLength));
        }
    }

    private void write(byte[] bytes) {
        mFrame.write(bytes, 0, bytes.length);
    }

    @Override
    public Observable<byte[]> getData() {
        return mFrames;
    }
}
