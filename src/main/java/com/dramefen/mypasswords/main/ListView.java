/*
 * Display operations the list presenter drives: items, empty state, search text and visibility of
 * the add button.
 */
package com.dramefen.mypasswords.main;

import com.dramefen.mypasswords.model.Item;

import java.util.List;

public interface ListView {
    void showItems(List<Item> items);

    void showEmptyState();

    String getSearchText();

    void setAddButtonVisible(boolean visible);

}
