/*
 * Stores mobile access credentials and their related records in one SQLite database, behind the
 * Database interface: FIDO credentials and registrations, notifications, Salto keys, TOTP secrets,
 * site E2E keys, digital IDs, Aperio keys, queued E2E updates and named single values. The
 * constructor opens the file and brings its schema up to CURRENT_DB_VERSION through
 * upgradeDatabase, which applies numbered migration steps inside one explicit transaction. The
 * data methods run their SQL while holding the static sLock, so calls from different threads and
 * instances are serialised. Insert-then-update upserts also run inside a SqliteTransaction
 * savepoint, which commits only if complete() was called before close(). Byte-array keys in WHERE
 * clauses are mostly embedded as hex blob literals built by sqliteLiteral, while other values
 * travel as bind arguments.
 */
package com.mellarel.security.mobileaccess;

import static com.mellarel.security.mobileaccess.CursorUtils.arrayList;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellarel.security.fidoauthenticators.Base64;
import com.mellarel.security.fidoauthenticators.FidoASMPersistenceAppRegistration;
import com.mellarel.security.fidoauthenticators.FidoASMPersistenceKeyHandle;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Package-private implementation of Database over one SQLiteDatabase connection; instances are
 * created with a file and should be closed with close() when no longer used.
 */
class DefaultDatabase implements Database {
  /**
   * The single connection that every query, update, savepoint and migration in this class goes
   * through.
   */
  private final SQLiteDatabase mDatabase;
  /**
   * Schema version the constructor upgrades to; raising it requires a matching step in
   * upgradeDatabase, otherwise the version table is stamped with a number no step produced.
   */
  private static final int CURRENT_DB_VERSION = 18;
  /**
   * Static, so it is shared by every DefaultDatabase instance and every SqliteTransaction, not
   * just by one object. Java monitors are reentrant, so a method already holding it can still call
   * beginTransaction, whose constructor locks it again.
   */
  private static final Object sLock = new Object();

  @Override
  public SqliteTransaction beginTransaction() {
    // Opens a savepoint immediately; callers use it in try-with-resources and call complete()
    // before the block ends, or the changes are rolled back on close.
    return new SqliteTransaction(mDatabase);
  }

  /**
   * Savepoint-based transaction: the constructor issues SAVEPOINT, and close() either releases it
   * or rolls back to it, depending on the last call to complete() or rollback().
   */
  static class SqliteTransaction implements Database.Transaction {
    /**
     * Starts false so that a block that throws before reaching complete() rolls back when
     * try-with-resources closes the transaction.
     */
    private boolean mCommitOnClose = false;
    private final SQLiteDatabase mDatabase;
    /**
     * Savepoint name; unique per transaction so that nested savepoints on the same connection do
     * not release or roll back each other.
     */
    private final String mName;

    SqliteTransaction(SQLiteDatabase database, String name) {
      mDatabase = database;
      mName = name;
      synchronized (sLock) {
        // When no transaction is open, SAVEPOINT starts one, which RELEASE of this same name later
        // commits; inside an open transaction it only nests. The name is quoted because a UUID
        // contains hyphens.
        database.execSQL(String.format("SAVEPOINT '%s'", mName));
      }
    }

    SqliteTransaction(SQLiteDatabase database) {
      // A random UUID such as 8-4-4-4-12 hex groups gives a fresh name for every transaction, so
      // two transactions opened in sequence never share one.
      this(database, UUID.randomUUID().toString());
    }

    @Override
    public void rollback() {
      // Only records the decision; nothing runs until close(), and a later complete() would switch
      // back to committing.
      mCommitOnClose = false;
    }

    @Override
    public void complete() {
      // Marks the work as successful; the RELEASE itself happens in close().
      mCommitOnClose = true;
    }

    /**
     * Runs RELEASE, or ROLLBACK TO followed by RELEASE. Calling close() twice would run the
     * statements again against a savepoint that may no longer exist.
     */
    @Override
    public void close() {
      synchronized (sLock) {
        // RELEASE keeps the changes made since the savepoint and, if it is the outermost one,
        // commits them.
        if (mCommitOnClose) {
          mDatabase.execSQL(String.format("RELEASE SAVEPOINT '%s'", mName));
        } else {
          // ROLLBACK TO undoes the changes but leaves the savepoint on the stack, which is why the
          // RELEASE on the next line is still needed to end it.
          mDatabase.execSQL(String.format("ROLLBACK TO SAVEPOINT '%s'", mName));
          mDatabase.execSQL(String.format("RELEASE SAVEPOINT '%s'", mName));
        }
      }
    }
  }

  @Override
  public void addMobileCredential(@NonNull MobileCredential credential) {
    synchronized (sLock) {
      // Dates are stored as whole seconds, so milliseconds are dropped: a Date at 1500 ms is
      // stored as 1 and read back as 1000 ms.
      final long registrationDate = credential.registrationDate.getTime() / 1000L;
      // A credential without a session URI is stored with SQL NULL in SessionUrl, which keeps it
      // out of the ACTIVE_ONLY listing in getMobileCredentials.
      final String sessionUrl = credential.sessionUri != null ? credential.sessionUri.toString() : null;
      // The Revoked boolean is bound by Android as the integer 1 or 0, which is what
      // getMobileCredentials and getMobileCredential compare against 1.
      executeUpdate("INSERT INTO MobileCredential(CredentialID, FacilityID, Name, RegistrationDate, SessionUrl, Revoked) VALUES(?,?,?,?,?,?)",
              credential.credentialId,
              credential.facilityId,
              credential.name,
              registrationDate,
              sessionUrl,
              credential.revoked);
    }
  }

  @Override
  public void setMobileCredentialSessionUri(@NonNull byte[] credentialId, @NonNull URI sessionUri) {
    synchronized (sLock) {
      // The credential ID goes in as a hex literal, and the URI is bound as an object, which
      // Android stores as the text from its toString(). No row changes if the ID is unknown.
      executeUpdate("UPDATE MobileCredential SET SessionUrl = ? WHERE CredentialID = " + sqliteLiteral(credentialId), sessionUri);
    }
  }

  @Override
  public void addFidoCredential(@NonNull FidoCredential credential) {
    synchronized (sLock) {
      // Several rows may share one CredentialID; getFidoCredentials(byte[]) returns all of them.
      executeUpdate("INSERT INTO FidoCredential (CredentialID, AppID, AAID, KeyID) VALUES (?, ?, ?, ?);",
              credential.credentialId, credential.appId, credential.aaid, credential.keyId);
    }
  }

  @Override
  public List<FidoCredential> getFidoCredentials(@NonNull final byte[] credentialId) {
    synchronized (sLock) {
      // rawQuery accepts only String selection arguments, so the blob key is embedded as a hex
      // literal rather than bound. Column 0 is AppID, read as text, and the passed-in ID is reused
      // instead of being read back.
      return arrayList(executeQuery("SELECT AppID, AAID, KeyID from FidoCredential WHERE CredentialID = " + sqliteLiteral(credentialId)), cursor -> new FidoCredential(credentialId, cursor.getString(0), cursor.getBlob(1), cursor.getBlob(2)));
    }
  }

  @Override
  public @NonNull List<MobileCredential> getMobileCredentials(MobileCredentialFilter filter) {
    synchronized (sLock) {
      Cursor c;
      // ACTIVE_ONLY keeps only rows that are not revoked and have a session URL; any other filter
      // value, including null, returns every row.
      if (filter == MobileCredentialFilter.ACTIVE_ONLY) {
        c = executeQuery("SELECT CredentialID, FacilityID, Name, RegistrationDate, SessionUrl, Revoked FROM MobileCredential WHERE Revoked = 0 AND SessionUrl IS NOT NULL");
      } else {
        c = executeQuery("SELECT CredentialID, FacilityID, Name, RegistrationDate, SessionUrl, Revoked FROM MobileCredential");
      }
      // Column order in the lambda must match the SELECT list above; RegistrationDate is passed on
      // as stored seconds, and Revoked is true only for the value 1.
      return arrayList(c, cursor -> {
        final byte[] id = cursor.getBlob(0);
        int facilityId = cursor.getInt(1);
        String name = cursor.getString(2);
        long date = cursor.getLong(3);
        String sessionUrl = cursor.getString(4);
        boolean revoked = cursor.getInt(5) == 1;
        return new MobileCredential(id, facilityId, name, date, sessionUrl, revoked);
      });
    }
  }

  /** {@inheritDoc} */
  @Override
  public MobileCredential getMobileCredential(@NonNull final byte[] credentialId) {
    synchronized (sLock) {
      try (Cursor c = executeQuery("SELECT FacilityID, Name, RegistrationDate, SessionUrl, Revoked FROM MobileCredential WHERE CredentialID = " + sqliteLiteral(credentialId))) {
        // CredentialID is the table's primary key, so at most one row matches; when none does the
        // method returns null.
        if (c.moveToNext()) {
          int facilityId = c.getInt(0);
          String name = c.getString(1);
          long date = c.getLong(2);
          String sessionUrl = c.getString(3);
          boolean revoked = c.getInt(4) == 1;
          return new MobileCredential(credentialId, facilityId, name, date, sessionUrl, revoked);
        }
        return null;
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public List<FidoCredential> getFidoCredentials(final int facilityId) {
    synchronized (sLock) {
      // The join limits FIDO credentials to those whose mobile credential belongs to the facility.
      // The facility ID is bound as text, and SQLite converts it to a number when comparing it
      // with the INTEGER FacilityID column.
      return arrayList(executeQuery("SELECT fc.CredentialID, AppID, AAID, KeyID FROM FidoCredential fc INNER JOIN MobileCredential mc ON fc.CredentialID = mc.CredentialID WHERE mc.FacilityID = ?", String.valueOf(facilityId)), cursor -> new FidoCredential(cursor.getBlob(0), cursor.getString(1), cursor.getBlob(2), cursor.getBlob(3)));
    }
  }

  @Override
  public void deleteFidoCredential(@NonNull final byte[] credentialId) {
    synchronized (sLock) {
      // Removes every FIDO credential row with this ID; the related mobile credential row is left
      // in place.
      executeUpdate("DELETE FROM FidoCredential WHERE CredentialID = " + sqliteLiteral(credentialId));
    }
  }

  @Override
  public void deleteMobileCredential(final int facilityId) {
    synchronized (sLock) {
      // Shared-site rows are deleted first because this subquery finds them through
      // MobileCredential rows; deleting the credentials first would leave their shared-site rows
      // behind.
      executeUpdate("DELETE FROM MobileCredentialSharedSites WHERE CredentialID IN (SELECT CredentialID FROM MobileCredential WHERE FacilityID = ?)", facilityId);
      executeUpdate("DELETE FROM MobileCredential WHERE FacilityID = ?", facilityId);
    }
  }

  @Override
  public void deleteMobileCredential(@NonNull byte[] credentialId) {
    synchronized (sLock) {
      // Here both deletes use the credential ID directly, so their order does not matter.
      executeUpdate("DELETE FROM MobileCredential WHERE CredentialID = " + sqliteLiteral(credentialId));
      executeUpdate("DELETE FROM MobileCredentialSharedSites WHERE CredentialId = " + sqliteLiteral(credentialId));
    }
  }

  @Override
  public boolean containsFidoCredentials() {
    synchronized (sLock) {
      // LIMIT 1 keeps the list at zero or one element, so the size check answers whether the table
      // has any row without reading it all.
      List<Object> results = arrayList(
              executeQuery("SELECT 1 FROM FidoCredential LIMIT 1;"),
              cursor -> 1);

      return (results.size() == 1);
    }
  }

  @Override
  public int[] getRegisteredFacilityIds() {
    synchronized (sLock) {
      // UNION removes duplicates across both tables: a credential at facility 5 plus shared sites
      // 5 and 7 yields 5 and 7 once each. No ORDER BY is given, so the order is whatever SQLite
      // returns.
      ArrayList<Integer> allSites = arrayList(executeQuery("SELECT FacilityID FROM MobileCredential UNION " +
              "SELECT DISTINCT FacilityID FROM MobileCredentialSharedSites"), cursor -> cursor.getInt(0));

      // Copies the boxed Integer list into a primitive array of the same length.
      int[] result = new int[allSites.size()];
      int i = 0;
      for (int site : allSites) {
        result[i++] = site;
      }
      return result;
    }
  }

  @Override
  public void markMobileCredentialRevoked(byte[] credentialId) {
    synchronized (sLock) {
      // Binds true, stored as 1, so getMobileCredentials(ACTIVE_ONLY) and
      // findMobileCredentialToUse skip this credential afterwards.
      executeUpdate("UPDATE MobileCredential SET Revoked = ? WHERE CredentialID = " + sqliteLiteral(credentialId), true);
    }
  }

  @Override
  public @Nullable URI getLastUpdateUri(@NonNull byte[] credentialId) {
    synchronized (sLock) {
      try (Cursor c = executeQuery("SELECT LastUpdateUri FROM MobileCredential WHERE CredentialID = " + sqliteLiteral(credentialId))) {
        if (!c.moveToNext()) {
          return null; // No entries
        }
        // The column exists from schema version 7 onward and stays NULL until setLastUpdateUri
        // writes a value.
        if (c.isNull(0)) {
          return null; // No last update uri set
        }
        // The text was stored through the URI's toString() by setLastUpdateUri, so URI.create
        // parses it back into an equal URI.
        return URI.create(c.getString(0));
      }
    }
  }

  @Override
  public void setLastUpdateUri(@NonNull byte[] credentialId, @NonNull URI lastUpdateUri) {
    synchronized (sLock) {
      executeUpdate("UPDATE MobileCredential SET LastUpdateUri = ? WHERE CredentialID = " + sqliteLiteral(credentialId), lastUpdateUri);
    }
  }

  @Override
  public void setLastUpdateTime(@NonNull Date date) {
    synchronized (sLock) {
      // Stored as seconds in the text-typed Value column; getLastUpdateTime reads it with getLong
      // and multiplies by 1000.
      final long value = date.getTime() / 1000L;
      try (Transaction transaction = beginTransaction()) {
        // Upsert in two steps: the INSERT creates the row only when the name is new, and the
        // UPDATE then overwrites the value in both cases. Running both inside the savepoint makes
        // them take effect together.
        executeUpdate("INSERT OR IGNORE INTO SingleValues(Name, Value) VALUES(?,?)",
                "LastUpdatedTime",
                value);

        executeUpdate("UPDATE SingleValues SET Value = ? WHERE Name = ?",
                value,
                "LastUpdatedTime");

        transaction.complete();
      }
    }
  }

  @Override
  public @Nullable Date getLastUpdateTime() {
    synchronized (sLock) {
      try (Cursor c = executeQuery("SELECT Value FROM SingleValues WHERE Name = ?", "LastUpdatedTime")) {
        if (!c.moveToNext()) {
          return null; // No entries
        }
        if (c.isNull(0)) {
          return null; // No last update time set
        }
        // Reverses setLastUpdateTime: a stored 2 becomes a Date at 2000 ms.
        return new Date(c.getLong(0) * 1000L);
      }
    }
  }

  @Override
  public BroadcastNotification getNotification(@NonNull Long id) {
    synchronized (sLock) {
      // The Long ID is appended as decimal text; the column order must match
      // mapDataRowToDbNotification.
      try (Cursor c = executeQuery("SELECT Id, CredentialID, Title, Body, OccurrenceTime, Status FROM Notifications WHERE Id = " + id)) {
        if (!c.moveToNext()) {
          return null; // No entries
        }
        return mapDataRowToDbNotification(c);
      }
    }
  }

  @Override
  public @NonNull List<BroadcastNotification> getNotifications() {
    synchronized (sLock) {
      // Returns every notification, in whatever order SQLite returns them.
      return arrayList(executeQuery("SELECT Id, CredentialID, Title, Body, OccurrenceTime, Status FROM Notifications"), cursor -> mapDataRowToDbNotification(cursor));
    }
  }

  @Override
  public BroadcastNotification addNotification(@NonNull BroadcastNotification notification) {
    synchronized (sLock) {
      // The occurrence time is stored in seconds, and the status is stored as the integer from
      // getValue(), which NotificationStatus.parse reverses when reading.
      final long occurrenceTime = notification.occurrenceTime.getTime() / 1000L;
      executeUpdate("INSERT INTO Notifications(CredentialID, Title, Body, OccurrenceTime, Status) VALUES(?,?,?,?,?)",
              notification.credentialId,
              notification.title,
              notification.body,
              occurrenceTime,
              notification.status.getValue());

      // Id is an INTEGER PRIMARY KEY and so an alias of the rowid; last_insert_rowid() on this
      // connection, read while sLock is still held, returns the ID just assigned by the INSERT
      // above.
      try (Cursor c = executeQuery("SELECT last_insert_rowid()")) {
        if (!c.moveToNext() || c.isNull(0)) {
          throw new FatalError("The database did not produce a database ID");
        }
        // The caller receives a copy that carries the database ID; the notification passed in is
        // not given the ID by this method.
        return notification.copy(c.getLong(0));
      }
    }
  }

  @Override
  public void deleteNotifications(Long[] ids) {
    synchronized (sLock) {
      // The IDs are joined as decimal text into an IN list, such as 3,8,12 for three IDs.
      executeUpdate("DELETE FROM Notifications WHERE Id in (" + TextUtils.join(",", ids) + ")");
    }
  }

  @Override
  public void setNotificationStatus(@NonNull Long id, @NonNull NotificationStatus status) {
    synchronized (sLock) {
      // Status is bound as its integer value, and the ID is appended as decimal text.
      executeUpdate("UPDATE Notifications SET Status = ? WHERE Id = " + id, status.getValue());
    }
  }

  @Override
  public List<SaltoKey> getSaltoKeys() {
    synchronized (sLock) {
      // The server ID was stored through UUID.toString() in addSaltoKey, so UUID.fromString
      // restores it; NULL times become null Dates rather than the epoch.
      return arrayList(
              executeQuery("SELECT CredentialId, SaltoServerId, Name, Value, IssueTime, ExpiryTime, SourceSiteFacilityId FROM SaltoKeys"),
              cursor -> new SaltoKey(
                      cursor.getBlob(0),
                      UUID.fromString(cursor.getString(1)),
                      cursor.getString(2),
                      cursor.getString(3),
                      !cursor.isNull(4) ? new Date(cursor.getLong(4) * 1000L) : null,
                      !cursor.isNull(5) ? new Date(cursor.getLong(5) * 1000L) : null,
                      cursor.getInt(6)));
    }
  }

  @Override
  public void addSaltoKey(@NonNull SaltoKey key) {
    synchronized (sLock) {
      try (Transaction transaction = beginTransaction()) {
        // The key is CredentialID plus SaltoServerID. The INSERT supplies SourceSiteFacilityId
        // only for a new row; the UPDATE that follows refreshes name, value and times but keeps
        // the original source facility.
        executeUpdate("INSERT OR IGNORE INTO SaltoKeys(CredentialId, SaltoServerId, Name, Value, IssueTime, ExpiryTime, SourceSiteFacilityId) VALUES(?,?,?,?,?,?,?)",
                key.credentialId,
                key.saltoServerId,
                key.name,
                key.value,
                key.issueTime != null ? key.issueTime.getTime() / 1000L : null,
                key.expiryTime != null ? key.expiryTime.getTime() / 1000L : null,
                key.sourceSiteFacilityId);

        executeUpdate("UPDATE SaltoKeys SET Name = ?, Value = ?, IssueTime = ?, ExpiryTime = ? WHERE CredentialId = ? AND SaltoServerId = ?",
                key.name,
                key.value,
                key.issueTime != null ? key.issueTime.getTime() / 1000L : null,
                key.expiryTime != null ? key.expiryTime.getTime() / 1000L : null,
                key.credentialId,
                key.saltoServerId);

        transaction.complete();
      }
    }
  }

  @Override
  public void deleteSaltoKey(@NonNull byte[] credentialId, @NonNull UUID saltoServerId) {
    synchronized (sLock) {
      // Mixes a hex literal for the credential with a bound UUID, which is stored as its string
      // form.
      executeUpdate("DELETE FROM SaltoKeys WHERE CredentialId = " + sqliteLiteral(credentialId) + " AND SaltoServerId = ?", saltoServerId);
    }
  }

  @Override
  public void deleteSaltoKeysForCredential(@NonNull byte[] credentialId) {
    synchronized (sLock) {
      // Removes every Salto key of the credential, whichever source facility it came from.
      executeUpdate("DELETE FROM SaltoKeys WHERE CredentialId = " + sqliteLiteral(credentialId));
    }
  }

  @Override
  public List<TotpSecret> getTotpSecrets() {
    synchronized (sLock) {
      return arrayList(
              executeQuery("SELECT CredentialId, Value FROM TotpSecrets"),
              cursor -> new TotpSecret(cursor.getBlob(0), cursor.getBlob(1)));
    }
  }

  @Override
  public void addTotpSecret(@NonNull TotpSecret totpsecret) {
    synchronized (sLock) {
      try (Transaction transaction = beginTransaction()) {
        // CredentialID is the primary key, so the INSERT adds nothing when a secret exists, and
        // the UPDATE then replaces its value.
        executeUpdate("INSERT OR IGNORE INTO TotpSecrets(CredentialId, Value) VALUES(?,?)",
                totpsecret.credentialId,
                totpsecret.value);

        executeUpdate("UPDATE TotpSecrets SET Value = ? WHERE CredentialId = ?",
                totpsecret.value,
                totpsecret.credentialId);

        transaction.complete();
      }
    }
  }

  @Override
  public void deleteTotpSecret(@NonNull byte[] credentialId) {
    synchronized (sLock) {
      executeUpdate("DELETE FROM TotpSecrets WHERE CredentialId = " + sqliteLiteral(credentialId));
    }
  }

  @Override
  public List<SiteE2eKey> getSiteE2eKeys() {
    synchronized (sLock) {
      return arrayList(
              executeQuery("SELECT CredentialId, SiteE2eKey FROM SiteE2eKeys"),
              cursor -> new SiteE2eKey(cursor.getBlob(0), cursor.getBlob(1)));
    }
  }

  @Override
  public void addSiteE2eKey(@NonNull SiteE2eKey siteE2eKey) {
    synchronized (sLock) {
      try (Transaction transaction = beginTransaction()) {
        // One key per credential; the insert creates the row if it is missing, and the update
        // below overwrites the key data of an existing row.
        executeUpdate("INSERT OR IGNORE INTO SiteE2eKeys(CredentialId, SiteE2eKey) VALUES(?,?)",
                siteE2eKey.credentialId,
                siteE2eKey.data);

        // Both values of this UPDATE are written as hex literals instead of bind arguments.
        executeUpdate("UPDATE SiteE2eKeys SET SiteE2eKey = " + sqliteLiteral(siteE2eKey.data) + " WHERE CredentialId = " + sqliteLiteral(siteE2eKey.credentialId));

        transaction.complete();
      }
    }
  }

  @Override
  public void deleteSiteE2eKeysForCredential(@NonNull byte[] credentialId) {
    synchronized (sLock) {
      executeUpdate("DELETE FROM SiteE2eKeys WHERE CredentialId = " + sqliteLiteral(credentialId));
    }
  }

  @Override
  public List<DigitalId> getDigitalIds() {
    synchronized (sLock) {
      // Column order in the lambda follows the SELECT list; NULL activation or expiry times map to
      // null Dates.
      return arrayList(
              executeQuery("SELECT CredentialId, DigitalId, Name, ActivationTime, ExpiryTime, StatusValue, StatusType, SourceSiteFacilityId FROM DigitalIds"),
              cursor -> new DigitalId(
                      cursor.getBlob(0),
                      cursor.getBlob(1),
                      cursor.getString(2),
                      !cursor.isNull(3) ? new Date(cursor.getLong(3) * 1000L) : null,
                      !cursor.isNull(4) ? new Date(cursor.getLong(4) * 1000L) : null,
                      cursor.getString(5),
                      cursor.getString(6),
                      cursor.getInt(7))
      );
    }
  }

  @Override
  public void addDigitalId(@NonNull DigitalId id) {
    synchronized (sLock) {
      try (Transaction transaction = beginTransaction()) {
        // Upsert keyed on CredentialID plus DigitalID; as with Salto keys, the later UPDATE leaves
        // SourceSiteFacilityId as first inserted.
        executeUpdate("INSERT OR IGNORE INTO DigitalIds(CredentialId, DigitalId, Name, ActivationTime, ExpiryTime, StatusValue, StatusType, SourceSiteFacilityId) VALUES(?,?,?,?,?,?,?,?)",
                id.credentialId,
                id.id,
                id.name,
                id.activationTime != null ? id.activationTime.getTime() / 1000L : null,
                id.expiryTime != null ? id.expiryTime.getTime() / 1000L : null,
                id.statusValue,
                id.statusType,
                id.sourceSiteFacilityId);

        executeUpdate("UPDATE DigitalIds " +
                "SET Name = ?, ActivationTime = ?, ExpiryTime = ?, StatusValue = ?, StatusType = ?" +
                "WHERE CredentialId = " + sqliteLiteral(id.credentialId) + " AND DigitalId = " + sqliteLiteral(id.id),
                id.name,
                id.activationTime != null ? id.activationTime.getTime() / 1000L : null,
                id.expiryTime != null ? id.expiryTime.getTime() / 1000L : null,
                id.statusValue,
                id.statusType);

        transaction.complete();
      }
    }
  }

  @Override
  public void deleteDigitalId(@NonNull byte[] credentialId, @NonNull byte[] digitalId) {
    synchronized (sLock) {
      // Deletes the single digital ID identified by the credential and digital ID pair.
      executeUpdate("DELETE FROM DigitalIds WHERE CredentialId = " + sqliteLiteral(credentialId) + "AND DigitalId =" + sqliteLiteral(digitalId));
    }
  }

  @Override
  public void deleteDigitalIdsForCredential(@NonNull byte[] credentialId) {
    synchronized (sLock) {
      // Removes every digital ID of the credential, whichever source facility it came from.
      executeUpdate("DELETE FROM DigitalIds WHERE CredentialId = " + sqliteLiteral(credentialId));
    }
  }

  @Override
  public @Nullable String getEncryptedE2eSecretKey() {
    synchronized (sLock) {
      // Stored as text under a fixed name in SingleValues; schema step 10 deletes this entry, so
      // after that upgrade it reads as null until it is set again.
      try (Cursor c = executeQuery("SELECT Value FROM SingleValues WHERE Name = ?", "EncryptedE2eSecretKey")) {
        if (!c.moveToNext()) {
          return null; // No entries
        }
        if (c.isNull(0)) {
          // No encrypted E2E key set
          return null;
        }
        return c.getString(0);
      }
    }
  }

  @Override
  public void setEncryptedE2eSecretKey(@NonNull String encryptedE2eSecretKey) {
    synchronized (sLock) {
      try (Transaction transaction = beginTransaction()) {
        // Same insert-then-update pattern as setLastUpdateTime, under a different name.
        executeUpdate("INSERT OR IGNORE INTO SingleValues(Name, Value) VALUES(?,?)",
                "EncryptedE2eSecretKey",
                encryptedE2eSecretKey);

        executeUpdate("UPDATE SingleValues SET Value = ? WHERE Name = ?",
                encryptedE2eSecretKey,
                "EncryptedE2eSecretKey");

        transaction.complete();
      }
    }
  }

  @Override
  public @Nullable String getE2eIv() {
    synchronized (sLock) {
      // Shares the SingleValues table with the encrypted E2E key; both are cleared together by
      // schema step 10.
      try (Cursor c = executeQuery("SELECT Value FROM SingleValues WHERE Name = ?", "E2eIv")) {
        if (!c.moveToNext()) {
          return null; // No entries
        }
        if (c.isNull(0)) {
          // No IV is set
          return null;
        }
        return c.getString(0);
      }
    }
  }

  @Override
  public void setE2eIv(@NonNull String iv) {
    synchronized (sLock) {
      try (Transaction transaction = beginTransaction()) {
        // Insert-then-update inside a savepoint, so a failure leaves the previous IV untouched.
        executeUpdate("INSERT OR IGNORE INTO SingleValues(Name, Value) VALUES(?,?)",
                "E2eIv",
                iv);

        executeUpdate("UPDATE SingleValues SET Value = ? WHERE Name = ?",
                iv,
                "E2eIv");

        transaction.complete();
      }
    }
  }

  @Override
  public void addSharedCredential(@NonNull byte[] credentialId, @NonNull SharedCredential sharedCredential) {
    synchronized (sLock) {
      try (Transaction transaction = beginTransaction()) {
        // The primary key is CredentialID plus FacilityID, so the same credential can be shared
        // with many facilities; a repeat call only renames the entry.
        executeUpdate("INSERT OR IGNORE INTO MobileCredentialSharedSites(CredentialID, Name, FacilityID) VALUES(?,?,?)",
                credentialId,
                sharedCredential.name,
                sharedCredential.facilityId);

        executeUpdate("UPDATE MobileCredentialSharedSites SET Name = ? WHERE CredentialID = ? AND FacilityID = ?",
                sharedCredential.name,
                credentialId,
                sharedCredential.facilityId);

        transaction.complete();
      }
    }
  }

  @Override
  public void deleteSharedCredential(@NonNull byte[] credentialId, int facilityId) {
    synchronized (sLock) {
      // Removing one shared site also removes the Salto keys, digital IDs and Aperio keys that
      // came from that facility for this credential, while entries from other facilities remain.
      executeUpdate("DELETE FROM MobileCredentialSharedSites WHERE CredentialId = " + sqliteLiteral(credentialId) + " AND FacilityID = ?", facilityId);
      executeUpdate("DELETE FROM SaltoKeys WHERE CredentialId = " + sqliteLiteral(credentialId) + " AND SourceSiteFacilityId = ?", facilityId);
      executeUpdate("DELETE FROM DigitalIds WHERE CredentialId = " + sqliteLiteral(credentialId) + " AND SourceSiteFacilityId = ?", facilityId);
      executeUpdate("DELETE FROM AperioKeys WHERE CredentialId = " + sqliteLiteral(credentialId) + " AND SourceSiteFacilityId = ?", facilityId);
    }
  }

  @Override
  public void deleteSharedCredentials(@NonNull byte[] credentialId) {
    synchronized (sLock) {
      // Only the shared-site rows are removed; keys that came from those sites are left in place.
      executeUpdate("DELETE FROM MobileCredentialSharedSites WHERE CredentialId = " + sqliteLiteral(credentialId));
    }
  }

  @Override
  public List<SharedCredential> getSharedCredentials(@NonNull byte[] credentialId) {
    synchronized (sLock) {
      // Returns one SharedCredential per facility the credential is shared with, or an empty list.
      return arrayList(
              executeQuery("SELECT Name, FacilityID FROM MobileCredentialSharedSites WHERE CredentialID = " + sqliteLiteral(credentialId)),
              cursor -> new SharedCredential(
                      cursor.getString(0),
                      cursor.getInt(1)));
    }
  }

  @Override
  public byte[] findMobileCredentialToUse(int facilityId) {
    synchronized (sLock) {
      // Attempt to find a matching facilityID
      try (Cursor c = executeQuery("SELECT CredentialID FROM MobileCredential WHERE FacilityID = ? AND Revoked = 0 LIMIT 1", String.valueOf(facilityId))) {
        if (c.moveToNext()) {
          return c.getBlob(0);
        }
      }

      // Attempt to find a suitable shared credential
      try (Cursor c = executeQuery("SELECT CredentialID FROM MobileCredentialSharedSites WHERE FacilityID = ? LIMIT 1", String.valueOf(facilityId))) {
        if (c.moveToNext()) {
          return c.getBlob(0);
        }
      }

      // Neither worked, return null
      return null;
    }
  }

  @Override
  public FidoASMPersistenceAppRegistration[] getRegistrations(String callerID, String aaid) {
    //The FIDO AAID is provided as a String, but we store it as a BLOB within the database schema.
    //Convert the AAID to a byte array and perform the query.
    byte[] sqlBlob = aaid.getBytes(StandardCharsets.UTF_8);
    // Filled while holding the lock; grouping into registrations happens afterwards, without the
    // lock, on this local list only.
    ArrayList<FidoDatabaseHelperObject> dbResponse;
    synchronized (sLock) {
      dbResponse = arrayList(
              executeQuery("SELECT AppID, KeyID, KeyHandle FROM FidoRegistration WHERE AAID = " + sqliteLiteral(sqlBlob)),
              cursor -> new FidoDatabaseHelperObject(cursor.getString(0), cursor.getBlob(1), cursor.getString(2)));
    }
    //Process the response
    ArrayList<FidoASMPersistenceAppRegistration> fidoResponse = new ArrayList<>();
    // Groups rows by AppID in the order each AppID first appears: rows (A,k1), (B,k2), (A,k3) give
    // two registrations, A holding k1 and k3, and B holding k2. Each row scans the list built so
    // far, so cost grows with rows times distinct AppIDs.
    for (FidoDatabaseHelperObject item : dbResponse) {
      boolean added = false;
      //The response may contain multiple rows with one AppID / AAID combination and each with their own KeyID.
      //We need to combine those into one response object.
      for (FidoASMPersistenceAppRegistration response : fidoResponse) {
        if (item.appId.equals(response.getAppID())) {
          //Seen this AppID before, add to its keyhandles
          response.addKeyHandle(new FidoASMPersistenceKeyHandle(item.keyID, item.keyHandle));
          added = true;
          break;
        }
      }
      if (!added) {
        //haven't seen this AppID before, initialise a new entry
        FidoASMPersistenceKeyHandle[] originalKeyHandle = new FidoASMPersistenceKeyHandle[1];
        originalKeyHandle[0] = new FidoASMPersistenceKeyHandle(item.keyID, item.keyHandle);
        // A new registration starts with a one-element key handle array; later rows with the same
        // AppID are added through addKeyHandle.
        fidoResponse.add(new FidoASMPersistenceAppRegistration(item.appId, originalKeyHandle));
      }
    }
    //return the result to the ASM in the expected format
    FidoASMPersistenceAppRegistration[] out = new FidoASMPersistenceAppRegistration[fidoResponse.size()];
    // toArray fills the exactly-sized array and returns it.
    return fidoResponse.toArray(out);
  }

  @Override
  public void addRegistration(String callerID, String aaid, String appid, String keyID, String keyHandle) {
    //The FIDO AAID is provided as a String, but we store it as a BLOB within the database schema.
    //The KeyID is provided as a Base64 URL-Safe String, convert it to a byte array and perform the insertion.
    byte[] aaidBlob = aaid.getBytes(StandardCharsets.UTF_8);
    // Decoding the URL-safe Base64 key ID to bytes matches how FidoDatabaseHelperObject encodes it
    // back when reading.
    byte[] keyIDBlob = Base64.decodeBase64UrlSafe(keyID);
    synchronized (sLock) {
      executeUpdate("INSERT INTO FidoRegistration (callerID, AAID, appID, KeyID, KeyHandle) VALUES (?, ?, ?, ?, ?);",
              callerID, aaidBlob, appid, keyIDBlob, keyHandle);
    }
  }

  @Override
  public void deleteRegistration(String callerID, String aaid, String appid, String keyID) {
    //The KeyID is provided as a Base64 URL-Safe String and we need to convert it to a byte array and perform the deletion.
    byte[] keyIDBlob = Base64.decodeBase64UrlSafe(keyID);
    synchronized (sLock) {
      // Only the decoded key ID selects the rows, since KeyID is the table's primary key.
      executeUpdate("DELETE FROM FidoRegistration WHERE KeyID = " + sqliteLiteral(keyIDBlob));
    }
  }

  @Override
  public void updateKeyHandle(String aaid, String keyID, String keyHandle) {
    //The FIDO AAID is provided as a String, but we store it as a BLOB within the database schema.
    //The KeyID is provided as a Base64 URL-Safe String, convert it to a byte array and perform the update.
    byte[] aaidBlob = aaid.getBytes(StandardCharsets.UTF_8);
    byte[] keyIDBlob = Base64.decodeBase64UrlSafe(keyID);
    synchronized (sLock) {
      // Here every value, the blobs included, is passed as a bind argument, so no hex literal is
      // needed.
      executeUpdate("UPDATE FidoRegistration SET KeyHandle = ? WHERE AAID = ? AND KeyID = ?", keyHandle, aaidBlob, keyIDBlob);
    }
  }

  @Override
  public String getRegistrationCount(String appId) {
    // Each app ID gets its own counter entry in SingleValues, such as RegistrationCounter-
    // followed by the app ID.
    final String key = "RegistrationCounter-" + appId;
    synchronized (sLock) {
      try (Cursor c = executeQuery("SELECT Value FROM SingleValues WHERE Name = ?", key)) {
        if (!c.moveToNext()) {
          // A missing counter reads as "1", so the first read for a new app ID gives "1" without
          // any row being written.
          return "1"; // Default value is "1"
        }
        if (c.isNull(0)) {
          return "1"; // Default value is "1"
        }
        return c.getString(0);
      }
    }
  }

  @Override
  public void setRegistrationCount(String appId, String count) {
    final String key = "RegistrationCounter-" + appId;
    synchronized (sLock) {
      // Same insert-then-update upsert as elsewhere, but not wrapped in a savepoint here.
      executeUpdate("INSERT OR IGNORE INTO SingleValues(Name, Value) VALUES(?,?)",
              key,
              count);

      executeUpdate("UPDATE SingleValues SET Value = ? WHERE Name = ?",
              count,
              key);
    }
  }

  @Override
  public void addE2eUpdate(@NonNull byte[] credentialId, @NonNull E2eUpdateType type, @NonNull byte[] data) {
    synchronized (sLock) {
      // The payload is embedded as a hex literal and the credential ID and type value are bound;
      // Id is assigned by SQLite as the rowid.
      executeUpdate("INSERT INTO E2eUpdates(CredentialID, UpdateType, Data) VALUES(?,?," + sqliteLiteral(data) + ")",
              credentialId,
              type.getValue());
    }
  }

  @Override
  public List<E2eUpdate> getE2eUpdates(@NonNull byte[] credentialId, long maxCount) {
    synchronized (sLock) {
      return arrayList(
              executeQuery("SELECT Id, CredentialID, UpdateType, Data FROM E2eUpdates WHERE CredentialID = " + sqliteLiteral(credentialId) + " ORDER BY Id ASC LIMIT ?", String.valueOf(maxCount)),
              mapCursorToDbE2eUpdate());
    }
  }

  @Override
  public List<E2eUpdate> getE2eUpdates(@NonNull byte[] credentialId, @NonNull E2eUpdateType updateType, long maxCount) {
    synchronized (sLock) {
      // Same as the previous query with an extra UpdateType filter bound as the type's integer
      // value in text form.
      return arrayList(
              executeQuery("SELECT Id, CredentialID, UpdateType, Data FROM E2eUpdates WHERE CredentialID = " + sqliteLiteral(credentialId) + " AND UpdateType = ? ORDER BY Id ASC LIMIT ?", String.valueOf(updateType.getValue()), String.valueOf(maxCount)),
              mapCursorToDbE2eUpdate());
    }
  }

  @Override
  public void deleteE2eUpdates(@NonNull List<Long> ids) {
    // The early return skips the database entirely for an empty list.
    if (ids.isEmpty()) {
      return;
    }

    synchronized (sLock) {
      // IDs are joined as decimal text, so a list of 4 and 9 deletes the rows with those two IDs.
      executeUpdate("DELETE FROM E2eUpdates WHERE Id IN (" + TextUtils.join(",", ids) + ")");
    }
  }

  @Override
  public long getE2eUpdatesCount(@NonNull byte[] credentialId){
    synchronized (sLock){
      // queryNumEntries counts the rows matching the where clause without loading them, so no
      // cursor is left to close here.
      return DatabaseUtils.queryNumEntries(mDatabase, "E2eUpdates", "CredentialID =" + sqliteLiteral(credentialId));
    }
  }

  @Override
  public long getE2eUpdatesCount(@NonNull byte[] credentialId, @NonNull E2eUpdateType updateType){
    synchronized (sLock){
      // The type's integer value is appended directly to the where clause.
      return DatabaseUtils.queryNumEntries(mDatabase, "E2eUpdates", "CredentialID =" + sqliteLiteral(credentialId) + " AND UpdateType = " + updateType.getValue());
    }
  }

  @Override
  public List<AperioKey> getAperioKeys() {
    synchronized (sLock) {
      // One row per credential and source facility; encrypted data is returned as stored.
      return arrayList(
              executeQuery("SELECT CredentialId, SourceSiteFacilityID, EncryptedData FROM AperioKeys"),
              cursor -> new AperioKey(
                      cursor.getBlob(0),
                      cursor.getInt(1),
                      cursor.getBlob(2)));
    }
  }

  @Override
  public void addAperioKey(@NonNull AperioKey uks) {
    synchronized (sLock) {
      try (Transaction transaction = beginTransaction()) {
        // Upsert keyed on CredentialID plus SourceSiteFacilityID, so each facility can hold its
        // own encrypted data for one credential.
        executeUpdate("INSERT OR IGNORE INTO AperioKeys(CredentialId, SourceSiteFacilityID, EncryptedData) VALUES(?,?,?)",
                uks.credentialId,
                uks.sourceSiteFacilityId,
                uks.encryptedData);

        executeUpdate("UPDATE AperioKeys SET EncryptedData = ? WHERE CredentialId = ? AND SourceSiteFacilityID = ?",
                uks.encryptedData,
                uks.credentialId,
                uks.sourceSiteFacilityId);

        transaction.complete();
      }
    }
  }

  @Override
  public void deleteAperioKey(@NonNull byte[] credentialId, int sourceUnifiedSiteId) {
    synchronized (sLock) {
      // Deletes the single Aperio key for this credential and source facility.
      executeUpdate("DELETE FROM AperioKeys WHERE CredentialId = " + sqliteLiteral(credentialId) + "AND SourceSiteFacilityId = ?", sourceUnifiedSiteId);
    }
  }

  @Override
  public void deleteAperioKeyForCredential(@NonNull byte[] credentialId) {
    synchronized (sLock) {
      // Removes every Aperio key of the credential, whichever facility it came from.
      executeUpdate("DELETE FROM AperioKeys WHERE CredentialId = " + sqliteLiteral(credentialId));
    }
  }

  private static String sqliteLiteral(byte[] d) {
    // Wraps the hex text in x'...', SQLite's blob literal syntax, so comparisons match BLOB
    // columns byte for byte.
    return "x'" + Util.byteArrayToHexString(d) + "'";
  }

  DefaultDatabase(@NonNull File databaseFile) {
    // Creates the file if it does not exist; a new file reports a version that differs from
    // CURRENT_DB_VERSION, so every migration step runs.
    mDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

    // The version table must exist before determineVersion can read it.
    SqliteDatabaseHelper.ensureVersionTable(mDatabase);
    int version = SqliteDatabaseHelper.determineVersion(mDatabase);
    if (version != CURRENT_DB_VERSION) {
      // Runs only when the stored version differs, so an up-to-date database opens without any
      // schema work.
      upgradeDatabase(mDatabase, version, CURRENT_DB_VERSION);
    }
  }

  public SQLiteDatabase getSqliteDatabase() {
    // Exposes the raw connection; statements run through it do not take sLock.
    return mDatabase;
  }

  public int getVersion() {
    // Any failure while reading the version is reported as -1 instead of being thrown.
    try {
      return SqliteDatabaseHelper.determineVersion(mDatabase);
    } catch (Exception ex) {
      return -1;
    }
  }

  static void upgradeDatabase(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
    // Wraps all migration steps in one transaction, so the per-step version stamps and schema
    // changes are committed together at COMMIT.
    db.execSQL("BEGIN");

    // Each step runs only if the database is older than the step and the target includes it; going
    // from 8 to 18 runs steps 9, 10, 12 and 13 through 18. There are no steps for 6 and 11, so a
    // database at 5 goes straight through step 7.
    if (oldVersion < 2 && newVersion >= 2) {
      db.execSQL("CREATE TABLE FidoCredential(CredentialID BLOB, FacilityID INTEGER, Name TEXT, AppID TEXT, AAID BLOB, KeyID BLOB)");
      SqliteDatabaseHelper.setVersion(db, 2);
    }

    if (oldVersion < 3 && newVersion >= 3) {
      db.execSQL("ALTER TABLE FidoCredential ADD COLUMN RegistrationDate INTEGER");
      SqliteDatabaseHelper.setVersion(db, 3);
    }

    if (oldVersion < 4 && newVersion >= 4) {
      final ArrayList<byte[]> ids = new ArrayList<>();
      // The distinct credential IDs are collected first, because the old FidoCredential table is
      // copied and dropped later in this step.
      try (Cursor c = db.rawQuery("SELECT DISTINCT CredentialID FROM FidoCredential;", null)) {
        while (c.moveToNext()) {
          ids.add(c.getBlob(0));
        }
      }

      db.execSQL("CREATE TABLE IF NOT EXISTS MobileCredential(CredentialID BLOB PRIMARY KEY NOT NULL, FacilityID INTEGER, Name TEXT, RegistrationDate INTEGER, SessionUrl TEXT)");

      for (final byte[] id : ids) {
        // LIMIT 1 takes facility, name and registration date from one row per credential ID, since
        // the old table repeated them on every FIDO row.
        final String query = String.format("SELECT FacilityID, Name, RegistrationDate FROM FidoCredential WHERE CredentialID = x'%s' LIMIT 1;",
                Util.byteArrayToHexString(id));

        try (Cursor c = db.rawQuery(query, null)) {
          while (c.moveToNext()) {
            final int facilityID = c.getInt(0);
            final String name = c.getString(1);
            final long registrationDate = c.getLong(2);

            // Builds a session URL from a fixed base address and the credential ID in URL-safe
            // Base64.
            final String sessionUrl = String.format("%s/api/mobile_credentials/%s/session", "https://api.example", Util.encodeBase64UrlSafe(id));
            db.execSQL("INSERT INTO MobileCredential(CredentialID, FacilityID, Name, RegistrationDate, SessionUrl) VALUES(?,?,?,?,?)",
                    new Object[]{
                            id,
                            facilityID,
                            name,
                            registrationDate,
                            sessionUrl,
                    });
          }
        }
      }

      // The table is rebuilt and copied instead of altered, which removes FacilityID, Name and
      // RegistrationDate and adds a foreign key to MobileCredential; those values now live in the
      // MobileCredential rows created above.
      db.execSQL("CREATE TABLE new_FidoCredential(CredentialID BLOB, AppID TEXT, AAID BLOB, KeyID BLOB, FOREIGN KEY (CredentialID) REFERENCES MobileCredential(CredentialID));");
      db.execSQL("INSERT INTO new_FidoCredential SELECT CredentialID, AppID, AAID, KeyID FROM FidoCredential;");
      db.execSQL("DROP TABLE IF EXISTS FidoCredential;");
      db.execSQL("ALTER TABLE new_FidoCredential RENAME TO FidoCredential;");
      SqliteDatabaseHelper.setVersion(db, 4);
    }

    if (oldVersion < 5 && newVersion >= 5) {
      db.execSQL("ALTER TABLE MobileCredential ADD COLUMN E2eKeyInCloud INTEGER");
      // Existing rows get 0 explicitly, since ADD COLUMN without a default leaves them NULL.
      db.execSQL("UPDATE MobileCredential SET E2eKeyInCloud = 0");
      SqliteDatabaseHelper.setVersion(db, 5);
    }

    if (oldVersion < 7 && newVersion >= 7) {
      db.execSQL("ALTER TABLE MobileCredential ADD COLUMN LastUpdateUri TEXT");

      db.execSQL("CREATE TABLE Notifications(Id INTEGER PRIMARY KEY, CredentialID BLOB, Title TEXT, Body TEXT, OccurrenceTime INTEGER, Status INTEGER)");
      db.execSQL("CREATE TABLE SaltoKeys(CredentialID BLOB NOT NULL,SaltoServerID TEXT NOT NULL,Name TEXT,Value TEXT,IssueTime INTEGER,ExpiryTime INTEGER,PRIMARY KEY (CredentialID, SaltoServerID))");
      db.execSQL("CREATE TABLE SiteE2eKeys(CredentialID BLOB NOT NULL,SiteE2eKey BLOB NOT NULL,PRIMARY KEY (CredentialID))");
      db.execSQL("CREATE TABLE DigitalIds(CredentialID BLOB NOT NULL,DigitalID BLOB NOT NULL,Name TEXT NOT NULL,ActivationTime INTEGER,ExpiryTime INTEGER,StatusValue TEXT NOT NULL,StatusType TEXT NOT NULL,PRIMARY KEY (CredentialID, DigitalID))");
      db.execSQL("CREATE TABLE SingleValues(Name TEXT NOT NULL,Value TEXT,PRIMARY KEY (Name))");

      SqliteDatabaseHelper.setVersion(db, 7);
    }

    if (oldVersion < 8 && newVersion >= 8) {
      // NOT NULL DEFAULT 0 fills existing rows with 0, so earlier credentials start out as not
      // revoked.
      db.execSQL("ALTER TABLE MobileCredential ADD COLUMN Revoked INTEGER NOT NULL DEFAULT 0");
      SqliteDatabaseHelper.setVersion(db, 8);
    }

    if (oldVersion < 9 && newVersion >= 9) {
      // Rebuilds MobileCredential by renaming, creating and copying; the copy lists every column
      // except E2eKeyInCloud, so that column is dropped.
      db.execSQL("ALTER TABLE MobileCredential RENAME TO MobileCredential_v8;");
      db.execSQL("CREATE TABLE IF NOT EXISTS MobileCredential(CredentialID BLOB PRIMARY KEY NOT NULL, FacilityID INTEGER, Name TEXT, RegistrationDate INTEGER, SessionUrl TEXT,LastUpdateUri TEXT,Revoked INTEGER NOT NULL DEFAULT 0)");
      db.execSQL("INSERT INTO MobileCredential(CredentialID, FacilityID, Name, RegistrationDate, SessionUrl, LastUpdateUri, Revoked) SELECT CredentialID, FacilityID, Name, RegistrationDate, SessionUrl, LastUpdateUri, Revoked FROM MobileCredential_v8;");
      db.execSQL("DROP TABLE MobileCredential_v8");
      SqliteDatabaseHelper.setVersion(db, 9);
    }

    if (oldVersion < 10 && newVersion >= 10) {
      // DigitalIds is recreated empty, and the stored IV and encrypted E2E key are deleted, so
      // both must be set again after this upgrade.
      db.execSQL("DROP TABLE DigitalIds");
      db.execSQL("CREATE TABLE DigitalIds(CredentialID BLOB NOT NULL,DigitalID BLOB NOT NULL,Name TEXT NOT NULL,ActivationTime INTEGER,ExpiryTime INTEGER,StatusValue TEXT NOT NULL,StatusType TEXT NOT NULL,PRIMARY KEY (CredentialID, DigitalID))");
      db.execSQL("DELETE FROM SingleValues WHERE NAME = 'E2eIv' OR  NAME = 'EncryptedE2eSecretKey';");

      SqliteDatabaseHelper.setVersion(db, 10);
    }

    if (oldVersion < 12 && newVersion >= 12) {
      // Any earlier shared-sites table and its rows are discarded, and the table is recreated with
      // the credential and facility pair as its key.
      db.execSQL("DROP TABLE IF EXISTS MobileCredentialSharedSites;");
      db.execSQL("CREATE TABLE MobileCredentialSharedSites(CredentialID BLOB NOT NULL,Name TEXT NOT NULL, FacilityID INTEGER NOT NULL,PRIMARY KEY (CredentialID, FacilityID))");

      SqliteDatabaseHelper.setVersion(db, 12);
    }

    if (oldVersion < 13 && newVersion >= 13) {
      // Existing digital IDs and Salto keys get source facility 0.
      db.execSQL("ALTER TABLE DigitalIds ADD COLUMN SourceSiteFacilityId INTEGER NOT NULL DEFAULT 0");
      db.execSQL("ALTER TABLE SaltoKeys ADD COLUMN SourceSiteFacilityId INTEGER NOT NULL DEFAULT 0");
      SqliteDatabaseHelper.setVersion(db, 13);
    }

    if (oldVersion < 14 && newVersion >= 14) {
      db.execSQL("CREATE TABLE FidoRegistration(KeyID BLOB PRIMARY KEY, CallerID TEXT, AppID TEXT, AAID BLOB, KeyHandle TEXT);");
      // Copies the KeyID, AppID and AAID of existing FIDO credentials; CallerID and KeyHandle stay
      // NULL until written through addRegistration or updateKeyHandle.
      db.execSQL("INSERT INTO FidoRegistration(KeyID, AppID, AAID) SELECT KeyID, AppID, AAID FROM FidoCredential");
      SqliteDatabaseHelper.setVersion(db, 14);
    }

    if (oldVersion < 15 && newVersion >= 15) {
      db.execSQL("CREATE TABLE TotpSecrets(CredentialID BLOB NOT NULL,Value BLOB NOT NULL,PRIMARY KEY (CredentialID))");
      SqliteDatabaseHelper.setVersion(db, 15);
    }

    if (oldVersion < 16 && newVersion >= 16) {
      db.execSQL("CREATE TABLE E2eUpdates(ID INTEGER PRIMARY KEY NOT NULL,CredentialID BLOB NOT NULL,UpdateType INTEGER NOT NULL,Data BLOB NOT NULL)");
      SqliteDatabaseHelper.setVersion(db, 16);
    }

    if (oldVersion < 17 && newVersion >= 17) {
      db.execSQL("CREATE TABLE AperioKeys(CredentialID BLOB NOT NULL,SourceSiteFacilityID INTEGER NOT NULL DEFAULT 0,EncryptedData BLOB NOT NULL,PRIMARY KEY (CredentialID, SourceSiteFacilityID))");
      SqliteDatabaseHelper.setVersion(db, 17);
    }

    if (oldVersion < 18 && newVersion >= 18) {
      // No schema changes in this version
      SqliteDatabaseHelper.setVersion(db, 18);
    }

    // Stamps the version table with CURRENT_DB_VERSION whatever newVersion was passed.
    SqliteDatabaseHelper.setVersion(db, CURRENT_DB_VERSION);

    db.execSQL("COMMIT");
    // Also sets SQLite's own user_version, which is kept separately from the version table used by
    // SqliteDatabaseHelper.
    db.setVersion(newVersion);
  }

  @Override
  public void close() {
    // Closes the shared connection; the instance cannot be used afterwards.
    mDatabase.close();
  }

  private void executeUpdate(@NonNull String sql, Object... bindArgs) {
    // execSQL accepts Object bind arguments, including byte arrays and booleans, which is why
    // updates can bind blobs that queries cannot.
    mDatabase.execSQL(sql, bindArgs);
  }

  private Cursor executeQuery(@NonNull String sql, String... selectionArgs) {
    // rawQuery binds only Strings, so callers pass numbers through String.valueOf and blobs as hex
    // literals.
    return mDatabase.rawQuery(sql, selectionArgs);
  }

  /**
   * Expects the column order Id, CredentialID, Title, Body, OccurrenceTime, Status, as selected by
   * getNotification and getNotifications; the occurrence time is converted from seconds.
   */
  private BroadcastNotification mapDataRowToDbNotification(Cursor c) {
    return new BroadcastNotification(
            c.getLong(0),
            c.getBlob(1),
            c.getString(2),
            c.getString(3),
            new Date(c.getLong(4) * 1000L),
            NotificationStatus.parse(c.getInt(5)));
  }

  /**
   * Expects Id, CredentialID, UpdateType, Data in that order, as both getE2eUpdates queries select
   * them.
   */
  private Mapping<Cursor, E2eUpdate> mapCursorToDbE2eUpdate() {
    return cursor -> new E2eUpdate(
            cursor.getLong(0),
            cursor.getBlob(1),
            E2eUpdateType.parse(cursor.getInt(2)),
            cursor.getBlob(3));
  }

  /**
   * Holds one FidoRegistration row while getRegistrations groups rows by AppID.
   */
  static class FidoDatabaseHelperObject
  {
    FidoDatabaseHelperObject(String appID, byte[] keyIDBytes, String keyHandle)
    {
      // Re-encodes the stored key ID blob as URL-safe Base64, the form in which addRegistration
      // received it.
      this.keyID = Base64.encodeBase64UrlSafe(keyIDBytes);
      this.appId = appID;
      this.keyHandle = keyHandle;
    }
    String appId;
    final String keyID;
    String keyHandle;
  }
}
