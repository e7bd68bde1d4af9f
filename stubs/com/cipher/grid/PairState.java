// Stand-in for the obfuscator runtime's pair-decoding state (com.cipher.grid), which is not in the
// tree: the fields that the decoding loops read and write.
package com.cipher.grid;

public final class PairState {
  public int index;
  public char firstChar;
  public char secondChar;
  public int firstRow;
  public int firstColumn;
  public int secondRow;
  public int secondColumn;
}
