package com.dramefen.mypasswords.settings;

import com.dramefen.mypasswords.PinManager;

/**
 * Sets the injected fields of {@link SettingsFragment}.
 */
public final class SettingsFragmentInjector {

  public static void inject(SettingsFragment instance, PinManager pinManager) {
    instance.pinManager = pinManager;
  }
}
