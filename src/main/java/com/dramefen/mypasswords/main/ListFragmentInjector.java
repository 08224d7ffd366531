/*
 * Stores the given list presenter directly in the fragment's presenter field.
 */
package com.dramefen.mypasswords.main;

public final class ListFragmentInjector {
  public static void injectPresenter(ListFragment instance, ListPresenter presenter) {
    instance.presenter = presenter;
  }
}
