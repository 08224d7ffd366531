/*
 * Wires the editor screens to the presenter, the repository and the PIN manager. initialize wraps
 * the presenter factory in Dagger's DoubleCheck, so every inject call on one component instance
 * gets the same presenter. The activity, its fragment and the label dropdown dialog therefore
 * share the entry, category selection and event flags. The repository comes from the AppComponent
 * only when the presenter is first created. The Builder requires an AppComponent, and
 * EditorActivity builds one component per activity instance.
 */
package com.dramefen.mypasswords.edit;

import com.dramefen.mypasswords.AppComponent;
import com.dramefen.mypasswords.PinManager;
import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.ui.SecuredActivityInjector;

import dagger.internal.Preconditions;

import javax.inject.Provider;

final class EditorInjectorImpl implements EditorInjector {
    private Provider<EditorPresenter> presenterProvider;

    private Provider<PasswordRepository> repositoryProvider;

    private final AppComponent appComponent;

    private EditorInjectorImpl(EditorModule editorModule, AppComponent appComponent) {
        this.appComponent = appComponent;
        initialize(editorModule, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final EditorModule editorModule, final AppComponent appComponent) {
        this.repositoryProvider = new RepositoryProvider(appComponent);
        // Dagger's DoubleCheck memoizes the first get(), so the presenter is created once per
        // component even though the factory builds a new one each time.
        this.presenterProvider =
                dagger.internal.DoubleCheck.provider(
                        EditorPresenterFactory.create(editorModule, repositoryProvider));
    }

    @Override
    public void inject(EditorActivity editorActivity) {
        injectEditorActivity(editorActivity);
    }

    @Override
    public void inject(EditorFragment editorFragment) {
        injectEditorFragment(editorFragment);
    }

    @Override
    public void inject(LabelDropdownDialogFragment dialog) {
        injectDialog(dialog);
    }

    private EditorActivity injectEditorActivity(EditorActivity instance) {
        // The PinManager setting is injected before the presenter, and a new PinManager is built
        // for every activity injection.
        SecuredActivityInjector.setSettings(instance, providePinManager());
        EditorActivityInjector.setPresenter(instance, presenterProvider.get());

        return instance;
    }

    private EditorFragment injectEditorFragment(EditorFragment instance) {
        EditorFragmentInjector.setPresenter(instance, presenterProvider.get());
        return instance;
    }

    private LabelDropdownDialogFragment injectDialog(LabelDropdownDialogFragment instance) {
        // The dropdown gets the same memoized presenter, so its categories and selection match
        // what the fragment shows.
        LabelDropdownFragmentInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    private static class RepositoryProvider implements Provider<PasswordRepository> {
        private final AppComponent appComponent;

        RepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PasswordRepository get() {
            // The repository is looked up at get() time; a null repository fails here with the
            // message instead of later inside the presenter.
            return Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    static final class Builder {
        private EditorModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * The module defaults to a new instance. build() throws if appComponent(...) was never
         * called.
         */
        public EditorInjector build() {
            if (module == null) {
                this.module = new EditorModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new EditorInjectorImpl(module, appComponent);
        }

    }

    private PinManager providePinManager() {
        // A null application context fails here with the message instead of reaching the
        // PinManager constructor.
        return new PinManager(Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    }
}
