/*
 * Immutable notification value holding a stored notification's id, credential, title, body, time
 * and read status. Database rows become instances through the BroadcastNotification constructor,
 * and a status change is made by copying with a new status. Equality checks every field but
 * compares credentials only by id.
 */
package com.mellarel.security.mobileaccess;

import java.util.Date;

public class Notification {
    private final long mId;
    private final MobileCredential mCredential;
    private final String mTitle;
    private final String mBody;
    private final Date mOccurrenceTime;
    private final NotificationStatus mStatus;

    Notification(final long id,
                 final MobileCredential credential,
                 final String title,
                 final String body,
                 final Date occurrenceTime,
                 final NotificationStatus status) {
        mId = id;
        mCredential = credential;
        mTitle = title;
        mBody = body;
        mOccurrenceTime = occurrenceTime;
        mStatus = status;
    }

    Notification(MobileCredential credential, Database.BroadcastNotification notification) {
        mId = notification.id;
        mCredential = credential;
        mTitle = notification.title;
        mBody = notification.body;
        mStatus = notification.status;
        mOccurrenceTime = notification.occurrenceTime;
    }

    Notification(Notification notification, NotificationStatus newStatus) {
        mId = notification.mId;
        mCredential = notification.mCredential;
        mTitle = notification.mTitle;
        mBody = notification.mBody;
        mOccurrenceTime = notification.mOccurrenceTime;
        mStatus = newStatus;
    }

    public long getId() {
        return mId;
    }

    public MobileCredential getMobileCredential() {
        return mCredential;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBody() {
        return mBody;
    }

    public Date getOccurrenceTime() {
        return mOccurrenceTime;
    }

    public NotificationStatus getStatus() {
        return mStatus;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Notification notification = (Notification) o;
        // Title, body and occurrence time must be non-null on this instance, or this throws
        // NullPointerException.
        return mId == notification.mId
                && credentialsEqual(mCredential, notification.mCredential)
                && mTitle.equals(notification.mTitle)
                && mBody.equals(notification.mBody)
                && mOccurrenceTime.equals(notification.mOccurrenceTime)
                && mStatus == notification.mStatus;
    }

    /**
     * Null on both sides counts as equal and null on one side as different. Otherwise only getId
     * values are compared, so two credential objects with the same id match.
     */
    private static boolean credentialsEqual(
            final MobileCredential left, final MobileCredential right) {
        if (left == null) {
            return right == null;
        }
        if (right == null) {
            return false;
        }
        return left.getId().equals(right.getId());
    }

    @Override
    public int hashCode() {
        // Uses the id alone, which fits equals because equal instances share an id. The 64-bit id
        // is folded into 32 bits: id 0x100000002 gives 1 XOR 2 = 3.
        return (int) (mId ^ (mId >>> 32));
    }
}
