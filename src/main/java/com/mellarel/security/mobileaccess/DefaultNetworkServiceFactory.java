/*
 * Builds DefaultNetworkService instances that share one User-Agent and one TLS validation mode,
 * both fixed when the factory is constructed. Each create call makes a fresh header map, so
 * services never share headers; the Jwt overloads add a Bearer Authorization header, and overloads
 * without a timeout use 60 seconds.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DefaultNetworkServiceFactory implements NetworkServiceFactory {
    /**
     * Logs under the interface's name rather than this class's.
     */
    private static final Logger LOG = LoggerFactory.getLogger(NetworkServiceFactory.class);

    private final String mDefaultUserAgent;
    private final CloudTlsValidationMode mCloudTlsValidationMode;

    DefaultNetworkServiceFactory(Context context, final CloudTlsValidationMode cloudTlsValidationMode) {
        // Computed once; each service made later reuses the same string.
        mDefaultUserAgent = getUserAgent(context);
        mCloudTlsValidationMode = cloudTlsValidationMode;
    }

    @Override
    public NetworkService create() {
        return create(60);
    }

    @Override
    public NetworkService create(int requestTimeout) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", mDefaultUserAgent);
        return new DefaultNetworkService(headers, mCloudTlsValidationMode, requestTimeout);
    }

    @Override
    public NetworkService create(Jwt jwt) {
        return create(jwt, 60);
    }

    @Override
    public NetworkService create(Jwt jwt, int requestTimeout) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", mDefaultUserAgent);
        // The token is fixed for the service's lifetime, so a new token needs a new service.
        headers.put("Authorization", "Bearer " + jwt.toString());
        return new DefaultNetworkService(headers, mCloudTlsValidationMode, requestTimeout);
    }

    /**
     * E.g. package "com.example.app" at version "1.2" gives "com.example.app/1.2 SDK/17.00.027
     * Android/" followed by the OS release; a null versionName is formatted as "null".
     */
    private static String getUserAgent(Context context) {
        String packageName = context.getPackageName();
        String versionName;
        try {
            PackageInfo appInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = appInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.warn("Cannot get PackageInfo", e);
            // Should not happen, the package name is the app's own.
            versionName = "0.0";
        }

        return String.format(Locale.getDefault(), "%s/%s SDK/%s Android/%s",
                packageName, versionName, "17.00.027", Build.VERSION.RELEASE);
    }
}
