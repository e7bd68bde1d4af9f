package com.selbevia.origo.wallet.listener;

/**
 * Hears when a wallet card's status changes.
 */
public interface OrigoWalletCardStatusListener {
}
