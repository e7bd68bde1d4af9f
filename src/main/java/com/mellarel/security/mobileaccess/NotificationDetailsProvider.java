/*
 * Single-method hook that builds notification details for a given reader.
 */
package com.mellarel.security.mobileaccess;

@FunctionalInterface
interface NotificationDetailsProvider {
    NotificationDetails getNotificationDetails(Reader reader);
}
