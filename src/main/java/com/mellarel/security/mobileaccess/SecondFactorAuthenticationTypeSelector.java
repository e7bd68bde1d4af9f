package com.mellarel.security.mobileaccess;

/** Given to the app during registration; the app calls select with its choice or a cancellation. */
public interface SecondFactorAuthenticationTypeSelector {
    void select(boolean completed, SecondFactorAuthenticationType selectedType);
}
