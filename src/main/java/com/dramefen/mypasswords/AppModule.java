/*
 * Holds the application and builds the app's shared objects on request, creating a new PinManager,
 * CategoryManager or repository on each call; the factory classes call these methods when the
 * component asks for them.
 */
package com.dramefen.mypasswords;

import android.content.Context;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.ui.CategoryManager;

public class AppModule {

    private MyApplication application;

    public AppModule(MyApplication application) {
        this.application = application;
    }

    Context provideContext() {
        return application;
    }

    PinManager providePinManager(Context context) {
        return new PinManager(context);
    }

    CategoryManager provideCategoryManager(Context context, PasswordRepository repository) {
        return new CategoryManager(context, repository);
    }

    PasswordRepository provideAppDatabase() {
        return PasswordRepository.create(application);
    }
}
