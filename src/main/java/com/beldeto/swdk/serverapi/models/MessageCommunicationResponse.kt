/*
 * Models a message-delivery result returned by the server and decoded with kotlinx.serialization.
 * Every property is nullable and defaults to null, so a JSON object missing any key still decodes
 * and that property is left null. Three nested enums hold the allowed values for status,
 * third-party delivery status and channel type. With a default Json configuration, an enum string
 * that matches no constant makes decoding fail.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable


/**
 * Each property's SerialName fixes its uppercase snake-case JSON key, so the Kotlin property names
 * can be renamed without changing the wire format.
 */
@Serializable

data class MessageCommunicationResponse (

    @SerialName(value = "ACTION")
    val action: String? = null,

    @SerialName(value = "ERROR_DETAIL")
    val errorDetail: String? = null,

    @SerialName(value = "SEND_NOTIFICATION_KEY")
    val sendNotificationKey: Long? = null,

    @SerialName(value = "SEND_TO")
    val sendTo: String? = null,

    @SerialName(value = "STATUS")
    val status: Status? = null,

    @SerialName(value = "THIRD_PARTY_DELIVERY_STATUS")
    val thirdPartyDeliveryStatus: ThirdPartyDeliveryStatus? = null,

    @SerialName(value = "TRANSACTION_TIMESTAMP")
    val transactionTimestamp: Long? = null,

    @SerialName(value = "TYPE")
    val type: Type? = null

) {

    /**
     *
     *
     * Values: Error,Ready,Sent
     */

    @Serializable
    enum class Status(val value: kotlin.String){

        /**
         * Decoding matches the SerialName text, not the constructor's value. The value property
         * only exposes the same string to code, for example Status.Sent.value is "SENT".
         */
        @SerialName(value = "ERROR")
        Error("ERROR"),

        @SerialName(value = "READY")
        Ready("READY"),

        @SerialName(value = "SENT")
        Sent("SENT");
    }

    /**
     *
     *
     * Values: Accepted,Canceled,Delivered,Failed,PartiallyDelivered,Queued,Read,Received,Receiving,Rejected,Scheduled,Sending,Sent,Undelivered
     */

    @Serializable
    enum class ThirdPartyDeliveryStatus(val value: kotlin.String){

        @SerialName(value = "ACCEPTED")
        Accepted("ACCEPTED"),

        @SerialName(value = "CANCELED")
        Canceled("CANCELED"),

        @SerialName(value = "DELIVERED")
        Delivered("DELIVERED"),

        @SerialName(value = "FAILED")
        Failed("FAILED"),

        /**
         * Underscored wire names map to camel-case constants, so "PARTIALLY_DELIVERED" decodes to
         * PartiallyDelivered.
         */
        @SerialName(value = "PARTIALLY_DELIVERED")
        PartiallyDelivered("PARTIALLY_DELIVERED"),

        @SerialName(value = "QUEUED")
        Queued("QUEUED"),

        @SerialName(value = "READ")
        Read("READ"),

        @SerialName(value = "RECEIVED")
        Received("RECEIVED"),

        @SerialName(value = "RECEIVING")
        Receiving("RECEIVING"),

        @SerialName(value = "REJECTED")
        Rejected("REJECTED"),

        @SerialName(value = "SCHEDULED")
        Scheduled("SCHEDULED"),

        @SerialName(value = "SENDING")
        Sending("SENDING"),

        /**
         * This Sent is a different constant from Status.Sent. Which one the string "SENT" becomes
         * depends only on whether it appears under the STATUS key or the
         * THIRD_PARTY_DELIVERY_STATUS key.
         */
        @SerialName(value = "SENT")
        Sent("SENT"),

        @SerialName(value = "UNDELIVERED")
        Undelivered("UNDELIVERED");
    }

    /**
     *
     *
     * Values: Email,Gateway,MqttPublish,PushNotification,Sms
     */

    @Serializable
    enum class Type(val value: kotlin.String){

        @SerialName(value = "EMAIL")
        Email("EMAIL"),

        @SerialName(value = "GATEWAY")
        Gateway("GATEWAY"),

        /**
         * "MQTT_PUBLISH" in JSON decodes to MqttPublish, and MqttPublish encodes back to
         * "MQTT_PUBLISH".
         */
        @SerialName(value = "MQTT_PUBLISH")
        MqttPublish("MQTT_PUBLISH"),

        @SerialName(value = "PUSH_NOTIFICATION")
        PushNotification("PUSH_NOTIFICATION"),

        @SerialName(value = "SMS")
        Sms("SMS");
    }

}
