package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.HexUtils;

/**
 * The diversifier the selected ADF answers with, which its keys are derived with.
 */
public final class Diversifier {
    private final byte[] value;

    public Diversifier(byte[] value) {
        this.value = ArrayUtils.copy(value);
    }

    public byte[] value() {
        return ArrayUtils.copy(value);
    }

    @Override
    public String toString() {
        return HexUtils.toHex(value);
    }
}
