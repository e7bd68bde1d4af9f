/*
 * Extends KSDigitalSignatureDetails with a security token, a token identifier, an enterprise type
 * and a list of KSEncryptedKeyValuesItem entries, so one object carries the inherited signature
 * details and these request values together. The fields have no Gson annotations, so with default
 * Gson settings they serialize under their names as written, and the inherited fields are
 * serialized alongside them.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.dallanex.kastlesdk.services.api.model.KSDigitalSignatureDetails;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSEncryptedKeyValuesItem;

import java.util.List;

public class KSValidateUpgradeUserRequest extends KSDigitalSignatureDetails {

    private String securityToken;
    private String tokenIdentifier;
    private String enterpriseType;
    /**
     * Stores the list reference passed to the setter, so changes the caller later makes to that
     * list show up here too.
     */
    private List<KSEncryptedKeyValuesItem> encryptedKeyValues;

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getTokenIdentifier() {
        return tokenIdentifier;
    }

    public void setTokenIdentifier(String tokenIdentifier) {
        this.tokenIdentifier = tokenIdentifier;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public void setEnterpriseType(String enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    public List<KSEncryptedKeyValuesItem> getEncryptedKeyValues() {
        return encryptedKeyValues;
    }

    public void setEncryptedKeyValues(List<KSEncryptedKeyValuesItem> encryptedKeyValues) {
        this.encryptedKeyValues = encryptedKeyValues;
    }
}
