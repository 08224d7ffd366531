/*
 * Holds an import's status and two counts; CsvImportTask passes its label-name count as total and
 * its added or updated records as imported.
 */
package com.dramefen.mypasswords.importer;

public class ImportResult {
    public enum Status {
        COMPLETED,
        ERROR,
        TERMINATED
    }

    int total = 0;
    int imported = 0;
    Status status;

    public ImportResult(int total, int imported, ImportResult.Status status) {
        this.status = status;
        this.total = total;
        this.imported = imported;
    }

    public int getImported() {
        return imported;
    }

    public int getTotal() {
        return total;
    }

    public Status getStatus() {
        return status;
    }
}
