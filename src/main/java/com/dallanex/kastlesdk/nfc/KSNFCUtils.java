package com.dallanex.kastlesdk.nfc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.dallanex.kastlesdk.DallanexConstants.KSNFCStatus;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSiteConfigurationDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSSiteData;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.nfcsdk.KSNfcManager;
import com.dallanex.nfcsdk.models.NFCSiteNetworkData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Static helpers that keep the NFC status preference and the NFC SDK site data in line with the
 * local database.
 */
public class KSNFCUtils {

    private static final String TAG = KSNFCUtils.class.getName();

    /**
     * Extracts and saves NFC card and site configuration data into the NFC SDK.
     * This data includes site information, reader keys, and card details if any NFC card is active.
     */
    public static void saveDataInNFCModule() {
        DallanexLogger.i(TAG + " : saveDataInNFCModule", "save method invoke");
        // Status 0 means the device has no NFC support
        if (KSAppPreference.getNFCStatus() != KSNFCStatus.NFC_NOT_SUPPORTED) {
            DallanexLogger.i(TAG + " : saveDataInNFCModule", "NFC supported");
            // The work runs on a new thread, so the method returns before the data is saved.
            // Overlapping calls each start their own thread.
            new Thread(() -> {

                KSAppDatabase db = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                // Fetch site configuration, reader, and card details from the local database
                List<KSSiteConfigurationDetailsNetworkData> siteConfigurationData = KSDatabaseUtil.getSiteConfigurationData(db);
                List<KSReaderNetworkData> readerNetworkDataList = KSDatabaseUtil.getReadersData(db);
                List<KSCardDetailsNetworkData> cardDetailsList = KSDatabaseUtil.getCardDetailsList(db);

                // The database is closed here while the lists are used afterwards, so every read
                // must come before this line.
                KSDatabaseUtil.closeDatabase(db);

                // Initialize a variable to hold the provisioning credential identifier if an active NFC card is found
                String creCardHex = null;

                // Check for active NFC cards
                KSAppPreference.setNFCCredentialAvailable(false);
                if (cardDetailsList != null) {
                    for (KSCardDetailsNetworkData cardDetails : cardDetailsList) {
                        // A null revoked flag counts as not revoked.
                        boolean isCardRevoking = cardDetails.isRevoked() != null ? cardDetails.isRevoked() : false;

                        // If an active NFC card is found, get its provisioning credential identifier
                        if (Objects.equals(cardDetails.getCardholderID(), KSAppPreference.getPrimaryUserCardHolderId()) &&
                                cardDetails.getCardFormatId() == 59 &&
                                Boolean.TRUE.equals(isNFCCardActive(cardDetails.getExternalMapppingFlag(), isCardRevoking))) {
                            // Only the first card for the primary cardholder with format id 59
                            // that passes isNFCCardActive is used. If none matches, creCardHex
                            // stays null for every site entry and the credential flag stays
                            // false.
                            creCardHex = cardDetails.getProvisioningCredentialIdentifier();
                            KSAppPreference.setNFCCredentialAvailable(true);
                            break;
                        }
                    }
                }

                // Initialize a list to store site data that will be used for NFC operations
                List<KSSiteData> ksSiteDataList = new ArrayList<>();

                // Add reader keys to site data if reader network data is available
                if (readerNetworkDataList != null) {
                    for (KSReaderNetworkData readerData : readerNetworkDataList) {
                        KSSiteData siteData = new KSSiteData();
                        siteData.setCardHex(creCardHex);
                        siteData.setPublicKey(readerData.getReaderPublicKey());
                        // The identifier is the first half of the reader public key. For example,
                        // a 64-character key gives its first 32 characters, and a 65-character key
                        // also gives 32.
                        siteData.setIdentifier(readerData.getReaderPublicKey().substring(0, readerData.getReaderPublicKey().length() / 2));
                        ksSiteDataList.add(siteData);
                    }
                }

                // Add site configuration keys to site data if site configuration data is available
                if (siteConfigurationData != null) {
                    for (KSSiteConfigurationDetailsNetworkData siteData : siteConfigurationData) {
                        KSSiteData siteData1 = new KSSiteData();
                        siteData1.setCardHex(creCardHex);
                        siteData1.setPublicKey(siteData.getPublicKey());
                        // Site configuration entries take the Dallanex key identifier rather than a
                        // slice of the key.
                        siteData1.setIdentifier(siteData.getDallanexKeyIdentifier());
                        ksSiteDataList.add(siteData1);
                    }
                }

                // List to hold the NFC site network data to be saved
                ArrayList<NFCSiteNetworkData> nfcSiteNetworkDataList = new ArrayList<>();

                // If no site data was found, log an informational message
                if (ksSiteDataList.isEmpty()) {
                    DallanexLogger.i(TAG + " : saveDataInNFCModule", "No Site Data");
                } else {
                    // If site data is found, transform and save it to the NFC SDK
                    DallanexLogger.i(TAG + " : saveDataInNFCModule", "Site data not empty");
                    for (KSSiteData siteData : ksSiteDataList) {
                        // Entries with a null or empty identifier are skipped. Dashes are stripped
                        // from the rest, so "ab-cd" becomes "abcd".
                        if (siteData.getIdentifier() != null && !siteData.getIdentifier().isEmpty()) {
                            NFCSiteNetworkData nfcSite = new NFCSiteNetworkData(
                                    siteData.getIdentifier().replace("-", ""),
                                    siteData.getPublicKey(),
                                    siteData.getCardHex(),
                                    KSAppPreference.isEnterpriseNFCEnabled()
                            );
                            nfcSiteNetworkDataList.add(nfcSite);
                        }
                    }
                    DallanexLogger.i(TAG + " : saveDataInNFCModule", "NFC sdk save site data ");

                    // This is reached only when some site data exists, and the list may still be
                    // empty if every identifier was filtered out. With no site data at all,
                    // saveSiteData is never called.
                    KSNfcManager.INSTANCE.saveSiteData(nfcSiteNetworkDataList);
                }
            }).start();
        } else {
            DallanexLogger.i(TAG + " : saveDataInNFCModule", "NFC Not supported");
            // On an unsupported device the flag is cleared at once on the caller's thread.
            KSAppPreference.setNFCCredentialAvailable(false);
        }
    }

    /**
     * Checks the current status of NFC (Near Field Communication) support and enablement,
     * and sets the NFC status preference in the application accordingly.
     * Status values: 0 not supported, 1 supported but disabled,
     * 2 enabled with enterprise NFC, 3 enabled without enterprise NFC.
     */
    public static void saveNfcStatus() {
        DallanexLogger.i(TAG + " : saveNfcStatus", "check status of nfc");
        int nfcStatus;
        Context context = DallanexManager.getInstance().getAppContext();
        // Depends on DallanexManager already holding an app context; a null context would throw in
        // the checks below.
        boolean isNFCSupported = hasNFCFeatureSupport(context);
        boolean isNFCEnabled = isDeviceNFCEnabled(context);

        if (!isNFCSupported) {
            DallanexLogger.i(TAG + " : saveNfcStatus", "NFC not supported.");
            nfcStatus = KSNFCStatus.NFC_NOT_SUPPORTED;
        } else if (!isNFCEnabled) {
            DallanexLogger.i(TAG + " : saveNfcStatus", "NFC supported and disabled.");
            nfcStatus = KSNFCStatus.NFC_DISABLED;
        } else {
            boolean isEnterpriseNFCEnabled = KSAppPreference.isEnterpriseNFCEnabled();
            DallanexLogger.i(TAG + " : saveNfcStatus", "NFC supported and Enabled.User has NFC subscription : " + isEnterpriseNFCEnabled);
            // The choice between 2 and 3 reads the enterprise preference only at this moment, so
            // the stored status does not follow later changes to it until this runs again.
            nfcStatus = isEnterpriseNFCEnabled ? KSNFCStatus.NFC_SUBSCRIBED : KSNFCStatus.NFC_NON_SUBSCRIBED;
        }
        DallanexLogger.i(TAG + " : saveNfcStatus", "NFC status values : " + nfcStatus);

        KSAppPreference.setNFCStatus(nfcStatus);
    }

    /**
     * Only a card that is not revoked and has a mapping flag of exactly 0 counts as active. A null
     * flag counts as inactive, and the result is never null.
     */
    public static Boolean isNFCCardActive(Integer userMappingFlag, boolean isCardRevoked) {
        return !isCardRevoked && userMappingFlag != null && userMappingFlag == 0;
    }

    /**
     * Checks if the device supports NFC (Near Field Communication) functionality.
     *
     * @param context The application context to access system services.
     * @return True if the device supports NFC, false otherwise.
     */
    public static Boolean hasNFCFeatureSupport(Context context) {
        // Check if the device has the NFC feature
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /**
     * Checks if the NFC (Near Field Communication) adapter is enabled on the device.
     *
     * @param context The application context to access system services.
     * @return True if the NFC adapter is enabled, false otherwise.
     */
    public static Boolean isDeviceNFCEnabled(Context context) {
        // Get the NfcManager to access the NFC adapter
        NfcAdapter nfcAdapter = ((NfcManager) context.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
        // A missing adapter counts as disabled rather than failing.
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

}
