/*
 * One device log entry, which Gson maps to the JSON keys RowId, Date, MethodName, Message and
 * LogType. The date is a plain string, so its format is whatever the caller sets.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSDeviceLog {

    /**
     * RowId and LogType are primitive ints, so when unset they are written as 0 rather than left
     * out.
     */
    @SerializedName("RowId")
    private int rowId;

    @SerializedName("Date")
    private String date;

    @SerializedName("MethodName")
    private String methodName;

    @SerializedName("Message")
    private String message;

    @SerializedName("LogType")
    private int logType;

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
