/*
 * Supplies the concrete presenters: a ListPresenterImpl over the repository, and an
 * EntryPresenterImpl that also attaches itself to the list presenter it is given.
 */
package com.dramefen.mypasswords.main;

import android.content.Context;

import com.dramefen.mypasswords.data.PasswordRepository;

class MainModule {
    ListPresenter createListPresenter(PasswordRepository repository) {
        return new ListPresenterImpl(repository);
    }

    EntryPresenter createEntryPresenter (Context context, PasswordRepository repository,
                                         ListPresenter listPresenter) {
        return new EntryPresenterImpl(context, repository, listPresenter);
    }
}
