/*
 * Drives the launcher's main screen through the shared Ui steps. Accounts are seeded in the
 * repository, the screen is started, and the accounts list is read back as shown text. The tests
 * cover which accounts the list holds and in what order, filtering through the toolbar's
 * SearchView, opening an account's detail and going back, and the dialog that picks the shown
 * categories. After adding accounts, a test starts a second screen instead of reading the first
 * one again.
 */
package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dramefen.mypasswords.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The launcher's account list, search, detail and shown categories. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Texts shown in the accounts list, in view order. With no rows, this is the empty-list
     * message alone.
     */
    private static List<String> rows(MainActivity main) {
        return texts(main, R.id.accounts_list);
    }

    @Test
    public void listShowsAccountsOfShownCategoriesSortedByNameOrEmptyMessage() {
        String old = repo().addCategory("Old");
        // Hides the only category that has an account, so the first start has nothing to list.
        repo().setCategoriesShown(false, List.of(old));
        account("Archive", old);
        MainActivity main = start(MainActivity.class, null);
        assertEquals(List.of(main.getString(R.string.empty_accts_list_msg)), rows(main));

        account("zeta", repo().addCategory("Work"));
        account("Beta", null);
        account("alpha", null);
        // Names are sorted ignoring case: alpha, Beta, zeta. The unassigned alpha and Beta are
        // listed alongside Work's zeta.
        assertEquals(List.of("alpha", "Beta", "zeta"), rows(start(MainActivity.class, null)));
    }

    @Test
    public void searchKeepsNamesContainingTheTrimmedQueryIgnoringCase() {
        account("Gmail", null);
        account("Mailbox", null);
        account("Bank", null);
        MainActivity main = start(MainActivity.class, null);
        MenuItem item = ((Toolbar) main.findViewById(R.id.list_toolbar)).getMenu()
                .findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // Surrounding spaces and case are ignored: " mAIL " keeps Gmail and Mailbox and drops
        // Bank.
        search.setQuery(" mAIL ", false);
        idle();
        assertEquals(List.of("Gmail", "Mailbox"), rows(main));
        // A blank query trims to empty and shows all three again.
        search.setQuery(" ", false);
        idle();
        assertEquals(List.of("Bank", "Gmail", "Mailbox"), rows(main));
        search.setQuery("zz", false);
        idle();
        assertEquals(List.of(main.getString(R.string.empty_accts_list_msg)), rows(main));
        // Collapsing the search view drops the filter, even though the last query matched nothing.
        item.collapseActionView();
        idle();
        assertEquals(List.of("Bank", "Gmail", "Mailbox"), rows(main));
    }

    @Test
    public void tappedAccountShowsDetailCopiesPasswordAndBackReturnsToList() {
        account("Mail", repo().addCategory("Work"));
        MainActivity main = start(MainActivity.class, null);
        tap(main, "Mail");
        // The detail shows the name, category label, user id, password and notes derived by
        // Ui.account. The list no longer shows the row.
        assertTrue(screen(main).containsAll(List.of("Mail", "Work", "Mail@me", "pw-Mail", "notes Mail")));
        assertFalse(rows(main).contains("Mail"));

        main.findViewById(R.id.action_copy_password).performClick();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("pw-Mail", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Back leaves the detail for the list, and the password text is gone from the screen.
        main.onBackPressed();
        idle();
        assertEquals(List.of("Mail"), rows(main));
        assertFalse(screen(main).contains("pw-Mail"));
    }

    @Test
    public void shownCategoriesChecklistStartsWithUnassignedAndTheListFollows() {
        account("Mail", repo().addCategory("Work"));
        account("Bank", repo().addCategory("Home"));
        account("Solo", null);
        MainActivity main = start(MainActivity.class, null);
        menu(main, R.id.list_toolbar, R.id.action_shown_categories);
        ListView checklist = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Unassigned comes first, then the categories by name. All three start checked.
        assertEquals(List.of("Unassigned", "Home", "Work"), texts(checklist));
        assertEquals(3, checklist.getCheckedItemCount());

        // Unchecks Unassigned and Work. After OK, only Home's account Bank stays in the list.
        tap(checklist, "Unassigned");
        tap(checklist, "Work");
        tap(dialog(), "OK");
        assertEquals(List.of("Bank"), rows(main));
    }
}
