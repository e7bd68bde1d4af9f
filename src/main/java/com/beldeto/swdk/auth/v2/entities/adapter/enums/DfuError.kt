/*
 * Names each firmware update failure or outcome: codes 0 to 7 cover remote results and
 * cancellation, and higher codes jump in steps of a hundred.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.enums

/**
 * value is a plain constructor parameter, not a val, so an entry's code cannot be read back; only
 * name and ordinal are available.
 */
enum class DfuError(value: Long) {
    None(0L),
    RemoteSuccess(1L),
    RemoteInvalidState(2L),
    RemoteNotSupported(3L),
    RemoteDataExceedsLimit(4L),
    RemoteCrcError(5L),
    RemoteOperationFailed(6L),
    ManualCancelled(7L),
    /**
     * Numbering jumps here from 7 to 101, leaving a gap between the groups.
     */
    FileNotSpecified(101L),
    FileInvalid(102L),
    ExtendedInitPacketRequired(103L),
    InitPacketRequired(104L),
    FailedToConnect(201L),
    DeviceDisconnected(202L),
    ServiceDiscoveryFailed(301L),
    DeviceNotSupported(302L),
    ReadingVersionFailed(303L),
    EnablingControlPointFailed(304L),
    WritingCharacteristicFailed(305L),
    ReceivingNotificatinoFailed(306L),
    UnsupportedResponse(307L),
    BytesLost(308L),
    ZipNoManifest(401L),
    ZipInvalidManifest(402L),
    ZipFileNotFound(403L),
    ZipTypeNotFound(404L),
    Timeout(501L),
    JumpToBootLoader(502L),
    SameVersion(504L),
    NotFoundSensor(505L);
}
