/*
 * Declares the controls for a location session: start, stop and status checks, site syncing,
 * tracking, one listener, and running in the foreground with a notification.
 */
package com.selbevia.origo.ip;

import android.app.Notification;

public interface OrigoLocationHandle {

    void start();

    boolean hasStarted();

    void stop();

    void syncSiteInfo();

    void track();

    void deregisterIdenitiyPositioning();

    void checkIPStatus();

    void addListener(OrigoLocationListener listener);

    void removeListener();

    void startForeground(Notification notification);
}
