// Stand-in for React Native's JavaScriptModule marker (react-android is not served here).
package com.facebook.react.bridge;

public interface JavaScriptModule {}
