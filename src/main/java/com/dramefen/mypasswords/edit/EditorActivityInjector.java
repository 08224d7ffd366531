/*
 * Assigns the presenter to EditorActivity's package-private field during injection.
 */
package com.dramefen.mypasswords.edit;

public final class EditorActivityInjector {
    public static void setPresenter(EditorActivity instance, EditorPresenter p) {
        instance.presenter = p;
    }

}
