package com.dallanex.nfcsdk.common

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dallanex.nfcsdk.logger.NFCLogger
import com.dallanex.nfcsdk.models.NFCSiteNetworkData
import com.dallanex.nfcsdk.preferences.KSSharedPrefsNFCUtil

/**
 * Singleton holding the NFC site data used across the lifecycle of the application.
 */
object NFCServiceModel{

    var siteDataList: List<NFCSiteNetworkData>? = null

    /**
     * Method to initialize the model.
     */
    fun process(){
        NFCLogger.i(NFCServiceModel::class.java.name , "process: invoke.")
        // Cleared first so that a reload with nothing stored leaves null rather than an earlier
        // list.
        siteDataList = null
        NFCLogger.i(NFCServiceModel::class.java.name , "process: fetching site data list.")
        fetchSiteDataFromLocal()
        NFCLogger.i(NFCServiceModel::class.java.name , "process: site data list fetched.")
    }

    /**
     * Loads the site data list from shared preferences.
     */
    private fun fetchSiteDataFromLocal(){
        NFCLogger.i(NFCServiceModel::class.java.name , "fetchSiteDataFromLocal: called.")
        val json = KSSharedPrefsNFCUtil.getString("SiteDataKey", "")
        // Gson returns null for the empty default string. A parse failure here is not caught and
        // reaches the caller of process().
        val listData: List<NFCSiteNetworkData>? = Gson().fromJson(json, object : TypeToken<List<NFCSiteNetworkData>>() {}.type)
        if(listData.isNullOrEmpty()){
            NFCLogger.i(NFCServiceModel::class.java.name , "fetchSiteDataFromLocal: list site data is null or empty.")
            return
        }
        NFCLogger.i(NFCServiceModel::class.java.name , "fetchSiteDataFromLocal: list site data is not empty.")
        siteDataList = listData
    }

    /**
     * Returns the site data whose identifier matches, ignoring dashes.
     * Reads from shared preference when the siteData list is null or empty.
     * @param identifier for NFCSiteNetworkData.identifier
     */
    fun getSitePublicKeyByIdentifier(identifier: String): NFCSiteNetworkData?{
        // The fallback list is parsed on every call and never stored in siteDataList.
        if(siteDataList.isNullOrEmpty()){
            NFCLogger.i(NFCServiceModel::class.java.name , "getSitePublicKeyByIdentifier: site data not found.Getting From local preference.")
            try {
                val json = KSSharedPrefsNFCUtil.getString("SiteDataKey", "")
                val listData: List<NFCSiteNetworkData>? = Gson().fromJson(json, object : TypeToken<List<NFCSiteNetworkData>>() {}.type)
                if(listData.isNullOrEmpty()){
                    NFCLogger.i("getPublicKeyDataInPref" , "getPublicKeyData: null")
                    return null
                }
                // This path returns the first match, while the in-memory path below returns the
                // last.
                listData.forEach {
                    // Dashes are removed on both sides, so "AB-CD" matches "ABCD". Case still
                    // matters.
                    if(it.identifier.replace("-","") == identifier.replace("-","")){
                        NFCLogger.i("getPublicKeyDataInPref" , "getPublicKeyData: " + it.publicKey)
                        return it
                    }
                }
            }catch (e:Exception){
                // Any failure ends at the final return null.
                e.printStackTrace()
            }
        }else{
            // The last matching entry wins
            var data: NFCSiteNetworkData? = null
            siteDataList?.forEach {
                if(it.identifier.replace("-","") == identifier.replace("-","")){
                    data = it
                }
            }
            return data
        }
        return null
    }


    /**
     * This method is used to set the site data from the calling application.
     * @param siteDataList site data list received from calling application.
     */
    fun setSiteData(siteDataList: List<NFCSiteNetworkData>?){
        // Only the in-memory copy is set. A null or empty list makes lookups read preferences
        // instead.
        this.siteDataList = siteDataList
    }

}
