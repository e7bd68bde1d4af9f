// Stand-in for React Native's ViewManager: this app has no native views, so it holds nothing.
package com.facebook.react.uimanager;

public abstract class ViewManager {}
