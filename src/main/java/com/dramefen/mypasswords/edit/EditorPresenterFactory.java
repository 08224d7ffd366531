package com.dramefen.mypasswords.edit;

import com.dramefen.mypasswords.data.PasswordRepository;

import app.di.b_2;
import app.di.c_2;

import f.a.a_2;

/**
 * Builds a fresh presenter on every a() call, reading the repository from its provider each time.
 */
public final class EditorPresenterFactory implements b_2<EditorPresenter> {
  private final EditorModule module;

  private final a_2<PasswordRepository> repositoryProvider;

  public EditorPresenterFactory(EditorModule module,
      a_2<PasswordRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EditorPresenter a() {
    return providePresenter(module, repositoryProvider.a());
  }

  /**
   * Static so the presenter can be built without a factory instance.
   */
  public static EditorPresenter providePresenter(EditorModule instance,
      PasswordRepository labels) {
    return c_2.a(instance.providePresenter(labels), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EditorPresenterFactory create(EditorModule module,
      a_2<PasswordRepository> repositoryProvider) {
    return new EditorPresenterFactory(module, repositoryProvider);
  }
}
