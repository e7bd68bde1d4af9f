/*
 * Declares an empty final class with no fields or methods.
 */
package com.dallanex.kastlesdk.ble.factory;

public final class KSPKOCObfuscationFactoryKt {
}
