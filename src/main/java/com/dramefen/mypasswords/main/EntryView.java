package com.dramefen.mypasswords.main;

/**
 * close is also called when openEntryById finds no record.
 */
public interface EntryView {
    void showEntry();

    void close();
}
