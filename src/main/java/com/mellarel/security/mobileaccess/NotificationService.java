/*
 * Stores notifications that arrive in credential updates, exposes them as Rx streams, and sends an
 * encoded Firebase token to each credential's cloud service. The constructor registers the service
 * with UpdatesService as its NOTIFICATIONS child. save stores rows and returns the list that
 * onAfterSave publishes, and onError turns failures into NotificationUpdateError values. New and
 * read-marked notifications go out on mChangeSubject and failures on mErrorSubject. Each database
 * access opens its own Database and closes it with try-with-resources.
 */
package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.subjects.PublishSubject;

class NotificationService implements ChildUpdateServiceDelegate {
    private static final Logger LOG = LoggerFactory.getLogger(NotificationService.class);

    /**
     * PublishSubject keeps no history: a subscriber sees only what is published after it
     * subscribes.
     */
    private final PublishSubject<Collection<Notification>> mChangeSubject = PublishSubject.create();
    private final PublishSubject<NotificationUpdateError> mErrorSubject = PublishSubject.create();
    private final MobileCredentialService mMobileCredentialService;
    private final NotificationManager mNotificationManager;
    private final CloudSessionFactory mCloudSessionFactory;
    private final DatabaseOpener mDatabaseOpener;
    private final String mNotificationChannelId;

    NotificationService(final UpdatesService updatesService,
                        final MobileCredentialService mobileCredentialService,
                        final NotificationManager notificationChecker,
                        final CloudSessionFactory cloudSessionFactory,
                        final DatabaseOpener databaseOpener,
                        final String notificationChannelId) {
        mMobileCredentialService = mobileCredentialService;
        mNotificationManager = notificationChecker;
        mCloudSessionFactory = cloudSessionFactory;
        mDatabaseOpener = databaseOpener;
        mNotificationChannelId = notificationChannelId;

        updatesService.addChildService(this);
    }

    @Override
    public ChildServiceType getServiceType() {
        return ChildServiceType.NOTIFICATIONS;
    }

    @Override
    public void onSharedCredentialsRevoked(final Collection<RevokedSharedCredential> credentials) {}

    @Override
    public Object save(final Database db, final MobileCredential credential, final MobileCredentialUpdate update) {
        // An update without notifications returns an empty list, which onAfterSave then skips.
        if (update.notifications.isEmpty()) {
            return new ArrayList<Notification>();
        }
        final List<Notification> notifications = new ArrayList<>();
        try {
            for (final NotificationUpdate notificationUpdate : update.notifications) {
                // Id 0 is only a placeholder until insertion, and every new row starts UNREAD.
                Database.BroadcastNotification broadcastNotification =
                        new Database.BroadcastNotification(
                                0L,
                                Util.decodeBase64(credential.getId()),
                                notificationUpdate.title,
                                notificationUpdate.body,
                                notificationUpdate.occurrenceTime,
                                NotificationStatus.UNREAD);

                // Store and then obtain the inserted notification id
                broadcastNotification = db.addNotification(broadcastNotification);

                Notification notification = new Notification(credential, broadcastNotification);
                notifications.add(notification);
            }
        } catch (final Exception e) {
            LOG.error("Error adding notification to the database", e);
            onError(credential, e);
        }
        return notifications;
    }

    @Override
    public void onAfterSave(final MobileCredential credential, final Object saveResult) {
        // The unchecked cast relies on saveResult being the List produced by save.
        final List<Notification> notifications = (List<Notification>) saveResult;
        if (!notifications.isEmpty()) {
            mChangeSubject.onNext(notifications);
        }
    }

    @Override
    public void onError(final MobileCredential credential, final Throwable error) {
        final NotificationUpdateError notificationUpdateError;
        // A missing-credential network error is tied to this credential's id. Any error outside
        // both known types is wrapped as Unexpected.
        if (error instanceof NotificationUpdateError) {
            notificationUpdateError = (NotificationUpdateError) error;
        } else if (error instanceof CloudNetworkConnectionError.MobileCredentialNotFound) {
            notificationUpdateError = new NotificationUpdateError.MobileCredentialNotFound(credential.getId());
        } else {
            notificationUpdateError = new NotificationUpdateError.Unexpected(error);
        }
        mErrorSubject.onNext(notificationUpdateError);
    }

    /**
     * With a channel id, both the app-wide switch and that channel must be on; with a null id, the
     * app-wide switch alone decides. So app on and channel off gives false only when a channel id
     * is set.
     */
    boolean isNotificationsEnabled() {
        if (mNotificationChannelId != null) {
            return mNotificationManager.areNotificationsEnabled() &&
                    mNotificationManager.isNotificationChannelEnabled(mNotificationChannelId);
        }
        return mNotificationManager.areNotificationsEnabled();
    }

    Observable<Collection<Notification>> getNotificationUpdates() {
        // Both loads run when this method is called, not on subscription. The stored list is
        // emitted first only when it is nonempty; otherwise subscribers see only later changes.
        final Collection<Notification> currentNotifications = loadNotifications();
        if (!currentNotifications.isEmpty()) {
            return Observable.merge(Observable.just(loadNotifications()), mChangeSubject);
        }
        return mChangeSubject;
    }

    Observable<NotificationUpdateError> getNotificationUpdateErrors() {
        return mErrorSubject;
    }

    Collection<Notification> loadNotifications() {
        final List<Notification> notifications = new ArrayList<>();
        // Each row's credential is looked up through MobileCredentialService by the credential id
        // stored in the row.
        try (Database database = mDatabaseOpener.openDatabase()) {
            for (Database.BroadcastNotification broadcastNotification : database.getNotifications()) {
                MobileCredential credential = mMobileCredentialService.getMobileCredential(
                        broadcastNotification.credentialId);
                Notification notification = new Notification(credential, broadcastNotification);
                notifications.add(notification);
            }
        } catch (Exception e) {
            // On failure, the notifications read so far are still returned.
            LOG.warn("Failed to load notifications from the database", e);
            mErrorSubject.onNext(new NotificationUpdateError.Unexpected(e));
        }
        return notifications;
    }

    Observable<MobileCredential> sendNotificationToken(final String firebaseToken) {
        return sendNotificationToken(firebaseToken, null);
    }

    Observable<MobileCredential> sendNotificationToken(final String firebaseToken, final List<MobileCredential> credentials) {
        Collection<MobileCredential> credentialsToUse = credentials;
        // A null list means every active credential. When no credentials remain, the result
        // completes without contacting the cloud.
        if (credentials == null) {
            credentialsToUse = mMobileCredentialService.getMobileCredentials(MobileCredentialFilter.ACTIVE_ONLY);
        }

        if (credentialsToUse.isEmpty()) {
            return Observable.empty();
        }

        // Encoded once and shared by every credential's request.
        final String encodedToken = mNotificationManager.encodeFirebaseToken(firebaseToken);

        final List<Observable<MobileCredential>> observables = new ArrayList<>();
        for (final MobileCredential mobileCredential : credentialsToUse) {
            final Observable<MobileCredential> credentialObservable = mCloudSessionFactory.create(mobileCredential)
                    .flatMap(session -> sendNotificationToken(session, encodedToken))
                    .onErrorResumeNext(e -> {
                        // These three errors end only that credential's request, without an error.
                        // Any other error is kept and, through mergeDelayError, reported after the
                        // other requests finish.
                        if (e instanceof CloudNetworkConnectionError.NotificationsUnavailable ||
                                e instanceof CloudNetworkConnectionError.MobileCredentialNotFound ||
                                e instanceof CloudNetworkConnectionError.AuthenticationCancelled) {
                            return Observable.empty();
                        }
                        return Observable.error(e);
                    });
            observables.add(credentialObservable);
        }
        return Observable.mergeDelayError(observables)
                .retry(5);
    }

    private Observable<MobileCredential> sendNotificationToken(final CloudSession session,
                                                           final String firebaseToken) {
        final Link notificationToken = session.getEntrypoint().notificationToken;
        // An entrypoint without this link yields NotificationsUnavailable, which the public
        // overload turns into an empty result.
        if (notificationToken == null) {
            return Observable.error(new CloudNetworkConnectionError.NotificationsUnavailable());
        }

        final JSONObject postData;
        try {
            postData = new JSONObject()
                    .put("token", firebaseToken);
        } catch (JSONException e) {
            throw new FatalError("Couldn't build notificationToken JSONObject", e);
        }

        return sendNotificationTokenInternal(session, notificationToken.href, postData, true);
    }

    private Observable<MobileCredential> sendNotificationTokenInternal(final CloudSession session,
                                                                   final URI uri,
                                                                   final JSONObject postData,
                                                                   final boolean retryOnUnauthorized) {
        // 204 is success. 401 recreates the session and posts again once. 404 means the
        // credential is unknown to the cloud.
        return session.post(uri, postData).flatMap(response -> {
            switch (response.getStatusCode()) {
                case 204:
                    return Observable.just(session.getMobileCredential());
                case 401:
                    // The retry passes false, so a second 401 breaks out to
                    // UnexpectedStatusCode(401) instead of recreating again. An unlisted code such
                    // as 500 ends the same way.
                    if (!retryOnUnauthorized) {
                        break;
                    }
                    return session.recreate()
                            .flatMap(newSession -> sendNotificationTokenInternal(newSession, uri,
                                    postData, false));
                case 404:
                    return Observable.error(new CloudNetworkConnectionError.MobileCredentialNotFound());
            }
            return Observable.error(new CloudNetworkConnectionError.UnexpectedStatusCode(
                    response.getStatusCode()));
        });
    }

    void deleteNotification(final Notification notification) {
        deleteNotifications(Collections.singletonList(notification));
    }

    private void deleteNotifications(List<Notification> notifications) {
        // Ids are copied into a boxed array in list order for one deleteNotifications call.
        Long[] notificationIds = new Long[notifications.size()];
        for (int i = 0; i < notifications.size(); i++) {
            notificationIds[i] = notifications.get(i).getId();
        }
        // Unlike markNotificationAsRead, deletion publishes no change event.
        try (Database database = mDatabaseOpener.openDatabase()) {
                database.deleteNotifications(notificationIds);
        }
    }

    void markNotificationAsRead(final Notification notification) {
        // The database is written and closed before the event is published; if the write throws,
        // nothing is published.
        try (Database database = mDatabaseOpener.openDatabase()) {
            database.setNotificationStatus(notification.getId(), NotificationStatus.READ);
        }
        // Send an update with the new status
        final Notification updatedNotification = new Notification(
                notification, NotificationStatus.READ);
        mChangeSubject.onNext(Collections.singletonList(updatedNotification));
    }
}
