/*
 * Builds an EntryPresenter by reading a context, a repository and a list presenter from their
 * providers and passing them to MainModule.createEntryPresenter.
 */
package com.dramefen.mypasswords.main;

import android.content.Context;

import com.dramefen.mypasswords.data.PasswordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EntryPresenterFactory implements Factory<EntryPresenter> {
  private final MainModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PasswordRepository> repositoryProvider;

  private final Provider<ListPresenter> listPresenterProvider;

  public EntryPresenterFactory(
      MainModule module,
      Provider<Context> contextProvider,
      Provider<PasswordRepository> repositoryProvider,
      Provider<ListPresenter> listPresenterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.listPresenterProvider = listPresenterProvider;
  }

  @Override
  public EntryPresenter get() {
    // Every get() reads all three providers again and asks the module for a new presenter. Any
    // reuse comes only from whatever wraps this factory, such as the DoubleCheck provider in
    // DaggerMainComponent.
    return createEntryPresenter(
        module, contextProvider.get(), repositoryProvider.get(), listPresenterProvider.get());
  }

  public static EntryPresenterFactory create(
      MainModule module,
      Provider<Context> contextProvider,
      Provider<PasswordRepository> repositoryProvider,
      Provider<ListPresenter> listPresenterProvider) {
    return new EntryPresenterFactory(module, contextProvider, repositoryProvider, listPresenterProvider);
  }

  public static EntryPresenter createEntryPresenter(
      MainModule instance,
      Context context,
      PasswordRepository repository,
      ListPresenter listPresenter) {
    // If the module returns null, this throws NullPointerException with the message below, so
    // callers never receive null from this path.
    return Preconditions.checkNotNull(
        instance.createEntryPresenter(context, repository, listPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
