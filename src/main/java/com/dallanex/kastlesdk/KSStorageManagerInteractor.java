/*
 * Declares no methods, so implementing it requires no code.
 */
package com.dallanex.kastlesdk;

public interface KSStorageManagerInteractor {
}
