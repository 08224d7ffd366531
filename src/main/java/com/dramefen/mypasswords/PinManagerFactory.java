/*
 * Builds a PinManager for the component: get takes the Context from its provider and passes it to
 * AppModule.providePinManager, which creates a new PinManager; a null result is rejected with a
 * NullPointerException.
 */
package com.dramefen.mypasswords;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PinManagerFactory implements Factory<PinManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public PinManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static PinManagerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new PinManagerFactory(module, contextProvider);
  }

  public static PinManager providePinManager(AppModule instance, Context context) {
    PinManager pinManager = instance.providePinManager(context);
    Preconditions.checkNotNull(pinManager, "Cannot return null from a non-@Nullable @Provides method");
    return pinManager;
  }

  @Override
  public PinManager get() {
    // The Context is fetched from its provider on each call, not at construction.
    return providePinManager(module, contextProvider.get());
  }
}
