package com.mellarel.security.mobileaccess;

import java.io.File;

/** Opens the SDK's database; each call gives a handle that the caller closes. */
interface DatabaseOpener {
    Database openDatabase();

    File configuredPath();
}
