/*
 * Schedules an unlock notification for a reader, taking a Boolean callback.
 */
package com.mellarel.security.mobileaccess;

interface NotificationScheduler {
    void scheduleUnlockNotification(Reader reader, Runnable1<Boolean> isAllowed);
}
