/*
 * UI tests of the account editor and its dialogs, started from MainActivity or on their own, using
 * the Ui helpers to start, tap, type, open menus and read dialogs. They cover name checks on save,
 * the unsaved-changes prompt, and deleting from both the detail pane and the editor. They also
 * cover the category dropdown with its create option and the password generator's length slider
 * and symbol box. When the editor returns a result, result(editor, main) hands it to main before
 * main's screen is checked.
 */
package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramefen.mypasswords.edit.EditorActivity;
import com.dramefen.mypasswords.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Add, edit and delete an account, its category and the password generator. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Reads any TextView subclass by id, which covers the edit fields and the category dropdown.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Saves through the editor toolbar's menu item rather than a button.
     */
    private static void save(EditorActivity editor) {
        menu(editor, R.id.editor_toolbar, R.id.edit_save);
    }

    @Test
    public void addRefusesBlankAndDuplicateNamesThenMainOpensTheNewAccount() {
        account("Mail", null);
        MainActivity main = start(MainActivity.class, null);
        tap(main, main.getString(R.string.add));
        EditorActivity editor = open(main, EditorActivity.class);
        View form = editor.getWindow().getDecorView();
        // Saving with an empty name shows the no-name error dialog.
        save(editor);
        assertTrue(texts(dialog()).contains(main.getString(R.string.no_account_name)));
        // " Mail " with spaces is refused as a duplicate of the stored "Mail", so names are
        // compared without their surrounding blanks.
        type(form, R.id.edit_account, " Mail ");
        save(editor);
        assertTrue(texts(dialog()).contains(main.getString(R.string.dup_account_name)));

        type(form, R.id.edit_account, "Bank");
        type(form, R.id.edit_password, "secret");
        save(editor);
        // Once the result reaches main, main shows the new account, whose name and password appear
        // on screen.
        result(editor, main);
        assertTrue(screen(main).containsAll(List.of("Bank", "secret")));
    }

    @Test
    public void editShowsTheFieldsAsksBeforeLeavingUnsavedChangesAndSaves() {
        String id = account("Mail", null);
        MainActivity main = start(MainActivity.class, null);
        tap(main, "Mail");
        menu(main, R.id.detail_toolbar, R.id.action_edit);
        EditorActivity editor = open(main, EditorActivity.class);
        View form = editor.getWindow().getDecorView();
        assertEquals(List.of("Mail", "Mail@me", "pw-Mail", "notes Mail"), List.of(text(form, R.id.edit_account),
                text(form, R.id.edit_user_id), text(form, R.id.edit_password), text(form, R.id.edit_notes)));

        type(form, R.id.edit_password, "new-pw");
        // A changed password makes back ask first; choosing Stay keeps the editor open with the
        // edits.
        editor.onBackPressed();
        // Runs posted work so the prompt dialog is showing before it is read.
        idle();
        assertTrue(texts(dialog()).containsAll(List.of("Stay", "Leave")));
        tap(dialog(), "Stay");
        assertFalse(editor.isFinishing());

        save(editor);
        result(editor, main);
        // The save reaches both the repository and main's detail view.
        assertEquals("new-pw", repo().getPassword(id).getPassword());
        assertTrue(screen(main).contains("new-pw"));
    }

    @Test
    public void deleteFromDetailAndFromEditorAfterConfirming() {
        account("Mail", null);
        account("Bank", null);
        MainActivity main = start(MainActivity.class, null);
        tap(main, "Mail");
        menu(main, R.id.detail_toolbar, R.id.action_delete);
        // The detail pane's delete asks for confirmation; tapping Delete removes Mail and leaves
        // Bank listed.
        tap(dialog(), main.getString(R.string.delete));
        assertEquals(List.of("Bank"), texts(main, R.id.accounts_list));

        tap(main, "Bank");
        menu(main, R.id.detail_toolbar, R.id.action_edit);
        EditorActivity editor = open(main, EditorActivity.class);
        menu(editor, R.id.editor_toolbar, R.id.edit_delete);
        tap(dialog(), main.getString(R.string.delete));
        result(editor, main);
        // An empty list shows a single message row instead of accounts.
        assertEquals(List.of(main.getString(R.string.empty_accts_list_msg)), texts(main, R.id.accounts_list));
        assertTrue(repo().getAccountItems().isEmpty());
    }

    @Test
    public void labelDropdownPicksACategoryOrCreatesOne() {
        repo().addCategory("Work");
        EditorActivity editor = start(EditorActivity.class, null);
        View form = editor.getWindow().getDecorView();
        form.findViewById(R.id.labels_spinner).performClick();
        idle();
        String newCategory = editor.getString(R.string.new_category);
        // The dropdown lists "Unassigned" first, then the stored categories, then the create
        // option last.
        assertEquals(List.of("Unassigned", "Work", newCategory), texts(dialog()));
        tap(dialog(), "Work");
        assertEquals("Work", text(form, R.id.labels_spinner));

        form.findViewById(R.id.labels_spinner).performClick();
        idle();
        tap(dialog(), newCategory);
        assertTrue(texts(dialog()).contains(editor.getString(R.string.add_category)));
        // Confirming the add-category dialog both creates Home and selects it in the dropdown.
        type(dialog(), R.id.category_name, "Home");
        tap(dialog(), "OK");
        assertEquals("Home", text(form, R.id.labels_spinner));

        type(form, R.id.edit_account, "Mail");
        save(editor);
        // A new account's id comes back in the result intent; its stored label is the category's
        // name.
        String id = shadowOf(editor).getResultIntent().getStringExtra("new_entry_id");
        assertEquals("Home", repo().getPassword(id).getLabel());
    }

    @Test
    public void generatorSetsLengthAndSymbolsRegeneratesAndAccepts() {
        EditorActivity editor = start(EditorActivity.class, null);
        tap(editor, editor.getString(R.string.generate));
        View dialog = dialog();
        SeekBar slider = dialog.findViewById(R.id.length_slider);
        // Slider progress 0 gives length 8 and progress 100 gives length 16.
        slider.setProgress(0);
        assertEquals("8", text(dialog, R.id.length));
        slider.setProgress(100);
        assertEquals("16", text(dialog, R.id.length));
        ((CheckBox) dialog.findViewById(R.id.use_symbol)).setChecked(false);
        tap(dialog, editor.getString(R.string.generate));
        String password = text(dialog, R.id.generated_pwd);
        assertTrue(password, password.matches("[a-zA-Z0-9]{16}"));

        // Accept copies the generated password into the editor's password field.
        tap(dialog, editor.getString(R.string.accept));
        assertEquals(password, text(editor.getWindow().getDecorView(), R.id.edit_password));
    }

    /** Every password has a digit; with the box checked exactly one symbol, else none. */
    @Test
    public void generatedPasswordsKeepADigitAndOneSymbolWhenChecked() {
        EditorActivity editor = start(EditorActivity.class, null);
        tap(editor, editor.getString(R.string.generate));
        View dialog = dialog();
        CheckBox symbol = dialog.findViewById(R.id.use_symbol);
        ((SeekBar) dialog.findViewById(R.id.length_slider)).setProgress(0);
        // 200 rounds at length 8, with the box checked on even rounds and cleared on odd ones.
        for (int i = 0; i < 200; i++) {
            symbol.setChecked(i % 2 == 0);
            dialog.findViewById(R.id.generate).performClick();
            String password = text(dialog, R.id.generated_pwd);
            assertEquals(password, 8, password.length());
            assertTrue(password, password.matches(".*[0-9].*"));
            // Removing every character that is not a letter or digit leaves 7 when checked, so
            // exactly one symbol was present, and all 8 otherwise.
            assertEquals(password, symbol.isChecked() ? password.length() - 1 : password.length(),
                    password.replaceAll("[^a-zA-Z0-9]", "").length());
        }
    }
}
