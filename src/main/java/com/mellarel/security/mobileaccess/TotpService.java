/*
 * Turns stored TOTP secrets into six-digit codes and publishes them while generation runs. Each
 * tick reads every secret from a freshly opened database and computes its code for the current
 * 30-second counter. It emits the whole list as one update with no removals. Read failures go to a
 * separate error subject. Both subjects are hot, so a listener sees only what is emitted after it
 * subscribes.
 */
package com.mellarel.security.mobileaccess;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.subjects.PublishSubject;

/** Makes RFC 6238 codes (HMAC-SHA1, 6 digits, 30 s) from the stored secrets while listened to. */
class TotpService {
    /**
     * The length of one code period; both the counter and each code's expiry are derived from it.
     */
    private static final long PERIOD_SECONDS = 30;

    static class CodeUpdate {
        final List<TotpCode> addedOrUpdatedTotpCodes;
        final List<String> removedTotpCodeIds;

        CodeUpdate(List<TotpCode> addedOrUpdatedTotpCodes, List<String> removedTotpCodeIds) {
            this.addedOrUpdatedTotpCodes = addedOrUpdatedTotpCodes;
            this.removedTotpCodeIds = removedTotpCodeIds;
        }
    }

    private final DatabaseOpener mDatabaseOpener;
    private final Scheduler mScheduler;
    private final PublishSubject<CodeUpdate> mCodeUpdates = PublishSubject.create();
    private final PublishSubject<TotpError> mErrors = PublishSubject.create();
    private Subscription mGeneration;

    TotpService(UpdatesService updatesService, E2eEncryptionService e2eEncryptionService, DatabaseOpener databaseOpener, Scheduler scheduler) {
        mDatabaseOpener = databaseOpener;
        mScheduler = scheduler;
    }

    Observable<CodeUpdate> getTotpCodeUpdates() {
        return mCodeUpdates;
    }

    Observable<TotpError> getTotpUpdateErrors() {
        return mErrors;
    }

    void beginTotpCodeGeneration() {
        stopTotpCodeGeneration();
        // The first tick fires at once, then every 30 s counted from this call rather than from a
        // period boundary. Calling stop first keeps a single interval running.
        mGeneration = Observable.interval(0, PERIOD_SECONDS, TimeUnit.SECONDS, mScheduler)
                .subscribe(tick -> {
                    final List<TotpCode> codes;
                    try {
                        codes = currentCodes();
                    } catch (RuntimeException e) {
                        // A failed read is published as an error and ends this tick only. The
                        // subscription stays alive, so the next tick tries again.
                        mErrors.onNext(new TotpError.GetSecretFailure(e));
                        return;
                    }
                    mCodeUpdates.onNext(new CodeUpdate(codes, Collections.emptyList()));
                });
    }

    void stopTotpCodeGeneration() {
        if (mGeneration != null) {
            mGeneration.unsubscribe();
            mGeneration = null;
        }
    }

    void deleteSecretsForCredential(MobileCredential credential) {
        try (Database db = mDatabaseOpener.openDatabase()) {
            // Secrets are keyed by the decoded bytes of the Base64 credential id.
            db.deleteTotpSecret(Util.decodeBase64(credential.getId()));
        } catch (RuntimeException e) {
            throw new TotpError.DeleteSecretFailure(e);
        }
        // Reached only after a successful delete. The removal is reported by the Base64 id, which
        // matches TotpCode.credentialId.
        mCodeUpdates.onNext(new CodeUpdate(Collections.emptyList(), Collections.singletonList(credential.getId())));
    }

    private List<TotpCode> currentCodes() {
        final long now = System.currentTimeMillis();
        // Integer division: at 1,000,000,005 ms the counter is 33,333, and the code expires at
        // 33,334 × 30,000 = 1,000,020,000 ms.
        final long counter = now / 1000 / PERIOD_SECONDS;
        final List<TotpCode> codes = new ArrayList<>();
        try (Database db = mDatabaseOpener.openDatabase()) {
            for (TotpSecret secret : db.getTotpSecrets()) {
                codes.add(new TotpCode(Util.encodeBase64(secret.credentialId), code(secret.value, counter),
                        (counter + 1) * PERIOD_SECONDS * 1000));
            }
        }
        return codes;
    }

    static String code(byte[] secret, long counter) {
        try {
            final Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            // The counter is hashed as 8 big-endian bytes, which is ByteBuffer's default order.
            final byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            // The low four bits of the last byte pick an offset from 0 to 15, so offset + 3 stays
            // inside the 20-byte SHA-1 digest.
            final int offset = hash[hash.length - 1] & 0xF;
            // Clearing the top bit keeps the value non-negative, so the modulo gives 0 to 999,999,
            // and %06d pads it, for example 42 becomes 000042.
            final int binary = ((hash[offset] & 0x7F) << 24) | ((hash[offset + 1] & 0xFF) << 16)
                    | ((hash[offset + 2] & 0xFF) << 8) | (hash[offset + 3] & 0xFF);
            return String.format(Locale.US, "%06d", binary % 1_000_000);
        } catch (GeneralSecurityException e) {
            throw new FatalError("HmacSHA1 is not available", e);
        }
    }
}
