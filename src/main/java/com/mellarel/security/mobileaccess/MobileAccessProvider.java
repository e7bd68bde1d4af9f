/*
 * Process-wide holder of the SDK. configure builds a DefaultMobileAccess and stores it in a static
 * field, and getInstance returns that object, throwing IllegalStateException until configure has
 * run. Both methods are synchronized on the class, so a getInstance call racing a configure sees
 * either no instance or the fully built one.
 */
package com.mellarel.security.mobileaccess;

import android.app.Application;

import java.io.File;
import java.util.EnumSet;
import java.util.Map;

/** Configures the SDK once per process and hands out the configured instance. */
public final class MobileAccessProvider {
    private static final String DEFAULT_DATABASE_NAME = "MobileAccess.sqlite";

    private static MobileAccess sInstance;

    private MobileAccessProvider() {
    }

    /**
     * databasePath may be null for the app's default database folder; notificationsConfiguration
     * and advancedConfiguration may be null.
     */
    public static synchronized MobileAccess configure(Application application,
                                                      String databasePath,
                                                      NotificationsConfiguration notificationsConfiguration,
                                                      EnumSet<SdkFeature> enabledFeatures,
                                                      CloudTlsValidationMode cloudTlsValidationMode,
                                                      Map<String, Object> advancedConfiguration) {
        // When the path is null, it falls back to the app's database folder, and the parent
        // directories are created before the path is used.
        if (databasePath == null) {
            final File file = application.getDatabasePath(DEFAULT_DATABASE_NAME);
            file.getParentFile().mkdirs();
            databasePath = file.getPath();
        }
        // Each call builds a new instance and replaces the previous one; references handed out
        // earlier still point at the old object.
        sInstance = new DefaultMobileAccess(application, databasePath, cloudTlsValidationMode, enabledFeatures,
                notificationsConfiguration, advancedConfiguration);
        return sInstance;
    }

    public static synchronized MobileAccess getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("MobileAccessProvider.configure has not been called");
        }
        return sInstance;
    }
}
