package com.dramefen.mypasswords.main;

/**
 * closeDetail is also called when openEntryById finds no record.
 */
public interface EntryView {
    void openDetail();

    void closeDetail();
}
