package com.mellarel.security.mobileaccess;

/** Maps one value to another, as CursorUtils does with each row. */
interface Mapping<A, B> {
    B map(A value);
}
