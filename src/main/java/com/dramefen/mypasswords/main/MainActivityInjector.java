/*
 * Stores the given entry presenter in the activity's accountsPresenter field.
 */
package com.dramefen.mypasswords.main;

public final class MainActivityInjector {
  public static void injectPresenter(MainActivity instance, EntryPresenter presenter) {
    instance.accountsPresenter = presenter;
  }
}
