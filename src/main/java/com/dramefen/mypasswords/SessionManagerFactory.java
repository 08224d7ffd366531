package com.dramefen.mypasswords;

import android.content.Context;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.ui.CategoryManager;

/**
 * Factory for CategoryManager, which needs both a context and the repository.
 */
public final class SessionManagerFactory implements d.b.b_2<CategoryManager> {
  private final AppModule module;

  private final f.a.a_2<Context> contextProvider;

  private final f.a.a_2<PasswordRepository> repositoryProvider;

  public SessionManagerFactory(AppModule module, f.a.a_2<Context> contextProvider,
      f.a.a_2<PasswordRepository> repositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static SessionManagerFactory create(AppModule module, f.a.a_2<Context> contextProvider,
      f.a.a_2<PasswordRepository> repositoryProvider) {
    return new SessionManagerFactory(module, contextProvider, repositoryProvider);
  }

  public static CategoryManager provideSessionManager(AppModule instance, Context context,
      PasswordRepository repository) {
    CategoryManager categoryManager = instance.provideSessionManager(context, repository);
    d.b.c_2.a(categoryManager, "Cannot return null from a non-@Nullable @Provides method");
    return categoryManager;
  }

  /**
   * Both dependencies are resolved from their providers at each call, context first, then
   * repository, and a new CategoryManager is built each time.
   */
  @Override
  public CategoryManager a() {
    return provideSessionManager(module, contextProvider.a(), repositoryProvider.a());
  }
}
