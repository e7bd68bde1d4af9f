// Stand-in for React Native's Callback: a JS function the module calls back.
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
