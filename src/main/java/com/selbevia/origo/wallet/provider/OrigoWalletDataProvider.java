package com.selbevia.origo.wallet.provider;

import android.content.Context;

import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The wallet cards that provisioning has added to this device, and the start of a wallet setup.
 */
public class OrigoWalletDataProvider {
    private static final List<OrigoProvisionResponse> cards = new CopyOnWriteArrayList<>();

    private final Context context;

    public OrigoWalletDataProvider(Context context) {
        this.context = context;
    }

    /**
     * Whether a card for the code's organization is on the device already.
     */
    public boolean isProvisioned(String invitationCode) {
        for (OrigoProvisionResponse card : cards) {
            if (invitationCode.equals(card.getOrganization().getId())) {
                return true;
            }
        }
        return false;
    }

    public static List<OrigoProvisionResponse> getCards() {
        return cards;
    }

    /**
     * The wallets that hold cards: one per card.
     */
    public static List<OrigoProvisionResponse> getWallets() {
        return cards;
    }

    public static ArrayList<OrigoProvisionResponse> listCards() {
        return new ArrayList<>(cards);
    }

    public static ArrayList<OrigoProvisionResponse> getActiveWalletCards() {
        ArrayList<OrigoProvisionResponse> active = new ArrayList<>();
        for (OrigoProvisionResponse card : cards) {
            if (card.getCardStatus() == OrigoProvisioning.CardStatus.ACTIVE) {
                active.add(card);
            }
        }
        return active;
    }

    /**
     * Starts the wallet setup for args[0], a provider; the int arguments are ignored.
     */
    public static Object invoke(Object[] args, int id, int negatedId, int seed) {
        OrigoMobileKeysApi.getInstance().getOrigoMobileKeysImpl().initProvision();
        return null;
    }
}
