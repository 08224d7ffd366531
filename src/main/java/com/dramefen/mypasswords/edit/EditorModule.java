/*
 * Creates the editor presenter implementation around the given password repository.
 */
package com.dramefen.mypasswords.edit;

import com.dramefen.mypasswords.data.PasswordRepository;

class EditorModule {
    EditorPresenter providePresenter(PasswordRepository repository) {
        return new EditorPresenterImpl(repository);
    }
}
