package com.mellarel.security.mobileaccess;

import java.util.Collection;

/**
 * Implement this interface to receive notification updates.
 */
@SuppressWarnings("WeakerAccess")
public interface NotificationsListener {

    /**
     * Called each time any of the <code>Notification</code>s managed by the library are updated.
     *
     * @param notificationCollection A collection of all <code>Notification</code>s managed by the
     *                               library.
     */
    void onNotificationsUpdated(Collection<Notification> notificationCollection);

}
