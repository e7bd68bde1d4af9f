// Stand-in for React Native's Promise: a module settles it once, the host reads the outcome.
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);

  void reject(String code, String message);

  void reject(String code, Throwable throwable);

  void reject(String code, String message, Throwable throwable);

  void reject(Throwable throwable);

  // React Native's other reject forms; each settles as the form without the user info.
  default void reject(String code, String message, WritableMap userInfo) {
    reject(code, message);
  }

  default void reject(String code, Throwable throwable, WritableMap userInfo) {
    reject(code, throwable);
  }

  default void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
    reject(code, message, throwable);
  }

  default void reject(Throwable throwable, WritableMap userInfo) {
    reject(throwable);
  }

  default void reject(String message) {
    reject(null, message);
  }

  default void reject(String code, WritableMap userInfo) {
    reject(code, (String) null);
  }
}
