/*
 * React Native package listing the app's native modules. createNativeModules builds one instance
 * of each of eight modules on the given React context. createViewManagers returns an empty list,
 * so the package adds no view managers.
 */
package com.galletro.security;

import com.cydevia.EmailModule;
import com.cysazo.GallagherModule;
import com.elvonex.DallanexModule;
import com.galletro.RNSafetrust.RNSafetrustModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.galletro.hid.HidModule;
import com.galletro.rnlivesafe.RNLivesafeModule;
import com.ixrovex.OpenpathModule;
import com.zendavex.SaltoModule;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's native modules, as React Native asks for them; the app has no native views. */
public class SecurityPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A new list and new module instances are built on each call, each bound to the context passed
    // in.
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new EmailModule(reactContext));
    modules.add(new RNLivesafeModule(reactContext));
    modules.add(new OpenpathModule(reactContext));
    modules.add(new SaltoModule(reactContext));
    modules.add(new GallagherModule(reactContext));
    modules.add(new HidModule(reactContext));
    modules.add(new DallanexModule(reactContext));
    modules.add(new RNSafetrustModule(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // Collections.emptyList is immutable, so callers cannot add view managers to it.
    return Collections.emptyList();
  }
}
