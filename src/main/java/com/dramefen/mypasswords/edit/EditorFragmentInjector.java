package com.dramefen.mypasswords.edit;

/**
 * Sets the fragment's package-private presenter field directly.
 */
public final class EditorFragmentInjector {
    public static void setPresenter(EditorFragment instance, EditorPresenter p) {
        instance.presenter = p;
    }

}
