/*
 * Implements AppComponent by wiring four providers built from one AppModule: Context,
 * PasswordRepository, PinManager and CategoryManager. The Builder takes the module, the
 * constructor calls initialize to create the providers, and each inject method hands the target
 * plus the object it needs to a binder helper that sets it. Most targets receive a PinManager,
 * CsvTask receives the repository, and EditLabelDialogFragment receives the CategoryManager.
 */
package com.dramefen.mypasswords;

import android.content.Context;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.importer.CsvTask;
import com.dramefen.mypasswords.importer.CsvTaskBinder;
import com.dramefen.mypasswords.login.LoginFragment;
import com.dramefen.mypasswords.login.LoginFragmentBinder;
import com.dramefen.mypasswords.login.ScreenOffService;
import com.dramefen.mypasswords.login.ScreenOffServiceBinder;
import com.dramefen.mypasswords.settings.PinFragment;
import com.dramefen.mypasswords.settings.PinFragmentInjector;
import com.dramefen.mypasswords.settings.SettingsFragment;
import com.dramefen.mypasswords.settings.SettingsFragmentInjector;
import com.dramefen.mypasswords.ui.CategoryManager;
import com.dramefen.mypasswords.ui.CategoryManagerInjector;
import com.dramefen.mypasswords.ui.EditLabelDialogFragment;
import com.dramefen.mypasswords.ui.PinSecuredActivity;
import com.dramefen.mypasswords.ui.SecuredActivityInjector;
import com.dramefen.mypasswords.ui.SetPinDialogFragment;
import com.dramefen.mypasswords.ui.SetPinDialogInjector;

import app.di.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Providers are assigned only in initialize, which the private constructor calls, so they are
   * set before any public method can run.
   */
  private Provider<Context> contextProvider;

  private Provider<PasswordRepository> repositoryProvider;

  private Provider<PinManager> pinManagerProvider;

  private Provider<CategoryManager> categoryManagerProvider;

  private DaggerAppComponent(AppModule appModuleParam) {

    initialize(appModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: contextProvider and repositoryProvider must exist before the PinManager and
   * CategoryManager providers are built, because those take them as arguments; reordering would
   * pass null providers.
   */
  private void initialize(final AppModule appModuleParam) {
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(appModuleParam));
    this.repositoryProvider = DoubleCheck.provider(AppDatabaseFactory.create(appModuleParam));
    this.pinManagerProvider = DoubleCheck.provider(PinManagerFactory.create(appModuleParam, contextProvider));
    this.categoryManagerProvider = DoubleCheck.provider(CategoryManagerFactory.create(appModuleParam, contextProvider, repositoryProvider));
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public PasswordRepository getRepository() {
    return repositoryProvider.get();
  }

  /**
   * Each inject helper calls get on the provider at injection time and returns the same instance
   * it was given.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragmentBinder.inject(instance, pinManagerProvider.get());
    return instance;
  }

  private ScreenOffService injectScreenOffService(ScreenOffService instance) {
    ScreenOffServiceBinder.inject(instance, pinManagerProvider.get());
    return instance;
  }

  private CsvTask injectCsvTask(CsvTask instance) {
    CsvTaskBinder.setRepository(instance, repositoryProvider.get());
    return instance;
  }

  private SetPinDialogFragment injectSetPinDialogFragment(SetPinDialogFragment instance) {
    SetPinDialogInjector.setSettings(instance, pinManagerProvider.get());
    return instance;
  }

  private PinSecuredActivity injectPinSecuredActivity(PinSecuredActivity instance) {
    SecuredActivityInjector.setSettings(instance, pinManagerProvider.get());
    return instance;
  }

  private EditLabelDialogFragment injectEditLabelDialogFragment(EditLabelDialogFragment instance) {
    // The only target that gets the CategoryManager, whose provider draws on both the Context and
    // repository providers.
    CategoryManagerInjector.setCategoryManager(instance, categoryManagerProvider.get());
    return instance;
  }

  private PinFragment injectPinFragment(PinFragment instance) {
    PinFragmentInjector.inject(instance, pinManagerProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragmentInjector.inject(instance, pinManagerProvider.get());
    return instance;
  }

  /**
   * Empty because MyApplication takes no injected dependencies; MyApplication still calls it after
   * building the component.
   */
  @Override
  public void injectMembers(MyApplication application) {
  }

  @Override
  public void inject(LoginFragment target) {
    injectLoginFragment(target);
  }

  @Override
  public void inject(ScreenOffService target) {
    injectScreenOffService(target);
  }

  @Override
  public void inject(CsvTask target) {
    injectCsvTask(target);
  }

  @Override
  public void inject(SetPinDialogFragment target) {
    injectSetPinDialogFragment(target);
  }

  @Override
  public void inject(PinSecuredActivity target) {
    injectPinSecuredActivity(target);
  }

  @Override
  public void inject(EditLabelDialogFragment target) {
    injectEditLabelDialogFragment(target);
  }

  @Override
  public void inject(PinFragment target) {
    injectPinFragment(target);
  }

  @Override
  public void inject(SettingsFragment target) {
    injectSettingsFragment(target);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException if appModule was never called, so a component can't be created
     * without its module.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }

    /**
     * Rejects a null module at once with a NullPointerException; calling it twice keeps the last
     * module.
     */
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }
  }
}
