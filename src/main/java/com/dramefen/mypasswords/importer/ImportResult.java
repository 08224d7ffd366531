package com.dramefen.mypasswords.importer;

public class ImportResult {
    enum Status {
        COMPLETED,
        ERROR,
        TERMINATED
    }

    /**
     * For the CSV importer, total is the count of non-blank label names, and imported is the count
     * of saved rows.
     */
    int total = 0;
    int imported = 0;

    public ImportResult(int total, int imported, ImportResult.Status status) {
        Status initialStatus = Status.COMPLETED;
        this.total = total;
        this.imported = imported;
    }

    public int getImported() {
        return imported;
    }

    public int getTotal() {
        return total;
    }
}
