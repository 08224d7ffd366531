/*
 * Drives the Settings screen under Robolectric to export accounts and categories to a CSV file and
 * import them back. Each test checks the dialogs shown, the file's exact text, the import log and
 * what the repository holds. The static helpers click a preference and optionally a confirm-dialog
 * button, then wait for the result message by idling the main looper. They also gather every shown
 * dialog's texts and progress values into one '|'-joined string, which the tests match substrings
 * against. FilePickerTest reuses click and awaitMessage. All tests share the application's
 * repository and CsvTask's static csvDir and csvFile paths.
 */
package com.dramefen.mypasswords;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.importer.CsvTask;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.model.PlainRecord;
import com.dramefen.mypasswords.settings.SettingsActivity;
import com.dramefen.mypasswords.ui.ConfirmDialogFragment;
import com.dramefen.mypasswords.ui.MessageDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Export to and import from CSV, started from Settings. */
@RunWith(RobolectricTestRunner.class)
public class CsvBackupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the application component, so data seeded here is the same data the activities
     * under test read and write.
     */
    private final PasswordRepository repo = ((MyApplication) app).getAppComponent().getRepository();

    /** Clicks the preference and, for an import, a button of the confirm dialog. */
    static void click(FragmentActivity a, String key, int confirmButton) {
        ((PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentByTag("frag_tag_pref"))
                .findPreference(key).performClick();
        // Runs posted main-thread work so the preference's result, such as the confirm dialog
        // fragment, exists before it is looked up.
        shadowOf(getMainLooper()).idle();
        // A button of 0 means no dialog is pressed: export passes 0, and so does an import that
        // must first wait for the storage permission. The DialogInterface button constants are all
        // non-zero.
        if (confirmButton != 0) {
            ((AlertDialog) ((DialogFragment) find(a, ConfirmDialogFragment.class)).getDialog())
                    .getButton(confirmButton).performClick();
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Returns the first attached fragment that is an instance of the type, so subclasses match
     * too, or null when none is attached.
     */
    static Fragment find(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** Runs the looper until the result message shows; returns the texts of every dialog shown. */
    static String awaitMessage(FragmentActivity a) throws InterruptedException {
        // Polls at most 1000 times with 10 ms sleeps, about ten seconds, giving work outside the
        // main looper time to post its result. If the message never shows, the loop just ends and
        // the caller's assertions fail on whatever text was gathered.
        for (int i = 0; i < 1000 && find(a, MessageDialogFragment.class) == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        StringBuilder texts = new StringBuilder();
        // Collects every dialog shown during the test, in order, so one string holds the confirm,
        // progress and result dialogs together, e.g. "|Exporting…|100%|Cancel|Export completed|…".
        for (Dialog d : ShadowDialog.getShownDialogs()) texts(d.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /**
     * Depth-first walk that appends each non-empty TextView's text and each ProgressBar's progress
     * plus "%", each ended by '|'. Button labels appear too because buttons are TextViews.
     */
    static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && ((TextView) v).length() > 0) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ProgressBar) out.append(((ProgressBar) v).getProgress()).append("%|");
        // The instanceof test in the loop condition makes the loop run zero times for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Flattens each stored account to "name|user|password|label|notes" so whole lists compare with
     * a single assertEquals.
     */
    private List<String> accounts() {
        return repo.getAllPasswords().stream().map(p -> p.getName() + "|" + p.getUsername() + "|"
                + p.getPassword() + "|" + p.getLabel() + "|" + p.getNotes()).collect(Collectors.toList());
    }

    /**
     * The data needs CSV quoting: a category name with a comma, a password with a comma and double
     * quotes, and notes with a line break. Mail has no category and empty notes, which covers
     * empty fields.
     */
    private void seed() {
        String work = repo.addCategory("Work");
        repo.addCategory("Home, sweet");
        repo.addPassword(new PlainRecord.Builder().setName("Bank").setUsername("me@bank")
                .setPassword("p,\"1\"").setNotes("two\nlines").setLabelId(work).build());
        repo.addPassword(new PlainRecord.Builder().setName("Mail").setUsername("me")
                .setPassword("pw").setNotes("").build());
    }

    @Test
    public void exportAsksForStorageAndWritesTheFile() throws Exception {
        seed();
        ActivityController<SettingsActivity> ctl = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = ctl.get();
        click(a, "PREF_EXPORT", 0);
        // Request code 0 is the export's storage-permission request; the import uses 1.
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
        // Robolectric shows no permission screen, so the test grants the permission and then
        // delivers the callback by hand.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The export is only expected to run once the activity is resumed after the permission
        // answer, so it is cycled through pause and resume.
        ctl.pause().resume();
        String shown = awaitMessage(a);
        assertTrue(shown, shown.contains("|Exporting…|100%|Cancel|Export completed|Exported 2 categories and 2 "
                + "accounts to MyPasswordsApp/mypasswords.csv.|"));
        // The expected layout is a title line, one line of category names, a header row, then one
        // row per account, and there is no newline after the last row. A field with a comma, quote
        // or line break is quoted and its inner quotes are doubled, e.g. p,"1" becomes "p,""1""".
        assertEquals("My Passwords plain text export - keep this file private\n"
                + "\"Home, sweet\",Work\n"
                + "Account,User ID,Password,Category,Notes\n"
                + "Bank,me@bank,\"p,\"\"1\"\"\",Work,\"two\nlines\"\n"
                + "Mail,me,pw,,", new String(Files.readAllBytes(CsvTask.csvFile.toPath()), "UTF-8"));
        // CsvTask keeps the first test's external storage folder; each test gets a new one
        assertTrue(CsvTask.csvFile.getPath().endsWith(
                Environment.getExternalStorageDirectory().getName() + "/MyPasswordsApp/mypasswords.csv"));

        // a folder in the file's place: nothing can be written
        CsvTask.csvFile.delete();
        // A folder with the file's name makes writing impossible, so the export reports failure
        // with zero counts.
        CsvTask.csvFile.mkdir();
        // The permission granted earlier still holds, so this export starts without a new request.
        a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(a, "PREF_EXPORT", 0);
        shown = awaitMessage(a);
        assertTrue(shown, shown.contains("|Export failed|Exported 0 categories and 0 accounts"));
        // Removing the empty folder frees the file's path again.
        CsvTask.csvFile.delete();
    }

    @Test
    public void exportedFileImportsBackToTheSameAccounts() throws Exception {
        // Granted before any activity starts, so both export and import proceed without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        seed();
        List<String> before = accounts();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(a, "PREF_EXPORT", 0);
        awaitMessage(a);
        // The store is emptied so the later equality proves that the import recreated every
        // account and category.
        for (Item i : repo.getAccountItems()) repo.deletePassword(i.getId());
        for (Item c : repo.getCategoryItems()) repo.deleteCategory(c.getId());

        a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // BUTTON_POSITIVE accepts importing the default file; FilePickerTest presses
        // BUTTON_NEGATIVE instead to pick another file.
        click(a, "PREF_IMPORT", DialogInterface.BUTTON_POSITIVE);
        String shown = awaitMessage(a);
        assertTrue(shown, shown.contains("Import from the file mypasswords.csv in the folder MyPasswordsApp?|"));
        // The progress dialog's texts are read as they stood when collected, here showing the read
        // counts beside a 0% bar.
        assertTrue(shown, shown.contains("|Importing…|Read 2 categories, imported 2 accounts|0%|Terminate|"
                + "Import completed|Imported 2 categories and 2 accounts.|"));
        assertEquals(before, accounts());
        // Categories come back as "Home, sweet" then "Work", which is the order of the file's
        // category line.
        assertEquals("[Home, sweet, Work]", repo.getCategories().stream().map(Item::getText)
                .collect(Collectors.toList()).toString());
        // After an import, the Settings result intent carries 1 under "event".
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("event", 0));
    }

    @Test
    public void importSkipsBlankAccountsAndStopsAtTheFirstBadLine() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each pair is a bad line and the reason the import log is expected to give for it.
        String[][] badLines = {
                {"\"Mail\" x,u", "a field separator is missing"},
                {"Ma\"il,u", "a field has a double quote that is not enclosed in quotes"},
                {"\"Mail,u", "a quoted field has no closing double quote"}};
        for (String[] bad : badLines) {
            CsvTask.csvDir.mkdirs();
            Files.write(CsvTask.csvFile.toPath(), ("x\nWork\nh\n ,u,p,,n\nBank,u,p,Work,n\n" + bad[0]
                    + "\nShop,u,p,,n\n").getBytes("UTF-8"));
            SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            click(a, "PREF_IMPORT", DialogInterface.BUTTON_POSITIVE);
            String shown = awaitMessage(a);
            // With counts of one, the message uses the singular words "category" and "account".
            assertTrue(shown, shown.endsWith("|Import failed|Imported 1 category and 1 account.|OK|"));
            assertEquals(Arrays.asList("Line 4 skipped: the account is blank.", "Import stopped at line 6: " + bad[1]),
                    Files.readAllLines(new File(CsvTask.csvDir, "import.log").toPath()));
            // Only one Bank is expected after every round, even though the same file is imported
            // three times into the same store.
            assertEquals("[Bank|u|p|Work|n]", accounts().toString());
        }

        // the same stop when import.log can't be written
        new File(CsvTask.csvDir, "import.log").delete();
        // A folder named import.log means the log cannot be written, yet the import must still
        // stop with the same counts and message.
        new File(CsvTask.csvDir, "import.log").mkdir();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(a, "PREF_IMPORT", DialogInterface.BUTTON_POSITIVE);
        String shown = awaitMessage(a);
        assertTrue(shown, shown.endsWith("|Import failed|Imported 1 category and 1 account.|OK|"));
        new File(CsvTask.csvDir, "import.log").delete();
    }

    @Test
    public void importAsksForStorageAndConfirmsOnceTheScreenIsBack() throws Exception {
        ActivityController<SettingsActivity> ctl = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = ctl.get();
        click(a, "PREF_IMPORT", 0);
        // Request code 1 is the import's storage-permission request.
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        // the permission screen stopped this one; its answer comes before the resume
        ctl.pause().stop();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The confirm dialog is expected only after the activity is back in the resumed state.
        ctl.restart().start().resume();
        // Runs the posted work so the confirm dialog fragment is attached before the check.
        shadowOf(getMainLooper()).idle();
        assertTrue(find(a, ConfirmDialogFragment.class) != null);
    }
}
