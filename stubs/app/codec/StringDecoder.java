// Stand-in for the obfuscator runtime's string decoder (app.codec), which is not in the tree. It
// decodes nothing: the encoded strings stay hidden.
package app.codec;

public final class StringDecoder {
  private StringDecoder() {}

  public static Object decode(short id) {
    return null;
  }
}
