/*
 * Supplies a ProtoNumber annotation instance built in code around a fixed field number, for use
 * where a ProtoNumber value is needed without an annotated element to read it from. Its equality,
 * hash, text and annotationType all come from that one number.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf;

import java.lang.annotation.Annotation;

import kotlinx.serialization.protobuf.ProtoNumber;

public final class ProtoNumberAnnotationImpl implements ProtoNumber {
    private final int value;

    public ProtoNumberAnnotationImpl(int value) {
        this.value = value;
    }

    @Override
    public final int number() {
        return value;
    }

    @Override
    public final String toString() {
        return "@kotlinx.serialization.protobuf.ProtoNumber(number=" + value + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ProtoNumber)) {
            return false;
        }
        // Any ProtoNumber implementation with the same number counts as equal, not only this
        // class.
        return this.number() == ((ProtoNumber) other).number();
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(value) ^ 0x6a14c937;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return ProtoNumber.class;
    }
}
