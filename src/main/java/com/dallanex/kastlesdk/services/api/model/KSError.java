package com.dallanex.kastlesdk.services.api.model;

/**
 * An error of a server call or of the SDK: its code, text and the server's own error code.
 */
public class KSError {

    private int code;

    private String description;

    private Integer apiErrorCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getApiErrorCode() {
        return apiErrorCode;
    }

    public void setApiErrorCode(Integer apiErrorCode) {
        this.apiErrorCode = apiErrorCode;
    }
}
