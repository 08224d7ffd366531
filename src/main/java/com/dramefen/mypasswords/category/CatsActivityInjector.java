/*
 * Sets CatsActivity's package-visible presenter field to the given presenter.
 */
package com.dramefen.mypasswords.category;

public final class CatsActivityInjector {
  public static void inject(CatsActivity target, CategoryPresenter presenter) {
    target.presenter = presenter;
  }
}
