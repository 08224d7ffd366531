/*
 * Sets up the category screens' dependencies: a presenter provider built from a module plus
 * context and repository providers, and calls that hand those objects to each screen. Context and
 * repository are read from the AppComponent each time their providers are asked. The presenter
 * factory receives both providers and is wrapped by DoubleCheck.provider. The Builder must get an
 * AppComponent before build(). After that, each inject overload passes the presenter to its
 * screen's injector, and the activity also gets a new PinManager.
 */
package com.dramefen.mypasswords.category;

import android.content.Context;

import com.dramefen.mypasswords.AppComponent;
import com.dramefen.mypasswords.PinManager;
import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.ui.SecuredActivityInjector;

import app.di.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

final class DaggerCategoryComponent implements CatsComponent {
  private Provider<CategoryPresenter> categoryPresenterProvider;

  private Provider<PasswordRepository> repositoryProvider;

  private Provider<Context> contextProvider;

  private final AppComponent appComponent;

  /**
   * The AppComponent is stored before initialize() runs, because providePinManager reads it later,
   * at injection time.
   */
  private DaggerCategoryComponent(CategoryModule categoryModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(categoryModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final CategoryModule categoryModule, final AppComponent appComponent) {
    // Both adapter providers call the AppComponent on every get() rather than capturing a value,
    // so a null from the app side only fails when a value is requested.
    this.contextProvider = new ContextProvider(appComponent);
    this.repositoryProvider = new RepositoryProvider(appComponent);
    // The category module, context provider and repository provider all go to the generated
    // factory, and DoubleCheck.provider wraps that factory.
    this.categoryPresenterProvider =
        DoubleCheck.provider(
            CategoryPresenterFactory.create(
                categoryModule, contextProvider, repositoryProvider));
  }

  @Override
  public void inject(CategoryFragment categoryFragment) {
    injectCategoryFragment(categoryFragment);
  }

  @Override
  public void inject(CatsActivity catsActivity) {
    injectCatsActivity(catsActivity);
  }

  @Override
  public void inject(CatsFragment catsFragment) {
    injectCatsFragment(catsFragment);
  }

  private CategoryFragment injectCategoryFragment(CategoryFragment instance) {
    CategoryFragmentInjector.inject(instance, categoryPresenterProvider.get());
    return instance;
  }

  /**
   * The PinManager setting is applied before the presenter, through the shared secured-activity
   * injector.
   */
  private CatsActivity injectCatsActivity(CatsActivity instance) {
    SecuredActivityInjector.setSettings(instance, providePinManager());
    CatsActivityInjector.inject(instance, categoryPresenterProvider.get());
    return instance;
  }

  private CatsFragment injectCatsFragment(CatsFragment instance) {
    CatsFragmentInjector.inject(instance, categoryPresenterProvider.get());
    return instance;
  }

  private PinManager providePinManager() {
    // Each call builds a new PinManager from the application context, so every injected activity
    // gets its own instance. A null context fails here with the quoted message.
    return new PinManager(Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  static final class Builder {
    private CategoryModule categoryModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * The module is optional and defaults to a new instance. A missing AppComponent makes
     * checkBuilderRequirement throw instead of building a half-wired component.
     */
    public CatsComponent build() {
      if (categoryModule == null) {
        categoryModule = new CategoryModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerCategoryComponent(categoryModule, appComponent);
    }
    public Builder appComponent(AppComponent appComponent) {
      // Passing null fails immediately here, before build() is ever reached.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class RepositoryProvider implements Provider<PasswordRepository> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PasswordRepository get() {
      return Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
