package com.dramefen.mypasswords;

import android.content.Context;

/**
 * Factory for PinManager; it keeps no instance itself.
 */
public final class PinManagerFactory implements d.b.b_2<PinManager> {
  private final AppModule module;

  private final f.a.a_2<Context> contextProvider;

  public PinManagerFactory(AppModule module, f.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static PinManagerFactory create(AppModule module, f.a.a_2<Context> contextProvider) {
    return new PinManagerFactory(module, contextProvider);
  }

  /**
   * Each call builds a new PinManager through the module.
   */
  public static PinManager providePinManager(AppModule instance, Context context) {
    PinManager pinManager = instance.providePinManager(context);
    d.b.c_2.a(pinManager, "Cannot return null from a non-@Nullable @Provides method");
    return pinManager;
  }

  /**
   * Resolves the context from its provider on every call, then delegates to the static method.
   */
  @Override
  public PinManager a() {
    return providePinManager(module, contextProvider.a());
  }
}
