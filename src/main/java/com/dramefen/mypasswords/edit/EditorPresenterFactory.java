/*
 * Joins the editor module with a repository provider: get() pulls a repository and passes it to
 * the static providePresenter, which calls the module and rejects a null result.
 * EditorInjectorImpl builds one through create() and wraps it in DoubleCheck, so in practice the
 * module is called once per injector.
 */
package com.dramefen.mypasswords.edit;

import com.dramefen.mypasswords.data.PasswordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a fresh presenter on every get() call, reading the repository from its provider each time.
 */
public final class EditorPresenterFactory implements Factory<EditorPresenter> {
  private final EditorModule module;

  private final Provider<PasswordRepository> repositoryProvider;

  public EditorPresenterFactory(EditorModule module,
      Provider<PasswordRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EditorPresenter get() {
    return providePresenter(module, repositoryProvider.get());
  }

  public static EditorPresenter providePresenter(EditorModule instance,
      PasswordRepository repository) {
    // A module that returns null causes a NullPointerException with this message rather than an
    // injected null.
    return Preconditions.checkNotNull(instance.providePresenter(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EditorPresenterFactory create(EditorModule module,
      Provider<PasswordRepository> repositoryProvider) {
    return new EditorPresenterFactory(module, repositoryProvider);
  }
}
