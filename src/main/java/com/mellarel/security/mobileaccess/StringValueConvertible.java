package com.mellarel.security.mobileaccess;

/** An error that names itself with a stable string value. */
public interface StringValueConvertible {
    String stringValue();
}
