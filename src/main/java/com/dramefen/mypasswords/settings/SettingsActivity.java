/*
 * Hosts SettingsFragment and runs CSV export and import for it. Each request first checks the
 * storage permission. A granted permission, or a file picked in FilePickerActivity, is only
 * recorded in a pending field, and onPostResume acts on it. Export starts at once. Import first
 * shows a confirmation: the positive button imports the default CSV file and the negative button
 * opens the picker. While a task runs, the screen orientation is locked and a progress dialog
 * shows the task's progress. The finish callbacks dismiss the dialog, unlock the orientation and
 * show a result message.
 */
package com.dramefen.mypasswords.settings;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.importer.CsvExportTask;
import com.dramefen.mypasswords.importer.CsvImportTask;
import com.dramefen.mypasswords.importer.CsvTask;
import com.dramefen.mypasswords.importer.ImportResult;
import com.dramefen.mypasswords.ui.ConfirmDialogFragment;
import com.dramefen.mypasswords.ui.MessageDialogFragment;
import com.dramefen.mypasswords.ui.PinSecuredActivity;
import com.dramefen.mypasswords.ui.ProgressDialogFragment;
import com.dramefen.mypasswords.ui.SetPinDialogFragment;

public class SettingsActivity extends PinSecuredActivity implements SettingsFragment.ImportExportListener,
        SetPinDialogFragment.DialogListener, ProgressDialogFragment.NegativeButtonClickListener,
        ConfirmDialogFragment.ConfirmDialogListener, CsvExportTask.ExportListener, CsvImportTask.ImportListener {
    /**
     * The same tag is used to show the dialog and to find it again in onCreate after the activity
     * is recreated.
     */
    private static final String FRAG_TAG_PROGRESS_DIALOG = "frag_tag_progress";
    /**
     * The request codes tell the two permission outcomes apart in onRequestPermissionsResult.
     */
    private static final int EXPORT_PERMISSION_REQUEST_CODE = 0;
    private static final int IMPORT_PERMISSION_REQUEST_CODE = 1;

    /**
     * Replaced on each import or export and kept so that onCancelClick can cancel the task that is
     * running.
     */
    private CsvTask currentTask;
    /**
     * Null until a task reports its start or onCreate restores the dialog, so every progress
     * callback checks it first.
     */
    private ProgressDialogFragment progressDialog;
    /**
     * Contains the file path of the file selected by user.
     */
    private String pendingFilePath = null;
    /**
     * Set when the storage permission for exporting has been granted;
     * the export then runs in onPostResume.
     */
    private boolean pendingExport;
    /**
     * Set when the storage permission for importing has been granted;
     * the import confirmation then shows in onPostResume.
     */
    private boolean pendingImport;

    private void enableHomeUp() {
        /* Setup the Action bar */
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * Locks the orientation so that a rotation cannot recreate the activity while the task runs.
     * dismissProgressDialog releases the lock.
     */
    private void importFile(String filePath) {
        /* Lock orientation */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        // This activity receives the task's start, progress and completion callbacks.
        currentTask = new CsvImportTask(getApplicationContext(), this);
        currentTask.execute(filePath);
    }

    /**
     * Dismiss the progress dialog, if any, and unlock the orientation.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The orientation is released even when no dialog was ever shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Export account data to external storage
     */
    private void exportData() {
        /* Lock orientation */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        currentTask = new CsvExportTask(getApplicationContext(), this);
        currentTask.execute();
    }

    /**
     * Check the storage permission. Before MARSHMALLOW it is not required.
     *
     * @return true if permission is already granted or not required. Otherwise, return false.
     */
    private boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED);
    }

    private void openFilePicker() {
        Intent intent = new Intent(this, FilePickerActivity.class);
        // Request code 2 is matched in onActivityResult to pick up the chosen path.
        startActivityForResult(intent, 2);
    }

    private void showImportConfirm() {
        // The default file name and folder are formatted into the confirmation text. The positive
        // button imports CsvTask.csvFile.
        String message = getString(R.string.import_default,
                "mypasswords.csv", "MyPasswordsApp");

        ConfirmDialogFragment.ConfirmDialogBuilder builder = new ConfirmDialogFragment.ConfirmDialogBuilder();
        builder.setTitle(R.string.confirm);
        builder.setMessage(message);
        builder.setPositiveText(R.string.ok);
        builder.setNegativeText(R.string.select_another);
        ConfirmDialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onCancelClick(DialogInterface dialog, int which) {
        // The dialog is dismissed right away instead of waiting for the task to report that it has
        // stopped.
        currentTask.cancel(false);
        dismissProgressDialog();
    }

    @Override
    public void onExportFinished(ImportResult result) {
        String message;
        Resources res = getResources();
        // Each count both selects the plural form and fills it in. For example, a total of 1 gives
        // the singular category string, and 12 imported gives the plural account string.
        String firstPart = res.getQuantityString(R.plurals.number_categories, result.getTotal(), result.getTotal());
        String secondPart = res.getQuantityString(R.plurals.number_accounts, result.getImported(), result.getImported());
        message = getString(R.string.export_result,
                firstPart, secondPart, "MyPasswordsApp/mypasswords.csv");
        dismissProgressDialog();
        // A status of ERROR gives the failure title and any other status gives the completed
        // title. The same message is shown either way.
        MessageDialogFragment dialogFragment = MessageDialogFragment.newWithMessage(result.getStatus() == ImportResult.Status.ERROR ? R.string.export_failed : R.string.export_completed, message);
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onPinSet(boolean hadPin) {
        // Found by the tag under which onCreate added it.
        SettingsFragment frag = (SettingsFragment) getSupportFragmentManager().findFragmentByTag(SettingsFragment.FRAG_TAG);
        frag.enableRemovePinPreference();
        // The biometric switch is enabled and checked only when a first PIN is set. Changing an
        // existing PIN leaves it as it was.
        if (!hadPin) {
            frag.updateBiometricPref(true, true);
        }
    }

    @Override
    public void onProgress(Integer[] args) {
        if (progressDialog != null) {
            // Expects at least two values, which fill the two placeholders of the progress text.
            String message = getString(R.string.import_progress, args[0], args[1]);
            progressDialog.setMessage(message);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onPositive(DialogInterface dialog) {
        // The confirmation's positive button imports the default file.
        importFile(CsvTask.csvFile.getPath());
    }

    @Override
    public void onComplete(ImportResult result) {
        Resources res = getResources();
        String firstPart = res.getQuantityString(R.plurals.number_categories, result.getTotal(), result.getTotal());
        String secondPart = res.getQuantityString(R.plurals.number_accounts, result.getImported(), result.getImported());
        String message = res.getString(R.string.import_result, firstPart, secondPart);
        dismissProgressDialog();
        MessageDialogFragment dialogFragment = MessageDialogFragment.newWithMessage(result.getStatus() == ImportResult.Status.ERROR ? R.string.import_failed : R.string.import_completed, message);
        dialogFragment.show(getSupportFragmentManager(), null);

        // Records RESULT_OK with an extra "event" of 1, which the starting activity receives when
        // this one finishes.
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("event", 1);
        resultIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, resultIntent);
    }

    @Override
    public void onExportStarted() {
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        builder.setMessage(getString(R.string.exporting));
        // Export progress is determinate and fed by onProgress(int). Import, below, is
        // indeterminate and adds a terminate button that leads to onCancelClick.
        builder.setIndeterminate(false);
        progressDialog = builder.build();
        progressDialog.show(getSupportFragmentManager(), FRAG_TAG_PROGRESS_DIALOG);
    }

    @Override
    public void onNegative(DialogInterface dialog) {
        openFilePicker();
    }

    @Override
    public void onImportRequested() {
        if (hasStoragePermission()) {
            showImportConfirm();
        } else {
            // The answer arrives in onRequestPermissionsResult, which only marks the import as
            // pending.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, IMPORT_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onImportStarted() {
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        builder.setTitle(getString(R.string.importing));
        builder.setMessage("");
        builder.setIndeterminate(true);
        builder.setCancelButtonText(getString(R.string.terminate));
        progressDialog = builder.build();
        progressDialog.show(getSupportFragmentManager(), FRAG_TAG_PROGRESS_DIALOG);
    }

    @Override
    public void onExportRequested() {
        if (hasStoragePermission()) {
            exportData();
        } else {    // ask for storage permission first before exporting
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXPORT_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves pendingFilePath null. Otherwise onPostResume, which runs after
        // this callback, starts the import.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                pendingFilePath = data.getStringExtra("filePath");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        enableHomeUp();

        // On first creation the settings fragment is added. After recreation the fragment manager
        // restores it, so only the progress dialog reference has to be picked up again.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, new SettingsFragment(), SettingsFragment.FRAG_TAG);
            transaction.commit();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAG_TAG_PROGRESS_DIALOG);
            if (fragment != null) {
                progressDialog = (ProgressDialogFragment) fragment;
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Handles at most one pending action per resume, in this order: picked file, export,
        // import. Any other pending flag waits for the next resume.
        if (pendingFilePath != null) {
            importFile(pendingFilePath);
            // Cleared so that a later resume does not import the same file again.
            pendingFilePath = null;
        } else if (pendingExport) {
            pendingExport = false;
            exportData();
        } else if (pendingImport) {
            pendingImport = false;
            showImportConfirm();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case EXPORT_PERMISSION_REQUEST_CODE:
                // An empty result array or a denial leaves nothing pending, so the user has to
                // request the action again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pendingExport = true;
                }
                break;
            case IMPORT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pendingImport = true;
                }
                break;
        }
    }
}
