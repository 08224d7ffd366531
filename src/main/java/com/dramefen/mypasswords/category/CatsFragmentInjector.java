/*
 * Sets CatsFragment's package-visible presenter field to the given presenter.
 */
package com.dramefen.mypasswords.category;

public final class CatsFragmentInjector {
  public static void inject(CatsFragment target, CategoryPresenter presenter) {
    target.presenter = presenter;
  }
}
