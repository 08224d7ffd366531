/*
 * Base for the CSV background tasks. The constructor injects the repository through the
 * application component and stores the context and listener. Every task shares the same directory
 * and file on external storage.
 */
package com.dramefen.mypasswords.importer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.data.PasswordRepository;

import java.io.File;

public abstract class CsvTask extends AsyncTask<String, Integer, ImportResult> {
    protected Context context;
    PasswordRepository repository;
    public static final File csvDir =
            new File(Environment.getExternalStorageDirectory(), "MyPasswordsApp");
    public static final File csvFile = new File(csvDir, "mypasswords.csv");
    protected CsvTaskListener listener;

    /**
     * Injection runs before the fields are set, so the repository is ready before execute is
     * called.
     */
    CsvTask(Context context, CsvTaskListener l) {
        ((MyApplication) context.getApplicationContext())
                .getAppComponent().inject(this);
        this.context = context;
        setListener(l);
    }

    public void setListener(CsvTaskListener l) {
        this.listener = l;
    }

    public interface CsvTaskListener { }
}
