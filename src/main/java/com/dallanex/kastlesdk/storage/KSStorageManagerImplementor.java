/*
 * Empty class implementing KSStorageManagerInteractor; it adds no fields or methods of its own.
 */
package com.dallanex.kastlesdk.storage;

import com.dallanex.kastlesdk.KSStorageManagerInteractor;

public class KSStorageManagerImplementor implements KSStorageManagerInteractor {
}
