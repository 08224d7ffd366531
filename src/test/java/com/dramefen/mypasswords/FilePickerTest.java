/*
 * Follows a Settings import through the file picker and back. Pressing the confirm dialog's
 * negative button starts FilePickerActivity for a result, and the test builds that activity from
 * the started intent. It then browses folders, picks a CSV file and hands the result back to
 * Settings, which imports it. rows and tap read and click the picker's list rows by their
 * file_name text, both working on the shared picker field.
 */
package com.dramefen.mypasswords;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramefen.mypasswords.importer.CsvTask;
import com.dramefen.mypasswords.settings.FilePickerActivity;
import com.dramefen.mypasswords.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Settings "import", "Select another" opens the file picker; the picked file is imported. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    private FilePickerActivity picker;

    /**
     * Returns the current folder path followed by each row's name, all '|'-separated, after
     * running posted work so the list is filled.
     */
    private String rows() {
        shadowOf(getMainLooper()).idle();
        ViewGroup list = picker.findViewById(R.id.file_list);
        StringBuilder rows = new StringBuilder(((TextView) picker.findViewById(R.id.current_dir)).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append('|').append(((TextView) list.getChildAt(i).findViewById(R.id.file_name)).getText());
        }
        return rows.toString();
    }

    private void tap(String name) {
        shadowOf(getMainLooper()).idle();
        ViewGroup list = picker.findViewById(R.id.file_list);
        // Clicks every row whose name matches; when none matches, nothing happens.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.file_name)).getText().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void picksACsvFileToImport() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = CsvTask.csvDir, old = new File(dir, "old");
        old.mkdirs();
        // Of these files only mypasswords.csv is listed, so notes.txt, import.log, the hidden
        // .hidden.csv and the upper-case a.CSV are left out.
        for (String name : new String[] {"mypasswords.csv", "notes.txt", "import.log", ".hidden.csv", "a.CSV"}) {
            new File(dir, name).createNewFile();
        }
        File backup = new File(old, "backup.csv");
        // The backup holds one category, Work, and one account, Bank.
        Files.write(backup.toPath(), "x\nWork\nh\nBank,u,p,Work,n".getBytes("UTF-8"));

        ActivityController<SettingsActivity> ctl = Robolectric.buildActivity(SettingsActivity.class).setup();
        CsvBackupTest.click(ctl.get(), "PREF_IMPORT", DialogInterface.BUTTON_NEGATIVE);
        Intent pick = shadowOf(ctl.get()).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        // "Go up" comes first; the folder old is listed before mypasswords.csv, although by name
        // it would sort after it.
        assertEquals(dir + "|Go up|old|mypasswords.csv", rows());
        tap("Go up");
        // From the parent folder, the first entry after "Go up" is the CSV folder itself, named
        // MyPasswordsApp.
        assertTrue(rows(), rows().startsWith(dir.getParent() + "|Go up|MyPasswordsApp"));
        tap("MyPasswordsApp");
        tap("old");
        assertEquals(old + "|Go up|backup.csv", rows());
        tap("backup.csv");
        // Picking a file finishes the picker with RESULT_OK and the chosen path under "filePath".
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(backup.getPath(), result.getStringExtra("filePath"));

        // Settings is stopped while the picker is in front, and it receives the result before it
        // restarts.
        ctl.pause().stop();
        shadowOf(ctl.get()).receiveResult(pick, Activity.RESULT_OK, result);
        ctl.restart().resume();
        // Settings imports the picked file, not the default one, adding Bank.
        assertTrue(CsvBackupTest.awaitMessage(ctl.get()).endsWith("|Imported 1 category and 1 account.|OK|"));
        assertEquals("Bank", ((MyApplication) RuntimeEnvironment.getApplication()).getAppComponent()
                .getRepository().getAllPasswords().get(0).getName());
    }
}
