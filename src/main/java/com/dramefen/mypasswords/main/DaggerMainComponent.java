/*
 * Builds the main screen's presenters from an AppComponent and a MainModule, then hands them to
 * MainActivity, ListFragment and EntryFragment through the three inject methods. The builder
 * checks that an AppComponent is present, and the constructor then runs initialize to chain the
 * providers. Context and repository come from the AppComponent, the list presenter is built from
 * the repository, and the entry presenter is built from all three. Each inject call reads the
 * presenter providers when it runs, so what a screen receives depends on what those providers
 * return at that moment.
 */
package com.dramefen.mypasswords.main;

import android.content.Context;

import app.di.DoubleCheck;
import dagger.internal.Preconditions;

import com.dramefen.mypasswords.AppComponent;
import com.dramefen.mypasswords.PinManager;
import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.ui.SecuredActivityInjector;

import javax.inject.Provider;

final class DaggerMainComponent implements MainInjector {
  private final AppComponent appComponent;

  private Provider<Context> contextProvider;

  private Provider<PasswordRepository> storeProvider;

  private Provider<ListPresenter> listPresenterProvider;

  private Provider<EntryPresenter> entryPresenterProvider;

  private DaggerMainComponent(MainModule mainModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(mainModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final MainModule mainModuleParam, final AppComponent appComponentParam) {
    this.contextProvider = new ContextProvider(appComponentParam);
    this.storeProvider = new StoreProvider(appComponentParam);
    // The entry presenter provider below takes this same provider, and EntryPresenterImpl attaches
    // itself to whichever ListPresenter it receives. ListFragment sees that link only if its own
    // get() returns that same object.
    this.listPresenterProvider =
        DoubleCheck.provider(
            ListPresenterFactory.create(
                mainModuleParam, storeProvider));
    this.entryPresenterProvider =
        DoubleCheck.provider(
            EntryPresenterFactory.create(
                mainModuleParam, contextProvider, storeProvider, listPresenterProvider));
  }

  @Override
  public void injectEntryFragment(EntryFragment arg0) {
    fillEntryFragment(arg0);
  }

  @Override
  public void injectListFragment(ListFragment arg0) {
    fillListFragment(arg0);
  }

  @Override
  public void injectMainActivity(MainActivity arg0) {
    fillMainActivity(arg0);
  }

  /**
   * A new PinManager is made on every MainActivity injection, from the AppComponent context. A
   * null context throws NullPointerException with the message below instead of reaching
   * PinManager.
   */
  private PinManager createAppHelper() {
    Context context =
        Preconditions.checkNotNull(
            appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    return new PinManager(context);
  }

  private ListFragment fillListFragment(ListFragment instance) {
    ListFragmentInjector.injectPresenter(instance, listPresenterProvider.get());

    return instance;
  }

  private EntryFragment fillEntryFragment(EntryFragment instance) {
    EntryFragmentInjector.injectPresenter(instance, entryPresenterProvider.get());

    return instance;
  }

  private MainActivity fillMainActivity(MainActivity instance) {
    // MainActivity receives an EntryPresenter, not a list presenter, and takes it from the same
    // provider that EntryFragment uses.
    SecuredActivityInjector.setSettings(instance, createAppHelper());
    MainActivityInjector.injectPresenter(instance, entryPresenterProvider.get());

    return instance;
  }

  static final class Builder {
    private MainModule module;
    private AppComponent appComponent;

    private Builder() {}

    public Builder appComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    /**
     * This builder has no setter for module, so a new MainModule is created here. A missing
     * AppComponent makes checkBuilderRequirement throw before any component exists.
     */
    public MainInjector build() {
      if (module == null) {
        this.module = new MainModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMainComponent(module, appComponent);
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * The AppComponent is asked again on every call, and nothing is cached here. A null result
     * fails with NullPointerException.
     */
    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StoreProvider implements Provider<PasswordRepository> {
    private final AppComponent appComponent;

    StoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PasswordRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
