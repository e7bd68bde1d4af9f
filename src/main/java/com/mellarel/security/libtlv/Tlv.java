package com.mellarel.security.libtlv;

import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tag-length-value item as FIDO UAF writes them: a 16-bit tag and a 16-bit length, both little
 * endian, then the value. A composite tag's value is a run of further items. A lookup for a tag
 * that is not there gives an empty item, so lookups can be chained.
 */
public class Tlv<T extends Tlv.Tag> {
    /** A known tag: its number, and whether its value holds further items. */
    public interface Tag {
        int getCode();

        boolean isComposite();
    }

    private final T mTag;
    private final byte[] mValue;
    private final List<Tlv<T>> mChildren;

    private Tlv(T tag, byte[] value, List<Tlv<T>> children) {
        mTag = tag;
        mValue = value;
        mChildren = children;
    }

    public static <T extends Tag> Tlv<T> empty() {
        return new Tlv<>(null, null, null);
    }

    public static <T extends Tag> Tlv<T> create(T tag, byte[] value) {
        return new Tlv<>(tag, value, tag.isComposite() ? parseAll(value, tagsOf(tag)) : null);
    }

    @SafeVarargs
    public static <T extends Tag> Tlv<T> create(T tag, Tlv<T>... children) {
        final ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (Tlv<T> child : children) {
            final byte[] bytes = child.serialize();
            value.write(bytes, 0, bytes.length);
        }
        return new Tlv<>(tag, value.toByteArray(), new ArrayList<>(Arrays.asList(children)));
    }

    /** The first item in data, or null when data does not hold one whole item. */
    public static <T extends Tag> Tlv<T> parse(byte[] data, T[] tags) {
        if (data == null) {
            return null;
        }
        final List<Tlv<T>> items = parseAll(data, tags);
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    private static <T extends Tag> List<Tlv<T>> parseAll(byte[] data, T[] tags) {
        final List<Tlv<T>> items = new ArrayList<>();
        int offset = 0;
        while (offset < data.length) {
            final Integer code = ByteArrayReader.getUInt16(data, offset, ByteOrder.LITTLE_ENDIAN);
            final Integer length = ByteArrayReader.getUInt16(data, offset + 2, ByteOrder.LITTLE_ENDIAN);
            if (code == null || length == null || offset + 4 + length > data.length) {
                return null;
            }
            final byte[] value = Arrays.copyOfRange(data, offset + 4, offset + 4 + length);
            T tag = null;
            for (T candidate : tags) {
                if (candidate.getCode() == code) {
                    tag = candidate;
                }
            }
            final List<Tlv<T>> children = tag != null && tag.isComposite() ? parseAll(value, tags) : null;
            if (tag != null && tag.isComposite() && children == null) {
                return null;
            }
            items.add(new Tlv<>(tag, value, children));
            offset += 4 + length;
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Tag> T[] tagsOf(T tag) {
        return (T[]) tag.getClass().getEnumConstants();
    }

    /** Null for an empty item or a tag this side does not know. */
    public T getTag() {
        return mTag;
    }

    public byte[] getValue() {
        return mValue;
    }

    public int getLength() {
        return mValue == null ? 0 : mValue.length;
    }

    public boolean isEmpty() {
        return mValue == null;
    }

    /** Null unless the tag is composite. */
    public List<Tlv<T>> getChildren() {
        return mChildren;
    }

    public Tlv<T> get(T tag) {
        if (mChildren != null) {
            for (Tlv<T> child : mChildren) {
                if (tag.equals(child.mTag)) {
                    return child;
                }
            }
        }
        return empty();
    }

    public Short getInt16(int offset) {
        final Integer value = ByteArrayReader.getUInt16(mValue, offset, ByteOrder.LITTLE_ENDIAN);
        return value == null ? null : value.shortValue();
    }

    public Integer getInt32(int offset) {
        return mValue == null || offset + 4 > mValue.length ? null : ByteArrayReader.getInt32(mValue, offset, ByteOrder.LITTLE_ENDIAN);
    }

    public String getString() {
        return mValue == null ? null : new String(mValue, StandardCharsets.UTF_8);
    }

    public byte[] serialize() {
        final int code = mTag.getCode();
        final byte[] result = new byte[4 + mValue.length];
        result[0] = (byte) code;
        result[1] = (byte) (code >> 8);
        result[2] = (byte) mValue.length;
        result[3] = (byte) (mValue.length >> 8);
        System.arraycopy(mValue, 0, result, 4, mValue.length);
        return result;
    }
}
