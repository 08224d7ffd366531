package com.dramefen.mypasswords.category;

import com.dramefen.mypasswords.model.Item;

import java.util.List;

/**
 * Cats view class for the cats 'parent' fragment.
 *
 */
public interface CatsView {
    /**
     * Receives the full category list after a category is added, renamed or deleted.
     */
    void showCategories(List<Item> categories);
}
