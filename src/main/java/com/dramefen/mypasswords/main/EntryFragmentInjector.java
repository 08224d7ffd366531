/*
 * Stores the given entry presenter directly in the fragment's presenter field.
 */
package com.dramefen.mypasswords.main;

public final class EntryFragmentInjector {
  public static void injectPresenter(EntryFragment instance, EntryPresenter presenter) {
    instance.presenter = presenter;
  }
}
