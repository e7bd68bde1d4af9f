// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.types;

/** Same constants, in the same order, as the first entries of the app's OFSKeyFileState. */
public enum NeonFileState { AVAILABLE, DEPLOY_IN_PROGRESS, DEPLOYED, REMOVE_IN_PROGRESS, REMOVED, REQUEST_ADD, REQUEST_REMOVE, REJECTED }
