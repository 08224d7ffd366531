package com.dramefen.mypasswords.category;

/**
 * closeDetail follows a category delete. openDetail follows choosing a category in
 * the list.
 */
public interface CatsActivityCallbacks {
    void closeDetail();

    void openDetail();

}
