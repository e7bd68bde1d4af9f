package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

/**
 * A Seos data object held as its tag and value bytes.
 */
public abstract class SeosObjectBase implements SeosObject {
    private final SeosTag seosTag;
    private final byte[] seosData;

    protected SeosObjectBase(SeosTag seosTag, byte[] seosData) {
        this.seosTag = seosTag;
        this.seosData = ArrayUtils.copy(seosData);
    }

    @Override
    public SeosTag seosTag() {
        return seosTag;
    }

    @Override
    public byte[] seosData() {
        return ArrayUtils.copy(seosData);
    }

    /**
     * The object as BER-TLV: tag, length, value.
     */
    public byte[] tlvEncode() {
        byte[] data = seosData();
        return new FluentOutputStream().write(seosTag().toBytes()).writeLength(data.length).write(data).toByteArray();
    }
}
