/*
 * Exports every category and password from the repository to the shared CSV file on a background
 * thread. doInBackground writes a format line, one row of all category names, a header row and one
 * row per password, passing each value through escapeCsv and publishing a percentage after each
 * row. The UI-thread callbacks forward the start, the progress and the ImportResult counts to the
 * ExportListener.
 */
package com.dramefen.mypasswords.importer;

import android.content.Context;
import android.util.Log;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.model.PasswordRecord;
import com.dramefen.mypasswords.model.PlainRecord;
import com.dramefen.mypasswords.model.SimpleItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class CsvExportTask extends CsvTask {
    /**
     * Quotes a value only when it holds a quote, comma or newline, doubling inner quotes first:
     * a"b becomes "a""b", a,b becomes "a,b", and plain text is returned as is.
     */
    private static String escapeCsv(String s) {
        boolean hasQuotes = s.contains("\"");
        if (hasQuotes || s.contains(",") || s.contains("\n")) {
            if (hasQuotes) s = s.replace("\"", "\"\"");
            s = "\"" + s + "\"";
        }
        return s;
    }

    public CsvExportTask(Context context, ExportListener l) {
        super(context, l);
    }

    @Override
    protected ImportResult doInBackground(String... strings) {
        int categoryCount = 0;
        int passwordCount = 0;
        // mkdir creates only the last directory, so a missing parent also returns ERROR with zero
        // counts.
        if (!csvDir.exists())
            if (!csvDir.mkdir())
                return new ImportResult(categoryCount, passwordCount,
                        ImportResult.Status.ERROR);
        BufferedWriter bw = null;
        try {
            csvFile.createNewFile();
            bw = new BufferedWriter(new FileWriter(csvFile));

            bw.write(context.getString(R.string.plain_text_format));
            bw.newLine();
            List<SimpleItem> categories = repository.getCategories();
            final int TOTAL_CATEGORIES = categories.size();
            for (int i = 0; i < TOTAL_CATEGORIES; i++) {
                if (i > 0)
                    bw.write(",");
                SimpleItem category = categories.get(i);
                bw.write(escapeCsv(category.getTextContent()));
                categoryCount++;
            }

            // Each later row begins with newLine, so the file ends without an empty line.
            bw.newLine();
            bw.write(context.getString(R.string.column_headers));
            List<PlainRecord> passwords = repository.getAllPasswords();
            final int TOTAL_PASSWORDS = passwords.size();
            for (PasswordRecord p : passwords) {
                String[] cols = {
                        p.getName(),
                        p.getUsername(),
                        p.getPassword(),
                        p.getLabel(),
                        p.getNotes()
                };
                bw.newLine();
                for (int i = 0; i < cols.length; i++) {
                    if (i > 0)
                        bw.write(",");
                    // A null column writes nothing, leaving an empty field so the five columns
                    // stay aligned.
                    if (cols[i] != null)
                        bw.write(escapeCsv(cols[i]));
                }
                // With 3 passwords this reports 33, 66 and 100; the loop runs only for a non-empty
                // list, so the divisor is never zero.
                publishProgress(++passwordCount * 100 / TOTAL_PASSWORDS);
                // After cancellation AsyncTask calls onCancelled instead of onPostExecute, so the
                // listener gets no finish callback.
                if (isCancelled())
                    break;
            }
            bw.close();
        } catch (Exception e) {
            // Any failure returns ERROR with the counts reached so far; finally still closes the
            // writer.
            Log.e("ExportTask", e.getMessage());
            return new ImportResult(categoryCount, passwordCount,
                    ImportResult.Status.ERROR);
        } finally {
            try {
                if (bw != null)
                    bw.close();
            } catch (IOException e) {
                // ignored
            }
        }
        return new ImportResult(categoryCount, passwordCount,
                ImportResult.Status.COMPLETED
        );
    }

    @Override
    protected void onPostExecute(ImportResult result) {
        if (listener != null)
            ((ExportListener) listener).onExportFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null && values.length > 0)
            ((ExportListener) listener).onProgress(values[0]);
    }

    @Override
    protected void onPreExecute() {
        ((ExportListener) listener).onExportStarted();
    }

    public interface ExportListener extends CsvTaskListener {
        void onExportStarted();
        void onProgress(int progress);
        void onExportFinished(ImportResult result);
    }
}
