/*
 * Builds a CategoryManager for the component from the AppModule, pulling the Context and
 * PasswordRepository from their providers when get is called rather than at construction. The
 * static provideCategoryManager does the work and fails with a NullPointerException if the module
 * returns null.
 */
package com.dramefen.mypasswords;

import android.content.Context;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.ui.CategoryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CategoryManagerFactory implements Factory<CategoryManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PasswordRepository> repositoryProvider;

  public CategoryManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<PasswordRepository> repositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static CategoryManagerFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<PasswordRepository> repositoryProvider) {
    return new CategoryManagerFactory(module, contextProvider, repositoryProvider);
  }

  public static CategoryManager provideCategoryManager(AppModule instance, Context context,
      PasswordRepository repository) {
    CategoryManager categoryManager = instance.provideCategoryManager(context, repository);
    Preconditions.checkNotNull(categoryManager, "Cannot return null from a non-@Nullable @Provides method");
    return categoryManager;
  }

  @Override
  public CategoryManager get() {
    // Both dependencies are fetched on each call, so whatever the injected providers return at
    // that moment is what the module receives.
    return provideCategoryManager(module, contextProvider.get(), repositoryProvider.get());
  }
}
