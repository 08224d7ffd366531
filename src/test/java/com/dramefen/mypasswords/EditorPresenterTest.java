/*
 * Drives EditorPresenterImpl through a stub EditorView that records the returned Bundle and
 * whether the unsaved-changes warning showed. The stub supplies the on-screen record from the
 * onScreen field. The tests check the "event" bit values returned for each kind of save and
 * delete, and when pressing back counts as leaving unsaved changes. Stored data is created through
 * Ui.repo() and Ui.account.
 */
package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.Ui.account;
import static com.dramefen.mypasswords.Ui.repo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dramefen.mypasswords.edit.EditorPresenterImpl;
import com.dramefen.mypasswords.edit.EditorView;
import com.dramefen.mypasswords.model.PlainRecord;
import com.dramefen.mypasswords.model.SimpleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's "event" flags and its check for unsaved changes. */
@RunWith(RobolectricTestRunner.class)
public class EditorPresenterTest {
    private Bundle result;
    private boolean warned;
    private PlainRecord onScreen;

    /**
     * A null id opens the editor on a new account. The result is cleared after loading so that a
     * later read sees only what the save or delete returned.
     */
    private EditorPresenterImpl editor(String id) {
        EditorPresenterImpl editor = new EditorPresenterImpl(repo());
        editor.attachView(new EditorView() {
            public PlainRecord getEntry() { return onScreen; }
            public void showDirtyWarning() { warned = true; }
            public void showCategory(SimpleItem category) { }
            public void showLabelDialog() { }
            public void showError(String error) { }
            public void returnResult(Bundle states) { result = states; }
        });
        editor.loadEntry(id);
        result = null;
        return editor;
    }

    /** A record as the editor's fields give it: the label is the category name or "". */
    private static PlainRecord entry(String name, String password, String label) {
        return new PlainRecord.Builder().setName(name).setUsername(name + "@me").setPassword(password)
                .setNotes("notes " + name).setLabel(label).build();
    }

    /**
     * Relies on saveEntry calling returnResult; if it did not, result would still be null and
     * reading "event" would throw.
     */
    private int save(EditorPresenterImpl editor, PlainRecord entry) {
        editor.saveEntry(entry);
        return result.getInt("event");
    }

    @Test
    public void eventFlagsTellWhatWasAddedUpdatedOrDeleted() {
        String work = repo().addCategory("Work");
        String mail = account("Mail", work);
        // Saving exactly what is stored returns 0.
        assertEquals(0, save(editor(mail), entry("Mail", "pw-Mail", "Work")));
        // Only the password differs, giving 8.
        assertEquals(8, save(editor(mail), entry("Mail", "new", "Work")));
        // The password is already stored as "new", so only the name differs here, and the result
        // is 0x18.
        assertEquals(0x18, save(editor(mail), entry("Mails", "new", "Work")));
        EditorPresenterImpl editor = editor(mail);
        // Picking the "Unassigned" item clears the category: the stored label id becomes null, and
        // the save returns 0x18 again.
        editor.selectCategory(SimpleItem.ofText("Unassigned", true));
        assertEquals(0x18, save(editor, entry("Mails", "new", "")));
        assertEquals(null, repo().getPassword(mail).getLabelId());

        editor = editor(null);
        // A new account returns 4, and its id comes back under "new_entry_id".
        assertEquals(4, save(editor, entry("Bank", "pw", "")));
        assertNotNull(repo().getPassword(result.getString("new_entry_id")));
        editor = editor(null);
        // onCategoryAdded selects the new category, and saving a new account with it returns 0x24,
        // which is the add value 4 plus 0x20.
        editor.onCategoryAdded(repo().addCategory("Home"), "Home");
        assertEquals(0x24, save(editor, entry("Cash", "pw", "Home")));
        editor = editor(mail);
        editor.deleteEntry();
        // Deleting returns 2.
        assertEquals(2, result.getInt("event"));
    }

    @Test
    public void backAsksOnlyWhenTheFieldsOrCategoryDifferFromTheStore() {
        String mail = account("Mail", repo().addCategory("Work"));
        EditorPresenterImpl editor = editor(mail);
        // Matches the record Ui.account stored: name, name@me, pw-name and "notes " plus the name.
        onScreen = entry("Mail", "pw-Mail", "Work");
        // With nothing changed, back returns true, shows no warning and sends event 0.
        assertTrue(editor.onBackPressed());
        assertFalse(warned);
        assertEquals(0, result.getInt("event"));

        // Choosing a different category differs from the store, so back now shows the warning.
        editor.selectCategory(new SimpleItem(repo().addCategory("Home"), "Home", true));
        onScreen = entry("Mail", "pw-Mail", "Home");
        editor.onBackPressed();
        assertTrue(warned);
        // For a new account any filled field counts as a change, while a record with only an empty
        // label does not.
        assertTrue(editor(null).isDirty(entry("x", "", "")));
        assertFalse(editor(null).isDirty(new PlainRecord.Builder().setLabel("").build()));
    }
}
