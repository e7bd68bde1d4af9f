package com.mellarel.security.mobileaccess;

/** A callback with one argument. */
public interface Runnable1<T> {
    void call(T value);
}
