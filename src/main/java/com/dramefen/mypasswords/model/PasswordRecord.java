/*
 * Base for the plain and encrypted forms of a password entry. The fields are protected so that
 * each subclass's builder writes them directly. The generic Builder holds the same fields with the
 * same defaults, and a subclass builder supplies self() and build(), copying every field into a
 * new record.
 */
package com.dramefen.mypasswords.model;

/**
 * Shared fields of a stored entry. name, notes, password and username default to "", while id,
 * label and labelId default to null.
 */
public abstract class PasswordRecord {
    protected String name = "";
    protected String id;
    protected String notes = "";
    protected String password = "";
    protected String username = "";
    protected String label;
    protected String labelId;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * T is the concrete builder, so a chain such as setName(...).setId(...) keeps returning, for
     * example, PlainRecord.Builder and can end in its build().
     */
    public static abstract class Builder<T extends Builder<T>> {

        protected String name = "";
        protected String id;
        protected String label;
        protected String labelId;
        protected String username = "";
        protected String password = "";
        protected String notes = "";

        /**
         * Package-private, so only builders in this package can extend it.
         */
        Builder() {}

        public T setName(String name) {
            this.name = name;
            return self();
        }

        public T setId(String id) {
            this.id = id;
            return self();
        }

        public T setLabel(String label) {
            this.label = label;
            return self();
        }

        public T setLabelId(String labelId) {
            // null clears the label id and is allowed. Only the empty string is rejected, with
            // IllegalArgumentException, so no builder stores "" as a label id.
            if (labelId != null && labelId.isEmpty()) {
                throw new IllegalArgumentException("Label ID can't be an empty String.");
            }
            this.labelId = labelId;
            return self();
        }

        public T setUsername(String username) {
            this.username = username;
            return self();
        }

        public T setPassword(String password) {
            this.password = password;
            return self();
        }

        public T setNotes(String notes) {
            this.notes = notes;
            return self();
        }

        protected abstract T self();
    }
}
