/*
 * Tests how the repository filters the main list and how stored accounts look on disk. The first
 * test seeds one account in each of two categories and one unassigned. It then flips category
 * visibility and the unassigned switch and checks the names that result, in order. The second test
 * closes the repository and searches the raw database bytes for the account's text.
 */
package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.Ui.account;
import static com.dramefen.mypasswords.Ui.repo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Which accounts the main list gets: shown categories, and unassigned ones when switched on; and
 * that the database file keeps no account text in the clear.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRepositoryTest {

    /**
     * Names of the accounts the main list would get, in the order the repository returns them.
     */
    private static List<String> shown() {
        return repo().getAccountItemsShown().stream().map(Item::getText).toList();
    }

    @Test
    public void shownAccountsFollowTheShownCategoriesAndTheUnassignedSwitch() {
        PasswordRepository repo = repo();
        String a = repo.addCategory("A");
        String b = repo.addCategory("B");
        account("a1", a);
        account("b1", b);
        account("u1", null);
        repo.setCategoriesShown(false, List.of(b));
        assertEquals(List.of("a1", "u1"), shown());
        repo.setShowUnassigned(false);
        assertEquals(List.of("a1"), shown());
        repo.setCategoriesShown(true, List.of(b));
        assertEquals(List.of("a1", "b1"), shown());
        // With both categories hidden and unassigned off, nothing is shown. Turning unassigned
        // back on shows only u1.
        repo.setCategoriesShown(false, List.of(a, b));
        assertEquals(List.of(), shown());
        repo.setShowUnassigned(true);
        assertEquals(List.of("u1"), shown());
        // b1 shows again next to u1. With its category deleted, it is listed with the unassigned
        // accounts.
        repo.deleteCategory(b);
        assertEquals(List.of("b1", "u1"), shown());
    }

    @Test
    public void theDatabaseFileHoldsNoPlainText() throws Exception {
        String id = account("Mailbox", repo().addCategory("Private"));
        // Closes the repository before its file is read from disk.
        repo().close();
        // ISO-8859-1 maps each byte to one char, so any ASCII text stored as is would appear as a
        // substring.
        String file = new String(Files.readAllBytes(RuntimeEnvironment.getApplication()
                .getDatabasePath("mypasswords.db").toPath()), StandardCharsets.ISO_8859_1);
        for (String plain : List.of("Mailbox", "Private", "pw-Mailbox", "notes Mailbox")) {
            assertFalse(plain, file.contains(plain));
        }
        // Reading through the repository still returns the password and category label, so the
        // values are stored, just not as plain text in the file.
        assertEquals("pw-Mailbox", repo().getPassword(id).getPassword());
        assertEquals("Private", repo().getPassword(id).getLabel());
    }
}
