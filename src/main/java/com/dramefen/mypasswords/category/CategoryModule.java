/*
 * Creates the presenter as a CategoryPresenterImpl from an Android context and the password
 * repository.
 */
package com.dramefen.mypasswords.category;

import android.content.Context;

import com.dramefen.mypasswords.data.PasswordRepository;

class CategoryModule {

    CategoryPresenter providePresenter(Context context, PasswordRepository repo) {
        return new CategoryPresenterImpl(context, repo);
    }
}
