/*
 * Carries the data an offline lock operation needs: a device identifier, a temporary key, a
 * security token and server command strings. Gson parses it from the Data object of
 * KSOfflineLockNetworkResponse. Because it extends KSBaseNetworkResponse, it also takes on any
 * keys mapped there.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSOfflineLockNetworkData extends KSBaseNetworkResponse {
    /**
     * Every field here is a String copied straight from its JSON key. This class does not validate
     * or decode any of them.
     */
    @SerializedName("Duid")
    private String Duid;

    @SerializedName("TempKey")
    private String TempKey;

    @SerializedName("AllegionSecurityToken")
    private String AllegionSecurityToken;

    @SerializedName("ResetServerCommand")
    private String ResetServerCommand;

    @SerializedName("UnlockServerCommand")
    private String UnlockServerCommand;

    /**
     * UnlockServerCommandSeq0 is kept as a separate key from UnlockServerCommand, so both values
     * can be present at the same time.
     */
    @SerializedName("UnlockServerCommandSeq0")
    private String UnlockServerCommandSeq0;


    public String getDuid() {
        return Duid;
    }

    public void setDuid(String duid) {
        this.Duid = duid;
    }

    public String getTempKey() {
        return TempKey;
    }

    public void setTempKey(String tempKey) {
        this.TempKey = tempKey;
    }

    public String getAllegionSecurityToken() {
        return AllegionSecurityToken;
    }

    public void setAllegionSecurityToken(String allegionSecurityToken) {
        this.AllegionSecurityToken = allegionSecurityToken;
    }

    public String getResetServerCommand() {
        return ResetServerCommand;
    }

    public String getUnlockServerCommand() {
        return UnlockServerCommand;
    }

    public String getUnlockServerCommandSeq0() {
        return UnlockServerCommandSeq0;
    }

    public void setResetServerCommand(String resetServerCommand) {
        ResetServerCommand = resetServerCommand;
    }

    public void setUnlockServerCommand(String unlockServerCommand) {
        UnlockServerCommand = unlockServerCommand;
    }

    public void setUnlockServerCommandSeq0(String unlockServerCommandSeq0) {
        UnlockServerCommandSeq0 = unlockServerCommandSeq0;
    }
}
