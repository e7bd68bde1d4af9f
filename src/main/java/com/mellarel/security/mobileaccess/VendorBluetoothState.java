/*
 * Combines the enabled feature set with the Aperio key service to decide whether Aperio handling
 * is offered.
 */
package com.mellarel.security.mobileaccess;

import java.util.EnumSet;

class VendorBluetoothState {
	private final EnumSet<SdkFeature> mEnabledFeatures;
	private final AperioKeyService mAperioKeyService;

	VendorBluetoothState(EnumSet<SdkFeature> enabledFeatures, AperioKeyService aperioKeyService) {
		mEnabledFeatures = enabledFeatures;
		mAperioKeyService = aperioKeyService;
	}

	public boolean isAperioAvailable() {
		// Short-circuits, so the key service is asked about keys only when the APERIO feature is
		// enabled.
		return mEnabledFeatures.contains(SdkFeature.APERIO) && mAperioKeyService.hasAperioKeys();
	}

}
