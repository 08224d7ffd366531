/*
 * Supplies the PasswordRepository to the component: get delegates to provideAppDatabase, which
 * asks AppModule to create the repository and rejects a null result with a NullPointerException.
 */
package com.dramefen.mypasswords;

import com.dramefen.mypasswords.data.PasswordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppDatabaseFactory implements Factory<PasswordRepository> {
  private final AppModule module;

  public AppDatabaseFactory(AppModule module) {
    this.module = module;
  }

  public static AppDatabaseFactory create(AppModule module) {
    return new AppDatabaseFactory(module);
  }

  public static PasswordRepository provideAppDatabase(AppModule instance) {
    PasswordRepository repository = instance.provideAppDatabase();
    // A null from the module fails here rather than surfacing later at an injection site.
    Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }

  @Override
  public PasswordRepository get() {
    return provideAppDatabase(module);
  }
}
