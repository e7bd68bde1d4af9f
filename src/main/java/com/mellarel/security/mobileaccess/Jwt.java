package com.mellarel.security.mobileaccess;

/** A bearer token from the cloud. */
public class Jwt {
    private final String mToken;

    Jwt(String token) {
        mToken = token;
    }

    @Override
    public String toString() {
        return mToken;
    }
}
