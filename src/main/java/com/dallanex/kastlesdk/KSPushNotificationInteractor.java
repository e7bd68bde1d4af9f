package com.dallanex.kastlesdk;

/*
 * Hands received push notification data over to the SDK.
 */
public interface KSPushNotificationInteractor {

    /**
     * Pass the received push message body to this method.
     *
     * @param messageData - push payload string.
     */
    void processReceivedMessage(String messageData);

    /**
     * Pass the device token received from the push service.
     *
     * @param token - push device token.
     */
    void processToken(String token);
}
