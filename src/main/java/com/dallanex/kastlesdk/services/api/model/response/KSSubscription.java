/*
 * One module entry with id, flag, name and display text; it is the element type of the
 * subscription lists in KSRefreshReadersResponse and KSSubscriptionListResponse.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSSubscription {

    private Integer moduleId;

    /**
     * Boxed Integer like moduleId, so both are null when not sent, and unboxing a missing value
     * throws NullPointerException.
     */
    private Integer moduleFlag;

    private String moduleName;

    private String displayText;

    public Integer getModuleId() {
        return moduleId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getModuleFlag() {
        return moduleFlag;
    }

    public void setModuleFlag(Integer moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
