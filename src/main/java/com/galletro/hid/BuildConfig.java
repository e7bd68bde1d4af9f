package com.galletro.hid;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.galletro.hid";
  public static final String BUILD_TYPE = "release";
  public static final String AAMK_APP_ID = "EXAMPLE";
  public static final String AAMK_APP_ID_DESCRIPTION = "ASSA ABLOY Mobile Keys Example Implementation";
  public static final String AAMK_EMAIL_LOGS_MAIL = "my.mail@mail.com";
  public static final int AAMK_LOCK_SERVICE_CODE = 1;
}
