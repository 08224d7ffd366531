package com.dramefen.mypasswords.settings;

import com.dramefen.mypasswords.PinManager;

/**
 * Sets the injected fields of {@link PinFragment}.
 */
public final class PinFragmentInjector {

  /**
   * Assigns the field directly, so it must stay package-visible.
   */
  public static void inject(PinFragment instance, PinManager securityManager) {
    instance.securityManager = securityManager;
  }
}
