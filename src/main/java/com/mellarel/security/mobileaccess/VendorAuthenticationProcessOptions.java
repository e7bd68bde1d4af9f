/*
 * Holds named options for an authentication process in a string-keyed map and reads them back with
 * a default as fallback.
 */
package com.mellarel.security.mobileaccess;

import java.util.HashMap;
import java.util.Map;

class VendorAuthenticationProcessOptions {
	protected Map<String, Object> mOptions;
	VendorAuthenticationProcessOptions() {
		mOptions = new HashMap<>();
	}

	/**
	 * Keeps the caller's own map, so later addOption calls write into it.
	 */
	VendorAuthenticationProcessOptions(Map<String, Object> options) {
		mOptions = options;
	}

	/**
	 * The cast is not checked here, so a wrong type shows up as ClassCastException where the
	 * caller uses the value. A missing key and a stored null both return defaultVal.
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getOrDefault(String name, T defaultVal) {
		T result = (T) mOptions.get(name);
		if (result == null) return defaultVal;
		return result;
	}

	public <T> void addOption(String name, T value) {
		mOptions.put(name, value);
	}
}
