/*
 * Adds nothing to NaoServiceManager and only gives it a final subclass in this package.
 */
package com.selbevia.origo.ip;

import com.polestar.naosdk.managers.NaoServiceManager;

public final class OrigoNaoService extends NaoServiceManager {
}
