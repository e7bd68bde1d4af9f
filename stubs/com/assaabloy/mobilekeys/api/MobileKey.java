// Stand-in for a key the mobile keys engine holds (proprietary, not served).
package com.assaabloy.mobilekeys.api;

import java.util.Calendar;

public class MobileKey {
    private final String identifier;
    private final String issuer;
    private final Calendar beginDate;
    private boolean activated = true;

    public MobileKey(String identifier, String issuer, Calendar beginDate) {
        this.identifier = identifier;
        this.issuer = issuer;
        this.beginDate = beginDate;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getIssuer() {
        return issuer;
    }

    public Calendar getBeginDate() {
        return beginDate;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
