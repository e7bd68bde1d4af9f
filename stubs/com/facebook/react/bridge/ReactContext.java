// Stand-in for React Native's ReactContext: the modules' context, their current activity, host
// lifecycle dispatch, and JS modules. JS can't run on this JVM, so events sent through
// RCTDeviceEventEmitter go to the host's listener instead.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike React Native, getJSModule serves only RCTDeviceEventEmitter and throws
 * IllegalArgumentException for any other interface; events emitted through it go to the listener
 * set by setEventListener, not to JavaScript.
 */
public class ReactContext extends ContextWrapper {
  /** Where the host receives what the modules emit. */
  public interface EventListener {
    void onEvent(String eventName, Object data);
  }

  private final CopyOnWriteArrayList<LifecycleEventListener> lifecycleListeners =
      new CopyOnWriteArrayList<>();
  private final CopyOnWriteArrayList<ActivityEventListener> activityListeners =
      new CopyOnWriteArrayList<>();
  private volatile Activity currentActivity;
  private volatile EventListener eventListener;

  public ReactContext(Context base) {
    super(base);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public boolean hasCurrentActivity() {
    return currentActivity != null;
  }

  public void setEventListener(EventListener listener) {
    eventListener = listener;
  }

  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }
    return (T)
        (DeviceEventManagerModule.RCTDeviceEventEmitter)
            (eventName, data) -> {
              EventListener listener = eventListener;
              if (listener != null) listener.onEvent(eventName, data);
            };
  }

  /**
   * Unlike React Native, adding a listener while the host is resumed does not call its
   * onHostResume at once.
   */
  public void addLifecycleEventListener(LifecycleEventListener listener) {
    lifecycleListeners.add(listener);
  }

  public void removeLifecycleEventListener(LifecycleEventListener listener) {
    lifecycleListeners.remove(listener);
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    activityListeners.add(listener);
  }

  public void removeActivityEventListener(ActivityEventListener listener) {
    activityListeners.remove(listener);
  }

  public void onHostResume(Activity activity) {
    currentActivity = activity;
    for (LifecycleEventListener listener : lifecycleListeners) listener.onHostResume();
  }

  public void onHostPause() {
    for (LifecycleEventListener listener : lifecycleListeners) listener.onHostPause();
  }

  public void onHostDestroy() {
    for (LifecycleEventListener listener : lifecycleListeners) listener.onHostDestroy();
    currentActivity = null;
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : activityListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Activity activity, Intent intent) {
    currentActivity = activity;
    for (ActivityEventListener listener : activityListeners) listener.onNewIntent(intent);
  }
}
