package com.dramefen.mypasswords;

import com.dramefen.mypasswords.data.PasswordRepository;

/**
 * Factory for PasswordRepository; it holds only the module.
 */
public final class AppDatabaseFactory implements d.b.b_2<PasswordRepository> {
  private final AppModule module;

  public AppDatabaseFactory(AppModule module) {
    this.module = module;
  }

  public static AppDatabaseFactory create(AppModule module) {
    return new AppDatabaseFactory(module);
  }

  /**
   * Calls PasswordRepository.create on every invocation, so sharing one repository depends on how
   * the caller wraps this factory.
   */
  public static PasswordRepository provideAppDatabase(AppModule instance) {
    PasswordRepository repository = instance.provideAppDatabase();
    d.b.c_2.a(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }

  @Override
  public PasswordRepository a() {
    return provideAppDatabase(module);
  }
}
