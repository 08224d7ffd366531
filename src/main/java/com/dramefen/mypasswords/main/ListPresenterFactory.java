/*
 * Builds a ListPresenter through MainModule.createListPresenter, reading the repository provider
 * again on each get().
 */
package com.dramefen.mypasswords.main;

import com.dramefen.mypasswords.data.PasswordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ListPresenterFactory implements Factory<ListPresenter> {
  private final MainModule module;

  private final Provider<PasswordRepository> repositoryProvider;

  public ListPresenterFactory(MainModule module, Provider<PasswordRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ListPresenter get() {
    return createListPresenter(module, repositoryProvider.get());
  }

  public static ListPresenterFactory create(
      MainModule module, Provider<PasswordRepository> repositoryProvider) {
    return new ListPresenterFactory(module, repositoryProvider);
  }

  public static ListPresenter createListPresenter(
      MainModule instance, PasswordRepository repository) {
    // If the module returns null, this throws NullPointerException with the message below. Each
    // get() makes a new presenter, so sharing depends on the provider that wraps this factory.
    return Preconditions.checkNotNull(
        instance.createListPresenter(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
