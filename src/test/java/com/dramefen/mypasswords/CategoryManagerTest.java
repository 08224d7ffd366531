/*
 * Checks that CategoryManager rejects "Unassigned" and names already used by another category,
 * both when adding and when renaming, with the exact message from the string resource. refused
 * runs the action, expects InvalidCategoryException and compares its message to the given
 * resource. The test also shows that renaming a category to its own name succeeds and that only
 * the two added categories remain, in sorted order.
 */
package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.Ui.repo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.ui.CategoryManager;
import com.dramefen.mypasswords.ui.CategoryManager.InvalidCategoryException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The reserved and duplicate category names, on add and on rename. */
@RunWith(RobolectricTestRunner.class)
public class CategoryManagerTest {

    private static void refused(int message, ThrowingRunnable action) {
        assertEquals(RuntimeEnvironment.getApplication().getString(message),
                assertThrows(InvalidCategoryException.class, action).getMessage());
    }

    @Test
    public void unassignedIsReservedAndAnotherCategorysNameIsRefused() throws Exception {
        CategoryManager manager = new CategoryManager(RuntimeEnvironment.getApplication(), repo());
        String work = manager.addCategory("Work");
        String home = manager.addCategory("Home");
        refused(R.string.reserved_name, () -> manager.addCategory("Unassigned"));
        refused(R.string.reserved_name, () -> manager.renameCategory(work, "Unassigned"));
        refused(R.string.dup_category_name, () -> manager.addCategory("Work"));
        refused(R.string.dup_category_name, () -> manager.renameCategory(home, "Work"));
        // The same name on the same category is not a duplicate, so this rename succeeds.
        assertTrue(manager.renameCategory(work, "Work"));
        // The refused calls stored nothing, and getCategories returns the names sorted.
        assertEquals(List.of("Home", "Work"), repo().getCategories().stream().map(Item::getText).toList());
    }
}
