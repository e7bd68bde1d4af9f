/*
 * Models the nested object of the register-user reply that reports whether a token and a
 * credential were created, the account and key values returned with them, a failure message and a
 * nested registration-preparation result. Gson fills this class, its nested
 * PrepareDirectWalletRegistrationResponse and that object's Status from successive levels of the
 * JSON, so a null at any level means that level was absent. Every field carries @Expose, so all of
 * them are filled whether or not the Gson instance excludes unexposed fields.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSRegisterUserResponseDormakaba {

    /**
     * Primitive flags: an absent key reads as false, the same as an explicit false.
     */
    @Expose
    @SerializedName("IsDormakabaTokenCreated")
    private boolean IsDormakabaTokenCreated;

    @Expose
    @SerializedName("IsDormakabaCredentialCreated")
    private boolean IsDormakabaCredentialCreated;

    @Expose
    @SerializedName("ApplicationUserName")
    private String ApplicationUserName;

    @Expose
    @SerializedName("ApplicationUserPassword")
    private String ApplicationUserPassword;

    @Expose
    @SerializedName("KeyId")
    private String KeyId;

    @Expose
    @SerializedName("Credential")
    private String Credential;

    @Expose
    @SerializedName("FailureMessage")
    private String FailureMessage;

    @Expose
    @SerializedName("AppID")
    private String AppID;

    @Expose
    @SerializedName("PrepareCustomRegistrationResponse")
    private PrepareDirectWalletRegistrationResponse PrepareDirectWalletRegistrationResponse;

    /**
     * Pairs an integer code with a description and sits under the preparation result's status key;
     * a missing Code reads as 0 and a missing Description as null.
     */
    public static class Status {

        @Expose
        @SerializedName("Code")
        private int Code;

        @Expose
        @SerializedName("Description")
        private String Description;

        public int getCode() {
            return Code;
        }

        public void setCode(int Code) {
            this.Code = Code;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }
    }

    public static class PrepareDirectWalletRegistrationResponse {

        /**
         * The keys inside this nested object are lower-case token and status, unlike the
         * capitalised keys elsewhere in this class, and Gson matches them case-sensitively.
         */
        @Expose
        @SerializedName("token")
        private String Token;

        @Expose
        @SerializedName("status")
        private Status Status;


        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        /**
         * The fully qualified return type names the nested Status class, the same type the field
         * holds.
         */
        public com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserResponseDormakaba.Status getStatus() {
            return Status;
        }

        public void setStatus(com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserResponseDormakaba.Status Status) {
            this.Status = Status;
        }
    }

    public PrepareDirectWalletRegistrationResponse getPrepareDirectWalletRegistrationResponse() {
        return PrepareDirectWalletRegistrationResponse;
    }

    public void setPrepareDirectWalletRegistrationResponse(PrepareDirectWalletRegistrationResponse PrepareDirectWalletRegistrationResponse) {
        this.PrepareDirectWalletRegistrationResponse = PrepareDirectWalletRegistrationResponse;
    }

    public String getApplicationUserName() {
        return ApplicationUserName;
    }

    public void setApplicationUserName(String applicationUserName) {
        this.ApplicationUserName = applicationUserName;
    }

    public String getApplicationUserPassword() {
        return ApplicationUserPassword;
    }

    public void setApplicationUserPassword(String applicationUserPassword) {
        this.ApplicationUserPassword = applicationUserPassword;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        this.AppID = appID;
    }

    /**
     * The accessor names drop the Is prefix of the field; Gson ignores them and writes the field
     * directly.
     */
    public boolean isDormakabaTokenCreated() {
        return IsDormakabaTokenCreated;
    }

    public void setDormakabaTokenCreated(boolean dormakabaTokenCreated) {
        this.IsDormakabaTokenCreated = dormakabaTokenCreated;
    }

    public boolean isDormakabaCredentialCreated() {
        return IsDormakabaCredentialCreated;
    }

    public void setDormakabaCredentialCreated(boolean dormakabaCredentialCreated) {
        this.IsDormakabaCredentialCreated = dormakabaCredentialCreated;
    }

    public String getKeyId() {
        return KeyId;
    }

    public void setKeyId(String keyId) {
        this.KeyId = keyId;
    }

    public String getFailureMessage() {
        return FailureMessage;
    }

    public void setFailureMessage(String FailureMessage) {
        this.FailureMessage = FailureMessage;
    }

}
