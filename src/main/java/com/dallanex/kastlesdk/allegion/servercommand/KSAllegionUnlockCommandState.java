package com.dallanex.kastlesdk.allegion.servercommand;

/**
 * Authentication and door open error state check
 */
public enum KSAllegionUnlockCommandState {
    /**
     * Constant order carries no meaning. Transitions are set by KSAllegionNoTourGattCallback.
     */
    RegularCommand,
    AuthenticationFailed,
    ResetCommand,
    Failed,
    Success,
    ResetCommandSent,
    Seq0CommandSent
}
