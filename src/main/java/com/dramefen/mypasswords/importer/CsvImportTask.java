/*
 * Imports a CSV of accounts into the repository on a background thread, reporting counts to an
 * ImportListener and writing skipped lines and fatal parse errors to import.log beside the CSV.
 * doInBackground first creates any unknown label names from the second line, then turns each
 * record line into a PlainRecord, updating the account with the same name or adding a new one.
 * Label names map to ids through one cache seeded from stored categories, so each name is created
 * at most once per run.
 */
package com.dramefen.mypasswords.importer;

import android.content.Context;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.model.PlainRecord;
import com.dramefen.mypasswords.model.SimpleItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a CSV laid out as CsvExportTask writes it: the first line is skipped, the second lists
 * label names, the third (column headers) is skipped, and the remaining lines are records.
 */
public class CsvImportTask extends CsvTask {
    /**
     * Only the length of this array drives parsing; a field's position in fields[] is its column,
     * with 0 the account and 3 the label.
     */
    private static final String COLUMN_NAMES[] = { "account", "user_id", "password", "cat_id", "notes" };

    public CsvImportTask(Context appCtx, CsvImportTask.ImportListener listener) {
        super(appCtx, listener);
    }

    @Override
    protected ImportResult doInBackground(String... args) {
        File csvFile = new File(args[0]);
        File csvDir = csvFile.getParentFile();
        int categoryCount = 0;
        int imported = 0;
        int lineNumber = 0;
        FileReader fileReader;
        BufferedWriter logWriter = null;

        File logFile = new File(csvDir, "import.log");

        try {
            // FileWriter opens without append, so each run replaces the previous log; any failure
            // leaves logWriter null, and every later write checks for that.
            logFile.createNewFile();
            logWriter = new BufferedWriter(new FileWriter(logFile));
        }
        catch (Exception ex) {
            // the import goes on without a log
        }

        try {
            // A missing CSV ends the task at once with ERROR and both counts zero; the log is
            // closed here because the finally block below does not cover this step.
            fileReader = new FileReader(csvFile);
        }
        catch (FileNotFoundException ex) {
            try {
                if (logWriter != null) {
                    logWriter.close();
                }
            }
            catch (IOException e) {
                // ignored
            }
            return new ImportResult(0, 0, ImportResult.Status.ERROR);
        }

        CsvReader csvReader = new CsvReader(fileReader);

        try {
            // must skip first 2 lines
            for (int i = 0; i < 2; ++ i) {
                // Each readLine moves to the next line and returns false at end of input; after
                // two calls the reader sits on the label-name line, which readField then reads. A
                // file with fewer than two lines is a completed, empty import, and the finally
                // block still closes both files.
                if (!csvReader.readLine()) {
                    // nothing to import
                    return new ImportResult(0, 0, ImportResult.Status.COMPLETED);
                }
            }

            // Used in error messages; it stays on the label line until the first record is read.
            lineNumber = csvReader.getLineNumber();

            List<SimpleItem> items = repository.getCategories();
            Map<String, String> labelIds = new HashMap<>();
            SimpleItem item;
            String field, id;

            // Seeds the name-to-id cache from stored categories; if two share a name, the later
            // one in the list wins.
            for (int i = 0, count = items.size(); i < count; ++ i) {
                item = items.get(i);
                labelIds.put(item.getTextContent(), item.getId());
            }

            // first pass: the fields of the current line are label names, add the missing ones
            while ((field = csvReader.readField()) != null) {
                field = field.trim();

                // Blank names are skipped. categoryCount counts non-blank label names, not record
                // lines.
                if (field.length() != 0) {
                    // Known names reuse their id, so only unknown ones reach addCategory.
                    if (labelIds.get(field) == null) {
                        labelIds.put(field, repository.addCategory(field));
                    }

                    // Names that already existed or repeat on the line still count, so
                    // "Work,Work,Home" gives 3 even if all three exist.
                    ++ categoryCount;
                    publishProgress(categoryCount, 0);

                    if (isCancelled()) {
                        return new ImportResult(categoryCount, 0, ImportResult.Status.TERMINATED);
                    }
                }
            }

            // go on to the next line
            csvReader.readLine();

            // import records
            String fields[] = new String[COLUMN_NAMES.length];

            // The line after the label line was skipped just above as column headers; each pass
            // here handles one record line.
            while (csvReader.readLine()) {
                lineNumber = csvReader.getLineNumber();
                // Once readField returns null the line has no more fields and no further calls are
                // made, so field stays null for the remaining columns: "site,bob" gives password
                // "", no label id and notes "".
                boolean EOL = false; // end of line
                String account = null;

                // parse line to fields
                for (int j = 0; j < COLUMN_NAMES.length; ++ j) {
                    if (!EOL) {
                        field = csvReader.readField();
                    }

                    if (field == null) {
                        EOL = true;
                    } else {
                        field = field.trim();
                    }

                    // A blank or missing account skips the whole line with a log entry; account
                    // stays null, so nothing is stored and values left in fields[] from the
                    // previous line go unused.
                    if (j == 0) { // account
                        if (field == null || field.length() == 0) {
                            // skip this line if we have null or empty account
                            if (logWriter != null) {
                                logWriter.write(context.getString(R.string.line_skipped_for_blank_account, lineNumber));
                                logWriter.newLine();
                            }

                            break;
                        } else {
                            account = field;
                        }
                    } else if (j == 3) { // label
                        // A blank label becomes a null label id, not an empty string.
                        if (field == null || field.length() == 0) {
                            fields[j] = null;
                        } else {
                            // Labels not named on the second line are created here and cached, so a
                            // repeated name gets a single id.
                            if ((id = labelIds.get(field)) == null) {
                                id = repository.addCategory(field);
                                labelIds.put(field, id);
                            }

                            fields[j] = id;
                        }
                    } else {
                        // Username, password and notes default to "" when absent, never null.
                        fields[j] = (field != null ? field : "");
                    }
                }

                // add/update the line
                if (account != null) {
                    // Accounts are matched by name, so an account repeated in the file or already
                    // stored is updated rather than duplicated, and the later line wins.
                    id = repository.findAccountIdFor(account);

                    PlainRecord record = new PlainRecord.Builder()
                        .setName(account)
                        .setUsername(fields[1])
                        .setPassword(fields[2])
                        .setLabelId(fields[3])
                        .setNotes(fields[4])
                        .build();

                    if (id == null) {
                        repository.addPassword(record);
                    } else {
                        repository.updatePassword(id, record);
                    }

                    // imported counts both added and updated records; progress is published as
                    // label count, then records so far.
                    publishProgress(categoryCount, ++ imported);

                    if (isCancelled()) {
                        return new ImportResult(categoryCount, imported, ImportResult.Status.TERMINATED);
                    }
                }
            }
        }
        catch (CsvReader.UnexpectedCharException ex) {
            // Each parse failure ends the import with ERROR, whether or not the message could be
            // logged; the message is built only when the log is open.
            String logMsg = null;

            if (logWriter != null) {
                String cause = context.getString(R.string.separator_missing_exception);
                logMsg = context.getString(R.string.unrecoverable_error, lineNumber, cause);
            }

            try {
                fileReader.close();

                if (logWriter != null) {
                    if (logMsg != null) {
                        logWriter.write(logMsg);
                    }

                    logWriter.close();

                    if (logMsg != null) {
                        return new ImportResult(categoryCount, imported, ImportResult.Status.ERROR);
                    }
                }
            }
            catch (IOException e) {
                // ignored
            }
            return new ImportResult(categoryCount, imported, ImportResult.Status.ERROR);
        }
        catch (CsvReader.MalformedQuoteException ex) {
            String logMsg = null;

            if (logWriter != null) {
                String cause = context.getString(R.string.double_quote_not_enclosed_exception);
                logMsg = context.getString(R.string.unrecoverable_error, lineNumber, cause);
            }

            try {
                fileReader.close();

                if (logWriter != null) {
                    if (logMsg != null) {
                        logWriter.write(logMsg);
                    }

                    logWriter.close();

                    if (logMsg != null) {
                        return new ImportResult(categoryCount, imported, ImportResult.Status.ERROR);
                    }
                }
            }
            catch (IOException e) {
                // ignored
            }
            return new ImportResult(categoryCount, imported, ImportResult.Status.ERROR);
        }
        catch (CsvReader.UnterminatedQuoteException ex) {
            String logMsg = null;

            if (logWriter != null) {
                String cause = context.getString(R.string.unmatched_double_quote_exception);
                logMsg = context.getString(R.string.unrecoverable_error, lineNumber, cause);
            }

            try {
                fileReader.close();

                if (logWriter != null) {
                    if (logMsg != null) {
                        logWriter.write(logMsg);
                    }

                    logWriter.close();

                    if (logMsg != null) {
                        return new ImportResult(categoryCount, imported, ImportResult.Status.ERROR);
                    }
                }
            }
            catch (IOException e) {
                // ignored
            }
            return new ImportResult(categoryCount, imported, ImportResult.Status.ERROR);
        }
        catch (Exception ex) {
            // The raw exception message is logged, if it has one.
            String msg = null;

            // Any other exception raised while reading or storing ends the same way, logging its
            // message when it has one.
            if (logWriter != null) {
                msg = ex.getMessage();
            }

            try {
                fileReader.close();

                if (logWriter != null) {
                    if (msg != null) {
                        logWriter.write(msg);
                    }

                    logWriter.close();

                    if (msg != null) {
                        return new ImportResult(categoryCount, imported, ImportResult.Status.ERROR);
                    }
                }
            }
            catch (IOException e) {
                // ignored
            }
            return new ImportResult(categoryCount, imported, ImportResult.Status.ERROR);
        }
        finally {
            // Runs after every return inside the try and after each catch, so the reader and the
            // log are closed on every path once the CSV is open.
            try {
                fileReader.close();

                if (logWriter != null) {
                    logWriter.close();
                }
            }
            catch (IOException e) {
                // ignored
            }
        }

        // Reached on normal end of input.
        return new ImportResult(categoryCount, imported, ImportResult.Status.COMPLETED);
    }

    /**
     * Runs on the UI thread with the result of doInBackground; with no listener the result is
     * dropped.
     */
    @Override
    protected void onPostExecute(ImportResult result) {
        if (listener != null) {
            ((ImportListener) listener).onComplete(result);
        }
    }

    /**
     * values holds the label count then the stored-record count, as given to publishProgress.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            ((ImportListener) listener).onProgress(values);
        }
    }

    @Override
    protected void onPreExecute() {
        ((ImportListener) listener).onImportStarted();
    }

    /**
     * Callbacks in order: onImportStarted before the work, onProgress during it, onComplete with
     * the ImportResult at the end.
     */
    public interface ImportListener extends CsvTaskListener {
        void onImportStarted();
        void onProgress(Integer[] values);
        void onComplete(ImportResult result);
    }
}
