/*
 * Deletes NFC digital cards for the primary cardholder. executeRequest checks preconditions and
 * the card id list, then createRequestInstance builds a POST body through prepareRequest, which
 * looks each id up in the local database and swaps in the stored card ID. After a successful
 * server reply, a background thread removes the cards from the local database, clears the
 * NFC-available flag and refreshes the NFC module. Every outcome reaches the callback on the main
 * thread through prepareAndSendResponse. The deletedCardIds list is shared by all of these steps
 * and is rewritten in place.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.nfc.KSNFCUtils;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSDeleteNFCCardNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDeleteNFCCardResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSDeleteDigitalCardRequest;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.List;

public class KSDeleteDigitalCardsAPI extends KSVolleyBaseNetworkAPI {

   private static final String TAG = KSDeleteDigitalCardsAPI.class.getSimpleName();
   private final KSServiceCallback mCallback;
   private KSGsonRequest<KSDeleteNFCCardResponse, KSDeleteNFCCardNetworkRequest> mGsonRequest;

   /**
    * Ids taken from the request. prepareRequest overwrites entries of this same list with stored
    * card IDs, or sets the field to null when a non-NFC card is found. The same list is later
    * handed to the local database delete.
    */
   private List<String> deletedCardIds = null;

   /**
    * Getting an instance to execute the DeleteDigitalCardRequest API,
    * With the help of this instance, we execute the API and deliver the response on Callback.
    * @param callback - the response of the api will come here.
    * @param request - the instance of KSDeleteDigitalCardRequest.
    */
   public KSDeleteDigitalCardsAPI(KSServiceCallback callback, KSDeleteDigitalCardRequest request) {
      super(KSAppPreference.getPrimaryUserCardHolderId());
      this.mCallback = callback;
      // A null request leaves the list null, so executeRequest answers with error 9004 without
      // building a request.
      if (request != null) {
         this.deletedCardIds = request.getCardIds();
      }
   }

   @Override
   public void createRequestInstance() {
      KSRequestProvider<KSDeleteNFCCardResponse, KSDeleteNFCCardNetworkRequest> requestGenerator = new KSRequestProvider<>();
      requestGenerator.setUrl(KSNetworkConfig.BASE_URL + "DeleteDigitalCard");
      requestGenerator.setHeaders(getHeaders());
      KSDeleteNFCCardNetworkRequest deleteNFCCardNetworkRequest = prepareRequest();
      // When prepareRequest returns null, mGsonRequest stays unassigned and execute() sends
      // nothing. Any non-NFC error has already been delivered from prepareRequest.
      if (deleteNFCCardNetworkRequest != null) {
         requestGenerator.setBody(deleteNFCCardNetworkRequest);
         requestGenerator.setMethodType(KSServiceConstants.MethodType.POST);
         requestGenerator.setResponseClass(KSDeleteNFCCardResponse.class);
         mGsonRequest = new KSGsonRequest<>(requestGenerator, this, this);
      } else {
         DallanexLogger.e(TAG + " : " + "createRequestInstance", "KSDeleteNFCCardNetworkRequest is null. API execution denied.");
      }

   }

   private KSDeleteNFCCardNetworkRequest prepareRequest() {
      KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());

      if (deletedCardIds != null) {
         for (int i = 0; i < deletedCardIds.size(); i++) {
            if (!TextUtils.isEmpty(deletedCardIds.get(i))) {
               // Empty ids, and ids with no stored record or no card ID, stay unchanged in the
               // list and are sent as given.
               KSCardDetailsNetworkData cardDetailsNetworkData = KSDatabaseUtil.getCardCredentialProvisionByCardGuid(appDatabase, deletedCardIds.get(i));
               if (cardDetailsNetworkData != null && !TextUtils.isEmpty(cardDetailsNetworkData.getCardID())) {
                  // only NFC cards (format 59) may be deleted
                  if (cardDetailsNetworkData.getCardFormatId() != 59) {
                     DallanexLogger.e(TAG + " : " + "prepareRequest", "Card Format is not NFC. Invalid Request.");
                     KSError error = Utils.prepareError(9004);
                     error.setDescription("Incorrect Request Parameters. Delete operations are only allowed for NFC keys.");
                     deletedCardIds = null;
                     prepareAndSendResponse(error);
                     break;
                  }
                  String guid = cardDetailsNetworkData.getCardID();
                  // Replaces the looked-up guid with the card ID stored for it, so a list [g1]
                  // becomes [card ID of g1] in place.
                  deletedCardIds.set(i, guid);
               }
            }
         }
      }

      if (deletedCardIds == null || deletedCardIds.isEmpty()) {
         DallanexLogger.e(TAG + " : " + "prepareRequest", "Delete Cards list is null or empty. Returning Request instance null.");
         return null;
      }

      KSDeleteNFCCardNetworkRequest deleteNFCCardNetworkRequest = new KSDeleteNFCCardNetworkRequest();
      deleteNFCCardNetworkRequest.setDeviceManufacturer("Android");
      deleteNFCCardNetworkRequest.setCardId(deletedCardIds);
      // Both deleted-card detail fields are sent as null. Only the card id list and the
      // manufacturer "Android" carry data.
      deleteNFCCardNetworkRequest.setProvisioningCredentialIdentifiersDeletedCardDetails(null);
      deleteNFCCardNetworkRequest.setReferenceIdentifiersDeletedCardDetails(null);

      return deleteNFCCardNetworkRequest;
   }

   /***
    * If the constraints satisfied for the execution of this api then, calling the KSGsonRequest execute method.
    */
   public void executeRequest() {
      // Any precondition error from the base class is sent to the callback, and no request is
      // built.
      KSError error = validatePreRequestConditions();
      if (error != null) {
         prepareAndSendResponse(error);
      } else {
         if (deletedCardIds == null || deletedCardIds.isEmpty()) {
            prepareAndSendResponse(Utils.prepareError(9004));
         } else {
            // createRequestInstance must run before execute, because execute only sends when
            // mGsonRequest has been assigned.
            createRequestInstance();
            execute();
         }
      }
   }

   private void execute() {
      if (mGsonRequest != null) {
         mGsonRequest.execute();
      }
   }

   /***
    * onResponse method:
    * If the API executed successfully then, the response will comes on onResponse
    */
   @Override
   public void onResponse(Object o) {
      super.onResponse(o);
      KSDeleteNFCCardResponse response = (KSDeleteNFCCardResponse) o;
      // Only a success flag from the server leads to local deletion. A failure reports 9002,
      // carrying the server message when one is present.
      if (response.isSuccess()) {
         deleteNFCCardsFromLocalDB();
      } else {
         if (!TextUtils.isEmpty(response.getMessage())) {
            prepareAndSendResponse(Utils.prepareError(9002, response.getMessage()));
            DallanexLogger.i(TAG, response.getMessage());
         } else {
            prepareAndSendResponse(Utils.prepareError(9002));
         }
         DallanexLogger.i(TAG, "Delete NFC Cards request on server failed");
      }
   }

   private void deleteNFCCardsFromLocalDB() {
      // Database work runs off the calling thread. prepareAndSendResponse still posts the result
      // to the main looper.
      new Thread(() -> {
         try {
            KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            try {
               KSDatabaseUtil.deleteNFCCardDetails(appDatabase, deletedCardIds);
            } finally {
               // The finally block closes the database even when the delete throws. The exception
               // then reaches the outer catch and yields 9002, and the NFC flag and module are
               // left untouched.
               KSDatabaseUtil.closeDatabase(appDatabase);
            }
            // The flag is cleared however many cards were deleted. NFC status and module data are
            // saved in that order before success is reported.
            KSAppPreference.setNFCCredentialAvailable(false);
            KSNFCUtils.saveNfcStatus();
            KSNFCUtils.saveDataInNFCModule();
            prepareAndSendResponse(null);
         } catch (Exception e) {
            DallanexLogger.e(TAG + " : " + "deleteNFCCardsFromLocalDB : ", "Exception : " + e.getMessage());
            prepareAndSendResponse(Utils.prepareError(9002));
         }
      }).start();
   }

   /***
    * onError method:
    * If any error occurred during the call then, the error will be delivered here.
    */
   @Override
   protected void onError(KSError error) {
      prepareAndSendResponse(error);
   }

   /***
    * Preparing final response for:
    * 1. usecase met with success/failure
    * 2. error occurred during the flow.
    * @param error - the error or null
    */
   private void prepareAndSendResponse(KSError error) {
      KSCommonResponse response = new KSCommonResponse();
      if (error == null) {
         response.setData(null);
      } else {
         response.setError(error);
      }
      // Posting to the main looper delivers the callback on the main thread, whichever thread
      // produced the result, including the deletion thread. A success carries null data and no
      // error.
      new Handler(Looper.getMainLooper()).post(() -> mCallback.onResponse(response));
   }


}
