/*
 * Holds an immutable integer code and a nullable label, and answers label and status queries
 * through one static router. Each public accessor wraps itself in an Object array and calls
 * dispatch, which picks an implementation from the sum of its first two int arguments. Every
 * implementation reads and rewrites the shared static counters cursor and phase, and the parity of
 * the derived values can make a method throw instead of return, so results depend on earlier calls
 * across all instances.
 */
package com.selbevia.origo.analytics.data.remote;

/**
 * Pairs an integer code with an optional label.
 */
public final class RemoteKey {
    /**
     * Shared by all instances and starts at 0; implementations mix it into a value whose parity
     * picks a branch, then store remainders modulo 128 into it or phase.
     */
    private static int cursor;
    private static int phase = 1;

    private final int id;
    private final String label;

    /**
     * Constructs a new instance.
     *
     * @param id    the code
     * @param label the label, may be null
     */
    public RemoteKey(int id, String label) {
        this.id = id;
        this.label = label;
    }

    private static Object isIdSuccessfulImpl(Object[] objArr) {
        int i = 0;
        RemoteKey remoteKey = (RemoteKey) objArr[0];
        int cur = cursor;
        // These bit operations add 0x21 to cursor, so cursor 0 gives 33 and phase becomes 33.
        int i1 = cur | 0x21;
        int i2 = i1 << 1;
        int i3 = -(~(cur & 0x21) & i1);
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        phase = i4 % 128;
        int i5 = i4 % 2;
        int id = remoteKey.id;
        // Selectors sum to 2, so this runs isSuccessCodeImpl on the key's code.
        boolean booleanValue = (Boolean) dispatch(new Object[]{Integer.valueOf(id)}, 1312359859, -1312359857, id);
        int i6 = phase + 63;
        cursor = i6 % 128;
        // With cursor 0, i6 is 33 + 63 = 96, even, so the value is returned; an odd i6 reaches the
        // throw below.
        if ((i6 % 2 != 0 ? 1 : i) != 1) {
            return booleanValue;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private static Object getLabelImpl(Object[] objArr) {
        RemoteKey remoteKey = (RemoteKey) objArr[0];
        int ph = phase;
        // Equals phase + 0x43, so phase 1 sets cursor to 68.
        int i = (ph ^ 0x43) - ~((ph & 0x43) << 1) - 1;
        cursor = i % 128;
        int i1 = i % 2;
        String label = remoteKey.label;
        int i2 = ph + 14 - 1;
        cursor = i2 % 128;
        // i2 is phase + 13; phase 1 gives 14, even, so the label is returned, while an odd value
        // reaches the division by zero and throws ArithmeticException.
        if ((i2 % 2 != 0 ? 92 : 39) != 92) {
            return label;
        }
        try {
            int i3 = 74 / 0;
            return label;
        } catch (Throwable th) {
            throw th;
        }
    }

    private static Object getIdImpl(Object[] objArr) {
        RemoteKey remoteKey = (RemoteKey) objArr[0];
        int cur = cursor;
        int i = cur & 0x37;
        int i1 = cur ^ 0x37 | i;
        // i2 equals cursor + 0x37 and i5 is phase + 31, so the id is returned only when cursor is
        // even.
        int i2 = (i & i1) + (i1 | i);
        int i3 = i2 % 128;
        phase = i3;
        int i4 = i2 % 2;
        int id = remoteKey.id;
        int i5 = (i3 & 0x20) + (i3 | 0x20) - 0 - 1;
        cursor = i5 % 128;
        if ((i5 % 2 != 0 ? 58 : 72) == 72) {
            return id;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Returns true when the label is neither null nor empty.
    private static Object hasLabelImpl(Object[] objArr) {
        RemoteKey remoteKey = (RemoteKey) objArr[0];
        int cur = cursor;
        int i = cur & 0x25;
        int i1 = (cur | 0x25) & ~i;
        int i2 = -(-(i << 1));
        // i3 equals cursor + 0x25; only an odd i3, meaning an even cursor, enters the label test,
        // otherwise the method throws.
        int i3 = (i1 ^ i2) + ((i1 & i2) << 1);
        phase = i3 % 128;
        int i4 = i3 % 2 == 0 ? 43 : 61;
        CharSequence charSequence = remoteKey.label;
        if (i4 == 61) {
            int i5;
            // The null check runs first, so length() is never called on a null label; i5 is 1 for
            // null or empty and 0 otherwise.
            if ((charSequence != null ? 1 : 0) != 1 || (charSequence.length() == 0 ? 0 : 1) != 1) {
                int i6 = cursor + 110 - 1;
                phase = i6 % 128;
                int i7 = i6 % 2;
                i5 = 1;
            } else {
                int cur2 = cursor;
                int i6 = (cur2 ^ 0x1d) + ((cur2 & 0x1d) << 1);
                phase = i6 % 128;
                int i7 = i6 % 2;
                i5 = 0;
            }
            if ((i5 == 0 ? 73 : 60) != 60) {
                int cur2 = cursor;
                int i6 = cur2 ^ 0x31;
                int i7 = ((cur2 & 0x31 | i6) << 1) - i6;
                phase = i7 % 128;
                int i8 = i7 % 2;
                int i9 = ((cur2 | 3) << 1) - (cur2 ^ 3);
                phase = i9 % 128;
                int i10 = i9 % 2;
                return true;
            }
            int cur2 = cursor;
            int i6 = ((cur2 | 0x39) << 1) - (cur2 ^ 0x39);
            phase = i6 % 128;
            // i6 is cursor + 0x39; an odd sum returns false and an even one throws.
            if ((i6 % 2 == 0 ? 72 : 76) == 76) {
                return false;
            }
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Checks whether the given code counts as a success status.
    private static Object isSuccessCodeImpl(Object[] objArr) {
        int intValue = ((Number) objArr[0]).intValue();
        int cur = cursor;
        // i is cursor + 3; when odd, the chain returns true for 200, 201, 202 or 204, and when
        // even, the first and third comparisons use other constants instead of 200 and 202.
        int i = (cur & 3) + (cur | 3);
        phase = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 0 ? (intValue != 200 ? 1 : 0) == 1 : (intValue != 24377 ? 71 : 49) == 71) {
            int i1 = (cur ^ 0x47 | cur & 0x47) << 1;
            int i2 = -(0x47 & ~cur | cur & ~0x47);
            int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
            phase = i3 % 128;
            int i4 = i3 % 2;
            if ((intValue != 201 ? 91 : 26) == 91) {
                int i5 = cur & 0x17;
                int i6 = (cur ^ 0x17 | i5) << 1;
                int i7 = -(~i5 & (cur | 0x17));
                int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
                int i9 = i8 % 128;
                phase = i9;
                if (((i8 % 2 == 0 ? 21 : 15) != 15 ? (intValue != 11272 ? 14 : 73) == 14
                        : (intValue != 202 ? 1 : 0) != 0) && (intValue == 204 ? 0 : 1) != 0) {
                    int i10 = i9 & 0x45;
                    int i11 = -(-(i9 | 0x45));
                    int i12 = (i10 & i11) + (i10 | i11);
                    cursor = i12 % 128;
                    // i12 is phase + 0x45; an even value returns false, an odd one throws.
                    if ((i12 % 2 != 0 ? 45 : 74) == 74) {
                        return false;
                    }
                    try {
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            }
        }
        int i1 = cur ^ 0x13;
        int i2 = -(-((cur & 0x13) << 1));
        int i3 = (i1 ^ i2) + ((i1 & i2) << 1);
        phase = i3 % 128;
        int i4 = i3 % 2;
        return true;
    }

    private static boolean isSuccessCode(int i) {
        return (Boolean) dispatch(new Object[]{Integer.valueOf(i)}, 1312359859, -1312359857, i);
    }

    // Routes to the implementation selected by the combined selector arguments.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        // For any i3 this reduces to i + i2, which holds for all eight bit combinations of i, i2
        // and i3; a zero sum falls to the default.
        switch (i * -300 + i2 * 302 + (~(i | i2 | i3)) * -301 + ((~(~i2 | i3)) | (~(~i3 | i))) * -301
                + ((~(~i | i3)) | ~i2) * 301) {
            case 1:
                return isIdSuccessfulImpl(objArr);
            case 2:
                return isSuccessCodeImpl(objArr);
            case 3:
                return getIdImpl(objArr);
            case 4:
                return getLabelImpl(objArr);
            default:
                return hasLabelImpl(objArr);
        }
    }

    public final boolean isEnabled() {
        // Selectors sum to 0, reaching hasLabelImpl.
        return (Boolean) dispatch(new Object[]{this}, 1123430994, -1123430994, System.identityHashCode(this));
    }

    public final boolean isActive() {
        // Selectors sum to 1, reaching isIdSuccessfulImpl.
        return (Boolean) dispatch(new Object[]{this}, 1272817228, -1272817227, System.identityHashCode(this));
    }

    public final String getLabel() {
        // Selectors sum to 4, reaching getLabelImpl.
        return (String) dispatch(new Object[]{this}, 623000078, -623000074, System.identityHashCode(this));
    }

    public final int getId() {
        // Selectors sum to 3, reaching getIdImpl.
        return ((Integer) dispatch(new Object[]{this}, -1787555848, 1787555851, System.identityHashCode(this))).intValue();
    }
}
