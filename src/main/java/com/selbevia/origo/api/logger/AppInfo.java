package com.selbevia.origo.api.logger;

import android.content.Context;

/** The application's details that the logger names its files and folders after. */
public final class AppInfo {
    private AppInfo() {
    }

    public static String getAppLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
