/*
 * Implements Dagger's Factory by pulling a Context and a PasswordRepository from their providers
 * on each get() and passing them to CategoryModule. Every call therefore builds a new
 * CategoryPresenterImpl, since the module method constructs a fresh instance.
 */
package com.dramefen.mypasswords.category;

import android.content.Context;

import com.dramefen.mypasswords.data.PasswordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CategoryPresenterFactory implements Factory<CategoryPresenter> {
  private final CategoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PasswordRepository> repositoryProvider;

  public CategoryPresenterFactory(CategoryModule module,
      Provider<Context> contextProvider,
      Provider<PasswordRepository> repositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static CategoryPresenter providePresenter(CategoryModule instance, Context context,
      PasswordRepository repo) {
    // A null from the module makes checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providePresenter(context, repo), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CategoryPresenterFactory create(CategoryModule module,
      Provider<Context> contextProvider,
      Provider<PasswordRepository> repositoryProvider) {
    return new CategoryPresenterFactory(module, contextProvider, repositoryProvider);
  }

  @Override
  public CategoryPresenter get() {
    // The providers are read on every call, so each presenter gets whatever context and repository
    // they supply at that moment.
    return 
        providePresenter(module, contextProvider.get(), repositoryProvider.get());
  }
}
