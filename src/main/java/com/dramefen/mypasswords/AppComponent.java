/*
 * Declares the object graph the app builds at start-up: it hands out the shared Context and
 * PasswordRepository, and its inject methods fill the dependencies of the listed screens, the
 * service and the CSV task. DaggerAppComponent implements it, and MyApplication holds the one
 * instance.
 */
package com.dramefen.mypasswords;

import android.content.Context;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.importer.CsvTask;
import com.dramefen.mypasswords.login.LoginFragment;
import com.dramefen.mypasswords.login.ScreenOffService;
import com.dramefen.mypasswords.settings.PinFragment;
import com.dramefen.mypasswords.settings.SettingsFragment;
import com.dramefen.mypasswords.ui.EditLabelDialogFragment;
import com.dramefen.mypasswords.ui.PinSecuredActivity;
import com.dramefen.mypasswords.ui.SetPinDialogFragment;

import dagger.MembersInjector;

public interface AppComponent extends MembersInjector<MyApplication> {

    /**
     * Returns the application object itself, as supplied by AppModule.provideContext.
     */
    Context getContext();

    PasswordRepository getRepository();

    // Injections

    void inject(LoginFragment target);
    void inject(ScreenOffService target);
    void inject(CsvTask target);
    void inject(SetPinDialogFragment target);
    void inject(PinSecuredActivity target);
    void inject(EditLabelDialogFragment target);
    void inject(PinFragment target);
    void inject(SettingsFragment target);
}
