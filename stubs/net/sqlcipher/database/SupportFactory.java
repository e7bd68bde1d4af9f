package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

/**
 * Stand-in for SQLCipher's open-helper factory: SQLCipher's native engine is built for Android and
 * does not load on this JVM. It opens the database through the platform's SQLite, unencrypted;
 * the passphrase is kept but not applied.
 */
public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
  private final byte[] passphrase;

  public SupportFactory(byte[] passphrase) {
    this.passphrase = passphrase;
  }

  @Override
  public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
    return new FrameworkSQLiteOpenHelperFactory().create(configuration);
  }
}
