package com.dramefen.mypasswords.category;

/**
 * onCategoryComplete follows a category delete. onCategoryAborted follows choosing a category in
 * the list.
 */
public interface CatsActivityCallbacks {
    void onCategoryComplete();

    void onCategoryAborted();

}
