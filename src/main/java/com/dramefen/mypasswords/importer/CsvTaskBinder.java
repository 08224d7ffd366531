/*
 * Sets a task's package-private repository field directly, for the injection code to call.
 */
package com.dramefen.mypasswords.importer;

import com.dramefen.mypasswords.data.PasswordRepository;

public final class CsvTaskBinder {
    public static void setRepository(CsvTask target, PasswordRepository repository) {
        target.repository = repository;
    }
}
