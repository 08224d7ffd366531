package com.dramefen.mypasswords.category;

/**
 * One inject method per target. Fragments obtain this from CatsActivity.getComponent().
 */
interface CatsComponent {

    void inject(CatsActivity activity);
    void inject(CatsFragment fragment);
    void inject(CategoryFragment fragment);
}
