package net.sqlcipher.database;

import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Stand-in for SQLCipher's database class (see SupportFactory): only the passphrase encoding. */
public class SQLiteDatabase {
  /** The passphrase's characters as UTF-8 bytes. */
  public static byte[] getBytes(char[] data) {
    java.nio.ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
    return Arrays.copyOf(bytes.array(), bytes.limit());
  }
}
