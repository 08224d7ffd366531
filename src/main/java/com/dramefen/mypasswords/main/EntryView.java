package com.dramefen.mypasswords.main;

/**
 * onCategoryComplete is also called when openEntryById finds no record.
 */
public interface EntryView {
    void onCategoryAborted();

    void onCategoryComplete();
}
