/*
 * Sets CategoryFragment's package-visible presenter field to the given presenter.
 */
package com.dramefen.mypasswords.category;

public final class CategoryFragmentInjector {
  public static void inject(CategoryFragment target, CategoryPresenter presenter) {
    target.presenter = presenter;
  }
}
