package com.assaabloy.seos.access.domain;

/**
 * A writable Seos data object: its tag and value, whether it is written with an empty value,
 * and its place in the order objects are written in.
 */
public abstract class WritableSeosObjectBase extends SeosObjectBase implements WritableSeosObject {
    private final boolean writeEmpty;
    private final AmrObjectPriority amrObjectPriority;

    protected WritableSeosObjectBase(SeosTag seosTag, byte[] seosData, boolean writeEmpty,
            AmrObjectPriority amrObjectPriority) {
        super(seosTag, seosData);
        this.writeEmpty = writeEmpty;
        this.amrObjectPriority = amrObjectPriority;
    }

    @Override
    public boolean writeEmpty() {
        return writeEmpty;
    }

    @Override
    public AmrObjectPriority amrObjectPriority() {
        return amrObjectPriority;
    }
}
