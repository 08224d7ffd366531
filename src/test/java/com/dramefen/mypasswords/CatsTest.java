/*
 * Drives the category screen from the main screen with Ui's static helpers. It seeds one assigned
 * and one unassigned account with unassigned accounts hidden, then opens CatsActivity from the
 * menu. It checks refused names, adds an account to a new category, renames it, removes accounts
 * and deletes a category. Finally it clicks the toolbar's buttons and delivers the result to
 * MainActivity, whose list must then show only the accounts the changes leave visible.
 */
package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.dramefen.mypasswords.category.CatsActivity;
import com.dramefen.mypasswords.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Managing categories from the main screen, and the main list following the result. */
@RunWith(RobolectricTestRunner.class)
public class CatsTest {

    private static void name(String name) {
        // Types into the open dialog and presses OK. After a refused name the dialog is still
        // open, so the next call uses it again.
        type(dialog(), R.id.category_name, name);
        tap(dialog(), "OK");
    }

    @Test
    public void addOpenRenameFillEmptyAndDeleteCategoriesThenMainListRefreshes() throws Exception {
        String work = repo().addCategory("Work");
        account("Mail", work);
        account("Bank", null);
        // With unassigned accounts hidden, only Mail, from the shown Work category, is listed at
        // first.
        repo().setShowUnassigned(false);
        MainActivity main = start(MainActivity.class, null);
        assertEquals(List.of("Mail"), texts(main, R.id.accounts_list));
        menu(main, R.id.list_toolbar, R.id.action_categories);
        CatsActivity cats = open(main, CatsActivity.class);
        assertEquals(List.of("Work"), texts(cats, R.id.cats_list));

        cats.findViewById(R.id.fab_cats).performClick();
        idle();
        name("Unassigned");
        assertTrue(texts(dialog()).contains(cats.getString(R.string.reserved_name)));
        name("Work");
        assertTrue(texts(dialog()).contains(cats.getString(R.string.dup_category_name)));
        name("Home");
        assertTrue(screen(cats).containsAll(List.of("Home", cats.getString(R.string.no_accts_in_catetory))));

        menu(cats, R.id.category_toolbar, R.id.add_accounts);
        assertEquals(List.of("Bank"), texts(cats, R.id.entries_in_cat));
        tap(cats, "Bank");
        menu(cats, R.id.category_toolbar, R.id.add_action);
        // await polls until the list shows Bank instead of checking only once.
        await(() -> texts(cats, R.id.entries_in_cat).equals(List.of("Bank")));

        menu(cats, R.id.category_toolbar, R.id.rename_category);
        name("House");
        assertTrue(screen(cats).contains("House"));
        cats.onBackPressed();
        idle();
        assertEquals(List.of("House", "Work"), texts(cats, R.id.cats_list));

        tap(cats, "Work");
        assertEquals(List.of("Mail"), texts(cats, R.id.entries_in_cat));
        menu(cats, R.id.category_toolbar, R.id.remove_accounts);
        cats.findViewById(R.id.delete_icon).performClick();
        await(() -> repo().getAccountItemsInCategory(work).isEmpty());
        cats.onBackPressed();
        idle();
        menu(cats, R.id.category_toolbar, R.id.delete_category);
        tap(dialog(), cats.getString(R.string.delete));
        assertEquals(List.of("House"), texts(cats, R.id.cats_list));

        Toolbar toolbar = cats.findViewById(R.id.cats_toolbar);
        // Clicks each ImageButton child of the toolbar, the navigation button among them, to leave
        // with a result.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        result(cats, main);
        // Bank now sits in House, which is shown by default. Mail became unassigned and stays
        // hidden.
        assertEquals(List.of("Bank"), texts(main, R.id.accounts_list));
    }
}
