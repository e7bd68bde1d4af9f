package com.mellarel.security.mobileaccess;

/** The services that take part in a credential update. */
enum ChildServiceType {
    SHARED_CREDENTIALS,
    NOTIFICATIONS
}
