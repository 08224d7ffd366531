package com.dramefen.mypasswords;

import android.content.Context;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.ui.CategoryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for CategoryManager, which needs both a context and the repository.
 */
public final class SessionManagerFactory implements Factory<CategoryManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PasswordRepository> repositoryProvider;

  public SessionManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<PasswordRepository> repositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static SessionManagerFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<PasswordRepository> repositoryProvider) {
    return new SessionManagerFactory(module, contextProvider, repositoryProvider);
  }

  public static CategoryManager provideSessionManager(AppModule instance, Context context,
      PasswordRepository repository) {
    CategoryManager categoryManager = instance.provideSessionManager(context, repository);
    Preconditions.checkNotNull(categoryManager, "Cannot return null from a non-@Nullable @Provides method");
    return categoryManager;
  }

  /**
   * Both dependencies are resolved from their providers at each call, context first, then
   * repository, and a new CategoryManager is built each time.
   */
  @Override
  public CategoryManager get() {
    return provideSessionManager(module, contextProvider.get(), repositoryProvider.get());
  }
}
