// Stand-in for React Native's WritableNativeArray: a plain JVM list in place of the native one.
// Numbers are kept as Double, as the JS bridge carries them.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray implements WritableArray {
  private final ArrayList<Object> values = new ArrayList<>();

  @Override public int size() { return values.size(); }
  @Override public boolean isNull(int index) { return values.get(index) == null; }
  @Override public String getString(int index) { return (String) values.get(index); }
  @Override public int getInt(int index) { return ((Number) values.get(index)).intValue(); }
  @Override public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }
  @Override public boolean getBoolean(int index) { return (Boolean) values.get(index); }
  @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }
  @Override public ReadableArray getArray(int index) { return (ReadableArray) values.get(index); }

  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> copy = new ArrayList<>();
    for (Object value : values) {
      copy.add(WritableNativeMap.unwrap(value));
    }
    return copy;
  }

  @Override public void pushNull() { values.add(null); }
  @Override public void pushString(String value) { values.add(value); }
  @Override public void pushInt(int value) { values.add((double) value); }
  @Override public void pushDouble(double value) { values.add(value); }
  @Override public void pushBoolean(boolean value) { values.add(value); }
  @Override public void pushMap(ReadableMap value) { values.add(value); }
  @Override public void pushArray(ReadableArray value) { values.add(value); }

  @Override
  public String toString() {
    return values.toString();
  }
}
