package com.selbevia.origo;

import com.assaabloy.mobilekeys.api.ProgressType;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.provisioning.OrigoProvisioning;

/**
 * These tables map enum ordinals to case numbers starting at 1. A slot that is never assigned
 * stays 0, which a switch treats as matching no case.
 */
final class OrigoMobileKeysImpl$8 {
    static final int[] $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus;
    private static int cursor;
    static final int[] $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target;
    private static int lastIndex;
    static final int[] $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType;

    static {
        // cursor starts at 1 and lastIndex at 0. The counter steps below change only these two
        // fields, never a table entry.
        cursor = 1;
        // The table is sized from values() at class load, so it covers every constant present at
        // run time.
        $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus = new int[OrigoProvisioning.SetupStatus.values().length];
        walletReady: {
            try {
                $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[OrigoProvisioning.SetupStatus.WALLET_READY_TO_USE
                        .ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                // A constant absent at run time skips only this entry and its counter step. Later
                // entries are still filled.
                break walletReady;
            }
            System.currentTimeMillis();
            System.currentTimeMillis();
        }
        noActiveWallet: {
            try {
                $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[OrigoProvisioning.SetupStatus.TAP_AND_PAY_NO_ACTIVE_WALLET
                        .ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break noActiveWallet;
            }
            int current = lastIndex;
            int low = current & 81;
            // low minus ~y minus 1 is low + y, so next is lastIndex + 81. From 0 it gives 81.
            int next = low - ~(current ^ 81 | low) - 1;
            cursor = next % 128;
            int parity = next % 2;
        }

        // Target cases: DEFAULT 1, SEOS_SDK 2, GOOGLE_WALLET 3, OIP 4.
        $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target = new int[OrigoMobileKeys.Target.values().length];
        defaultTarget: {
            try {
                $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.DEFAULT.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break defaultTarget;
            }
            int next = lastIndex + 85;
            cursor = next % 128;
            int parity = next % 2;
        }
        seosTarget: {
            try {
                $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.SEOS_SDK.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break seosTarget;
            }
            int current = lastIndex;
            // mixed plus carry sums to lastIndex + 93.
            int mixed = current & ~93 | ~current & 93;
            int carry = -(-((current & 93) << 1));
            int next = (mixed & carry) + (carry | mixed);
            cursor = next % 128;
            int parity = next % 2;
        }
        googleWalletTarget: {
            try {
                $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.GOOGLE_WALLET.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
                break googleWalletTarget;
            }
            int current = cursor;
            int mixed = current ^ 75;
            // Twice (current | 75) minus (current ^ 75) equals current + 75.
            int doubled = (current & 75 | mixed) << 1;
            int negated = -mixed;
            int next = (doubled & negated) + (doubled | negated);
            lastIndex = next % 128;
            int parity = next % 2;
        }
        oipTarget: {
            try {
                $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.OIP.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
                break oipTarget;
            }
            int current = cursor;
            int next = (current ^ 41) + ((current & 41) << 1);
            lastIndex = next % 128;
            int parity = next % 2;
        }

        // ProgressType cases: MOBILE_KEY_ISSUE 1, MOBILE_KEY_REVOKE 2, MOBILE_KEY_UPDATE 3,
        // ENDPOINT_TEARDOWN 4.
        $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType = new int[ProgressType.values().length];
        keyIssue: {
            try {
                $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_ISSUE.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break keyIssue;
            }
            int current = cursor;
            int low = current & 9;
            int high = current | 9;
            // (current & 9) + (current | 9) equals current + 9.
            int next = (low ^ high) + ((high & low) << 1);
            lastIndex = next % 128;
            int parity = next % 2;
        }
        keyRevoke: {
            try {
                $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_REVOKE.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break keyRevoke;
            }
            int current = lastIndex;
            int low = current & 21;
            // Xor plus doubled carry gives lastIndex + 21.
            int mixed = (current | 21) & ~low;
            int carry = -(-(low << 1));
            int next = (mixed ^ carry) + ((mixed & carry) << 1);
            cursor = next % 128;
            int parity = next % 2;
        }
        keyUpdate: {
            try {
                $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_UPDATE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
                break keyUpdate;
            }
            int current = lastIndex;
            // Likewise this gives lastIndex + 3.
            int mixed = current ^ 3;
            int carry = (3 & current) << 1;
            int next = (mixed & carry) + (carry | mixed);
            cursor = next % 128;
            int parity = next % 2;
        }
        endpointTeardown: {
            try {
                $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.ENDPOINT_TEARDOWN.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
                break endpointTeardown;
            }
            int current = lastIndex;
            int mixed = current ^ 93;
            int carry = (93 & current) << 1;
            int next = ((mixed | carry) << 1) - (carry ^ mixed);
            cursor = next % 128;
            if ((next % 2 == 0 ? 1 : 0) == 1) {
                try {
                    throw null;
                } catch (Throwable t) {
                    throw t;
                }
            }
        }
    }
}
