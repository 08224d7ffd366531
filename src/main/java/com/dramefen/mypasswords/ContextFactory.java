package com.dramefen.mypasswords;

import android.content.Context;

/**
 * Supplies the module's context; every call asks the module again.
 */
public final class ContextFactory implements d.b.b_2<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    Context context = instance.provideContext();
    d.b.c_2.a(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }

  @Override
  public Context a() {
    return provideContext(module);
  }
}
