/*
 * Numeric outcomes of sensor configuration: zero means Success, and every other constant takes a
 * distinct code from 101 to 119.
 */
package com.beldeto.swdk.domain.entities.sensor.configuration

enum class ConfigResultCode (val value: Int){
    /**
     * SensorCommandResponse starts its resultCode at this constant, so an untouched response
     * reports success.
     */
    Success(0),
    Error(101),
    InternetLost(102),
    NotSupport(103),
    SavingError(104),
    SavingCompanyPendingError(105),
    ServerNotSupport(106),
    DataInvalid(107),
    ResetError(108),
    SetDataFail(109),
    Timeout(110),
    WrongDataLength(111),
    FallbackToNormal(112),
    NotSupportGlobalKey(113),
    WrongKeyError(114),
    ErrorFromServer(115),
    Cancel(116),
    BuildDataFailed(117),
    ReadInforFailed(118),
    ConnectSensorFailed(119),
}
